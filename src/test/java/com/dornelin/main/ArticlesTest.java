/*
 * Drives the app through StartApp.launch and the Screens helpers to check the articles and guide
 * tabs on phone and tablet layouts: list contents, which row opens which title and HTML in
 * ArticleDetail, the cached guide answer, reuse of cached lists and pages until a pull replaces
 * them, and the offline alerts. Loads are waited for through Screens.await rather than assumed to
 * finish at once.
 */
package com.dornelin.main;

import static com.dornelin.main.RecipesTest.text;
import static com.dornelin.main.Screens.awaitAlert;
import static com.dornelin.main.Screens.awaitRows;
import static com.dornelin.main.Screens.awaitShown;
import static com.dornelin.main.Screens.list;
import static com.dornelin.main.Screens.tab;
import static com.dornelin.main.Screens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.ListView;

import com.dornelin.dto.ArticleDTO;
import com.dornelin.run.StartApp;
import com.dornelin.util.AppConstant;
import com.dornelin.util.StoreUserData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Articles and the essential guide, each opening its HTML in ArticleDetail. */
@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {

	/**
	 * Casts each adapter row to ArticleDTO; a row of another type fails the test with a
	 * ClassCastException.
	 */
	static List<String> articleNames(List<Object> rows) {
		List<String> names = new ArrayList<>();
		for (Object row : rows)
			names.add(((ArticleDTO) row).getName());
		return names;
	}

	/**
	 * Reads GuideRow.text directly, which the package-private field allows from this same package.
	 */
	static List<String> guideTexts(List<Object> rows) {
		List<String> texts = new ArrayList<>();
		for (Object row : rows)
			texts.add(((BabyFoodEssentialGuide.GuideRow) row).text);
		return texts;
	}

	/** True once the detail's web view shows HTML holding the given text. */
	static Callable<Boolean> showsHtml(final Fragment detail, final String html) {
		// Checks the last loadDataWithBaseURL call on the detail's web view, so an earlier page
		// does not count once another is loaded.
		return () -> {
			WebView webView = (WebView) detail.getView().findViewById(R.id.webview);
			return shadowOf(webView).getLastLoadDataWithBaseURL() != null
					&& shadowOf(webView).getLastLoadDataWithBaseURL().data.contains(html);
		};
	}

	@Test
	public void anArticleOpensWithItsHtml() throws Exception {
		MainActivity main = StartApp.launch();
		tab(main, "articles");
		ListView list = list(awaitShown(main, "articles", ArticlesFragment.class), R.id.articles_list);
		assertEquals(List.of("Starting Solids", "Allergy Basics"), articleNames(awaitRows(list)));

		// Position 1 opens the first article, so this list's tap positions run one ahead of the
		// article order; the guide list has no such offset.
		tapRow(list, 1);
		ArticleDetail detail = awaitShown(main, "articles", ArticleDetail.class);
		assertEquals("Starting Solids", text(detail, R.id.title_textview));
		Screens.await(showsHtml(detail, "Most babies are ready for solid food"));
	}

	/**
	 * The xlarge-land qualifiers make the app pick the landscape pane fragment, as awaitShown
	 * checks below.
	 */
	@Test
	@Config(qualifiers = "xlarge-land")
	public void onTabletsAnArticleOpensInTheSidePane() throws Exception {
		MainActivity main = StartApp.launch();
		tab(main, "articles");
		ArticlesFragmentLandscape pane = awaitShown(main, "articles", ArticlesFragmentLandscape.class);
		// The list lives in the pane's child fragment at fragment_main, not in the tab's own
		// container.
		ListView list = list(pane.getChildFragmentManager().findFragmentById(R.id.fragment_main), R.id.articles_list);
		awaitRows(list);
		tapRow(list, 2);
		// The side pane's title is checked right after the tap, with no wait, while its HTML is
		// awaited.
		assertEquals("Allergy Basics", text(pane.getArticalDetailFrag(), R.id.title_textview));
		Screens.await(showsHtml(pane.getArticalDetailFrag(), "Offer one new food at a time"));
	}

	@Test
	public void theGuideListsSectionsEntriesAndSubEntriesAndAnEntryOpensWithItsHtml() throws Exception {
		MainActivity main = StartApp.launch();
		tab(main, "babyfood_essential");
		ListView list = list(awaitShown(main, "babyfood_essential", BabyFoodEssentialGuide.class), R.id.articles_listview);
		List<Object> rows = awaitRows(list);
		assertEquals(List.of("Getting Started", "When to Start", "First Foods", "Four to Six Months",
				"Six to Eight Months", "Safety", "Choking Hazards"), guideTexts(rows));
		// Position 0 is a section title and disabled; position 4 is an entry and enabled.
		assertTrue(!list.getAdapter().isEnabled(0) && list.getAdapter().isEnabled(4));
		// The stored text is the raw answer, so a sub-entry's name is found in it.
		assertTrue(new StoreUserData(main).getString(AppConstant.BABYFOODESSENTIAL_LIST).contains("Choking Hazards"));

		tapRow(list, 4);
		ArticleDetail detail = awaitShown(main, "babyfood_essential", ArticleDetail.class);
		assertEquals("Six to Eight Months", text(detail, R.id.title_textview));
		Screens.await(showsHtml(detail, "Thicker textures"));
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void onTabletsAGuideEntryOpensInTheSidePane() throws Exception {
		MainActivity main = StartApp.launch();
		tab(main, "babyfood_essential");
		BabyFoodEssentialGuideLandscape pane = awaitShown(main, "babyfood_essential", BabyFoodEssentialGuideLandscape.class);
		ListView list = list(pane.getChildFragmentManager().findFragmentById(R.id.fragment_main), R.id.articles_listview);
		awaitRows(list);
		// Position 6, the last row, opens Choking Hazards in the side pane.
		tapRow(list, 6);
		assertEquals("Choking Hazards", text(pane.getArticalDetailFrag(), R.id.title_textview));
		Screens.await(showsHtml(pane.getArticalDetailFrag(), "Quarter grapes"));
	}

	@Test
	public void cachedArticlesAndHtmlAreReusedUntilAPullFetchesThemAgain() throws Exception {
		MainActivity main = StartApp.launch();
		StoreUserData store = new StoreUserData(main);
		// Seeds a cached one-article list, id 701, before the tab opens, so the first load shows
		// it instead of fetching.
		store.setString(AppConstant.ARTICLES_LIST, "{\"Article\":[{\"id\":\"701\",\"name\":\"Old News\","
				+ "\"thumbnail\":[\"none\"],\"content\":\"\"}]}");
		// A page is cached under its article's id as the key.
		store.setString("701", "<p>kept page</p>");
		tab(main, "articles");
		final ArticlesFragment shown = awaitShown(main, "articles", ArticlesFragment.class);
		ListView list = list(shown, R.id.articles_list);
		assertEquals(List.of("Old News"), articleNames(awaitRows(list)));
		// A pull the server fails keeps the list shown.
		Screens.whileFailing("ARTICLE_LIST", () -> {
			Screens.pull(shown, R.id.articles_list);
			Screens.await(() -> !ShadowDialog.getLatestDialog().isShowing());
			return null;
		});
		tapRow(list, 1);
		Screens.await(showsHtml(awaitShown(main, "articles", ArticleDetail.class), "kept page"));
		Screens.back(main);

		ArticlesFragment articles = awaitShown(main, "articles", ArticlesFragment.class);
		// A pull that succeeds replaces the list with the server's two articles.
		Screens.pull(articles, R.id.articles_list);
		final ListView refreshed = list(articles, R.id.articles_list);
		Screens.await(() -> articleNames(Screens.rows(refreshed)).equals(List.of("Starting Solids", "Allergy Basics")));
		// The successful pull also emptied the cached page of the dropped article 701, so it would
		// be fetched again.
		assertEquals("", store.getString("701"));
		tapRow(refreshed, 1);
		Screens.await(showsHtml(awaitShown(main, "articles", ArticleDetail.class), "Most babies are ready"));
	}

	@Test
	public void offlineTheListsAndPagesShowWhatIsCachedElseAnAlert() throws Exception {
		MainActivity main = StartApp.launch();
		tab(main, "articles");
		ListView list = list(awaitShown(main, "articles", ArticlesFragment.class), R.id.articles_list);
		awaitRows(list);
		// The list was loaded online first, so only the uncached page and the guide meet the
		// offline alert.
		Screens.offline(main);
		// The list is cached; the page is not.
		tapRow(list, 2);
		awaitShown(main, "articles", ArticleDetail.class);
		awaitAlert("Internet not available");

		// The guide tab was not opened earlier in this test, so nothing is cached and onStart
		// shows the alert.
		tab(main, "babyfood_essential");
		awaitShown(main, "babyfood_essential", BabyFoodEssentialGuide.class);
		awaitAlert("Internet not available");
	}
}
