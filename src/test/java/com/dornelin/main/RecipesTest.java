/*
 * Checks an age group's recipe list and a recipe's detail on phone and tablet layouts, including
 * lists cached through StoreUserData, pull-to-refresh, and server or network failures. The static
 * helpers are also used by the other test classes: openSection clicks an age group tile on the
 * recipes tab's first screen and returns the inner list, and openRecipe waits for rows and then
 * taps one by adapter position, where the header takes position 0. The first section is the 4-6
 * months group, the third is 8-10 months, and the fourth is 10-12 months.
 */
package com.dornelin.main;

import static com.dornelin.main.Screens.awaitAlert;
import static com.dornelin.main.Screens.awaitRows;
import static com.dornelin.main.Screens.awaitShown;
import static com.dornelin.main.Screens.click;
import static com.dornelin.main.Screens.list;
import static com.dornelin.main.Screens.shown;
import static com.dornelin.main.Screens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelin.dto.CategoryDTO;
import com.dornelin.run.StartApp;
import com.dornelin.util.AppConstant;
import com.dornelin.util.StoreUserData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** An age group's recipes, and a recipe's detail. */
@RunWith(RobolectricTestRunner.class)
public class RecipesTest {

	/**
	 * Casts every item to CategoryDTO, so it suits recipe lists only; an item of any other type
	 * throws ClassCastException.
	 */
	static List<String> names(List<Object> rows) {
		List<String> names = new ArrayList<>();
		for (Object row : rows)
			names.add(((CategoryDTO) row).getRecipeName());
		return names;
	}

	/**
	 * The fragment must have a view, and the id must name a TextView in it.
	 */
	static String text(Fragment fragment, int id) {
		return ((TextView) fragment.getView().findViewById(id)).getText().toString();
	}

	/** Opens an age group's section from the recipes tab and gives its list. */
	static ListView openSection(MainActivity main, int section) throws Exception {
		click(shown(main, "recipes"), section);
		return list(awaitShown(main, "recipes", RecipesDetailFragment.class), R.id.articles_list);
	}

	/** Opens a recipe's detail from its age group's list on a phone. */
	static FoodItemDetailFragment openRecipe(MainActivity main, int section, int row) throws Exception {
		ListView list = openSection(main, section);
		awaitRows(list);
		tapRow(list, row);
		return awaitShown(main, "recipes", FoodItemDetailFragment.class);
	}

