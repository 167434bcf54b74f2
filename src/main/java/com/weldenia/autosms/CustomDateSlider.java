/*
 * Uses the date slider with the customdateslider layout and rewrites its title so the localized
 * title string is followed by the chosen weekday and date.
 */
package com.weldenia.autosms;

import android.content.Context;

import java.util.Calendar;

/**
 * A modified DateSlider that displays the name of the day of the week.
 */
public class CustomDateSlider extends DateSlider {
    public CustomDateSlider(Context context, OnDateSetListener callBack, Calendar c) {		
        super(context, R.layout.customdateslider, callBack, c);
    }

    @Override
    protected void setTitle() {
        // Without a title view, nothing is written.
        if (mTitleText != null) {
            Calendar c = getTime();
            // %tA gives the full weekday name in the default locale, %te the unpadded day, %tm the
            // two-digit month and %ty the two-digit year.
            final String dateString =
                    String.format(": %tA, %te/%tm/%ty", c, c, c, c);
        
            mTitleText.setText(
            		 getContext().getString(R.string.dateSliderTitle) 
            		 + dateString);
        }
    }
}
