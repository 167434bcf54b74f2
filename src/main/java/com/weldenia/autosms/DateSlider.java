/*
 * A dialog with no title bar that lets the user pick a date and a time. Its title line always
 * shows the current choice, and Set passes a fresh Calendar to the callback before the dialog
 * closes. Both pickers start from initialTime and call setTitle whenever they change.
 */
package com.weldenia.autosms;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.weldenia.autosms.Utils.FunctionsUtil;

import java.util.Calendar;

/**
 * A dialog that picks a date and a time. Its layout holds a title, a DatePicker, a TimePicker and
 * the Set and Cancel buttons; Set hands the choice to the listener.
 */
public class DateSlider extends Dialog {

	public interface OnDateSetListener {
		void onDateSet(DateSlider view, Calendar selectedDate);
	}

	protected TextView mTitleText;
	private final OnDateSetListener onDateSetListener;
	private final DatePicker datePicker;
	private final TimePicker timePicker;

	public DateSlider(Context context, int layoutId, OnDateSetListener callBack, Calendar initialTime) {
		super(context);
		onDateSetListener = callBack;
		// This must come before setContentView, because Android refuses window features once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutId);
		mTitleText = (TextView) findViewById(R.id.dateSliderTitle);
		datePicker = (DatePicker) findViewById(R.id.datePicker);
		timePicker = (TimePicker) findViewById(R.id.timePicker);
		// The hour and minute are set before the listener is attached, so these calls do not
		// rewrite the title.
		timePicker.setCurrentHour(initialTime.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(initialTime.get(Calendar.MINUTE));
		timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				setTitle();
			}
		});
		datePicker.init(initialTime.get(Calendar.YEAR), initialTime.get(Calendar.MONTH),
				initialTime.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
					public void onDateChanged(DatePicker view, int year, int month, int day) {
						setTitle();
					}
				});
		findViewById(R.id.btn_set).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The Calendar is built from the pickers when Set is clicked; it is not kept from
				// the last change.
				onDateSetListener.onDateSet(DateSlider.this, getTime());
				dismiss();
			}
		});
		findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The listeners fire only on changes, so the starting choice is written here.
		setTitle();
	}

	/**
	 * Writes the chosen date and time into the title; it runs whenever the choice changes.
	 */
	protected void setTitle() {
		// findViewById gives null when the layout has no such view, and the title is then skipped.
		if (mTitleText != null) {
			mTitleText.setText(getContext().getString(R.string.dateSliderTitle) + ": "
					+ FunctionsUtil.convertMillSecondsToDate(getTime().getTimeInMillis()));
		}
	}

	/** The chosen date and time. */
	public Calendar getTime() {
		// The Calendar starts from now, and set leaves its seconds and milliseconds unchanged, so
		// picking 09:30 at 09:12:45 gives 09:30:45.
		Calendar c = Calendar.getInstance();
		c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
				timePicker.getCurrentHour(), timePicker.getCurrentMinute());
		return c;
	}
}
