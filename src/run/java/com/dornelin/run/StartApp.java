package com.dornelin.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.dornelin.main.MainActivity;

import kitchen.KitchenServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start. Robolectric is the app's host here and runs only under a JUnit runner, so this
 * does the host's part and no more: it brings up the kitchen.example stand-in, launches the
 * manifest's launcher activity, lets the splash hand over to MainActivity and prints what the main
 * screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Activity splash = startLauncher();
		MainActivity main = openMain(splash, 10000);
		TabHost tabHost = (TabHost) main.findViewById(android.R.id.tabhost);
		System.out.println("MainActivity, tab shown: " + tabHost.getCurrentTabTag());
		print(main.getWindow().getDecorView());
	}

	/** Starts the manifest's launcher activity, as the launcher does. */
	public static Activity startLauncher() throws Exception {
		KitchenServer.ensureStarted();
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, launcher).setup().get();
	}

	/** Starts the app and taps the splash, which then hands over at once. */
	public static MainActivity launch() throws Exception {
		Activity splash = startLauncher();
		MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
		splash.dispatchTouchEvent(touch);
		return openMain(splash, 10000);
	}

	/** Waits up to timeoutMillis for the splash to start the next activity, then starts it. */
	public static MainActivity openMain(Activity splash, long timeoutMillis) throws Exception {
		long end = System.currentTimeMillis() + timeoutMillis;
		Intent next;
		while ((next = shadowOf(splash).getNextStartedActivity()) == null) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("the splash started nothing");
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return Robolectric.buildActivity(MainActivity.class, next).setup().get();
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		} else if (view.isClickable() && view.getId() != View.NO_ID) {
			System.out.println("  [" + view.getResources().getResourceEntryName(view.getId()) + "]");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
		}
	}
}
