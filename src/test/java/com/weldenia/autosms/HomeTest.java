/*
 * Checks the home screen's buttons, its banner choice by screen width, the help and about texts,
 * and the title-bar buttons on the other screens. Each started Intent is reduced to a short name
 * by screen, so a whole row of buttons can be compared as one comma-joined string.
 */
package com.weldenia.autosms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;

public class HomeTest extends AppTest {
	@Test
	public void eachButtonOpensItsScreenAndRateAsksForTheStorePage() {
		Home home = open(Home.class, null);
		int[] buttons = { R.id.btn_singlesms, R.id.btn_scheduledsms, R.id.btn_oldsms, R.id.btn_delivery,
				R.id.btn_help, R.id.btn_about };
		String opened = "";
		for (int button : buttons) {
			click(home, button);
			// getNextStartedActivity takes the Intent off Robolectric's queue, so each pass reads
			// only the click just made.
			opened += screen(shadowOf(home).getNextStartedActivity()) + ",";
		}
		// The scheduled and history buttons open the same list screen. The number after its name,
		// 1 or 0, is the typetext they pass.
		assertEquals("ComposeSingleSMS,ViewOldSMS 1,ViewOldSMS 0,DeliveryLog,Help,About,", opened);

		click(home, R.id.btn_rate);
		Intent rate = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.weldenia.autosms", rate.getDataString());
	}

	@Test
	public void aNarrowScreenShowsTheSmallBanner() {
		// A saved width of 321 gives the large banner and 320 gives the small one, so 320 is the
		// widest width treated as narrow. Each width is read by a freshly opened Home.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("width", 321).commit();
		assertEquals(R.drawable.banner, shadowOf(open(Home.class, null).findViewById(R.id.img_appbanner).getBackground()).getCreatedFromResId());
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("width", 320).commit();
		assertEquals(R.drawable.ic_smallbanner, shadowOf(open(Home.class, null).findViewById(R.id.img_appbanner).getBackground()).getCreatedFromResId());
	}

	@Test
	public void helpShowsItsFifteenTextsAndAboutTheNameAndVersion() {
		Help help = open(Help.class, null);
		assertEquals("Help", text(help, R.id.tv_title));
		assertEquals("Que: How to Schedule SMS?", text(help, R.id.text1));
		int[] texts = { R.id.text2, R.id.text3, R.id.text4, R.id.text5, R.id.text6, R.id.text7, R.id.text8,
				R.id.text9, R.id.text10, R.id.text11, R.id.text12, R.id.text13, R.id.text14, R.id.text15 };
		for (int text : texts)
			assertTrue(text(help, text).length() > 20);
		assertEquals("AutoSMS\nVersion 1.0", text(open(About.class, null), R.id.tv_about));
	}

	@Test
	public void theTitleButtonsOpenTheirScreens() {
		Intent detail = new Intent().putExtra("scheduletime", "now");
		// Each row holds a screen, the Intent it opens with, and the expected names for the four
		// title buttons. On the list screens, the entry for the button of the screen already shown
		// is -.
		Object[][] screens = { { ViewOldSMS.class, new Intent().putExtra("typetext", 1), "ComposeSingleSMS,-,ViewOldSMS 0,DeliveryLog," },
				{ ViewOldSMS.class, new Intent().putExtra("typetext", 0), "ComposeSingleSMS,ViewOldSMS 1,-,DeliveryLog," },
				{ DeliveryLog.class, null, "ComposeSingleSMS,ViewOldSMS 1,ViewOldSMS 0,-," },
				{ Help.class, null, "ComposeSingleSMS,ViewOldSMS 1,ViewOldSMS 0,DeliveryLog," },
				{ SMSLogDetail.class, detail, "ComposeSingleSMS,ViewOldSMS 1,ViewOldSMS 0,DeliveryLog," } };
		int[] buttons = { R.id.btn_newsmstitle, R.id.btn_schedulesmstitle, R.id.btn_smshistorytitle, R.id.btn_smslogtitle };
		for (Object[] screen : screens) {
			String opened = "";
			for (int button : buttons) {
				// A fresh activity for every button, so one click's started Intent cannot mix with
				// the next.
				Activity activity = open(((Class<?>) screen[0]).asSubclass(Activity.class), (Intent) screen[1]);
				click(activity, button);
				opened += screen(shadowOf(activity).getNextStartedActivity()) + ",";
			}
			// The class name is the failure message, so a failing row names its screen.
			assertEquals(screen[0].toString(), screen[2], opened);
		}
	}
}
