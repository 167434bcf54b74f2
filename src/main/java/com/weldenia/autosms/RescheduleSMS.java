/*
 * Lets the user edit, delete or reschedule one stored SMS record. When the intent carries extras,
 * onCreate loads the record named by "logidstext" and fills the message, date and repeat controls,
 * and a LoadTask rebuilds the recipients from the stored lists. Recipients live in a static
 * HashSet of "name#number#email#birthdate" strings that the typing handlers, the viewer launcher
 * and the static SetReceipt, SetReceiptFromViewReceipt and GetSmilie methods all share. Saving
 * runs Validate and then ScheduleSMS, which flattens the set, updates the row and arms an alarm
 * for the earliest scheduled time. A repeating "changehint" broadcast rotates the hint text until
 * the hint is hidden or the activity is destroyed.
 */
package com.weldenia.autosms;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.weldenia.autosms.Utils.BasicResponse;
import com.weldenia.autosms.Utils.FunctionsUtil;
import com.weldenia.data.SMSDetail;
import com.example.database.AutoSMSAdapter;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;

public class RescheduleSMS extends Activity {

	/**
	 * Set in onCreate only when the intent has extras. onPostExecute clears it when it finishes,
	 * and onDestroy cancels it and dismisses its dialog if it is still set.
	 */
	public LoadTask mLoadTask;
	/**
	 * The views are static so that the static methods below can reach this screen's widgets.
	 * onDestroy nulls them again.
	 */
	static EditText editReceipt;
	static Button btnViewReceipt;
	/**
	 * Parallel arrays from resources: repeatKey[i] is the stored repeat value, parsed as an int,
	 * and repeattext[i] is the label shown at spinner position i.
	 */
	public static String repeatKey[], repeattext[];
	/**
	 * Starts as null. ScheduleSMS appends names to it, so the first save builds text that begins
	 * with "null", which that method strips.
	 */
	String mReceiptText;
	static EditText editMessage;
	Typeface btnfont;
	int repeat = 0;
	/**
	 * Scheduled time in epoch milliseconds. It is loaded from the record, replaced by the date
	 * slider, and rejected by Validate when it is in the past.
	 */
	long scheduleSecond = 0;
	int hintFlag = 0;
	/**
	 * logId selects the row that is updated or deleted. type is handed back to ViewOldSMS after a
	 * delete.
	 */
	int logId = 0, type = 0;
	AutoSMSAdapter objAdapter;
	SMSDetail objSMSDEDetail;

