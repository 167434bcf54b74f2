/*
 * Runs once when the application process starts and stores the default display's width in pixels
 * under the key "width" in the app's default shared preferences.
 */
package com.weldenia.autosms;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.WindowManager;

public class AutoSMSApp extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		WindowManager wm = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		SharedPreferences.Editor prefEditorContactListAutoSMS = sharedPref.edit();
		prefEditorContactListAutoSMS.putInt("width", display.getWidth());
		// commit writes synchronously, so the width is saved before onCreate returns.
		prefEditorContactListAutoSMS.commit();
	}
}
