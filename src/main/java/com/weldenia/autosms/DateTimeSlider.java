package com.weldenia.autosms;

import android.content.Context;

import java.util.Calendar;

/**
 * The DateSlider that the compose and reschedule screens open to pick when a message goes.
 */
public class DateTimeSlider extends DateSlider {
	public DateTimeSlider(Context context, OnDateSetListener callBack, Calendar c) {
		super(context, R.layout.datetimeslider, callBack, c);
	}
}
