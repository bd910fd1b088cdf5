/*
 * Covers the launcher splash and the main activity's tabs and header buttons.
 * StartApp.startLauncher gives the splash activity, and openMain takes it with a number of
 * milliseconds and gives the main activity. The splash tests measure wall-clock time: the normal
 * hand-over must take at least 3 seconds, and a touch must trigger it in under 2. Tests run with
 * the xlarge-land qualifier check that the tablet flag is stored and that the two-pane screens
 * keep exactly one view per pane through tab switches.
 */
package com.dornelin.main;

import static com.dornelin.main.Screens.awaitShown;
import static com.dornelin.main.Screens.shown;
import static com.dornelin.main.Screens.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dornelin.database.DatabaseHandler;
import com.dornelin.run.StartApp;
import com.dornelin.util.AppConstant;
import com.dornelin.util.StoreUserData;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The splash hands over to the main screen, whose tabs and buttons behave. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashCopiesTheDatabaseIgnoresBackAndHandsOverAfterItsDelay() throws Exception {
		// The clock is read before the launcher starts, so the elapsed time covers the whole
		// splash.
		long started = System.currentTimeMillis();
		Activity splash = StartApp.startLauncher();
		// Back on the splash neither finishes it nor starts the next activity.
		splash.onBackPressed();
		assertFalse(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());

		MainActivity main = StartApp.openMain(splash, 10000);
		// The hand-over took at least 3 seconds, and the splash is finishing.
		assertTrue(System.currentTimeMillis() - started >= 3000);
		assertTrue(splash.isFinishing());
		assertTrue(shown(main, "recipes") instanceof RecipesFragment);
		// The bundled database is in place: its tables answer.
		DatabaseHandler database = new DatabaseHandler(RuntimeEnvironment.getApplication());
		assertTrue(database.getRecipesListForCookBook().isEmpty());
		assertTrue(database.getShoppingList(true).isEmpty());
		// A phone-sized screen stores the tablet flag as false.
		assertFalse(new StoreUserData(main).getBoolean(AppConstant.KEY_IS_TABLET));
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void aTouchHandsOverAtOnceAndTabletsAreRecorded() throws Exception {
		Activity splash = StartApp.startLauncher();
		long touched = System.currentTimeMillis();
		// A touch down at (10, 10) on the splash.
		splash.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// peekNextStartedActivity leaves the intent in place, so openMain can still take it.
		Screens.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
		assertTrue(System.currentTimeMillis() - touched < 2000);
		// The main activity's intent is already there, so openMain is given 0.
		MainActivity main = StartApp.openMain(splash, 0);
		assertTrue(new StoreUserData(main).getBoolean(AppConstant.KEY_IS_TABLET));
		tab(main, "babyfood_essential");
		awaitShown(main, "babyfood_essential", BabyFoodEssentialGuideLandscape.class);
	}

	@Test
	public void mainScreenTabsBackHomeAndTabReset() throws Exception {
		MainActivity main = StartApp.launch();
		assertEquals("recipes", currentTab(main));
		assertTrue(shown(main, "recipes") instanceof RecipesFragment);
		tab(main, "babyfood_essential");
		awaitShown(main, "babyfood_essential", BabyFoodEssentialGuide.class);
		tab(main, "articles");
		awaitShown(main, "articles", ArticlesFragment.class);
		tab(main, "search");
		awaitShown(main, "search", SearchFragment.class);

		// Back from another tab goes to recipes; the cook book opened over recipes pops back.
		Screens.back(main);
		assertEquals("recipes", currentTab(main));
		main.findViewById(R.id.mycoock_book_button).performClick();
		awaitShown(main, "recipes", MyCookBookFragment.class);
		// The empty cook book toast is polled, since it may come only after the looper runs.
		Screens.await(() -> "Cook Book is empty!".equals(ShadowToast.getTextOfLatestToast()));
		main.onBackPressed();
		awaitShown(main, "recipes", RecipesFragment.class);
		// Back popped the cook book off the recipes tab, so the activity stays open.
		assertFalse(main.isFinishing());

		// Home returns to recipes and clears its stack.
		main.findViewById(R.id.shopping_cart_button).performClick();
		awaitShown(main, "recipes", ShoppingListFragment.class);
		tab(main, "articles");
		// The title image acts as home: from the articles tab it selects recipes and clears what
		// was opened there.
		main.findViewById(R.id.title_imageview).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("recipes", currentTab(main));
		awaitShown(main, "recipes", RecipesFragment.class);

		// Tapping the tab already shown resets it to its first screen.
		main.findViewById(R.id.shopping_cart_button).performClick();
		awaitShown(main, "recipes", ShoppingListFragment.class);
		// A fresh View tagged "1" is passed to onTouch as an ACTION_UP while recipes is the
		// current tab. The tab must then drop back to RecipesFragment.
		View recipesTab = new View(main);
		recipesTab.setTag("1");
		main.onTouch(recipesTab, MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
		awaitShown(main, "recipes", RecipesFragment.class);

		// Back on recipes' first screen leaves.
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void onTabletsTwoPaneScreensKeepOnePaneEachAcrossTabSwitches() throws Exception {
		MainActivity main = StartApp.launch();
		Screens.click(shown(main, "recipes"), R.id.relative_layout_2);
		awaitShown(main, "recipes", RecipesDetailFragmentLandscap.class);
		// The first pass lets each tab build its screen. The second pass revisits every tab, which
		// must not add a second view to any pane.
		List<String> tabs = List.of("babyfood_essential", "articles", "search", "recipes");
		for (String tag : tabs)
			tab(main, tag);
		for (String tag : tabs) {
			tab(main, tag);
			assertOnePaneEach(shown(main, tag));
		}
		// Opening the cook book, then the shopping list, over recipes, and switching tabs away and
		// back, must still leave one view per pane.
		for (int header : new int[] { R.id.mycoock_book_button, R.id.shopping_cart_button }) {
			main.findViewById(header).performClick();
			tab(main, "search");
			tab(main, "recipes");
			assertOnePaneEach(shown(main, "recipes"));
		}
	}

	/**
	 * Both the fragment_main and the fragment_detail containers must each hold exactly one child
	 * view.
	 */
	private static void assertOnePaneEach(Fragment screen) {
		for (int pane : new int[] { R.id.fragment_main, R.id.fragment_detail })
			assertEquals(1, ((ViewGroup) screen.getView().findViewById(pane)).getChildCount());
	}

	/**
	 * The tag of the tab the TabHost shows now.
	 */
	private static String currentTab(MainActivity main) {
		return ((android.widget.TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTabTag();
	}
}
