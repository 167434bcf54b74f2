/*
 * Launches the app with contacts in place and prints the first screen's title and visible button
 * labels. It then checks that the screen is Home with the seven expected buttons, and that the
 * saved width preference equals the display width.
 */
package com.weldenia.autosms;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app the way Android does: AutoSMSApp first (Robolectric creates the manifest's
 * application), then the launcher activity that the package manager resolves. Prints what the
 * first screen shows.
 */
public class Start extends AppTest {
	@Test
	public void start() throws Exception {
		addContacts(app);
		// The package manager resolves the launcher activity from the manifest, so the test never
		// names Home itself.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity first = open(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
		List<String> buttons = new ArrayList<String>();
		// Walks the view tree depth first, so labels come in layout order.
		collect(first.getWindow().getDecorView(), buttons);
		System.out.println("Screen " + first.getClass().getSimpleName() + ": " + text(first, R.id.tv_title));
		for (String label : buttons)
			System.out.println("  [" + label + "]");

		assertEquals("Home", first.getClass().getSimpleName());
		assertEquals("[New SMS, Scheduled SMS, SMS History, Delivery Log, Help, About, Rate]", buttons.toString());
		int width = ((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		// Opening the first screen stores the display width under "width", the key HomeTest sets
		// to choose the banner.
		assertEquals(width, PreferenceManager.getDefaultSharedPreferences(app).getInt("width", -1));
	}

	/**
	 * Adds the text of each shown Button, depth first. isShown is false for a button inside a
	 * hidden parent.
	 */
	private static void collect(View view, List<String> buttons) {
		if (view instanceof Button && view.isShown())
			buttons.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), buttons);
	}
}
