/*
 * Builds the app's main menu screen. It inflates the layout, applies two asset fonts, swaps in a
 * smaller banner on narrow screens, and wires each button to start another screen. The old-SMS and
 * scheduled-SMS buttons both open ViewOldSMS and differ only in the "typetext" extra, 0 or 1. Font
 * and banner setup share one try block, so a failure there skips the rest of the styling, but the
 * click listeners are still attached afterwards.
 */
package com.weldenia.autosms;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class Home extends	Activity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.home);
			Typeface btnfont=Typeface.createFromAsset(getAssets(), "Roboto-Condensed.ttf");
			Typeface robotoregular=Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
			((TextView) findViewById(R.id.tv_title)).setTypeface(robotoregular);
		
			// Absent preference defaults to 321, which keeps the normal banner. Only a stored
			// value of 320 or less switches to the small one: 320 gives the small banner, 321 or a
			// missing key does not.
			if(PreferenceManager.getDefaultSharedPreferences(this).getInt("width", 321)<321)
			{
				((ImageView)findViewById(R.id.img_appbanner)).setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_smallbanner));
			}
			
			
			((Button) findViewById(R.id.btn_singlesms)).setTypeface(btnfont);
			((Button) findViewById(R.id.btn_delivery)).setTypeface(btnfont);
			((Button) findViewById(R.id.btn_help)).setTypeface(btnfont);
			((Button) findViewById(R.id.btn_oldsms)).setTypeface(btnfont);
			((Button) findViewById(R.id.btn_scheduledsms)).setTypeface(btnfont);
			((Button) findViewById(R.id.btn_about)).setTypeface(btnfont);
			((Button) findViewById(R.id.btn_rate)).setTypeface(btnfont);
			
		} catch (Exception e) {
			// Setup errors are only logged, and execution continues into the listener wiring
			// below.
			e.printStackTrace();
		}
	
	
		// Unlike the other buttons, this launch is not wrapped in a try block, so an exception
		// from startActivity propagates out of onClick.
		findViewById(R.id.btn_singlesms).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						Home.this.startActivity(new Intent(Home.this,
								ComposeSingleSMS.class));
					}
				});
	
	
		findViewById(R.id.btn_about).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						try {
							Home.this.startActivity(new Intent(Home.this,
	                                About.class));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	
		findViewById(R.id.btn_help).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						try {
							Home.this.startActivity(new Intent(Home.this,
									Help.class));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

		findViewById(R.id.btn_delivery).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						try {
							Home.this.startActivity(new Intent(Home.this,
									DeliveryLog.class));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	
		findViewById(R.id.btn_oldsms).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						try {

							// The "typetext" value 0 matches what SMSLogDetail's history button
							// sends to the same screen. Value 1 is the scheduled variant.
							Home.this.startActivity(new Intent(Home.this,
									ViewOldSMS.class).putExtra("typetext", 0));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	
		findViewById(R.id.btn_scheduledsms).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						try {
							Home.this.startActivity(new Intent(Home.this,
									ViewOldSMS.class).putExtra("typetext", 1));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	
		findViewById(R.id.btn_rate).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try {
						// Opens the app's store listing through ACTION_VIEW. If no installed app
						// can handle the URI, startActivity throws, and the catch below only logs
						// it.
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse("https://play.google.com/store/apps/details?id=com.weldenia.autosms"));
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		
	}

}
