/*
 * These tests launch MainActivity under Robolectric and drive it through helpers from other test
 * classes: openRecipe opens a recipe's detail, click taps a view, text reads a TextView and
 * awaitToast waits for a toast. Each test launches its own activity, so no timer or dialog state
 * carries from one test to the next. The main looper is paused, so posted work runs only when a
 * test idles it. setTimer then confirms a time on the picker and idles, and advance moves the
 * looper's clock to fire countdown ticks that are due.
 */
package com.dornelin.main;

import static com.dornelin.main.CookBookShoppingTest.awaitToast;
import static com.dornelin.main.RecipesTest.openRecipe;
import static com.dornelin.main.RecipesTest.text;
import static com.dornelin.main.Screens.awaitShown;
import static com.dornelin.main.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;

import com.dornelin.run.StartApp;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The cooking timer's countdown and alarm, and sharing a recipe. */
@RunWith(RobolectricTestRunner.class)
public class TimerShareTest {

	/** Opens the timer's picker from the detail and sets hours and minutes on it. */
	static void setTimer(MainActivity main, FoodItemDetailFragment detail, int hours, int minutes) {
		click(detail, R.id.timer_layout);
		// The click only commits the picker's fragment transaction, so running pending
		// transactions here is needed before the tag lookup below can find it.
		detail.getFragmentManager().executePendingTransactions();
		// The tag must match the one the detail shows the picker under, or picker is null and the
		// next line throws.
		DialogFragment picker = (DialogFragment) detail.getFragmentManager().findFragmentByTag("timepickerdialog");
		TimePickerDialog dialog = (TimePickerDialog) picker.getDialog();
		dialog.updateTime(hours, minutes);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the positive button posted, so the countdown text is already updated when
		// the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void advance(Duration time) {
		// idleFor moves the looper's clock forward by the duration and runs every task that falls
		// due in that span, so one second lets one tick run.
		shadowOf(Looper.getMainLooper()).idleFor(time);
	}

	@Test
	public void theTimerCountsDownAndItsAlarmSaysTheRecipeIsReady() throws Exception {
		MainActivity main = StartApp.launch();
		FoodItemDetailFragment detail = openRecipe(main, R.id.relative_layout_1, 1);
		Screens.layOut(main);
		// A laid-out timer row has nonzero width, which shows it has room on screen before it is
		// tapped.
		assertTrue(detail.getView().findViewById(R.id.timer_layout).getWidth() > 0);
		AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
		setTimer(main, detail, 1, 30);
		// The text is minutes and seconds, so 1 h 30 min shows as 90:00, and one second later as
		// 89:59.
		assertEquals("90:00", text(detail, R.id.time_textview));
		advance(Duration.ofSeconds(1));
		assertEquals("89:59", text(detail, R.id.time_textview));

		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		// 5400000 ms is 90 minutes, so the alarm must be due about 90 minutes from now, within a
		// minute's margin for time passed during the test.
		assertTrue(Math.abs(alarm.triggerAtTime - System.currentTimeMillis() - 5400000) < 60000);
		// Sending the alarm's PendingIntent stands in for it firing; the idle that follows lets
		// its handler post the toast and notification.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		awaitToast("Apple Puree is Ready!");
		NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(notifications).getNotification(101);
		assertEquals("Apple Puree is Ready!", shadowOf(notification).getContentText().toString());
	}

	@Test
	public void oneCountdownRunsAtATimeAndZeroStartsNothing() throws Exception {
		MainActivity main = StartApp.launch();
		FoodItemDetailFragment detail = openRecipe(main, R.id.relative_layout_1, 2);
		AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
		// A zero time leaves 00:00 and must schedule no alarm at all.
		setTimer(main, detail, 0, 0);
		assertEquals("00:00", text(detail, R.id.time_textview));
		assertNull(shadowOf(alarms).getNextScheduledAlarm());

		setTimer(main, detail, 1, 30);
		// A second time replaces the running countdown, so 05:00 shows instead of 90:00 or a mix
		// of both.
		setTimer(main, detail, 0, 5);
		assertEquals("05:00", text(detail, R.id.time_textview));
		advance(Duration.ofSeconds(2));
		assertEquals("04:58", text(detail, R.id.time_textview));
		// Six minutes is more than the five counted down, so the text must stop at 00:00 and not
		// go below it.
		advance(Duration.ofMinutes(6));
		assertEquals("00:00", text(detail, R.id.time_textview));
	}

	@Test
	public void anOpenTimerPickerOutlivesTheScreenBeingRecreated() throws Exception {
		MainActivity main = StartApp.launch();
		click(openRecipe(main, R.id.relative_layout_1, 1), R.id.timer_layout);
		// Recreating destroys and rebuilds the activity; the open picker dialog must be restored
		// with it and still act on the new screen.
		main.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// The restored dialog's context wraps the recreated activity, so unwrapping it gives that
		// new MainActivity rather than main.
		MainActivity again = (MainActivity) ((ContextWrapper) picker.getContext()).getBaseContext();
		picker.updateTime(0, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("05:00", text(awaitShown(again, "recipes", FoodItemDetailFragment.class), R.id.time_textview));
	}

	@Test
	public void sharingPostsNameAndUrlOrMailsThem() throws Exception {
		MainActivity main = StartApp.launch();
		FoodItemDetailFragment detail = openRecipe(main, R.id.relative_layout_1, 1);
		// Share items 0 and 1 post to the two networks, and each post must show the success toast
		// before the next share.
		for (int item = 0; item < 2; item++) {
			click(detail, R.id.share_imageview);
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
			shadowOf(Looper.getMainLooper()).idle();
			awaitToast("Message posted successfully");
		}
		// The logged posts are read in order, so entry 0 is the first item tapped and entry 1 the
		// second.
		List<ShadowLog.LogItem> posts = ShadowLog.getLogsForTag("SocialAuthAdapter");
		assertEquals("FACEBOOK: Apple Puree\nhttp://kitchen.example/recipe/101", posts.get(0).msg);
		assertEquals("TWITTER: Apple Puree\nhttp://kitchen.example/recipe/101", posts.get(1).msg);

		click(detail, R.id.share_imageview);
		// Item 2 posts nothing; it starts a chooser that wraps an ACTION_SEND intent, so the mail
		// is read from that chooser's EXTRA_INTENT.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertEquals("Apple Puree", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Apple Puree\nhttp://kitchen.example/recipe/101", mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
	}
}
