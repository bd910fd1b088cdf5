/*
 * Wraps one private SharedPreferences file with string and boolean accessors, reading missing keys
 * as "" and false.
 */
package com.dornelin.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own preference store: cached answers, the tablet flag and the like.
 */
public class StoreUserData {
	private static final String PREFS_NAME = "dornelin";
	private final SharedPreferences preferences;

	public StoreUserData(Context context) {
		preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public void setString(String key, String value) {
		// commit writes before returning, so a value stored from a background task is persisted
		// when the call ends.
		preferences.edit().putString(key, value).commit();
	}

	public String getString(String key) {
		return preferences.getString(key, "");
	}

	public void setBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}

	public boolean getBoolean(String key) {
		return preferences.getBoolean(key, false);
	}
}
