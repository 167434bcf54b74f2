/*
 * Shows one delivery-log entry from intent extras: schedule time, message text and recipient, plus
 * sent and delivered indicators. Each indicator shows ic_online only when its int extra is exactly
 * 1, and ic_offline otherwise. Four title-bar buttons share one listener that closes this screen
 * and opens compose, the scheduled list, the history list or the delivery log. Everything runs in
 * one try block, so a failure is logged and the views after it stay unset.
 */
package com.weldenia.autosms;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class SMSLogDetail extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	try {
		
		Typeface robotoregular=Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
		Typeface robotobold=Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
		setContentView(R.layout.viewlogdetail);
		
		((TextView) findViewById(R.id.tv_title)).setTypeface(robotoregular);
		((TextView) findViewById(R.id.tvtime)).setTypeface(robotoregular);
		((TextView) findViewById(R.id.tvmessage)).setTypeface(robotoregular);
		((TextView) findViewById(R.id.tv_title)).setTypeface(robotoregular);
		((TextView) findViewById(R.id.tv_title)).setText("View Log Detail");
		((TextView) findViewById(R.id.tvreceipt)).setTypeface(robotoregular);
		((TextView) findViewById(R.id.tvtitledelivered)).setTypeface(robotoregular);
		((TextView) findViewById(R.id.tvtitlesent)).setTypeface(robotoregular);
		((TextView) findViewById(R.id.tvtimettitle)).setTypeface(robotobold);
		((TextView) findViewById(R.id.tvmessagetitle)).setTypeface(robotobold);
		((TextView) findViewById(R.id.tvreceipttitle)).setTypeface(robotobold);
	
		// Text, indicators and button listeners are all set only inside this branch. With no
		// extras, the layout keeps its defaults and the title buttons have no listener.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			((TextView) findViewById(R.id.tvtime)).setText(extras.getString("scheduletime"));
			((TextView) findViewById(R.id.tvmessage)).setText(extras.getString("messagetext"));
			((TextView) findViewById(R.id.tvreceipt)).setText(extras.getString("receiptext"));
			// The default of 0 makes a missing flag show offline. Any value other than 1, for
			// example 2, also shows offline.
			if(extras.getInt("singlereceiptdelivered",0)==1)
			{
			((ImageView) findViewById(R.id.delivered)).setBackgroundResource(R.drawable.ic_online);
			}
			else
			{
			((ImageView) findViewById(R.id.delivered)).setBackgroundResource(R.drawable.ic_offline);
			}
			if(extras.getInt("singlereceiptsent",0)==1)
			{
				((ImageView) findViewById(R.id.sent)).setBackgroundResource(R.drawable.ic_online);
			}
			else
			{
				((ImageView) findViewById(R.id.sent)).setBackgroundResource(R.drawable.ic_offline);
			}
			
			((ImageButton) findViewById(R.id.btn_newsmstitle)).setOnClickListener(mClickListener);
			((ImageButton) findViewById(R.id.btn_schedulesmstitle)).setOnClickListener(mClickListener);
			((ImageButton) findViewById(R.id.btn_smshistorytitle)).setOnClickListener(mClickListener);
			((ImageButton) findViewById(R.id.btn_smslogtitle)).setOnClickListener(mClickListener);
		}
		
		
	} catch (Exception e) {
		e.printStackTrace();
	}
	
	}

/**
 * Identifies the tapped button by comparing the view's identity against each id lookup. The checks
 * are independent ifs, but a view matches at most one id.
 */
private View.OnClickListener mClickListener = new View.OnClickListener() {
	public void onClick(View v) {

		try {
			if (v == findViewById(R.id.btn_newsmstitle)) {
				// Calling finish() before launching removes this screen from the back stack, so
				// pressing back from the new screen skips it. The same pattern repeats in every
				// branch below.
				SMSLogDetail.this.finish();
				SMSLogDetail.this.startActivity(new Intent(SMSLogDetail.this,
						ComposeSingleSMS.class));
			}
			if (v == findViewById(R.id.btn_schedulesmstitle)) {
				SMSLogDetail.this.finish();
				SMSLogDetail.this.startActivity(new Intent(SMSLogDetail.this,
						ViewOldSMS.class).putExtra("typetext", 1));
			}
			if (v == findViewById(R.id.btn_smshistorytitle)) {
				SMSLogDetail.this.finish();
				SMSLogDetail.this.startActivity(new Intent(SMSLogDetail.this,
						ViewOldSMS.class).putExtra("typetext", 0));
			}
			if (v == findViewById(R.id.btn_smslogtitle)) {
				SMSLogDetail.this.finish();
				SMSLogDetail.this.startActivity(new Intent(SMSLogDetail.this,
						DeliveryLog.class));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
};

}
