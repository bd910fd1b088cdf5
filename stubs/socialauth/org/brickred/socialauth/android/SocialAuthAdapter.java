/*
 * Stand-in for SocialAuth's SocialAuthAdapter (sign-in and posting to Facebook and Twitter), which
 * can't be had here. authorize signs in at once and tells the listener; updateStatus logs the
 * message under the tag "SocialAuthAdapter", so a run can read what was posted, and reports
 * status 200.
 */
package org.brickred.socialauth.android;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class SocialAuthAdapter {

	public enum Provider {
		FACEBOOK, TWITTER
	}

	private final DialogListener dialogListener;
	private Provider provider;

	public SocialAuthAdapter(DialogListener dialogListener) {
		this.dialogListener = dialogListener;
	}

	public void authorize(Context context, Provider provider) {
		this.provider = provider;
		dialogListener.onComplete(new Bundle());
	}

	public void updateStatus(String message, SocialAuthListener<Integer> listener, boolean shareOption) {
		Log.i("SocialAuthAdapter", provider + ": " + message);
		listener.onExecute(provider.name().toLowerCase(), 200);
	}
}
