/*
 * Fills the about screen's one text view with the app label and the version name, both read from
 * the package manager.
 */
package com.weldenia.autosms;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the app's name and version, as the package gives them.
 */
public class About extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		// Any failure here is only printed, which leaves the text view as the layout sets it.
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			((TextView) findViewById(R.id.tv_about)).setText(info.applicationInfo.loadLabel(getPackageManager())
					+ "\nVersion " + info.versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
