package com.weldenia.autosms.Utils;

import com.weldenia.autosms.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FunctionsUtil {
	/**
	 * The smileys InsertSmilies lists: their text, their word and their icon share one index.
	 */
	public static final String[] smilytext = { ":)", ":(", ";)", ":D", ":P", ":O", ":*", "B)",
			":'(", ":|", ">:(", "<3" };
	public static final String[] smilyDesc = { "Smile", "Sad", "Wink", "Laugh", "Tongue",
			"Surprised", "Kiss", "Cool", "Crying", "Straight face", "Angry", "Heart" };
	public static final int[] smilyIcon = { R.drawable.ic_smiley_smile, R.drawable.ic_smiley_sad,
			R.drawable.ic_smiley_wink, R.drawable.ic_smiley_laugh, R.drawable.ic_smiley_tongue,
			R.drawable.ic_smiley_surprised, R.drawable.ic_smiley_kiss, R.drawable.ic_smiley_cool,
			R.drawable.ic_smiley_crying, R.drawable.ic_smiley_straight, R.drawable.ic_smiley_angry,
			R.drawable.ic_smiley_heart };

	/**
	 * The local date and time of a moment in milliseconds, e.g. "17 Dec 2026 09:30 AM".
	 */
	public static String convertMillSecondsToDate(long millis) {
		return new SimpleDateFormat("dd MMM yyyy hh:mm a").format(new Date(millis));
	}
}