	public final String HINT_RECEIPT = "To add multiple recipients separate them by comma ‘,’  or Press Enter";
	public final String HINT_MESSSAGE = "To incorporate recipient’s detail use relevant Keyword. Ex: For Name -> #name#, For Email -> #email# and For Birthdate -> #birthdate#";
	public final String HINT_LOCATION = "To incorporate your location or address in message, use Keyword #location#  (See Help section for more info)";
	/**
	 * A set, so the same entry typed twice counts once. Entries added by hand use the number as
	 * the name and "-" for both email and birthdate.
	 */
	public static HashSet<String> mReceiptList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updatemessage);
		try {
			// A fresh set for each onCreate, which drops any entries left by an earlier instance.
			mReceiptList = new HashSet<String>();
			repeatKey = getResources().getStringArray(R.array.repeatvalue);
			repeattext = getResources().getStringArray(R.array.repeattext);

			editReceipt = (EditText) findViewById(R.id.edit_receipt);
			btnViewReceipt = (Button) findViewById(R.id.btn_viewreceip);
			editMessage = (EditText) findViewById(R.id.edit_message);

			// The receiver is registered before the alarm is set, because the alarm's first
			// broadcast is due immediately and every 9000 ms after that. Each broadcast advances
			// the hint.
			registerReceiver(mBroadcastReceiver, new IntentFilter("changehint"));
			AlarmManager al = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			// The action and request code 0 are rebuilt identically when cancelling, so
			// PendingIntent matching finds this same alarm.
			PendingIntent pi = PendingIntent.getBroadcast(this, 0, new Intent(
					"changehint"), 0);
			al.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), 9000,
					pi);
			((TextSwitcher) findViewById(R.id.text_hint))
					.setFactory(new HintChange());

			Spinner mySpinner = (Spinner) findViewById(R.id.spin_repeat);
			// Spinner positions line up with the indices of both repeattext and repeatKey.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.spinner_item, R.id.tvitem, repeattext);
			mySpinner.setAdapter(adapter);
			// Loaded once and reused by HintChange for every hint TextView.
			btnfont = Typeface
					.createFromAsset(getAssets(), "Roboto-Regular.ttf");
			((Button) findViewById(R.id.btn_edit)).setTypeface(btnfont);
			((Button) findViewById(R.id.btn_cancel)).setTypeface(btnfont);
			((Button) findViewById(R.id.btn_delete)).setTypeface(btnfont);
			((Button) findViewById(R.id.btn_viewreceip)).setTypeface(btnfont);
			((Button) findViewById(R.id.btn_selectdate)).setTypeface(btnfont);
			((EditText) findViewById(R.id.edit_message)).setTypeface(btnfont);
			((EditText) findViewById(R.id.edit_receipt)).setTypeface(btnfont);
			((Button) findViewById(R.id.tvlength)).setTypeface(btnfont);
			((TextView) findViewById(R.id.tvRepeat)).setTypeface(btnfont);

			// With no extras, no record is loaded and objAdapter stays null, so the delete button
			// only reaches its catch block.
			Bundle extras = getIntent().getExtras();
			if (extras != null) {

				logId = extras.getInt("logidstext");
				type = extras.getInt("typetext");
				objAdapter = new AutoSMSAdapter(this);
				objAdapter.open();
				// The adapter is opened and closed around this single lookup. It is reopened later
				// by the delete handler.
				objSMSDEDetail = objAdapter.getSMSDetail(logId);
				objAdapter.close();
				((EditText) findViewById(R.id.edit_message))
						.setText(objSMSDEDetail.messge);
				((Button) findViewById(R.id.tvlength)).setText("Total Character: "
						+ objSMSDEDetail.messge.length());
				// The stored time is preselected, so Validate passes without a new date as long as
				// that time is still in the future.
				scheduleSecond = objSMSDEDetail.scheduletime;
				((Button) findViewById(R.id.btn_selectdate))
						.setText("Select Date >> "
								+ FunctionsUtil
										.convertMillSecondsToDate(objSMSDEDetail.scheduletime));

				((Spinner) findViewById(R.id.spin_repeat)).setSelection(getPostion(
						repeatKey, String.valueOf(objSMSDEDetail.repeat)));
				// The recipient set is filled off the UI thread. The progress dialog stays up
				// until onPostExecute shows the count.
				mLoadTask = new LoadTask();
				mLoadTask.execute();

			}
		} catch (Exception e) {
			// A failure above, such as a missing record, leaves the screen partly filled, but the
			// listeners below are still attached.
			e.printStackTrace();
		}

		((ImageView) findViewById(R.id.btn_hide))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						try {
							findViewById(R.id.hint_layout).setVisibility(
									View.GONE);
							// Stops the hint rotation and its alarm once the hint is hidden.
							// onDestroy checks this visibility so it does not unregister twice.
							unregisterReceiver(mBroadcastReceiver);
							((AlarmManager) getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(RescheduleSMS.this, 0, new Intent("changehint"), 0));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

		findViewById(R.id.btn_selectdate).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						try {
							// Id 0 maps to the DateTimeSlider built in onCreateDialog.
							showDialog(0);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

		findViewById(R.id.btn_viewreceip).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						try {
							// Builds four parallel arrays with one slot per entry, in set
							// iteration order. An entry that does not split into exactly four
							// parts leaves null slots but still advances index, so the arrays stay
							// aligned. Example: "Ann#555#a@x#-" gives name "Ann", number "555",
							// email "a@x" and birthdate "-". String.split drops trailing empty
							// parts, so "a#b##" yields only two parts and is skipped.
							Iterator<String> iterator = mReceiptList.iterator();
							String mViewReceipNameArray[] = new String[mReceiptList
									.size()];
							String mViewReceipNumberArray[] = new String[mReceiptList
									.size()];
							String mViewReceiptEmail[] = new String[mReceiptList
									.size()];
							String mViewReceipBday[] = new String[mReceiptList
									.size()];
							int index = 0;
							while (iterator.hasNext()) {
								String mReceipt = iterator.next();
								String temp[] = mReceipt.split("#");
								if (temp.length == 4) {
									if (!temp[0].equals(null)) {
										mViewReceipNameArray[index] = temp[0];
									}
									if (!temp[1].equals(null)) {
										mViewReceipNumberArray[index] = temp[1];
									}
									if (!temp[2].equals(null)) {
										mViewReceiptEmail[index] = temp[2];
									}
									if (!temp[3].equals(null)) {
										mViewReceipBday[index] = temp[3];
									}
								}
								index++;
							}
							Intent mIntent = new Intent(RescheduleSMS.this,
									ViewReceipt.class);
							mIntent.putExtra("viewreceipnumber",
									mViewReceipNumberArray);
							mIntent.putExtra("viewreceiptext",
									mViewReceipNameArray);
							mIntent.putExtra("birthdatetext", mViewReceipBday);
							mIntent.putExtra("emailtext", mViewReceiptEmail);
							mIntent.putExtra("typetext", 1);
							startActivity(mIntent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

		((Spinner) findViewById(R.id.spin_repeat))
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int position, long arg3) {

						// The key at this position must parse as an int. This handler has no catch
						// block.
						repeat = Integer.parseInt(repeatKey[position]);

					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
						repeat = 0;

					}

				});

		findViewById(R.id.btn_contact).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						try {
							Intent mIntent = new Intent(RescheduleSMS.this,
									ViewContact.class);
							mIntent.putExtra("typetext", 1);
							startActivity(mIntent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

		findViewById(R.id.btn_edit).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						try {
							// Validate can add the typed recipient field to the set before
							// ScheduleSMS reads it.
							if (Validate()) {
								ScheduleSMS();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		findViewById(R.id.btn_cancel).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});
		findViewById(R.id.btn_delete).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						try {							
							// Deletes the row for logId, then finishes this screen and opens
							// ViewOldSMS with the type it was opened with. finish only marks the
							// activity, so startActivity still runs.
							objAdapter.open();
							objAdapter.deleteSMSEntry(logId);
							objAdapter.close();
							finish();
							Intent mIntent = new Intent(RescheduleSMS.this,
									ViewOldSMS.class).putExtra("typetext", type);
							startActivity(mIntent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		((EditText) findViewById(R.id.edit_receipt))
				.setOnKeyListener(new View.OnKeyListener() {
					@Override
					@SuppressLint("ParserError")
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						// Every Enter key-down is consumed, whether or not it added a recipient,
						// so Enter never reaches the field. All other keys pass through.
						boolean mKeyEventFlag = false;
						if (event.getAction() == KeyEvent.ACTION_DOWN) {
							switch (keyCode) {
							case KeyEvent.KEYCODE_ENTER:
								String mReceiptEdittext = ((EditText) findViewById(R.id.edit_receipt))
										.getText().toString();
								try {
									// Enter adds the field as a recipient only when it has at
									// least 2 characters and every character is a digit or '+'.
									if (mReceiptEdittext.length() > 0
											&& mReceiptEdittext.length() > 1
											&& mReceiptEdittext
													.matches("^[0-9+]*$")) {

										String addText = ((EditText) findViewById(R.id.edit_receipt))
												.getText().toString();
										// Example: typing "+15551234" and pressing Enter adds
										// "+15551234#+15551234#-#-", clears the field and updates
										// the count.
										mReceiptList.add(addText + "#"
												+ addText + "#-#-");
										((EditText) findViewById(R.id.edit_receipt))
												.setText("");
										((Button) findViewById(R.id.btn_viewreceip))
												.setText("View Recipient ("
														+ mReceiptList.size()
														+ ")");

									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								mKeyEventFlag = true;
								break;
							}
						}
						return mKeyEventFlag;
					}
				});

		((EditText) findViewById(R.id.edit_receipt))
				.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						try {
							// A comma typed into an empty field is cleared instead of being added.
							if (s.length() > 0 && s.length() == 1
									&& s.charAt(s.length() - 1) == ',') {
								((EditText) findViewById(R.id.edit_receipt))
										.setText("");
							}
							// A comma after other text commits the text before it, with no digit
							// check, unlike Enter. Example: "5551234," adds "5551234#5551234#-#-".
							// A bare "+," is discarded. setText("") re-enters this method with
							// empty text, which neither branch matches.
							if (s.length() > 1
									&& s.charAt(s.length() - 1) == ',') {
								String addText = ((EditText) findViewById(R.id.edit_receipt))
										.getText().toString();
								if (addText.equals("+,")) {
									((EditText) findViewById(R.id.edit_receipt))
											.setText("");
								} else {
									addText = addText.substring(0,
											addText.length() - 1);
									mReceiptList.add(addText + "#" + addText
											+ "#-#-");
									((EditText) findViewById(R.id.edit_receipt))
											.setText("");
									((Button) findViewById(R.id.btn_viewreceip))
											.setText("View Recipient ("
													+ mReceiptList.size() + ")");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
					}
				});

		((EditText) findViewById(R.id.edit_message))
				.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {

						try {
							((Button) findViewById(R.id.tvlength))
									.setText("Total Character: "
											+ ((EditText) findViewById(R.id.edit_message))
													.getText().toString()
													.length());
							// A message that is only "#" clears the recipient field, not the
							// message.
							if (s.length() > 0 && s.length() == 1
									&& s.charAt(s.length() - 1) == '#') {
								((EditText) findViewById(R.id.edit_receipt))
										.setText("");
							}
							// Any text ending in '#' opens the keyword popup under the message
							// field. Its buttons complete the keyword; see
							// DemoPopupWindow.onClick.
							if (s.length() > 0
									&& s.charAt(s.length() - 1) == '#') {
								DemoPopupWindow dw = new DemoPopupWindow(
										findViewById(R.id.edit_message));
								dw.showLikePopDownMenu();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
					}
				});

		((Button) findViewById(R.id.btn_smilies))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent mIntent = new Intent(RescheduleSMS.this,
								InsertSmilies.class).putExtra("typetext", 1);
						startActivity(mIntent);
					}
				});

	}
	/**
	 * Linear search that returns the index of the first key equal to value. It returns 0 when
	 * nothing matches, or when the array is null, because the exception is caught. Example: keys
	 * {"0","1","7"} with value "7" give 2.
	 */
	public int getPostion(String repeat[], String value) {
		try {
			for (int i = 0; i < repeat.length; i++) {
				if (repeat[i].equals(value))
					return i;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public void onDestroy() {
		super.onDestroy();
		try {
			// Clears the static fields. Later calls to the static methods then fail inside their
			// own catch blocks instead of touching this destroyed screen.
			repeatKey = null;
			repeattext = null;

			mReceiptList = null;
			editReceipt = null;
			btnViewReceipt = null;
			// Hiding the hint already unregistered the receiver. A second unregister would throw
			// IllegalArgumentException, so it is skipped when the hint is gone.
			if (findViewById(R.id.hint_layout).getVisibility() != View.GONE) {
				unregisterReceiver(mBroadcastReceiver);
			}
			((AlarmManager) getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(this, 0, new Intent("changehint"), 0));
			btnfont = null;
			objAdapter = null;
			editMessage = null;

			if (mLoadTask != null) {
				// cancel(false) does not interrupt doInBackground. The dialog is dismissed here so
				// it is not left attached to a destroyed window.
				mLoadTask.cancel(false);
				mLoadTask.dialog.dismiss();
			}
			mLoadTask = null;
			objSMSDEDetail = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cycles 0 to location, 1 to message and 2 to recipients, then back to 0. The first broadcast
	 * after start shows the location hint.
	 */
	public void changeHintText() {
		try {
			if (hintFlag == 1) {
				hintFlag = 2;
				((TextSwitcher) findViewById(R.id.text_hint)).setText(HINT_MESSSAGE);
			} else if (hintFlag == 0) {
				hintFlag = 1;
				((TextSwitcher) findViewById(R.id.text_hint)).setText(HINT_LOCATION);
			} else if (hintFlag == 2) {
				hintFlag = 0;
				((TextSwitcher) findViewById(R.id.text_hint)).setText(HINT_RECEIPT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setEditMessage() {
		try {
			// Each stored field holds one value per recipient, joined by no-break spaces. Entries
			// are rebuilt by index. Example: names "Ann" and "Bob" with numbers "555" and "777"
			// give "Ann#555#..." and "Bob#777#...". This runs on LoadTask's background thread.
			String tempEmail[] = objSMSDEDetail.editemail.split("\u00A0");
			String tempBday[] = objSMSDEDetail.editbday.split("\u00A0");
			String tempName[] = objSMSDEDetail.editname.split("\u00A0");
			String tempNumber[] = objSMSDEDetail.editnumber.split("\u00A0");
			// The loop is bounded by the email count and indexes the other three arrays with the
			// same i. A list shorter than the emails throws, and the load task reports the error.
			for (int i = 0; i < tempEmail.length; i++) {
				mReceiptList.add(tempName[i] + "#" + tempNumber[i] + "#"
						+ tempEmail[i] + "#" + tempBday[i]);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Rethrown so that LoadTask.doInBackground records code 0 and the message for the
			// toast.
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	/*
	 * Method to validate the schedule Message Form
	 */
	public boolean Validate() {
		// Checks run in order, and the first failure shows a toast and returns false. If the set
		// is empty and the field holds more than one non-space character, the raw field is added
		// as both name and number. An exception skips the remaining checks and returns true.
		try {
			if (((EditText) findViewById(R.id.edit_receipt)).getText().toString().trim().length() > 1
					&& mReceiptList.size() == 0) {
				mReceiptList.add(((EditText) findViewById(R.id.edit_receipt))
						.getText()
						+ "#"
						+ ((EditText) findViewById(R.id.edit_receipt)).getText()
						+ "#-#-");
			}
			if (mReceiptList.size() == 0) {
				Toast.makeText(this, "Please enter receipt", Toast.LENGTH_LONG)
						.show();
				((EditText) findViewById(R.id.edit_receipt)).requestFocus();
				return false;
			}
			if (((EditText) findViewById(R.id.edit_message)).getText()
					.toString().trim().length() == 0) {
				Toast.makeText(this, "Please enter Message", Toast.LENGTH_LONG)
						.show();
				((EditText) findViewById(R.id.edit_message)).requestFocus();
				return false;
			}
			// Compared with the clock at click time, so a time that was future when picked but has
			// since passed is rejected.
			if (scheduleSecond < System.currentTimeMillis()) {
				Toast.makeText(this, "Please select future date",
						Toast.LENGTH_LONG).show();
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/*
	 * Method To Schedule Message
	 */
	@SuppressLint("ParserError") private void ScheduleSMS() {
		AutoSMSAdapter mAutoSMSAdapter = new AutoSMSAdapter(this);
		try {
			mAutoSMSAdapter.open();
			String messageText = ((EditText) findViewById(R.id.edit_message))
					.getText().toString();
			SMSDetail objSMSDetail = new SMSDetail();
			String mEditEmail = "", mEditName = "", mEditNumber = "", mEditBday = "";
			objSMSDetail.composeTime = FunctionsUtil
					.convertMillSecondsToDate(System.currentTimeMillis());
			// One pass over the set builds the comma-joined names, the no-break-space edit lists
			// that setEditMessage reads back, and comma lists of numbers, emails and birthdates.
			// Example: "Ann#555#a@x#-" then "Bob#777#-#-" give mContact "555,777," and mEmail
			// "a@x,-," before trimming; the set order may differ.
			Iterator<String> iterator = mReceiptList.iterator();
			String mContact = "", mEmail = "", mBday = "";
			while (iterator.hasNext()) {
				String mReceipt = iterator.next();
				String temp[] = mReceipt.split("#");
				if (temp.length == 4) {
					if (!temp[0].equals(null)) {
						mReceiptText = mReceiptText + temp[0] + ",";
						// A no-break space separates the per-recipient edit fields. The name, number,
						// email and birthdate lists stay parallel by index, and setEditMessage
						// depends on that when it splits them back apart.
						mEditName = mEditName + temp[0] + "\u00A0";
					}
					if (!temp[1].equals(null)) {
						mEditNumber = mEditNumber + temp[1] + "\u00A0";
					}
					if (!temp[2].equals(null)) {
						mEditEmail = mEditEmail + temp[2] + "\u00A0";
					}
					if (!temp[3].equals(null)) {
						mEditBday = mEditBday + temp[3] + "\u00A0";
					}
					// Both branches append each comma-separated piece followed by a comma.
					// Example: "555,666" adds "555,666,".
					String tempContact[] = temp[1].split(",");
					if (tempContact.length > 1) {
						for (int i = 0; i < tempContact.length; i++) {
							if (!tempContact[i].equals(null)) {
								mContact = mContact + tempContact[i] + ",";
							}
						}
					} else {
						if (!tempContact[0].equals(null)) {
							mContact = mContact + tempContact[0] + ",";
						}
					}
					String tempEmail[] = temp[2].split(",");
					if (tempEmail.length > 1) {
						for (int i = 0; i < tempEmail.length; i++) {
							if (!tempEmail[i].equals(null)) {
								mEmail = mEmail + tempEmail[i] + ",";
							}
						}
					} else {
						if (!tempEmail[0].equals(null)) {
							mEmail = mEmail + tempEmail[0] + ",";
						}
					}
					String tempBday[] = temp[3].split(",");
					if (tempBday.length > 1) {
						for (int i = 0; i < tempBday.length; i++) {
							if (!tempBday[i].equals(null)) {
								mBday = mBday + tempBday[i] + ",";
							}
						}
					} else {
						if (!tempBday[0].equals(null)) {
							mBday = mBday + tempBday[0] + ",";
						}
					}

				}
			}

			// Each list loses its last character when it holds a separator, which removes the
			// single trailing comma or no-break space. Empty lists stay empty.
			mContact = mContact.contains(",") ? mContact.substring(0,
					mContact.length() - 1) : mContact;
			// Because the field began as null, the joined names start with "null". replace removes
			// it, along with any other "null" text in the names.
			mReceiptText = mReceiptText.contains(",") ? mReceiptText.substring(
					0, mReceiptText.length() - 1).replace("null", "")
					: mReceiptText;
			mBday = mBday.contains(",") ? mBday.substring(0, mBday.length() - 1)
					: mBday;
			mEmail = mEmail.contains(",") ? mEmail.substring(0,
					mEmail.length() - 1).replace("null", "") : mEmail;
			mEditBday = mEditBday.contains("\u00A0") ? mEditBday.substring(
					0, mEditBday.length() - 1) : mEditBday;
			mEditEmail = mEditEmail.contains("\u00A0") ? mEditEmail
					.substring(0, mEditEmail.length() - 1) : mEditEmail;
			mEditName = mEditName.contains("\u00A0") ? mEditName
					.substring(0, mEditName.length() - 1) : mEditName;
			mEditNumber = mEditNumber.contains("\u00A0") ? mEditNumber
					.substring(0, mEditNumber.length() - 1) : mEditNumber;
			String typeList = "";
			// Reusing logId makes updateMessage rewrite the existing row instead of creating a new
			// one.
			objSMSDetail.logid = logId;
			objSMSDetail.active = 1;
			objSMSDetail.messge = messageText;
			objSMSDetail.recieptnist = mContact;
			objSMSDetail.scheduletime = scheduleSecond;
			objSMSDetail.repeat = repeat;
			objSMSDetail.bday = mBday;
			objSMSDetail.editname = mEditName;
			objSMSDetail.editnumber = mEditNumber;
			objSMSDetail.editbday = mEditBday;
			objSMSDetail.editemail = mEditEmail;
			objSMSDetail.email = mEmail;
			objSMSDetail.reciptDetail = mReceiptText;
			// Three flags in the order name, email, birthdate record which keywords the message
			// uses. Example: "Hi #name#" gives "1,0,0".
			if (messageText.contains("#name#")) {
				typeList = typeList + "1,";
			} else {
				typeList = typeList + "0,";
			}
			if (messageText.contains("#email#")) {
				typeList = typeList + "1,";
			} else {
				typeList = typeList + "0,";
			}
			if (messageText.contains("#birthdate#")) {
				typeList = typeList + "1";
			} else {
				typeList = typeList + "0";
			}
			objSMSDetail.type = typeList;
			mAutoSMSAdapter.updateMessage(objSMSDetail);
			mAutoSMSAdapter.close();
			// The alarm is rearmed after the update, so the earliest time it picks already
			// reflects this edit.
			ScheduleNewMessage();
			mReceiptText = "";
			// Resets the form. mReceiptText becomes "" rather than null, so a later save in this
			// instance gets no "null" prefix.
			mReceiptList = null;
			mReceiptList = new HashSet<String>();
			btnViewReceipt.setText("View Recipient (" + mReceiptList.size()
					+ ")");
			((EditText) findViewById(R.id.edit_message)).setText("");
			((EditText) findViewById(R.id.edit_receipt)).setText("");
			Toast.makeText(this, "Message is successfully scheduled",
					Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the adapter is closed and no success toast is shown.
			mAutoSMSAdapter.close();
		}
	}

	/*
	 * Method To set the alarm for the earliest scheduled message
	 */
	public void ScheduleNewMessage() {
		try {
			AutoSMSAdapter objAutoSMSAdapter = new AutoSMSAdapter(this);
			objAutoSMSAdapter.open();
			long minTime = objAutoSMSAdapter.getMinScheduleTime();
			Cursor cursor = objAutoSMSAdapter.getALLEntryByTime(minTime);
			// The alarm is set only when some row exists for the minimum time. The fixed action
			// and request code 0 make AlarmManager.set replace any earlier alarm for the same
			// PendingIntent.
			if (cursor.getCount() > 0) {
				AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
				Intent intent = new Intent("com.weldenia.reciever.SMSReciever.ACTION_ALARM");
				PendingIntent pi = PendingIntent.getBroadcast(this, 0, intent,
						0);
				// RTC_WAKEUP wakes the device at minTime.
				alarm.set(AlarmManager.RTC_WAKEUP, minTime, pi);

			}
			cursor.close();
			objAutoSMSAdapter.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds the entries stored under "msgrecept", split on no-break spaces, to the static list. It
	 * depends on the static fields set in onCreate; before that or after onDestroy they are null
	 * and the call ends in the catch block.
	 */
	@SuppressLint("NewApi")
	public static void SetReceipt(Context context) {
		try {
			String tempSet = PreferenceManager.getDefaultSharedPreferences(
					context).getString("msgrecept", null);
			if (tempSet != null) {
				// Each piece is added unchanged, so stored pieces must already use the
				// name#number#email#birthdate form to display and save correctly. Duplicates
				// collapse in the set.
				String receiptDetail[] = tempSet.split("\u00A0");
				for (int i = 0; i < receiptDetail.length; i++) {
					mReceiptList.add(receiptDetail[i]);
				}
				btnViewReceipt.setText("View Recipient (" + mReceiptList.size()
						+ ")");

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/*
	 * Method to Set Receipt From View Receipt After Received Reciept Are Edited
	 */
	public static void SetReceiptFromViewReceipt(Context context,
			HashSet<String> receiptSet) {
		try {
			// Keeps the caller's set object itself, so later edits on this screen change that same
			// set.
			mReceiptList = receiptSet;
			btnViewReceipt.setText("View Recipient (" + mReceiptList.size()
					+ ")");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context,
				Intent intent) {
			try {
				// Registered receivers run on the main thread, so the view can be updated here
				// directly.
				changeHintText();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		// The slider starts at the current time. Activity-managed dialogs are created once per id
		// and reused, and any id other than 0 returns null.
		final Calendar c = Calendar.getInstance();
		Dialog dialog = null;
		switch (id) {
		case 0:
			dialog = new DateTimeSlider(this, mDateTimeSetListener, c);
			break;

		}
		return dialog;
	}

	class DemoPopupWindow extends BetterPopupWindow implements View.OnClickListener {
		public DemoPopupWindow(View anchor) {
			super(anchor);
		}

		/**
		 * Only Buttons that are direct children of TableRows directly under the root get this
		 * click listener.
		 */
		protected void onCreate() {
			try {
				// inflate layout
				LayoutInflater inflater = (LayoutInflater) this.anchor
						.getContext().getSystemService(
								Context.LAYOUT_INFLATER_SERVICE);
				ViewGroup root = (ViewGroup) inflater.inflate(
						R.layout.popup_grid_layout, null);
				// setup button events
				int Rcount = root.getChildCount();
				for (int r = 0; r < Rcount; r++) {
					View v = root.getChildAt(r);
					if (v instanceof TableRow) {
						TableRow row = (TableRow) v;
						int Dcount = row.getChildCount();
						for (int d = 0; d < Dcount; d++) {
							View item = row.getChildAt(d);
							if (item instanceof Button) {
								Button b = (Button) item;
								b.setOnClickListener(this);
							}
						}
					}
				}
				setContentView(root);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void onClick(View v) {
			try {
				// The user has already typed the opening '#', so the button label is appended
				// lowercased with "# ". Example: "Hi #" plus "Name" gives "Hi #name# ", so last =
				// 9, temp = 6, first = 3, and the span [3,9) highlights "#name#". The trailing
				// space stops the message watcher from reopening the popup.
				Button b = (Button) v;
				((EditText) findViewById(R.id.edit_message)).append(b.getText()
						.toString().toLowerCase() + "# ");
				int last = ((EditText) findViewById(R.id.edit_message)).getText()
						.length() - 1;
				int temp = b.getText().toString().toLowerCase().length() + 2;
				int first = last - temp;
				// getText returns the field's own Editable. The span is applied to it, set back,
				// and the cursor is moved to the end.
				Spannable WordtoSpan = ((EditText) findViewById(R.id.edit_message)).getText();
				WordtoSpan.setSpan(new BackgroundColorSpan(Color.YELLOW), first,
						last, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				((EditText) findViewById(R.id.edit_message)).setText(WordtoSpan);
				((EditText) findViewById(R.id.edit_message)).setSelection(((EditText) findViewById(R.id.edit_message))
						.getText().toString().length());
				dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private DateSlider.OnDateSetListener mDateTimeSetListener = new DateSlider.OnDateSetListener() {
		public void onDateSet(DateSlider view, Calendar selectedDate) {
			int mMin = 0, mHour = 0, mDay = 0, mMonth = 0, mYear = 0;
			try {
				mMin = selectedDate.get(Calendar.MINUTE);
				mDay = selectedDate.get(Calendar.DAY_OF_MONTH);
				mMonth = selectedDate.get(Calendar.MONTH);
				mYear = selectedDate.get(Calendar.YEAR);
				mHour = selectedDate.get(Calendar.HOUR);
				mHour = (selectedDate.get(Calendar.AM_PM) == Calendar.AM) ? mHour
						: mHour + 12;
				Calendar cal = Calendar.getInstance();
				cal.set(mYear, mMonth, mDay,
						selectedDate.get(Calendar.HOUR_OF_DAY), mMin);
				// The past check uses the time before the seconds are removed.
				if (cal.getTimeInMillis() < System.currentTimeMillis()) {
					Toast.makeText(RescheduleSMS.this,
							"Please select future date", Toast.LENGTH_LONG)
							.show();
				} else {
					// Example: picking 14:30 when the clock's seconds are 42 gives 14:30:42 and
					// some milliseconds, minus 42000 ms, which is 14:30:00 and the same
					// milliseconds.
					long mNewTime = cal.getTimeInMillis()
							- (1000 * cal.get(Calendar.SECOND));
					scheduleSecond = mNewTime;
					((Button) findViewById(R.id.btn_selectdate))
							.setText("Select Date >> "
									+ FunctionsUtil
											.convertMillSecondsToDate(mNewTime));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Static, so it reaches the screen through the static editMessage. Empty text is ignored.
	 * There is no catch block, so a call after onDestroy throws.
	 */
	public static void GetSmilie(String smilieyText) {
		if (smilieyText.length() > 0)
			editMessage.append(smilieyText);

	}

	public class HintChange implements ViewSwitcher.ViewFactory {
		/**
		 * TextSwitcher calls this for each of its child views. Every child gets top-left gravity
		 * and the shared font.
		 */
		public View makeView() {
			TextView tv = null;
			try {
				tv = new TextView(RescheduleSMS.this);
				tv.setGravity(Gravity.TOP | Gravity.LEFT);
				tv.setTypeface(btnfont);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return tv;
		}
	}

	private class LoadTask extends AsyncTask<Void, Void, BasicResponse> {

		/**
		 * Created when the task is constructed on the UI thread, and shown in onPreExecute.
		 */
		private ProgressDialog dialog = new ProgressDialog(RescheduleSMS.this);

		@Override
		protected void onPreExecute() {
			try {
				this.dialog.setMessage("Please wait...");
				this.dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected BasicResponse doInBackground(final Void... args) {
			BasicResponse bResp = new BasicResponse();

			try {
				setEditMessage();
				// Code 1 marks success. Code 0 carries the exception message to onPostExecute.
				bResp.setCode(1);
			} catch (Exception e) {
				bResp.setCode(0);
				bResp.setDescription(e.getMessage());
				e.printStackTrace();
			}
			return bResp;

		}

		@Override
		protected void onPostExecute(final BasicResponse result) {
			try {

				// The log tag is the current time in milliseconds.
				Log.d(System.currentTimeMillis() + "",
						"onPostExecute receives result " + result.getCode()
								+ "-" + result.getDescription());
				if (dialog != null)
					dialog.dismiss();
				if (result.getCode() == 1) {
					btnViewReceipt.setText("View Recipient ("
							+ mReceiptList.size() + ")");
				}
				if (result.getCode() == 0) {
					Toast.makeText(getBaseContext(),
							"Error: " + result.getDescription(),
							Toast.LENGTH_LONG).show();
					Log.d(System.currentTimeMillis() + "",
							"error onpostexecute ");
				}
				// Cleared so that onDestroy does not cancel a finished task or dismiss its dialog
				// again.
				mLoadTask = null;

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

}
