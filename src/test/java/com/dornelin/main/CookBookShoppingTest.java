/*
 * Drives the app under Robolectric through the cook book and the shopping list. Each test launches
 * the main activity, opens recipes from an age group's list with the RecipesTest helpers, taps the
 * detail's cook book or shopping icon, and checks the toasts and the rows those lists show. The
 * helpers here read the shopping list by building every adapter row with getView and walking its
 * ingredient children, so the assertions see the texts a user would see. Screens supplies the
 * waits and taps, which idle the main looper so that background loads post their results before
 * anything is checked. The tests expect both lists to start empty.
 */
package com.dornelin.main;

import static com.dornelin.main.RecipesTest.names;
import static com.dornelin.main.RecipesTest.openRecipe;
import static com.dornelin.main.RecipesTest.text;
import static com.dornelin.main.Screens.awaitRows;
import static com.dornelin.main.Screens.awaitShown;
import static com.dornelin.main.Screens.click;
import static com.dornelin.main.Screens.list;
import static com.dornelin.main.Screens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Paint;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelin.dto.ShoppingListDTO;
import com.dornelin.run.StartApp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The cook book and the shopping list, kept in the database. */
@RunWith(RobolectricTestRunner.class)
public class CookBookShoppingTest {

	/**
	 * Polls through Screens.await, which idles the main looper between checks, until the latest
	 * toast has exactly this text. It fails after Screens.await's 15 second limit. Only the latest
	 * toast is compared, so an earlier one with other text doesn't satisfy it.
	 */
	static void awaitToast(String text) throws Exception {
		Screens.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The shopping list as shown: each recipe's name, then its ingredient rows. */
	static List<View> shoppingRows(Fragment shopping) {
		// Each row is built fresh with a null convertView for every adapter position, so the list
		// needn't be laid out and rows that would be off screen are included too.
		ListView list = (ListView) shopping.getView().findViewById(R.id.shopping_list);
		List<View> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			rows.add(list.getAdapter().getView(i, null, list));
		return rows;
	}

	/**
	 * Flattens the list into one string per visible line: a row's title, then each of its
	 * ingredient texts prefixed with "- ". For example, Apple Puree with its two ingredients gives
	 * three strings.
	 */
	static List<String> shoppingTexts(Fragment shopping) {
		List<String> texts = new ArrayList<>();
		for (View row : shoppingRows(shopping)) {
			texts.add(((TextView) row.findViewById(R.id.title_textview)).getText().toString());
			ViewGroup ingredients = (ViewGroup) row.findViewById(R.id.ingredient_layout);
			for (int i = 0; i < ingredients.getChildCount(); i++)
				texts.add("- " + ((TextView) ingredients.getChildAt(i).findViewById(R.id.ingredient_textview)).getText());
		}
		return texts;
	}

	/**
	 * row indexes the recipe rows from shoppingRows, and index the ingredient inside that row,
	 * both zero-based. A row out of range throws from get, while an index out of range makes
	 * getChildAt return null, and the next call then throws.
	 */
	static TextView ingredient(Fragment shopping, int row, int index) {
		ViewGroup ingredients = (ViewGroup) shoppingRows(shopping).get(row).findViewById(R.id.ingredient_layout);
		return (TextView) ingredients.getChildAt(index).findViewById(R.id.ingredient_textview);
	}

	/**
	 * Reads only the strike-through bit of the paint flags, which is how a tapped ingredient shows
	 * as taken.
	 */
	static boolean struck(TextView view) {
		return (view.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
	}

	/**
	 * Clicks the header's cart button and waits until the recipes tab shows the shopping screen.
	 * Tests call this again after going back, so their checks run on the screen just opened rather
	 * than on the old views.
	 */
	static ShoppingListFragment openShopping(MainActivity main) throws Exception {
		main.findViewById(R.id.shopping_cart_button).performClick();
		return awaitShown(main, "recipes", ShoppingListFragment.class);
	}

	@Test
	public void addingToTheCookBookTwiceSaysAlreadyAndTheCookBookListsIt() throws Exception {
		MainActivity main = StartApp.launch();
		// Position 2 counts the list's header at 0, so in the 4-6 months list (Apple Puree, Carrot
		// Mash, baby rice) it opens Carrot Mash.
		FoodItemDetailFragment detail = openRecipe(main, R.id.relative_layout_1, 2);
		click(detail, R.id.cook_book_imageview);
		awaitToast("Recipe successfully added to Cook Book!");
		// A second tap must give the "already" toast, and the cook book below must still list the
		// recipe only once.
		click(detail, R.id.cook_book_imageview);
		awaitToast("Recipe already added to Cook Book!");

		main.findViewById(R.id.mycoock_book_button).performClick();
		MyCookBookFragment cookBook = awaitShown(main, "recipes", MyCookBookFragment.class);
		assertEquals(List.of("Carrot Mash"), names(awaitRows(list(cookBook, R.id.articles_listview))));
	}

	@Test
	public void addingToTheShoppingListPutsARowPerIngredientLine() throws Exception {
		MainActivity main = StartApp.launch();
		// Position 1, after the header, is Apple Puree.
		FoodItemDetailFragment detail = openRecipe(main, R.id.relative_layout_1, 1);
		click(detail, R.id.shopping_imageview);
		awaitToast("Recipe successfully added to Shopping List!");
		click(detail, R.id.shopping_imageview);
		awaitToast("Recipe already added to Shopping List!");

		// Each ingredient line becomes its own row under the recipe's name, and the second add
		// made no copy.
		assertEquals(List.of("Apple Puree", "- 2 sweet apples", "- 60 ml water"), shoppingTexts(openShopping(main)));
	}

	@Test
	public void shoppingListStrikesDeletesAndTakesTypedItems() throws Exception {
		MainActivity main = StartApp.launch();
		// Position 3 is baby rice, added first; position 2 below adds Carrot Mash.
		click(openRecipe(main, R.id.relative_layout_1, 3), R.id.shopping_imageview);
		Screens.back(main);
		ListView recipes = list(awaitShown(main, "recipes", RecipesDetailFragment.class), R.id.articles_list);
		// The list is loaded again in the background when it comes back.
		awaitRows(recipes);
		tapRow(recipes, 2);
		click(awaitShown(main, "recipes", FoodItemDetailFragment.class), R.id.shopping_imageview);
		ShoppingListFragment shopping = openShopping(main);
		// Carrot Mash is expected above baby rice even though baby rice was added first.
		assertEquals(List.of("Carrot Mash", "- 3 carrots", "- Water for steaming", "baby rice", "- 1 tbsp baby rice"),
				shoppingTexts(shopping));

		// A tap strikes an ingredient through, and that is kept.
		TextView carrots = ingredient(shopping, 0, 0);
		// Item 0 of row 0 is "3 carrots".
		carrots.performClick();
		assertTrue(struck(carrots));
		// Reopening the screen checks that the strike was stored rather than only drawn on the old
		// view.
		Screens.back(main);
		shopping = openShopping(main);
		assertTrue(struck(ingredient(shopping, 0, 0)));
		// A second tap clears the strike, and reopening confirms the cleared state was stored as
		// well.
		ingredient(shopping, 0, 0).performClick();
		Screens.back(main);
		shopping = openShopping(main);
		assertTrue(!struck(ingredient(shopping, 0, 0)));

		// Deleting a recipe's last ingredient removes the recipe.
		shoppingRows(shopping).get(1).findViewById(R.id.delete_item).performClick();
		// Row 1 is baby rice's, and findViewById takes the first delete button in it, which
		// belongs to its only ingredient. The screen updates in place without being reopened.
		assertEquals(List.of("Carrot Mash", "- 3 carrots", "- Water for steaming"), shoppingTexts(shopping));

		// A typed item goes under "Extra Ingredients" on top; empty text is ignored.
		EditText item = (EditText) shopping.getView().findViewById(R.id.item_edittext);
		// Whitespace-only text counts as empty: the list keeps its three lines.
		item.setText("  ");
		click(shopping, R.id.add_button);
		assertEquals(3, shoppingTexts(shopping).size());
		item.setText("Bibs");
		click(shopping, R.id.add_button);
		// The typed item forms its own group, placed above the recipes.
		assertEquals(List.of("Extra Ingredients", "- Bibs", "Carrot Mash", "- 3 carrots", "- Water for steaming"),
				shoppingTexts(shopping));
	}

	@Test
	public void cookBookOpensItsRecipesAndRemovesThemByButtonOrLongPress() throws Exception {
		MainActivity main = StartApp.launch();
		main.findViewById(R.id.mycoock_book_button).performClick();
		awaitShown(main, "recipes", MyCookBookFragment.class);
		// An empty cook book gives this toast when it is opened.
		awaitToast("Cook Book is empty!");
		Screens.back(main);
		// Position 1 of the second section is Pear and Oat Porridge. Position 2 below is Sweet
		// Potato Soup.
		click(openRecipe(main, R.id.relative_layout_2, 1), R.id.cook_book_imageview);
		Screens.back(main);
		ListView recipes = list(awaitShown(main, "recipes", RecipesDetailFragment.class), R.id.articles_list);
		// The list is loaded again in the background when it comes back.
		awaitRows(recipes);
		tapRow(recipes, 2);
		click(awaitShown(main, "recipes", FoodItemDetailFragment.class), R.id.cook_book_imageview);

		main.findViewById(R.id.mycoock_book_button).performClick();
		MyCookBookFragment cookBook = awaitShown(main, "recipes", MyCookBookFragment.class);
		ListView list = list(cookBook, R.id.articles_listview);
		// The cook book lists the two recipes in the order shown here.
		assertEquals(List.of("Pear and Oat Porridge", "Sweet Potato Soup"), names(awaitRows(list)));
		// The cook book list has no header, so position 1 is its second recipe, Sweet Potato Soup,
		// unlike the section lists, where 1 is the first.
		tapRow(list, 1);
		assertEquals("Sweet Potato Soup", text(awaitShown(main, "recipes", FoodItemDetailFragment.class), R.id.title_textview));
		Screens.back(main);

		// A long press offers Delete.
		cookBook = awaitShown(main, "recipes", MyCookBookFragment.class);
		final ListView shown = list(cookBook, R.id.articles_listview);
		// The cook book is shown again after going back, so the test waits for both recipes to be
		// loaded.
		Screens.await(() -> names(Screens.rows(shown)).size() == 2);
		// A ListView has child views only after layout, and getChildAt(0) below needs one.
		Screens.layOut(main);
		shown.showContextMenuForChild(shown.getChildAt(0));
		// Item 0 of the context menu dialog is Delete; idling then lets the removal reach the
		// list.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("Sweet Potato Soup"), names(Screens.rows(shown)));

		// So does the remove button.
		shown.getAdapter().getView(0, null, shown).findViewById(R.id.cook_book_remove).performClick();
		assertTrue(Screens.rows(shown).isEmpty());
		Screens.back(main);
		main.findViewById(R.id.mycoock_book_button).performClick();
		awaitShown(main, "recipes", MyCookBookFragment.class);
		// Reopening shows the removals were stored: the empty cook book toast comes again.
		awaitToast("Cook Book is empty!");
	}

	/**
	 * The xlarge-land qualifier makes the app pick its two-pane landscape screens.
	 */
	@Test
	@Config(qualifiers = "xlarge-land")
	public void onTabletsBothListsHaveASidePane() throws Exception {
		MainActivity main = StartApp.launch();
		main.findViewById(R.id.shopping_cart_button).performClick();
		awaitShown(main, "recipes", ShoppingListFragmentLandscape.class);
		Screens.back(main);

		click(Screens.shown(main, "recipes"), R.id.relative_layout_3);
		RecipesDetailFragmentLandscap recipes = awaitShown(main, "recipes", RecipesDetailFragmentLandscap.class);
		// The list sits in the child fragment in the fragment_main pane.
		ListView list = list(recipes.getChildFragmentManager().findFragmentById(R.id.fragment_main), R.id.articles_list);
		awaitRows(list);
		// Position 1, after the header, is Banana Yoghurt. The side pane's title is polled until
		// it shows the recipe.
		tapRow(list, 1);
		Screens.await(() -> "Banana Yoghurt".equals(text(recipes.getFoodItemDetailFrag(), R.id.title_textview)));
		click(recipes.getFoodItemDetailFrag(), R.id.cook_book_imageview);

		main.findViewById(R.id.mycoock_book_button).performClick();
		MyCookBookFragmentLandscape cookBook = awaitShown(main, "recipes", MyCookBookFragmentLandscape.class);
		ListView saved = list(cookBook.getChildFragmentManager().findFragmentById(R.id.fragment_main), R.id.articles_listview);
		awaitRows(saved);
		// The cook book list has no header, so position 0 is its only recipe.
		tapRow(saved, 0);
		FoodItemDetailFragment pane = cookBook.getFoodItemDetailFrag();
		assertEquals("Banana Yoghurt", text(pane, R.id.title_textview));
		saved.getAdapter().getView(0, null, saved).findViewById(R.id.cook_book_remove).performClick();
		// Removing the recipe the side pane shows makes the pane go back to its default layout.
		assertEquals(View.VISIBLE, pane.getView().findViewById(R.id.default_layout).getVisibility());
		assertTrue(Screens.rows(saved).isEmpty());
	}
}
