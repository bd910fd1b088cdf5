package com.dornelin.main;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.dornelin.dto.CategoryDTO;

/**
 * Announces a ready recipe with a toast and a status bar notification.
 */
public class MyBroadcastReceiver extends BroadcastReceiver {

	// This method is called when the BroadcastReceiver is receiving an Intent broadcast.
	@Override
	public void onReceive(Context context, Intent intent) {
		// We read the information from the previously prepared
		// "Bundle" and fire our NOTIFICATION 
		Bundle extras = intent.getExtras();
		if (extras != null) {
			// The extras must carry a CategoryDTO under "category_data". Intents with no extras
			// are ignored.
			CategoryDTO dto = (CategoryDTO) extras.getSerializable("category_data");
			Toast.makeText(context, dto.getRecipeName() + " is Ready!", Toast.LENGTH_LONG).show();
			showNotification(context, dto.getRecipeName() + " is Ready!", dto.getId());
		}

	}

	// Posts a status bar notification with the given message.
	private void showNotification(Context context, String message, String id) {

		NotificationCompat.Builder mBuilder =
				new NotificationCompat.Builder(context)
		.setSmallIcon(R.drawable.ic_launcher)
		.setContentTitle("DorneLin")
		.setContentText(message);
		// Play the default sound
		mBuilder.setDefaults(Notification.DEFAULT_SOUND);
		// Include notification disappear immediately
		mBuilder.setAutoCancel(true);
		// Get an instance of the NotificationManager service
		NotificationManager mNotificationManager =
				(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// Build the notification and issues it with notification manager.
		mNotificationManager.notify(Integer.parseInt(id), mBuilder.getNotification());

	}
}
