/*
 * Exercises the search tab. The search helper fills the form's text, checks category boxes and
 * taps search. After that the tab shows a results list, which is a pair of panes on tablets, and
 * tapping a result opens the recipe in the same tab. The tests cover a text search, categories
 * with no text, empty input, no match, a failed refresh and being offline, and check the alert
 * each one shows and the screen the tab is left on.
 */
package com.dornelin.main;

import static com.dornelin.main.RecipesTest.names;
import static com.dornelin.main.RecipesTest.text;
import static com.dornelin.main.Screens.awaitAlert;
import static com.dornelin.main.Screens.awaitRows;
import static com.dornelin.main.Screens.awaitShown;
import static com.dornelin.main.Screens.click;
import static com.dornelin.main.Screens.list;
import static com.dornelin.main.Screens.tab;
import static com.dornelin.main.Screens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.dornelin.run.StartApp;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Searching recipes by text and categories. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/**
	 * Boxes are only checked, never cleared, so a form reused across calls keeps its earlier boxes
	 * checked.
	 */
	static void search(Fragment form, String text, int... checkBoxes) {
		((EditText) form.getView().findViewById(R.id.search_edittext)).setText(text);
		for (int id : checkBoxes)
			((CheckBox) form.getView().findViewById(id)).setChecked(true);
		click(form, R.id.search_button);
	}

	@Test
	public void aTwoWordSearchFindsItsRecipeAndATapOpensIt() throws Exception {
		MainActivity main = StartApp.launch();
		tab(main, "search");
		// Both words together match only Apple Puree among the recipes.
		search(awaitShown(main, "search", SearchFragment.class), "apple puree");
		ListView list = list(awaitShown(main, "search", RecipesDetailFragment.class), R.id.articles_list);
		assertEquals(List.of("Apple Puree"), names(awaitRows(list)));
		// A pull the server fails keeps the results shown.
		Screens.whileFailing("SEARCH_LIST", () -> {
			Screens.pull(Screens.shown(main, "search"), R.id.articles_list);
			// A failed refresh of search results shows the no-results alert, not the server alert
			// the sections show.
			return awaitAlert("No Recipes Found.");
		});

		// Position 1, after the header, is the first result.
		tapRow(list, 1);
		FoodItemDetailFragment detail = awaitShown(main, "search", FoodItemDetailFragment.class);
		assertEquals("Apple Puree", text(detail, R.id.title_textview));
		assertEquals("4-6 Months", text(detail, R.id.agegroup_textview));
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void onTabletsCategoriesAloneFindRecipesShownInTheSidePane() throws Exception {
		MainActivity main = StartApp.launch();
		tab(main, "search");
		SearchFragmentLandscape form = awaitShown(main, "search", SearchFragmentLandscape.class);
		// Fish and Drinks: any of the checked categories matches.
		search(form.getChildFragmentManager().findFragmentById(R.id.fragment_main), "", R.id.radio14, R.id.radio6);
		RecipesDetailFragmentLandscap pane = awaitShown(main, "search", RecipesDetailFragmentLandscap.class);
		ListView list = list(pane.getChildFragmentManager().findFragmentById(R.id.fragment_main), R.id.articles_list);
		// Recipes are listed when they match either checked category.
		assertEquals(List.of("Salmon Fishcakes", "Strawberry Smoothie"), names(awaitRows(list)));

		tapRow(list, 1);
		Screens.await(() -> "Salmon Fishcakes".equals(text(pane.getFoodItemDetailFrag(), R.id.title_textview)));

		// Back on the form, detaching takes both panes away.
		Screens.back(main);
		form = awaitShown(main, "search", SearchFragmentLandscape.class);
		// executePendingTransactions applies the removals at once. The fragment list may keep
		// empty slots for removed fragments, so every entry must be null.
		form.detachFragment();
		form.getChildFragmentManager().executePendingTransactions();
		assertTrue(form.getChildFragmentManager().getFragments().stream().allMatch(child -> child == null));
	}

	@Test
	public void noMatchEmptyFormAndOfflineEachSayWhy() throws Exception {
		MainActivity main = StartApp.launch();
		tab(main, "search");
		SearchFragment form = awaitShown(main, "search", SearchFragment.class);
		// Whitespace-only text with no box checked is treated as empty: the alert comes and the
		// tab stays on the form.
		search(form, "   ");
		awaitAlert("Please enter some text or select a category").dismiss();
		assertTrue(Screens.shown(main, "search") instanceof SearchFragment);

		// A search with no match still opens the results screen, and the alert is shown there.
		search(form, "chocolate cake");
		awaitShown(main, "search", RecipesDetailFragment.class);
		awaitAlert("No Recipes Found.").dismiss();
		Screens.back(main);

		form = awaitShown(main, "search", SearchFragment.class);
		search(form, "apple");
		ListView list = list(awaitShown(main, "search", RecipesDetailFragment.class), R.id.articles_list);
		awaitRows(list);
		// Results are loaded first, so only opening a result needs the network.
		Screens.offline(main);
		tapRow(list, 1);
		awaitAlert("Internet not available").dismiss();
		Screens.back(main);
		form = awaitShown(main, "search", SearchFragment.class);
		search(form, "apple");
		// An offline search shows the network alert and leaves the tab on the form.
		awaitAlert("Internet not available");
		assertTrue(Screens.shown(main, "search") instanceof SearchFragment);
	}
}
