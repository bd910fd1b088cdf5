/*
 * Exercises DatabaseHandler on the bundled database as createDataBase copies it before each test:
 * the cook book's duplicate check, image order and delete, the cart's merging of extras, line
 * splitting, ordering and per-entry updates, and the closing of cursors by the cook-book listings.
 */
package com.dornelin.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dornelin.dto.CategoryDTO;
import com.dornelin.dto.ShoppingListDTO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

/** The cook book and shopping cart rules, on the bundled database as the splash prepares it. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

	DatabaseHandler database;

	/**
	 * createDataBase runs on its own instance first; the tests then use a new instance made after
	 * the copy.
	 */
	@Before
	public void copyTheBundledDatabase() throws IOException {
		new DatabaseHandler(RuntimeEnvironment.getApplication()).createDataBase();
		database = new DatabaseHandler(RuntimeEnvironment.getApplication());
	}

	/**
	 * Builds a recipe with just the fields these rules read; the image names go into an ArrayList
	 * because the setter takes that type.
	 */
	static CategoryDTO recipe(String id, String name, String count, String ingredients, String... images) {
		CategoryDTO dto = new CategoryDTO();
		dto.setId(id);
		dto.setRecipeName(name);
		dto.setNoOfIngredients(count);
		dto.setIngredients(ingredients);
		dto.setImage_list(new ArrayList<>(List.of(images)));
		return dto;
	}

	@Test
	public void theCookBookRefusesDuplicatesAndKeepsImagesInOrder() {
		assertTrue(database.addToCookBook(recipe("1", "Mash", "1", "x", "c.png", "a.png", "b.png")) > 0);
		// Same id "1" under a new name: the add returns 0 and the stored name stays "Mash".
		assertEquals(0, database.addToCookBook(recipe("1", "Mash again", "1", "x")));
		List<CategoryDTO> saved = database.getRecipesListForCookBook();
		assertEquals(1, saved.size());
		assertEquals("Mash", saved.get(0).getRecipeName());
		assertEquals(List.of("c.png", "a.png", "b.png"), saved.get(0).getImage_list());
		// The "cookbook" category lists the same saved recipe as the cook-book listing.
		assertEquals(1, database.getRecipesListForCategory("cookbook").size());
		assertEquals(1, database.deleteFromCookBook("1"));
		assertTrue(database.getRecipesListForCookBook().isEmpty());
	}

	@Test
	public void theCartRefusesDuplicatesSplitsLinesAndPutsExtraFirst() {
		// Extras are added twice, first and last, yet the cart shows one "extra" entry holding
		// both rows, Bibs and Wipes.
		database.addExtraToShoppingCart(recipe("extra", "Extra Ingredients", "1", "Bibs"));
		assertTrue(database.addToShoppingCart(recipe("2", "Soup", "2", "leek\npotato")) > 0);
		assertEquals(0, database.addToShoppingCart(recipe("2", "Soup", "2", "leek\npotato")));
		// A single ingredient stays whole, newlines and all.
		database.addToShoppingCart(recipe("3", "Rice", "1", "rice\nwater"));
		database.addExtraToShoppingCart(recipe("extra", "Extra Ingredients", "1", "Wipes"));

		// true puts the extra entry first and false puts it last; recipes come newest first both
		// ways, 3 before 2.
		List<ShoppingListDTO> cart = database.getShoppingList(true);
		assertEquals(List.of("extra", "3", "2"), ids(cart));
		assertEquals(2, cart.get(0).getIngrdientList().size());
		assertEquals("rice\nwater", cart.get(1).getIngrdientList().get(0).getIngredient_name());
		assertEquals(List.of("3", "2", "extra"), ids(database.getShoppingList(false)));

		// An ingredient changes only under its own cart entry.
		int leek = cart.get(2).getIngrdientList().get(0).getIngredient_id();
		// Leek is the first row of entry 2, the third in the true order; updating it under recipe
		// id "3" changes no row, under "2" it changes one, and its deleted flag then reads 1.
		assertEquals(0, database.updateShoppingIngredient(leek, "3", 1));
		assertEquals(1, database.updateShoppingIngredient(leek, "2", 1));
		assertEquals(1, database.getShoppingList(true).get(2).getIngrdientList().get(0).getIngredient_deleted());
	}

	@Test
	public void theCookBookListingsCloseTheirCursorsAndConnections() {
		database.addToCookBook(recipe("1", "Mash", "1", "x"));
		// Only resources opened inside methods named getRecipesListFor... are counted, so leaks
		// elsewhere do not fail this test.
		database.getRecipesListForCookBook();
		database.getRecipesListForCategory("cookbook");
		// Each resource still open, or reported unclosed, says where it was opened.
		assertEquals(0, ShadowCloseGuard.getErrors().stream().filter(opened -> Arrays.stream(opened.getStackTrace())
				.anyMatch(frame -> frame.getMethodName().startsWith("getRecipesListFor"))).count());
	}

	static List<String> ids(List<ShoppingListDTO> cart) {
		List<String> ids = new ArrayList<>();
		for (ShoppingListDTO entry : cart)
			ids.add(entry.getId());
		return ids;
	}
}
