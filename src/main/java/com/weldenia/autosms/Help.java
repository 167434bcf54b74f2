/*
 * Shows a fixed help page of fifteen question and answer texts below the same four-button title
 * bar that DeliveryLog uses. onCreate sets the layout and fills text1 to text15 from string
 * literals. It then gives the question texts the bold font and the rest the regular one, and wires
 * the title buttons to one shared listener. Each button closes this screen and opens
 * ComposeSingleSMS, ViewOldSMS with typetext 1 or 0, or DeliveryLog.
 */
package com.weldenia.autosms;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class Help extends Activity {
	/**
	 * Tells the buttons apart by comparing the clicked view with each findViewById result.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				if (v == findViewById(R.id.btn_newsmstitle)) {
					// finish only marks this screen to close, so startActivity still runs and the
					// help page leaves the back stack.
					finish();
					startActivity(new Intent(Help.this, ComposeSingleSMS.class));
				}
				if (v == findViewById(R.id.btn_schedulesmstitle)) {
					finish();
					// Two buttons open ViewOldSMS and pick the list with typetext: 1 from the
					// schedule button, 0 from the history button.
					startActivity(new Intent(Help.this, ViewOldSMS.class)
							.putExtra("typetext", 1));
				}
				if (v == findViewById(R.id.btn_smshistorytitle)) {
					finish();
					startActivity(new Intent(Help.this, ViewOldSMS.class)
							.putExtra("typetext", 0));
				}
				if (v == findViewById(R.id.btn_smslogtitle)) {
					finish();
					// Unlike the handler in DeliveryLog, here the log button opens DeliveryLog.
					startActivity(new Intent(Help.this, DeliveryLog.class));
				}
			} catch (Exception e) {
				// Failures are only printed, and the help screen stays open.
				e.printStackTrace();
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// One try covers all setup: if an id is missing from the layout, findViewById yields null,
		// the next call throws, and every later text, font and listener stays unset.
		try {
			// The help layout must provide tv_title, text1 through text15 and the four title
			// buttons.
			setContentView(R.layout.help);
			// regular roboto font
			Typeface robotoregular = Typeface.createFromAsset(getAssets(),
					"Roboto-Regular.ttf");
			// bold roboto font
			Typeface robotobold = Typeface.createFromAsset(getAssets(),
					"Roboto-Bold.ttf");
			((TextView) findViewById(R.id.tv_title))
					.setTypeface(robotoregular);
			((TextView) findViewById(R.id.tv_title)).setText("Help");

			//add string with text to text view
			String text1 = "Que: How to Schedule SMS?";
			// The pieces of each string are joined with + exactly as written, so any space between
			// sentences must be inside the literals.
			String text2 = "Ans:>> To schedule a SMS,  click on [New SMS]. Here you can add recipient by writing phone number,"
					+ " to add multiple recipients separate them with a [comma , ] or press [Enter key].";
			String text3 = "To add a recipient from your phone book, click [Contact icon]";
			String text4 = "You can select from individual Contacts or can directly select a Group."
					+ " Once you are done with selecting preferred contacts, press [Add] button. To view selected recipients, press [View recipient] button.";
			String text5 = "Now you can write your message in a message box."
					+ "To send this message immediately, click on [Send Now]."
					+ "If you want to send this message on a future date or time, select your desired date and time and then click on [Add]."
					+ " Your message would automatically be send when this date and time arrives."
					+ "To send this message repeatedly, choose an appropriate frequency and press [Add] button.";
			String text6 = "Que: How to incorporate recipient's details in Message"
					+ "using keyword?";
			String text7 = "Ans>> If you have recipient's birth date and email saved in Phonebook,"
					+ " you can directly use them in message by using corresponding keyword."
					+ " For example, if you want to send a SMS like \u2018Thank you [recipient's name]\u2019 to 5 different persons,"
					+ " you just need to write one message and then use keyword for the text that needs to be changed for each recipient."
					+ " For this specific example, it should \u2018Thank you #Name#\u2019. Now you just need to select the recipients from the contacts"
					+ " and it will automatically replace keyword #Name# with name of each recipient while sending a SMS."
					+ " Other available keywords are #Email# , #BirthDate# and #Location#.";
			String text8 = "Que: What are the pre-requisite for using Location keyword?";
			String text9 = "Ans>>#Location# keyword is used to send your current location to the selected recipient(s).";
			String text10 = "To use this Keyword you have to activate any of the following based on your requirement:";
			// Texts starting with # are the items of the list that text10 introduces.
			String text11 = "# to send only latitude and longitude, enable GPS while sending a message";
			String text12 = "# to send your exact address, you would need Internet and GPS both";
			// Tab characters separate the instructions for each Android version within one text
			// view.
			String text13 = "# to send address provided by your Network provider,"
					+ "do the followings: For Android version  2.x to 3.x :: Setting->Location and security->Enable [User wireless networks]"
					+ "\tFor Android version 4.x :: Setting->Location service->Enable [Google\u2019s Location Service]";
			// Questions sit in text1, text6, text8 and text14; those four get the bold font, and
			// every other text the regular one.
			String text14 = "Que: What are Scheduled SMS, Delivered Log and SMS History?";
			// Each string textN goes to the view with id textN, so a new question needs a layout
			// view plus a matching setText and setTypeface.
			String text15 = "Ans>> Scheduled SMS shows list of messages that you have scheduled to be sent on future date and time."
					+ " You can edit or deactivate any message by clicking on it."
					+ "\tDelivered Log shows status of each sent message. You can see detail of each log by clicking on it."
					+ "\tSMS History shows all sent or deactivatedmessages. You can edit, reschedule and delete any message by clicking on it.";
			((TextView) findViewById(R.id.text1)).setText(text1);
			((TextView) findViewById(R.id.text2)).setText(text2);
			((TextView) findViewById(R.id.text3)).setText(text3);
			((TextView) findViewById(R.id.text4)).setText(text4);
			((TextView) findViewById(R.id.text5)).setText(text5);
			((TextView) findViewById(R.id.text6)).setText(text6);
			((TextView) findViewById(R.id.text7)).setText(text7);
			((TextView) findViewById(R.id.text8)).setText(text8);
			((TextView) findViewById(R.id.text9)).setText(text9);
			((TextView) findViewById(R.id.text10)).setText(text10);
			((TextView) findViewById(R.id.text11)).setText(text11);
			((TextView) findViewById(R.id.text12)).setText(text12);
			((TextView) findViewById(R.id.text13)).setText(text13);
			((TextView) findViewById(R.id.text14)).setText(text14);
			((TextView) findViewById(R.id.text15)).setText(text15);

			// set bold and regular font
			((TextView) findViewById(R.id.text1)).setTypeface(robotobold);
			((TextView) findViewById(R.id.text2)).setTypeface(robotoregular);
			((TextView) findViewById(R.id.text3)).setTypeface(robotoregular);
			((TextView) findViewById(R.id.text4)).setTypeface(robotoregular);
			((TextView) findViewById(R.id.text5)).setTypeface(robotoregular);
			((TextView) findViewById(R.id.text6)).setTypeface(robotobold);
			((TextView) findViewById(R.id.text7)).setTypeface(robotoregular);
			((TextView) findViewById(R.id.text8)).setTypeface(robotobold);
			((TextView) findViewById(R.id.text9)).setTypeface(robotoregular);
			((TextView) findViewById(R.id.text10)).setTypeface(robotoregular);
			((TextView) findViewById(R.id.text11)).setTypeface(robotoregular);
			((TextView) findViewById(R.id.text12)).setTypeface(robotoregular);
			((TextView) findViewById(R.id.text13)).setTypeface(robotoregular);
			((TextView) findViewById(R.id.text14)).setTypeface(robotobold);
			((TextView) findViewById(R.id.text15)).setTypeface(robotoregular);

			((ImageButton) findViewById(R.id.btn_newsmstitle))
					.setOnClickListener(mClickListener);
			((ImageButton) findViewById(R.id.btn_schedulesmstitle))
					.setOnClickListener(mClickListener);
			((ImageButton) findViewById(R.id.btn_smshistorytitle))
					.setOnClickListener(mClickListener);
			((ImageButton) findViewById(R.id.btn_smslogtitle))
					.setOnClickListener(mClickListener);

		} catch (Exception e) {
			// The failure is printed, and the screen keeps whatever setup finished before it.
			e.printStackTrace();
		}
	}
}
