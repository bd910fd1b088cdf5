package com.dornelin.main;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;

import com.dornelin.server.HttpHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowAlertDialog;

/** What a user does on the app's screens, and waiting for what the app does in the background. */
final class Screens {

	private Screens() {
	}

	/** Runs the main looper until the condition holds (background tasks post their results there). */
	static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (Boolean.TRUE.equals(condition.call()))
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out waiting");
			Thread.sleep(20);
		}
	}

	/** The screen a tab shows now. */
	static Fragment shown(MainActivity main, String tab) {
		Fragment container = main.getSupportFragmentManager().findFragmentByTag(tab);
		return container.getChildFragmentManager().findFragmentById(R.id.container_framelayout);
	}

	/** Waits for the tab's screen to be of the given type. */
	@SuppressWarnings("unchecked")
	static <T extends Fragment> T awaitShown(final MainActivity main, final String tab, final Class<T> type) throws Exception {
		await(() -> type.isInstance(shown(main, tab)));
		return (T) shown(main, tab);
	}

	static void tab(MainActivity main, String tag) {
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tag);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(Fragment fragment, int id) {
		View view = fragment.getView().findViewById(id);
		assertNotNull(view);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lays the window out at the screen's size, as a frame on screen does. */
	static void layOut(MainActivity main) {
		DisplayMetrics screen = main.getResources().getDisplayMetrics();
		View window = main.getWindow().getDecorView();
		window.measure(MeasureSpec.makeMeasureSpec(screen.widthPixels, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(screen.heightPixels, MeasureSpec.EXACTLY));
		window.layout(0, 0, screen.widthPixels, screen.heightPixels);
	}

	/** The list a fragment shows (the pull-to-refresh one's inner list). */
	static ListView list(Fragment fragment, int id) {
		View view = fragment.getView().findViewById(id);
		return view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView() : (ListView) view;
	}

	/** Waits for the list to show rows and gives its items, headers and footers left out. */
	static List<Object> awaitRows(final ListView list) throws Exception {
		await(() -> !rows(list).isEmpty());
		return rows(list);
	}

	static List<Object> rows(ListView list) {
		List<Object> rows = new ArrayList<>();
		ListAdapter adapter = list.getAdapter();
		for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount() - list.getFooterViewsCount(); i++)
			rows.add(adapter.getItem(i));
		return rows;
	}

	/** Taps the row at an adapter position, as the list reports a tap (headers count). */
	static void tapRow(ListView list, int position) {
		list.performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Pulls a pull-to-refresh list down, as far as its refresh listener is concerned. */
	@SuppressWarnings("unchecked")
	static void pull(Fragment fragment, int id) throws Exception {
		PullToRefreshListView view = (PullToRefreshListView) fragment.getView().findViewById(id);
		Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
		listener.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener<ListView>) listener.get(view)).onRefresh(view);
	}

	/** Waits for an alert with this message to be shown, and gives it. */
	static AlertDialog awaitAlert(final String message) throws Exception {
		await(() -> {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			return dialog != null && dialog.isShowing() && message.equals(shadowOf(dialog).getMessage().toString());
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Does the step while requests to the named HttpHelper URL fail, as when the server is down. */
	static void whileFailing(String url, Callable<?> step) throws Exception {
		Field field = HttpHelper.class.getField(url);
		Object working = field.get(null);
		field.set(null, "http://kitchen.example:1/");
		try {
			step.call();
		} finally {
			field.set(null, working);
		}
	}

	/** Takes the device off the network. */
	static void offline(MainActivity main) {
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** Back, as a user presses it once the screen has settled. */
	static void back(MainActivity main) {
		main.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
