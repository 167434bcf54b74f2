/*
 * Lets the user pick SMS recipients from the phone's contacts and contact groups, shown on two
 * tabs. onCreate starts LoadContactTask, which reads every phone-number row and every group in the
 * background, rewrites the group table held by AutoSMSAdapter, and then builds the Contact and
 * Group tabs; the tab listener swaps in ContactAdapter or GroupAdapter. Checkboxes set the
 * selected flag on the shared Contact objects, the search box filters the contact list, and a
 * letter strip beside it jumps the list by first letter. Add schedules GetNumberList on the timer
 * thread, stores the joined recipient strings in the default preferences under "msgrecept", and
 * hands off to ComposeSingleSMS or RescheduleSMS before finishing.
 */
package com.weldenia.autosms;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Groups;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabContentFactory;
import android.widget.TextView;
import android.widget.Toast;

import com.weldenia.autosms.Utils.BasicResponse;
import com.weldenia.data.Contact;
import com.example.database.AutoSMSAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class ViewContact extends TabActivity {

	int i = 0;
	/**
	 * 0 while the Contact tab is showing and 1 for the Group tab, set by the tab listener; search
	 * filtering, the side index build and displayListItem all act only at 0.
	 */
	int tabFlag = 0;
	/**
	 * Group titles from the provider; being a set, groups that share a title become a single row
	 * in GroupList.
	 */
	HashSet<String> hasSet = null;
	String numberInfo="";
	
	/**
	 * Contact display names sorted by Arrays.sort, which compares UTF-16 code units, so upper-case
	 * ASCII names sort before lower-case ones; createIndex reads its letter ranges from this
	 * array.
	 */
	String[] nameAarry;
	/**
	 * Taken from the "typetext" extra; 0 sends the chosen recipients to ComposeSingleSMS, any
	 * other value to RescheduleSMS.
	 */
	int type = 0;

	/**
	 * Rows the contact list currently shows; ContactAdapter sets it to the full list, each filter
	 * result replaces it, and getView reads every row by position from it.
	 */
	private ArrayList<Contact> fitems;
	
	/**
	 * One Contact per distinct group title, each with number "0"; GroupAdapter checkboxes set
	 * their selected flags.
	 */
	private List<Contact> GroupList;
	
	ArrayAdapter<Contact> adapter;
	
	/**
	 * One Contact per phone-number row, so a person with two numbers appears twice and each row is
	 * ticked on its own.
	 */
	private ArrayList<Contact> ContactList;
	
	/**
	 * Recipient strings in the form "name#number#email#birthday"; being a set, identical strings
	 * are kept once, and GetNumberList only ever adds to it.
	 */
	HashSet<String> mReceipList;
	Handler myHandler;
	Typeface robotoregular;
	Typeface robotobold;
	private GestureDetector mGestureDetector;
	/**
	 * Last touch point on the letter strip, set by its touch listener and moved by
	 * SideIndexGestureListener scrolls.
	 */
	private static float sideIndexX, sideIndexY;
	/**
	 * Count of letter entries in indexList and the strip height in pixels, both taken in
	 * onWindowFocusChanged and used by displayListItem to map a touch height to an entry.
	 */
	private int indexListSize, sideIndexHeight;
	/**
	 * Entries of {letter, first position, last position} built by createIndex from nameAarry.
	 */
	private ArrayList<Object[]> indexList = null;

	LoadContactTask objLoadTask;
	// One timer thread runs the Add presses in turn; it ends with the screen.
	Timer mTimer = new Timer();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.contact);
			
			// Missing extras leave type at 0, so the screen then reports back to ComposeSingleSMS.
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				type = extras.getInt("typetext");
			}
			
			mReceipList = new HashSet<String>();
			
			ContactList = new ArrayList<Contact>();
			GroupList = new LinkedList<Contact>();
			
			findViewById(R.id.btnAdd).setOnClickListener(mOnClickListener);
			findViewById(R.id.btnCancel).setOnClickListener(mOnClickListener);
			
			robotobold = Typeface.createFromAsset(getAssets(),
					"Roboto-Bold.ttf");
			robotoregular = Typeface.createFromAsset(getAssets(),
					"Roboto-Regular.ttf");
			
			((Button) findViewById(R.id.btnAdd)).setTypeface(robotobold);
			((Button) findViewById(R.id.btnCancel)).setTypeface(robotobold);
			
			((EditText) findViewById(R.id.editsearchtext)).addTextChangedListener(new TextWatcher() {

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// Only the contact tab filters; the tab listener hides the search box while
					// the Group tab is shown.
					if (tabFlag == 0) {
						((Filterable) ((ListView) findViewById(R.id.contact_list))
								.getAdapter()).getFilter().filter(s);
					} 
				}

				@Override
				public void afterTextChanged(Editable s) {
				}

			});
			
			// Both fill methods run in doInBackground, so the lists stay empty and no tabs exist
			// until onPostExecute.
			objLoadTask = new LoadContactTask();
			
			objLoadTask.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the load task's background thread; it appends to ContactList without clearing it, so
	 * it relies on being called once per screen.
	 */
	public void FillUpList() {
		try {
			Cursor phones = getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					null, null,
					ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
							+ " asc");

			// An empty cursor leaves ContactList empty. A row with no number makes replace throw,
			// and the load task reports the error.
			if (phones.moveToFirst()) {

				do {
					// Each Contact keeps the name, the number with dashes removed and the contact
					// id that GetNumberList later uses to look up email and birthday; for example
					// "555-123-4567" becomes "5551234567", while spaces and brackets stay.
					Contact contact = new Contact(
							phones.getString(phones
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)),
							phones.getString(
									phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
									.replace("-", ""), phones.getInt(phones
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID)));

					ContactList.add(contact);

				} while (phones.moveToNext());

			}
			phones.close();

			// nameAarry is filled only after the cursor is read, so onWindowFocusChanged builds no
			// index until loading ends.
			nameAarry = new String[ContactList.size()];

			for (int i = 0; i < ContactList.size(); i++) {
				nameAarry[i] = ContactList.get(i).getName();
			}
			Arrays.sort(nameAarry);

		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	/**
	 * Feeds activity-level touches to the detector that SetContact creates; before that it returns
	 * false.
	 */
	public boolean onTouchEvent(MotionEvent me) {
		boolean flag = false;
		try {
			if ((mGestureDetector != null) && (me != null)) {
				if (mGestureDetector.onTouchEvent(me)) {
					flag = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * Walks the sorted names and opens a new entry each time the first character changes, closing
	 * the previous letter's range. For ["Ann","Bob","Bill","Cy"] it adds ["",-1,-1] at Ann,
	 * ["A",0,0] at Bob and ["B",1,2] at Cy, then ["C",3,3] after the loop; dropping the first
	 * leaves A, B and C. Letters compare case-sensitively, so "a" and "A" get separate entries,
	 * and an empty name makes substring throw. An empty array leaves only the dropped entry and
	 * returns an empty list.
	 */
	private ArrayList<Object[]> createIndex(String[] items) {
		ArrayList<Object[]> tmpIndexList = new ArrayList<Object[]>();
		String tmpLetter = "";
		Object[] tmpIndexItem = null;
		String currentLetter;
		int tmpPos = 0, j;

		for (j = 0; j < items.length; j++) {
			currentLetter = items[j].substring(0, 1);
			if (!currentLetter.equals(tmpLetter)) {
				tmpIndexItem = new Object[3];
				tmpIndexItem[0] = tmpLetter;
				tmpIndexItem[1] = tmpPos - 1;
				tmpIndexItem[2] = j - 1;
				tmpLetter = currentLetter;
				tmpPos = j + 1;
				tmpIndexList.add(tmpIndexItem);
			}
		}

		tmpIndexItem = new Object[3];
		tmpIndexItem[0] = tmpLetter;
		tmpIndexItem[1] = tmpPos - 1;
		tmpIndexItem[2] = items.length - 1;

		tmpIndexList.add(tmpIndexItem);

		if (tmpIndexList != null && tmpIndexList.size() > 0) {
			tmpIndexList.remove(0); // drop the leading entry for the empty start letter
		}
		return tmpIndexList;
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		try {
			if (tabFlag == 0 && nameAarry != null) {
				ListView view1 = (ListView) findViewById(R.id.contact_list);
				LinearLayout sideIndex = (LinearLayout) findViewById(R.id.sideIndex);
				sideIndexHeight = sideIndex.getHeight();
				TextView tmpTV;
				sideIndex.removeAllViews();
				indexList = createIndex(nameAarry);
				indexListSize = indexList.size();
				// Allows one letter per 20 pixels of strip height; the ints divide before
				// Math.floor sees them, so it only truncates.
				int indexMaxSize = (int) Math.floor(sideIndex.getHeight() / 20);
				int tmpIndexListSize = indexListSize;
				// Halves the letter count until it fits: with 26 entries on a 300-pixel strip the
				// limit is 15, 26 halves to 13, delta is 26/13 = 2, and the loop draws every
				// second entry, 13 in all. A strip under 20 pixels gives a limit of 0, so delta
				// stays 0 and no letters are drawn.
				while (tmpIndexListSize > indexMaxSize) {
					tmpIndexListSize = tmpIndexListSize / 2;
				}
				double delta = 0;
				if (tmpIndexListSize != 0) {
					delta = indexListSize / tmpIndexListSize;
				}

				robotoregular = Typeface.createFromAsset(getAssets(),
						"Roboto-Regular.ttf");

				String tmpLetter = "";
				LayoutParams params;
				// a zero step would never leave the loop
				for (double i = 1; delta > 0 && i <= indexListSize; i = i + delta) {
					Object[] tmpIndexItem = indexList.get((int) i - 1);
					tmpLetter = tmpIndexItem[0].toString();
					tmpTV = new TextView(this);
					tmpTV.setText(tmpLetter);
					tmpTV.setTypeface(robotoregular);
					tmpTV.setGravity(Gravity.CENTER);
					tmpTV.setTextSize(14);
					params = new LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT, 1.0f);
					tmpTV.setLayoutParams(params);
					sideIndex.addView(tmpTV);
				}

				// Each touch records the point and jumps the list; returning false leaves the
				// event unconsumed.
				sideIndex.setOnTouchListener(new OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						sideIndexX = event.getX();
						sideIndexY = event.getY();
						displayListItem();
						return false;
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps the stored touch height to an indexList entry and then to a row inside that letter's
	 * range. With a 520-pixel strip and 26 entries each entry spans 20 pixels; a touch at 65 picks
	 * entry 3, whose band starts at 60; if that entry covers positions 10 to 14, each row gets 5
	 * pixels and the selection is 10 + 5/5 = 11. Band height comes from the full entry count, not
	 * the number of letters drawn; a touch past the last entry makes indexList.get throw, which is
	 * caught.
	 */
	public void displayListItem() {
		try {
			if (tabFlag == 0) {
				double pixelPerIndexItem = (double) sideIndexHeight / indexListSize;
				int itemPosition = (int) (sideIndexY / pixelPerIndexItem);
				int minPosition = (int) (itemPosition * pixelPerIndexItem);

				Object[] indexItem = indexList.get(itemPosition);
				int indexMin = Integer.parseInt(indexItem[1].toString(), 10);
				int indexMax = Integer.parseInt(indexItem[2].toString(), 10);

				// Keeps the divisor at least 1 when a letter has a single name, whose first and
				// last positions are equal.
				int indexDelta = Math.max(1, indexMax - indexMin);
				double pixelPerSubitem = pixelPerIndexItem / indexDelta;
				int subitemPosition = (int) (indexMin + (sideIndexY - minPosition)
						/ pixelPerSubitem);
				
				ListView listView = (ListView) findViewById(R.id.contact_list);
				listView.setSelection(subitemPosition);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the background thread after FillUpList. It empties the account table, then inserts
	 * each group's id and title while collecting titles into hasSet, and turns the distinct titles
	 * into GroupList, in HashSet iteration order. When the provider returns no groups, GroupList
	 * stays the empty list from onCreate. Errors are rethrown so the load task reports them.
	 */
	public void FillGroupList() {
		try {
			ContentResolver cr = getContentResolver();
			Cursor groupCur = cr.query(Groups.CONTENT_URI, null, null, null,
					null);

			AutoSMSAdapter objAutoSMSAdapter = new AutoSMSAdapter(this);

			objAutoSMSAdapter.open();

			hasSet = new HashSet<String>();
			
			// Clearing first keeps the table in step with the groups present now, which
			// getAccountIdList later reads by title.
			objAutoSMSAdapter.removeAllAccountEntries();

			if (groupCur.getCount() > 0) {

				while (groupCur.moveToNext()) {
					hasSet.add(groupCur.getString(groupCur
							.getColumnIndex(ContactsContract.Groups.TITLE)));
					objAutoSMSAdapter
							.insertAccountEntry(
									groupCur.getInt(groupCur
											.getColumnIndex(ContactsContract.Groups._ID)),
									groupCur.getString(groupCur
											.getColumnIndex(ContactsContract.Groups.TITLE)));
				}

				Iterator<String> ite = hasSet.iterator();
				
				GroupList = new LinkedList<Contact>();
				
				while (ite.hasNext()) {
					// The number "0" is never shown, since GroupAdapter hides the number view.
					Contact contact = new Contact(ite.next(),"0");
					GroupList.add(contact);
				}

			}

			groupCur.close();

			objAutoSMSAdapter.close();
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	/**
	 * Called by the tab listener on each switch to Group; a fresh adapter over the same GroupList
	 * keeps earlier ticks, because the flags live on the Contact objects.
	 */
	public void SetGroup() {
		try {
			((LinearLayout) findViewById(R.id.sideIndex)).setVisibility(View.GONE);
			((ListView) findViewById(R.id.group_list)).setAdapter(new GroupAdapter(this,
					GroupList));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called on each switch to Contact; the new adapter resets fitems to the whole ContactList, so
	 * an earlier filter is dropped while ticks survive on the shared Contact objects.
	 */
	public void SetContact() {
		try {
			adapter = new ContactAdapter(this, ContactList);
			((LinearLayout) findViewById(R.id.sideIndex)).setVisibility(View.VISIBLE);
			((ListView) findViewById(R.id.contact_list)).setAdapter(adapter);
			mGestureDetector = new GestureDetector(this,
					new SideIndexGestureListener());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the timer thread after an Add press. Each selected contact becomes one entry holding
	 * the last email row and last birthday row found for its contact id, or "-" when none exists.
	 * Each selected group becomes one entry listing its members' mobile numbers with matching
	 * names, emails and birthdays, comma-separated in parallel order. Members are found through
	 * group-membership rows whose group id is among those stored for the title.
	 */
	public void GetNumberList() {
		
		Iterator<Contact> ite = ContactList.iterator();
		
		while(ite.hasNext()){
			Contact contact = ite.next();
			if (contact.isSelected()) {

				String email = "-", birthday = "-";
				
				Cursor emailCur = getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
						ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",new String[] { String.valueOf(contact.contactid) }, null);
				
				while (emailCur.moveToNext()) {
					email = emailCur.getString(emailCur
							.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
				}

				emailCur.close();

				// get birthDate
				ContentResolver bd = getContentResolver();
				
				// Birthday rows are event rows of the birthday type for this contact; START_DATE
				// is kept as the provider returns it.
				Cursor bdc = bd.query(ContactsContract.Data.CONTENT_URI,
						new String[] { ContactsContract.CommonDataKinds.Event.START_DATE },
						ContactsContract.CommonDataKinds.Event.CONTACT_ID + " = " + String.valueOf(contact.contactid)
						+ " AND " + ContactsContract.Data.MIMETYPE + " = '" + Event.CONTENT_ITEM_TYPE + "'" + " AND "
						+ Event.TYPE + " = " + Event.TYPE_BIRTHDAY, null, Event.DISPLAY_NAME);
				
				if (bdc.getCount() > 0) {
					while (bdc.moveToNext()) {
						birthday = bdc.getString(0);
					}
				}

				bdc.close();
				
				mReceipList.add(contact.getName() + "#" + contact.getNumber() +"#"+ email + "#" + birthday);
			}
		} 

		String groupNumberList = "", groupbdayList = "", groupEmailList = "";
		
		ite = GroupList.iterator();
		
		AutoSMSAdapter objAdapter = new AutoSMSAdapter(this);

		objAdapter.open();

		while(ite.hasNext()){
			Contact group = ite.next();
			if (group.isSelected()) {

				// The group title leads the names part, so a group "Team" with members Ann and Bob
				// yields "Team: Ann,Bob".
				String groupName = group.getName() + ": ";
				groupNumberList = "";
				groupbdayList = "";
				groupEmailList = "";

				String ids = objAdapter.getAccountIdList(group.getName());

				// An empty id list skips the group, since "in ()" with nothing inside is not valid
				// SQL.
				if (ids.length() > 0) {

					String where = ContactsContract.Data.DATA1 + " in ("
							+ ids + ") AND "
							+ ContactsContract.Data.MIMETYPE + "='"
							+ ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE + "'";

					Cursor cursor = getContentResolver().query(
									ContactsContract.Data.CONTENT_URI,
									new String[] {ContactsContract.Data.CONTACT_ID,ContactsContract.Data.DISPLAY_NAME },
									where, null,ContactsContract.Data.DISPLAY_NAME + " COLLATE LOCALIZED ASC");

					ContentResolver cr = getContentResolver();
					if (cursor.moveToFirst()) {
						do {
							int contactId = cursor.getInt(0);
							Cursor phones = cr.query(
									Phone.CONTENT_URI,
									null,
									Phone.CONTACT_ID + " = "
											+ contactId, null, null);
							String birthday = "-";
							
							String email = "-";
							
							Cursor emailCur = getContentResolver().query(
									ContactsContract.CommonDataKinds.Email.CONTENT_URI,
									null,
									ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
									new String[] { String.valueOf(contactId) },
									null);
							while (emailCur.moveToNext()) {
								email = emailCur.getString(emailCur
												.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
							}
							emailCur.close();
							
							ContentResolver bd = getContentResolver();
							Cursor bdc = bd
									.query(ContactsContract.Data.CONTENT_URI,
											new String[] { ContactsContract.CommonDataKinds.Event.START_DATE },
											ContactsContract.CommonDataKinds.Event.CONTACT_ID
													+ " = "
													+ contactId
													+ " AND "
													+ ContactsContract.Data.MIMETYPE
													+ " = '"
													+ Event.CONTENT_ITEM_TYPE
													+ "'"
													+ " AND "
													+ Event.TYPE
													+ " = "
													+ Event.TYPE_BIRTHDAY,
											null, Event.DISPLAY_NAME);
							if (bdc.getCount() > 0) {
								while (bdc.moveToNext()) {
									birthday = bdc.getString(0);
								}
							}
							bdc.close();

							String name = cursor.getString(1);

							// lastNumber resets for every member, so only a mobile number equal to
							// the one just before it in that member's rows is skipped; the four
							// lists grow together, so position n in each belongs to the same
							// number.
							String lastNumber ="0", tempNumber;

							// Only TYPE_MOBILE rows count for groups, while the Contact tab lists
							// numbers of every type.
							while (phones.moveToNext()) {
								switch (phones.getInt(phones
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE))) {
								case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
									tempNumber = phones
											.getString(
													phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
													.replace("-", "");
									if (!tempNumber
											.equals(lastNumber)) {
										groupNumberList += tempNumber
												+ ",";
										lastNumber = tempNumber;
										groupName += name + ",";
										groupbdayList += birthday + ",";
										groupEmailList +=email+",";
									}
									break;
								}
							}
							phones.close();

						} while (cursor.moveToNext());
					}
					cursor.close();

					// The names part always holds at least the title and ": ", so this in effect
					// needs one number; substring drops each list's trailing comma, giving for
					// example "Team: Ann,Bob#111,222#-,-#-,-".
					if (groupName.length() > 1 && groupNumberList.length() > 1) {
						mReceipList.add(groupName
								.substring(0, groupName.length() - 1)
								+ "#"
								+ groupNumberList.substring(0,
										groupNumberList.length() - 1)
								+ "#"
								+ groupEmailList.substring(0, groupEmailList.length()-1)
								+ "#"
								+ groupbdayList.substring(0, groupbdayList.length()-1));
					}
				}
			}
		}

		objAdapter.close();
	}

	/**
	 * Fed through the activity's onTouchEvent; each scroll moves the stored point by the finger's
	 * travel, since the distances are previous minus current, and jumps only while both
	 * coordinates stay non-negative.
	 */
	class SideIndexGestureListener extends
			GestureDetector.SimpleOnGestureListener {
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			try {
				sideIndexX = sideIndexX - distanceX;
				sideIndexY = sideIndexY - distanceY;
				if (sideIndexX >= 0 && sideIndexY >= 0) {
					displayListItem();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return super.onScroll(e1, e2, distanceX, distanceY);
		}
	}

	/**
	 * Tells Add from Cancel by comparing the clicked view with each button.
	 */
	public View.OnClickListener mOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			
			if (v == findViewById(R.id.btnAdd)) {
				
				((EditText) findViewById(R.id.editsearchtext)).setText("");
				
				// The task runs one second later on mTimer's thread, keeping the provider queries
				// in GetNumberList off the UI thread; screen work returns through runOnUiThread.
				mTimer.schedule(new TimerTask() {

					@Override
					public void run() {
						try{
							GetNumberList();

							SharedPreferences mSharedPreferences = PreferenceManager
									.getDefaultSharedPreferences(ViewContact.this);

							Editor editor = mSharedPreferences.edit();

							if(mReceipList.size()!=0){
								String mReceiptDetail ="";
								Iterator<String> ite = mReceipList.iterator();

								while(ite.hasNext()){
									// Entries are joined by a no-break space in HashSet order, and
									// substring removes the trailing separator, so entries A and B
									// become A, no-break space, B.
									mReceiptDetail += ite.next()+"\u00A0";
								}

								editor.putString("msgrecept", mReceiptDetail.substring(0,mReceiptDetail.length()-1));
								// commit writes synchronously, so the value is stored before the
								// posted runnable calls SetReceipt.
								editor.commit();
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (type == 0) {
											ComposeSingleSMS.SetReceipt(ViewContact.this);
										} else {
											RescheduleSMS.SetReceipt(ViewContact.this);
										}
										finish();
									}
								});
							}else{
								// With nothing selected nothing is stored and the screen stays
								// open.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(ViewContact.this,"Please select atleast one receipt", 
												Toast.LENGTH_LONG).show();
									}
								});
							}
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				}, 1000);
			}

			if (v == findViewById(R.id.btnCancel)) {
				finish();
			}
		}
	};

	/**
	 * The constructor copies items three times: into the ArrayAdapter's own list, into the private
	 * ContactList used as the filter source, and into the outer fitems that getView reads. The
	 * Contact objects themselves are shared, so a tick on any row sets the flag GetNumberList
	 * sees. alphaIndexer maps each upper-cased first letter to its last position, because later
	 * puts overwrite: [Ann, amy, Bob] gives A to 1 and B to 2, and sections holds the sorted
	 * letters.
	 */
	public class ContactAdapter extends ArrayAdapter<Contact> {

		private final Activity context;
		private ArrayList<Contact> ContactList;
		private Filter filter;
		HashMap<String, Integer> alphaIndexer;
		String[] sections;

		public ContactAdapter(Activity context, ArrayList<Contact> items) {
			super(context, R.layout.contact_item, new ArrayList<Contact>(items));
			this.context = context;
			this.ContactList = new ArrayList<Contact>(items);

			fitems = new ArrayList<Contact>(items);
			filter = new ContactFilter();

			alphaIndexer = new HashMap<String, Integer>();

			int size = items.size();

			for (int x = 0; x < size; x++) {
				String ch = items.get(x).getName().substring(0, 1);
				ch = ch.toUpperCase();
				alphaIndexer.put(ch, x);
			}

			Set<String> sectionLetters = alphaIndexer.keySet();
			ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
			Collections.sort(sectionList);
			sections = new String[sectionList.size()];
			sectionList.toArray(sections);
		}

		/**
		 * Rows come from fitems by position; each inflated row keeps its views in a ViewHolder tag
		 * so recycled rows skip findViewById.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = null;
			try{
				if (convertView == null) {
					LayoutInflater inflator = context.getLayoutInflater();
					view = inflator.inflate(R.layout.contact_item, null);
					
					final ViewHolder viewHolder = new ViewHolder();
					
					viewHolder.number = (TextView) view.findViewById(R.id.tvnumber);
					
					viewHolder.name = (TextView) view.findViewById(R.id.tvname);
					
					robotoregular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
					robotobold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");

					viewHolder.checkbox = (CheckBox) view.findViewById(R.id.contact_select);
					
					viewHolder.checkbox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
								public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
									Contact element = (Contact) viewHolder.checkbox
											.getTag();
									element.setSelected(buttonView.isChecked());
								}
							});
					viewHolder.number.setTypeface(robotoregular);
					viewHolder.name.setTypeface(robotobold);
					view.setTag(viewHolder);
					// The checkbox tag is pointed at this row's Contact, also on reuse, before
					// setChecked runs, because setChecked can fire the listener, which writes the
					// flag into whatever Contact the tag holds.
					viewHolder.checkbox.setTag(fitems.get(position));
				} else {
					view = convertView;
					((ViewHolder) view.getTag()).checkbox
							.setTag(fitems.get(position));
				}
				final ViewHolder holder = (ViewHolder) view.getTag();
				holder.name.setText(fitems.get(position).getName());
				holder.number.setText(fitems.get(position).getNumber());
				holder.checkbox.setChecked(fitems.get(position).isSelected());
			}catch(Exception e){
				e.printStackTrace();
			}
			return view;
		}

		@Override
		public Filter getFilter() {
			if (filter == null)
				filter = new ContactFilter();
			return filter;
		}

		private class ContactFilter extends Filter {

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				try{
					constraint = constraint.toString().toLowerCase();

					if (constraint == null || constraint.length() == 0) {
						ArrayList<Contact> list = new ArrayList<Contact>(ContactList);

						results.values = list;

						results.count = list.size();
					} else {

						ArrayList<Contact> list = new ArrayList<Contact>(ContactList);

						ArrayList<Contact> nlist = new ArrayList<Contact>();

						int count = list.size();

						for (int i = 0; i < count; i++) {
							Contact Contact = list.get(i);
							String value = Contact.getName().toLowerCase();
							if (value.contains(constraint.toString())) {
								nlist.add(Contact);
							}
							results.values = nlist;
							results.count = nlist.size();
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint,FilterResults results) {

				try{
					if (results != null) {
						fitems = (ArrayList<Contact>) results.values; 
						notifyDataSetChanged();
						clear();

						if(fitems!=null){
							int count = fitems.size();
							for (int i = 0; i < count; i++) {
								add(fitems.get(i));
								notifyDataSetInvalidated();
							}
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}

		}

		/**
		 * Holds one row's three views so getView can rebind them without looking them up again.
		 */
		class ViewHolder {

			protected TextView number;

			protected TextView name;

			protected CheckBox checkbox;
		}

	}


	/**
	 * Backed directly by the passed GroupList with no copy, so positions and selection flags are
	 * the list's own; the number view is hidden and only titles show.
	 */
	public class GroupAdapter extends ArrayAdapter<Contact> {

		private final Activity context;
		private final List<Contact> list;
		String[] sections;
		HashSet<String> hs = null;

		public GroupAdapter(Activity context, List<Contact> items) {
			super(context, R.layout.contact_item, items);
			this.context = context;
			this.list = items;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = null;
			if (convertView == null) {
				try{
					robotobold = Typeface.createFromAsset(getAssets(),
							"Roboto-Bold.ttf");

					LayoutInflater inflator = context.getLayoutInflater();

					view = inflator.inflate(R.layout.group_item, null);

					final ViewHolder viewHolder = new ViewHolder();

					viewHolder.number = (TextView) view
							.findViewById(R.id.tvnumber);
					viewHolder.number.setVisibility(View.GONE);
					viewHolder.name = (TextView) view.findViewById(R.id.tvname);
					viewHolder.name.setTypeface(robotobold);

					viewHolder.checkbox = (CheckBox) view
							.findViewById(R.id.contact_select);
					viewHolder.checkbox
							.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
								public void onCheckedChanged(
										CompoundButton buttonView,
										boolean isChecked) {
									Contact element = (Contact) viewHolder.checkbox
											.getTag();
									element.setSelected(buttonView.isChecked());
								}
							});

					view.setTag(viewHolder);
					// Same tag-before-setChecked order as ContactAdapter, so a recycled row's
					// listener writes to the group now shown.
					viewHolder.checkbox.setTag(list.get(position));
				}catch(Exception e){
					e.printStackTrace();
				}
			} else {
				view = convertView;
				((ViewHolder) view.getTag()).checkbox
						.setTag(list.get(position));
			}
			final ViewHolder holder = (ViewHolder) view.getTag();
			holder.name.setText(list.get(position).getName());
			holder.checkbox.setChecked(list.get(position).isSelected());
			return view;

		}

		class ViewHolder {

			protected TextView number;

			protected TextView name;

			protected CheckBox checkbox;
		}
	}

	/**
	 * Shows a progress dialog, fills both lists off the UI thread and then, on the UI thread,
	 * builds the tabs or shows the error.
	 */
	private class LoadContactTask extends
			AsyncTask<Void, Void, BasicResponse> {

		private ProgressDialog dialog = new ProgressDialog(ViewContact.this);

		@Override
		protected void onPreExecute() {
			try {
				dialog.setMessage("Please wait...");
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected BasicResponse doInBackground(Void... arg0) {
			// Both fill methods hand their exceptions on, so a failure inside them returns code 0
			// with its message.
			BasicResponse bResp = new BasicResponse();
			try {
				FillUpList();
				FillGroupList();
				// Code 1 marks that both lists loaded; the catch sets 0 and keeps the message for
				// the toast.
				bResp.setCode(1);
			} catch (Exception e) {
				bResp.setCode(0);
				bResp.setDescription(e.getMessage());
				e.printStackTrace();
			}
			return bResp;
		}

		@Override
		protected void onPostExecute(BasicResponse result) {
			try {
				Log.d(String.valueOf(System.currentTimeMillis()),
						"onPostExecute receives result " + result.getCode()
								+ "-" + result.getDescription());
				if (dialog != null) {
					dialog.dismiss();
				}

				final TabHost tabHost = getTabHost();

				if (result.getCode() == 1) {

					// On each switch it recolours every tab, marks the current one, toggles the
					// search box and rebinds the matching list.
					tabHost.setOnTabChangedListener(new OnTabChangeListener() {
						public void onTabChanged(String tabId) {
							for (int i = 0; i < tabHost.getTabWidget()
									.getChildCount(); i++) {
								tabHost.getTabWidget()
										.getChildAt(i)
										.setBackgroundColor(
												Color.parseColor("#bdbdbd"));
							}
							tabHost.getTabWidget()
									.getChildAt(tabHost.getCurrentTab())
									.setBackgroundColor(
											Color.parseColor("#b0b0b0"));

							if (tabId.equals("Contact")) {
								tabFlag = 0;
								findViewById(R.id.editsearchtext).setVisibility(
										View.VISIBLE);
								SetContact();
							}

							if (tabId.equals("Group")) {
								findViewById(R.id.editsearchtext).setVisibility(
										View.GONE);
								tabFlag = 1;
								SetGroup();
							}
						}
					});

					// Both tab contents are list views already in the layout, so the tabs only
					// show or hide them.
					tabHost.addTab(tabHost
							.newTabSpec("Contact")
							.setIndicator("Contact")
							.setContent(new TabContentFactory() {
								public View createTabContent(String arg0) {
									return (ListView) findViewById(R.id.contact_list);
								}
							}));

					tabHost.addTab(tabHost
							.newTabSpec("Group")
							.setIndicator("Group")
							.setContent(new TabContentFactory() {
								public View createTabContent(String arg0) {
									return (ListView) findViewById(R.id.group_list);
								}
							}));


					// The first tab gets the same colour the listener gives the current tab,
					// matching setCurrentTab(0) below.
					for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
						if (i == 0) {
							
							tabHost.getTabWidget()
									.getChildAt(i)
									.setBackgroundColor(
											Color.parseColor("#b0b0b0"));

						} else {
							tabHost.getTabWidget()
									.getChildAt(i)
									.setBackgroundColor(
											Color.parseColor("#bdbdbd"));
						}
					}					

					tabHost.setCurrentTab(0);

					robotobold = Typeface.createFromAsset(getAssets(),
							"Roboto-Bold.ttf");

					// Titles are styled only after both tabs exist, since getChildAt(1) needs the
					// second tab.
					TextView title = (TextView) tabHost.getTabWidget()
							.getChildAt(0).findViewById(android.R.id.title);

					title.setSingleLine(false);
					title.setGravity(Gravity.CENTER_HORIZONTAL);
					title.setTypeface(robotobold);
					title.setTextColor(Color.parseColor("#231f20"));					
					title.setTextSize(18);
					
					TextView title1 = (TextView) tabHost.getTabWidget()
							.getChildAt(1).findViewById(android.R.id.title);
					title1.setSingleLine(false);
					title1.setGravity(Gravity.CENTER_HORIZONTAL);
					title1.setTypeface(robotobold);
					title1.setTextColor(Color.WHITE);
					title1.setTextColor(Color.parseColor("#231f20"));
					title1.setTextSize(18);					
				}

				if (result.getCode() == 1 && tabFlag == 2) {
					SetContact();
					tabHost.setCurrentTab(0);
				}
				if (result.getCode() == 0) {
					// A failed load builds no tabs and shows the exception message.
					Toast.makeText(getBaseContext(),"Error: " + result.getDescription(), Toast.LENGTH_LONG).show();
				}

				// Clearing the reference tells onDestroy there is no task left to cancel.
				objLoadTask = null;

				// The Contact tab is current here, so resetting to 0 lets search filtering and the
				// side index work.
				tabFlag = 0;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Drops the list references, cancels a still-running load task and dismisses its dialog, and
	 * cancels mTimer so a pending Add task never runs; Timer.cancel does not stop a task already
	 * running.
	 */
	public void onDestroy() {
		super.onDestroy();
		try {
			ContactList = null;
			GroupList = null;
			hasSet = null;
			myHandler = null;
			nameAarry = null;
			adapter = null;
			mReceipList = null;
			mGestureDetector = null;
			indexList = null;
			if (objLoadTask != null) {
				// cancel(false) lets doInBackground run to its end; AsyncTask then calls
				// onCancelled instead of onPostExecute.
				objLoadTask.cancel(false);
				objLoadTask.dialog.dismiss();
			}
			objLoadTask = null;
			mTimer.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