	@Test
	public void aSectionListsItsGroupSortedWithRatingsAndATapShowsTheFullRecipe() throws Exception {
		MainActivity main = StartApp.launch();
		ListView list = openSection(main, R.id.relative_layout_1);
		// The section screen's title is its age group.
		assertEquals("4-6 Months", text(shown(main, "recipes"), R.id.title_textview));
		List<Object> rows = awaitRows(list);
		// After a real layout, the list must take up some height on screen.
		Screens.layOut(main);
		assertTrue(list.getHeight() > 0);
		assertEquals(List.of("Apple Puree", "Carrot Mash", "baby rice"), names(rows));
		// Adapter position 1 is Apple Puree's row, just after the header. Its rating image must be
		// created from the four-star drawable.
		View row = list.getAdapter().getView(1, null, list);
		ImageView rating = (ImageView) row.findViewById(R.id.rating_imageview);
		assertEquals(R.drawable.i_pad_4_star, shadowOf(rating.getDrawable()).getCreatedFromResId());

		tapRow(list, 1);
		FoodItemDetailFragment detail = awaitShown(main, "recipes", FoodItemDetailFragment.class);
		assertEquals("Apple Puree", text(detail, R.id.title_textview));
		// The count shown, 2, matches the two ingredient lines checked below.
		assertEquals("2", text(detail, R.id.ingredients_textview));
		assertEquals("4", text(detail, R.id.servings_textview));
		assertEquals("5 mins", text(detail, R.id.preparationime_textview));
		assertEquals("10 mins", text(detail, R.id.cookingtime_textview));
		assertEquals("4-6 Months", text(detail, R.id.agegroup_textview));
		// trim drops surrounding whitespace, so only the two ingredient lines are compared.
		assertEquals("2 sweet apples\n60 ml water", text(detail, R.id.ingredients_txtview).trim());
		assertTrue(text(detail, R.id.method_txview).startsWith("Peel, core and chop"));
		// A page per image, the full-size recipe image first.
		ViewPager pager = (ViewPager) detail.getView().findViewById(R.id.pager);
		assertEquals(4, pager.getAdapter().getCount());
		// The first page's title is the full-size image's address.
		assertEquals("http://kitchen.example/images/orange.png", pager.getAdapter().getPageTitle(0));
		// Back to the same recipe, the same pages.
		main.findViewById(R.id.shopping_cart_button).performClick();
		Screens.back(main);
		detail = awaitShown(main, "recipes", FoodItemDetailFragment.class);
		assertEquals(4, ((ViewPager) detail.getView().findViewById(R.id.pager)).getAdapter().getCount());
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void onTabletsTheRecipeShowsInTheSidePane() throws Exception {
		MainActivity main = StartApp.launch();
		click(shown(main, "recipes"), R.id.relative_layout_2);
		RecipesDetailFragmentLandscap pane = awaitShown(main, "recipes", RecipesDetailFragmentLandscap.class);
		// On tablets the list lives in the child fragment in the fragment_main pane.
		ListView list = list(pane.getChildFragmentManager().findFragmentById(R.id.fragment_main), R.id.articles_list);
		assertEquals(List.of("Pear and Oat Porridge", "Sweet Potato Soup"), names(awaitRows(list)));

		// The same detail fragment is kept and refilled on each tap, so it is looked up once.
		final FoodItemDetailFragment detail = pane.getFoodItemDetailFrag();
		tapRow(list, 1);
		Screens.await(() -> "Pear and Oat Porridge".equals(text(detail, R.id.title_textview)));
		tapRow(list, 2);
		Screens.await(() -> "Sweet Potato Soup".equals(text(detail, R.id.title_textview)));
		// Its one image replaces the previous recipe's pages.
		ViewPager pager = (ViewPager) detail.getView().findViewById(R.id.pager);
		// The second recipe has one image, and its pager shows just that page in place of the
		// first recipe's pages.
		assertEquals(1, pager.getAdapter().getCount());
		assertEquals("http://kitchen.example/images/orange.png", pager.getAdapter().getPageTitle(0));
		// Once a recipe is shown, the main layout is visible and the default placeholder is gone.
		assertEquals(View.VISIBLE, detail.getView().findViewById(R.id.main_layout).getVisibility());
		assertEquals(View.GONE, detail.getView().findViewById(R.id.default_layout).getVisibility());
		assertEquals("6-8 Months", text(detail, R.id.agegroup_textview));
	}

	@Test
	public void aCachedListIsReusedUntilAPullFetchesItAgain() throws Exception {
		MainActivity main = StartApp.launch();
		StoreUserData store = new StoreUserData(main);
		// A cached list stored under the 8-10 months key before the section opens is used as is.
		// Its single recipe, Old Stew, is shown instead of the server's list.
		store.setString(AppConstant.EIGHT_TEN_MONTHS_LIST, "{\"Recipe 08-10-month\":[{\"id\":\"9\",\"title\":\"Old Stew\","
				+ "\"preparation time\":\"1 min\",\"cooking time\":\"1 min\",\"Recipe Image\":[\"none\"]}]}");
		ListView list = openSection(main, R.id.relative_layout_3);
		assertEquals(List.of("Old Stew"), names(awaitRows(list)));

		// The pull fetches the list again, replaces the rows, and stores the new answer under the
		// same key.
		Screens.pull(shown(main, "recipes"), R.id.articles_list);
		Screens.await(() -> names(Screens.rows(list)).equals(List.of("Banana Yoghurt", "Chicken and Rice")));
		assertTrue(store.getString(AppConstant.EIGHT_TEN_MONTHS_LIST).contains("Banana Yoghurt"));
		// A pull the server fails keeps the list shown.
		Screens.whileFailing("MONTH_08_10", () -> {
			Screens.pull(shown(main, "recipes"), R.id.articles_list);
			return awaitAlert("Unable to connect server");
		});
		// The rows survive the failed pull: position 1 still opens Banana Yoghurt.
		tapRow(list, 1);
		assertEquals("Banana Yoghurt", text(awaitShown(main, "recipes", FoodItemDetailFragment.class), R.id.title_textview));
	}

	@Test
	public void offlineWithNothingCachedOrAnUnusableAnswerShowsItsAlert() throws Exception {
		MainActivity main = StartApp.launch();
		// A cached answer without the expected list key can't be used, so the 10-12 months section
		// goes to the server, which has no list there either, and the server alert appears.
		new StoreUserData(main).setString(AppConstant.TEN_TWELVE_MONTHS_LIST, "{\"unexpected\":[]}");
		openSection(main, R.id.relative_layout_4);
		awaitAlert("Unable to connect server").dismiss();
		Screens.back(main);
		ListView list = openSection(main, R.id.relative_layout_1);
		awaitRows(list);
		// The list is loaded before going offline, so only the tap that follows needs the network.
		Screens.offline(main);
		// A row's full recipe needs the network too.
		tapRow(list, 1);
		awaitAlert("Internet not available").dismiss();
		// After the alert, the tab stays on the list instead of opening the detail.
		assertTrue(shown(main, "recipes") instanceof RecipesDetailFragment);
		Screens.back(main);
		// The fifth section has no cached list, so going offline leads straight to the network
		// alert.
		openSection(main, R.id.relative_layout_5);
		awaitAlert("Internet not available");
	}
}
