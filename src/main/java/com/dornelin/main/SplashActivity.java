/*
 * Starts the app. It prepares the database, records whether the screen counts as a tablet, locks
 * the orientation to match and shows a splash screen. A background thread waits up to three
 * seconds, or less if the screen is touched, then finishes this activity and starts MainActivity.
 */
package com.dornelin.main;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Window;

import com.dornelin.database.DatabaseHandler;
import com.dornelin.util.AppConstant;
import com.dornelin.util.StoreUserData;

import java.io.IOException;

public class SplashActivity extends Activity {

	private Thread splashThread;
	/**
	 * Milliseconds, so the splash lasts at most three seconds.
	 */
	private static int splashTime=3000;
	DatabaseHandler dbHandler;
	StoreUserData storeData;
	boolean isTablet = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		dbHandler = new DatabaseHandler(getApplicationContext());

		try {
			// A failure here is only logged, and startup continues.
			dbHandler.createDataBase();
		} catch (IOException e1) {
			Log.i("DATABASE ERROR",
					"Called from Splash Activity:" + e1.toString());
		}
		
		storeData = new StoreUserData(this);
		
		isTablet = isTablet(this);
		
		// Saved so fragments such as RecipesFragment can read it later without checking the screen
		// again.
		storeData.setBoolean(AppConstant.KEY_IS_TABLET, isTablet);
		
		Log.d("TAG", "is Tablet : " + isTablet);
		Log.d("TAG", "Device : " + getResources().getString(R.string.screen_type));
		
		if(isTablet){
			// Tablets turn on the device-wide auto-rotate setting, then follow the sensor within
			// landscape; phones follow the sensor within portrait.
			setAutoOrientationEnabled(getContentResolver(), true);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
		    
		setContentView(R.layout.splash);
		
		final SplashActivity splashScreen = this;
		
		splashThread = new Thread(){
			
			@Override
			public void run() {
				try {
					// Wait for the splash time, or until a touch wakes the thread
					synchronized(this){
						// Waits on the thread object itself, the same monitor onTouchEvent
						// notifies, so a touch ends the wait early.
						wait(splashTime);
					}
					
				} catch (InterruptedException e) {
					// This return still passes through the finally block, so MainActivity is
					// started after an interrupt too.
					return;
				}
				finally{
					
					finish();
					Intent i = new Intent();
					i.setClass(splashScreen,MainActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(i);
				}
			}
		};
		
		splashThread.start();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the initial press wakes the thread, and returning true consumes every touch event.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			synchronized(splashThread){
				splashThread.notifyAll();
			}
		}
		return true;
	}

	/**
	 * Back is ignored, so the splash cannot be left before the thread moves on.
	 */
	@Override
	public void onBackPressed() {
		
	}
	
	public static boolean isTablet(Context context) {
	    // Compares the screen-size bits, so large and xlarge screens count as tablets and small
	    // and normal screens do not.
	    return (context.getResources().getConfiguration().screenLayout
	            & Configuration.SCREENLAYOUT_SIZE_MASK)
	            >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	
	public static void setAutoOrientationEnabled(ContentResolver resolver,
	        boolean enabled) {
	    // Writes 1 or 0 to the system accelerometer-rotation setting, which affects the whole
	    // device rather than only this app.
	    Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, enabled ? 1 : 0);
	}
}
