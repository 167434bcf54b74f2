/*
 * Lets the user compose one SMS, collect its recipients, pick a send time and a repeat interval,
 * and store the message through AutoSMSAdapter before arming an alarm for the earliest pending
 * message. Recipients are kept in the static mReceiptList as "name#number#email#birthdate"
 * strings. They come from typing (Enter or a trailing comma) or from the static SetReceipt
 * methods, and they are split apart again when viewing or scheduling. While the hint panel is
 * shown, a repeating broadcast alarm rotates the hint text. Validate must pass before ScheduleSMS,
 * which inserts the row, calls ScheduleNewMessage and then clears the inputs.
 */
package com.weldenia.autosms;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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

import com.weldenia.autosms.Utils.FunctionsUtil;
import com.weldenia.data.SMSDetail;
import com.example.database.AutoSMSAdapter;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;

public class ComposeSingleSMS extends Activity {
	/**
	 * These views are static so the static methods SetReceipt, SetReceiptFromViewReceipt and
	 * GetSmilie can reach the current screen; they are set in onCreate and nulled in onDestroy, so
	 * those methods need onCreate to have run first.
	 */
	static Button btnViewReceipt;
	static EditText editMessage;

	Typeface btnfont;
	/**
	 * Records which hint was shown last; changeHintText moves it through 0, 1, 2 and back to 0.
	 */
	int hintFlag = 0;
	final public String HINT_RECEIPT = "To add multiple recipients separate them by comma ‘,’  or Press Enter";
	final public String HINT_MESSSAGE = "To incorporate recipient’s detail use relevant Keyword. "
			+ "Ex: For Name -> #name#, For Email -> #email# and For Birthdate -> #birthdate#";
	final public String HINT_LOCATION = "To incorporate your location or address in message, use Keyword #location#  (See Help section for more info)";
	/**
	 * Each entry is "name#number#email#birthdate" with "-" for unknown parts; being a HashSet, a
	 * recipient committed twice is stored once.
	 */
	public static HashSet<String> mReceiptList;
	static  EditText editReceipt;
	/**
	 * repeatKey and repeattext are parallel resource arrays: the spinner shows repeattext, and the
	 * same position in repeatKey gives the integer stored as repeat.
	 */
	public static String[] repeatKey;
	 public static String[] repeattext;
	 /**
	  * Starts as null, so the first ScheduleSMS appends to the text "null"; the later replace of
	  * "null" with "" strips it.
	  */
	 String mReceiptText;
	 int repeat = 0;
	 /**
	  * Send time in epoch milliseconds; it stays 0 until a date is picked or Send now is pressed,
	  * so Validate rejects Add before any date is chosen.
	  */
	 long scheduleSecond = 0;
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.composesingle);
		try
		{
			// A fresh set per onCreate discards whatever an earlier instance left in the static
			// field.
			mReceiptList = new HashSet<String>();
			repeatKey = getResources().getStringArray(R.array.repeatvalue);
			repeattext = getResources().getStringArray(R.array.repeattext);
			editReceipt = (EditText) findViewById(R.id.edit_receipt);
			btnViewReceipt = (Button) findViewById(R.id.btn_viewreceip);
			editMessage = (EditText) findViewById(R.id.edit_message);

			
			// The receiver must be registered before the alarm is set, because the first
			// "changehint" broadcast is due immediately; after that it repeats every 9000 ms.
			registerReceiver(mBroadcastReceiver, new IntentFilter("changehint"));
			AlarmManager al = (AlarmManager) getSystemService(ALARM_SERVICE);
			PendingIntent pi = PendingIntent.getBroadcast(this, 0, new Intent(
					"changehint"), 0);
			// RTC rather than RTC_WAKEUP, so hint changes do not wake a sleeping device.
			al.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), 9000,
					pi);

			((TextSwitcher) findViewById(R.id.text_hint))
					.setFactory(new HintChange());
			// The fade animations cross-fade each hint that changeHintText sets on the
			// TextSwitcher.
			Animation in = AnimationUtils.loadAnimation(this,
					android.R.anim.fade_in);
			Animation out = AnimationUtils.loadAnimation(this,
					android.R.anim.fade_out);
			((TextSwitcher) findViewById(R.id.text_hint)).setInAnimation(in);
			((TextSwitcher) findViewById(R.id.text_hint)).setOutAnimation(out);

			Spinner mySpinner = (Spinner) findViewById(R.id.spin_repeat);
			// The adapter lists repeattext, so a selected position indexes repeatKey directly.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item,R.id.tvitem,
					repeattext);
			mySpinner.setAdapter(adapter);
			// The same font is used later by HintChange for the hint views.
			btnfont= Typeface.createFromAsset(getAssets(),
					"Roboto-Regular.ttf");
			((Button) findViewById(R.id.btn_add)).setTypeface(btnfont);
			((Button) findViewById(R.id.btn_sendnow)).setTypeface(btnfont);
			((Button) findViewById(R.id.btn_viewreceip)).setTypeface(btnfont);
			((Button) findViewById(R.id.btn_selectdate)).setTypeface(btnfont);
			((EditText) findViewById(R.id.edit_message)).setTypeface(btnfont);
			((EditText) findViewById(R.id.edit_receipt)).setTypeface(btnfont);
			((TextView) findViewById(R.id.tvRepeat)).setTypeface(btnfont);
			((Button) findViewById(R.id.tvlength)).setTypeface(btnfont);
		}
		catch(Exception e)
		{
			// A failure here is printed and onCreate goes on to attach the listeners below.
			e.printStackTrace();
		}
		findViewById(R.id.btn_selectdate).setOnClickListener(
				new View.OnClickListener() {

					public void onClick(View v) {
						try {
							// Dialog id 0 makes onCreateDialog build the date-time slider.
							showDialog(0);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

		findViewById(R.id.btn_viewreceip).setOnClickListener(
				new View.OnClickListener() {

					public void onClick(View v) {
						try
						{
							// Builds four parallel arrays, one slot per recipient in set iteration
							// order; an entry that does not split into exactly four parts leaves
							// nulls at its index, but index still advances so the slots stay
							// aligned.
							Iterator<String> iterator = mReceiptList.iterator();
							String [] mViewReceipNameArray= new String[mReceiptList.size()];
							String [] mViewReceipNumberArray= new String[mReceiptList.size()];
							String [] mViewReceiptEmail= new String[mReceiptList.size()];
							String [] mViewReceipBday= new String[mReceiptList.size()];
							int index=0;
							 while (iterator.hasNext()) {	 
				            	String mReceipt =  iterator.next();
				            	// Example: "Ann#98765#-#-" gives ["Ann","98765","-","-"]. Because
				            	// split drops trailing empty strings, "Ann#98765##" gives only two
				            	// parts and its slot stays null.
				            	String []temp  = mReceipt.split("#");
			            		if(temp.length==4)
			            		{
					            	if(!temp[0].equals(null))
					            	mViewReceipNameArray[index]=temp[0];
					            	if(!temp[1].equals(null))
					            	 mViewReceipNumberArray[index]=temp[1];
					            	if(!temp[2].equals(null))
					            	 mViewReceiptEmail[index] = temp[2];
					            	if(!temp[3].equals(null))
					            		mViewReceipBday[index] = temp[3];
			            		}
			            		index++;

							 }
			            	 // Each field travels as its own extra; typetext 0 is the same value
			            	 // passed to ViewContact and InsertSmilies.
			            	 Intent intent = new Intent(ComposeSingleSMS.this,ViewReceipt.class);
				             intent.putExtra("viewreceipnumber",mViewReceipNumberArray);
				             intent.putExtra("viewreceiptext",mViewReceipNameArray);
				             intent.putExtra("birthdatetext",mViewReceipBday);
				             intent.putExtra("emailtext", mViewReceiptEmail);
				             intent.putExtra("typetext",0);
				             startActivity(intent);
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
					}
				});
		try {
			((Button) findViewById(R.id.btn_selectdate)).setText("Select Date >> "
					+ FunctionsUtil.convertMillSecondsToDate(System.currentTimeMillis()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		((Spinner) findViewById(R.id.spin_repeat)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1,int position, long arg3) {
				try 
				{
					// If parsing fails, repeat keeps its previous value.
					repeat = Integer.parseInt(repeatKey[position]);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			public void onNothingSelected(AdapterView<?> arg0) {
				try {
					repeat = 0;
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		findViewById(R.id.btn_contact).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try 
				{
					Intent contact = new Intent(ComposeSingleSMS.this,ViewContact.class).putExtra("typetext", 0) ;
					startActivity(contact);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		});
		findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try
				{
					// Validate may first turn the uncommitted recipient text into an entry, so Add
					// works without pressing Enter.
					if(Validate())
					 ScheduleSMS(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		((ImageView) findViewById(R.id.btn_hide))
				.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						try 
						{
							findViewById(R.id.hint_layout)
									.setVisibility(View.GONE);
							// After this call the receiver and the alarm are gone; onDestroy checks
							// the hint layout's visibility so that it does not unregister a second time.
							unregisterReceiver(mBroadcastReceiver);
							((AlarmManager) getSystemService(ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(ComposeSingleSMS.this, 0, new Intent("changehint"), 0));
						} 
						catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

		
		((EditText) findViewById(R.id.edit_receipt)).setOnKeyListener(new View.OnKeyListener(){
			@SuppressLint("ParserError")
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returning true for Enter consumes the key, so no newline reaches the field;
				// every other key returns false and is handled normally.
				boolean flag=false;
				if ((event.getAction() == KeyEvent.ACTION_DOWN)&& (keyCode == KeyEvent.KEYCODE_ENTER))
				{
					flag=true;
	  				 String mReceiptEdittext = ((EditText) findViewById(R.id.edit_receipt)).getText().toString();
					    	try
					    	{
					    		// Empty text is ignored. Text that fails the check below stays in
					    		// the field, but the Enter key is still consumed.
					    		if(mReceiptEdittext.length()>0)
					   	     	{
		               	     		 // Accepted only if there are at least two characters and all
		               	     		 // are digits or '+'. A typed number becomes both
		               	     		 // name and number, e.g. "98765" is stored as
		               	     		 // "98765#98765#-#-".
		               	     		 if(mReceiptEdittext.length() > 1&&mReceiptEdittext.matches("^[0-9+]*$"))
		                         	{
		                         		String addText = ((EditText) findViewById(R.id.edit_receipt)).getText().toString();
		                         		mReceiptList.add(addText +"#"+addText+ "#-#-");
		                         		((EditText) findViewById(R.id.edit_receipt)).setText("");
		                         		((Button) findViewById(R.id.btn_viewreceip)).setText("View Recipient ("+ mReceiptList.size()+ ")");
		                         	 }
		               	     	}
					    	}
					    	catch(Exception e)
					    	{
					    		e.printStackTrace();
					    	}
	               }
				return flag;
				}
		});
		
		((EditText) findViewById(R.id.edit_message)).addTextChangedListener(new TextWatcher() {
					// The counter shows the raw length, with any #keyword# placeholders counted as
					// typed.
					public void onTextChanged(CharSequence s, int start,int before, int count) {
						try
						{
							((Button) findViewById(R.id.tvlength)).setText("Total Character: "
			                				+ ((EditText) findViewById(R.id.edit_message)).getText()
			                                .toString().length());
						    if(s.length()>0)
						    {
						    	// A message made only of '#' clears the recipient field. Any text
						    	// ending in '#' opens the keyword popup anchored at the message
						    	// field.
						    	if((s.length()==1) && (s.charAt(s.length()-1)=='#'))
								   ((EditText) findViewById(R.id.edit_receipt)).setText("");
								   if((s.charAt(s.length()-1)=='#'))
	               	     		 {
	               	     			DemoPopupWindow dw = new DemoPopupWindow(findViewById(R.id.edit_message));
	               	     			dw.showLikePopDownMenu();
	               	     			 
	               	     		 }
						    }
						}
						catch(Exception e){
								e.printStackTrace();
						}
					}
					public void beforeTextChanged(CharSequence s, int start,int count, int after) {}
					public void afterTextChanged(Editable s) {}
				});
		((EditText) findViewById(R.id.edit_receipt)).addTextChangedListener(new TextWatcher() {
			// A trailing comma commits the text before it as a recipient, e.g. "98765," is stored
			// as "98765#98765#-#-"; unlike the Enter path, there is no digit check. Clearing the
			// field fires this watcher again with empty text, which matches neither branch.
			public void onTextChanged(CharSequence s, int start, int before,int count)
			{ 
	               try
	               {
	                   // A lone comma is simply removed.
	                   if((s.length() > 0) && (s.length() == 1) && (s.charAt(s.length()-1)==','))
	                   ((EditText) findViewById(R.id.edit_receipt)).setText("");
	                   if((s.length() > 1) && (s.charAt(s.length()-1)==','))
	                   {
	                	   String addText = ((EditText) findViewById(R.id.edit_receipt)).getText().toString();
	                       // "+," on its own is discarded rather than stored as a recipient.
	                       if(!addText.equals("+,"))
	                       {
	                    	   addText = addText.substring(0, addText.length() - 1);
	                    	   mReceiptList.add(addText+"#"+addText+"#-#-");
	                    	   ((EditText) findViewById(R.id.edit_receipt)).setText("");
	                    	   ((Button) findViewById(R.id.btn_viewreceip)).setText("View Recipient ("+mReceiptList.size()+")");
	                       }
	                       else
	                    	   ((EditText) findViewById(R.id.edit_receipt)).setText("");
	                       
	                       	 
	                   }
	               }
	               catch(Exception e)
	               {
	                     e.printStackTrace();
	               }
		           }
		           public void afterTextChanged(Editable s)
		           {
		           }
				
				public void beforeTextChanged(CharSequence s, int start,int count, int after) {}
		});
		findViewById(R.id.btn_sendnow).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				try 
				{
					// Send now schedules one second ahead, never repeats, and replaces any date
					// chosen earlier. The repeat the spinner shows stays for the next Add.
					scheduleSecond = System.currentTimeMillis()+1000;
					int chosenRepeat = repeat;
					repeat = 0;
					if(Validate())
						ScheduleSMS(1);
					// Restored even when Validate fails, so a later Add still uses the spinner's
					// choice.
					repeat = chosenRepeat;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		((Button) findViewById(R.id.btn_smilies))
		 .setOnClickListener(new View.OnClickListener() {

		  public void onClick(View v) {
		   startActivity(new Intent(ComposeSingleSMS.this,InsertSmilies.class)
		   .putExtra("typetext",0));
		  }
		 });
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		try
		{
			// Nulling the statics drops their references to this activity's views and data once it
			// is destroyed.
			repeatKey=null;
			repeattext= null;
			mReceiptList = null;
			// The hide button already unregistered the receiver; a gone hint layout marks that
			// case. Cancelling an alarm that is no longer set does nothing.
			if(findViewById(R.id.hint_layout).getVisibility() != View.GONE)
			unregisterReceiver(mBroadcastReceiver);
			((AlarmManager) getSystemService(ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(this, 0, new Intent("changehint"), 0));
			editReceipt = null;
			editMessage = null;
			btnViewReceipt = null ;
			btnfont = null;
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		public void onReceive(Context context, Intent intent) {
			try {
				changeHintText();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Rotates the hint: 0 shows the location hint, 1 the message hint, 2 the recipient hint.
	 * Starting at 0, successive broadcasts 9 s apart show location, message and recipient, and the
	 * cycle repeats every 27 s.
	 */
	public void changeHintText() {
		try {
			if (hintFlag == 1) {
				hintFlag = 2;
				((TextSwitcher) findViewById(R.id.text_hint))
						.setText(HINT_MESSSAGE);
			} else if (hintFlag == 0) {
				hintFlag = 1;
				((TextSwitcher) findViewById(R.id.text_hint))
						.setText(HINT_LOCATION);
			} else if (hintFlag == 2) {
				hintFlag = 0;
				((TextSwitcher) findViewById(R.id.text_hint))
						.setText(HINT_RECEIPT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The TextSwitcher calls this factory for each of its two child views, so both hint views get
	 * the same gravity and font.
	 */
	public class HintChange implements ViewSwitcher.ViewFactory {
		public View makeView() {
			TextView tv = null;
			try {
				tv = new TextView(ComposeSingleSMS.this);
				tv.setGravity(Gravity.LEFT | Gravity.TOP);
				tv.setTypeface(btnfont);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return tv;
		}
	}

	/**
	 * Checks run in a fixed order: possible auto-add of typed text, then at least one recipient,
	 * then a non-blank message, then a send time not in the past. The first failure shows a toast
	 * and returns false.
	 */
	public boolean Validate() {
		try
		{
			// Only applies when nothing is committed yet and at least two non-space characters are
			// typed. That text becomes one recipient without a digit check, and the field is left
			// as it is until ScheduleSMS clears it.
			if (((EditText) findViewById(R.id.edit_receipt)).getText().toString().trim().length() > 1&& mReceiptList.size() == 0) {
				mReceiptList.add(((EditText) findViewById(R.id.edit_receipt)).getText() + "#"+ ((EditText) findViewById(R.id.edit_receipt)).getText()+ "#-#-");
	        }
			if (mReceiptList.size() == 0) {
				Toast.makeText(this, "Please enter receipt", Toast.LENGTH_LONG).show();
				((EditText) findViewById(R.id.edit_receipt)).requestFocus();
				return false;
			} else if (((EditText) findViewById(R.id.edit_message)).getText().toString().trim().length() == 0) {
			   Toast.makeText(this, "Please enter Message",Toast.LENGTH_LONG).show();
			   ((EditText) findViewById(R.id.edit_message)).requestFocus();
			   return false;
			} 
			// A time picked earlier can pass while the screen is open, so it is checked again
			// here.
			if (scheduleSecond < System.currentTimeMillis()) {
				Toast.makeText(this, "Please select future date",
						Toast.LENGTH_LONG).show();
				return false;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return true;
	}

	@SuppressLint("ParserError")
	private void ScheduleSMS(final int type) {
		AutoSMSAdapter mAutoSMSAdapter = new AutoSMSAdapter(this);
		try {
			mAutoSMSAdapter.open();
			String messageText = ((EditText)findViewById(R.id.edit_message)).getText().toString();
			SMSDetail objSMSDetail = new SMSDetail();
			// The value from getSingleSMSMaxId is stored as the new row's logid.
			int logId = mAutoSMSAdapter.getSingleSMSMaxId();
			objSMSDetail.composeTime = FunctionsUtil.convertMillSecondsToDate(System.currentTimeMillis());
			// Contacts, emails and birthdates are joined with commas, while the edit* fields are
			// joined with non-breaking spaces, one item per recipient.
			String mContact="",mEmail="",mBday="";
			String mEditEmail ="",mEditName="",mEditNumber="",mEditBday="";
			Iterator<String> iterator = mReceiptList.iterator();
            while (iterator.hasNext()) {	 
            	String mReceipt =  iterator.next();
            	String []temp  = mReceipt.split("#");
        		if(temp.length==4)
        		{
        			if(!temp[0].equals(null))
        			{
	        			mReceiptText =mReceiptText+ temp[0]+",";
	        			mEditName = mEditName + temp[0]+"\u00A0";
        			}
        			if(!temp[1].equals(null))
        			mEditNumber = mEditNumber+ temp[1]+"\u00A0";	
        			if(!temp[2].equals(null))
        			mEditEmail = mEditEmail+ temp[2]+"\u00A0";
        			if(!temp[3].equals(null))
        			mEditBday = mEditBday+ temp[3]+"\u00A0";
        			
        			// A number field may itself hold several comma-separated numbers; each part is
        			// appended in turn, and a single number takes the else branch with the same
        			// result.
        			String []tempContact  = temp[1].split(",");
        			if(tempContact.length>1)
        			{
 					   for(int i = 0 ;i < tempContact.length ; i++)
 					   {
 						   if(!tempContact[i].equals(null))
 					       mContact =mContact+ tempContact[i]+",";
 					   }
        			}
        			else
        			{
       				   if(!tempContact[0].equals(null))
    					   mContact =mContact+ tempContact[0]+",";
        			}
        			String []tempEmail  = temp[2].split(",");
        			if(tempEmail.length>1)
        			{
 					   for(int i = 0 ;i < tempEmail.length ; i++)
 						   if(!tempEmail[i].equals(null))
 					       mEmail =mEmail+ tempEmail[i]+",";
        			}
        			else
        			{
 					   if(!tempEmail[0].equals(null))
    					   mEmail = mEmail+tempEmail[0]+",";
        			}
 					String []tempBday  = temp[3].split(",");
        		   if(tempBday.length>1)
        		   {
					   for(int i = 0 ;i < tempBday.length ; i++)
					   {
						   if(!tempBday[i].equals(null))
					       mBday =mBday+ tempBday[i]+",";
					   }
        		   }
        		   else
        		   {
 					   if(!tempBday[0].equals(null))
 						mBday = mBday+tempBday[0]+",";
        		   }
        		}
            }
            // The contains check matters: on an empty string, substring(0, -1) would throw, so
            // only a string that received a separator loses its last character.
            if(mContact.contains(","))
            	mContact = mContact.substring(0, mContact.length()-1);
            if(mReceiptText.contains(","))
            mReceiptText = mReceiptText.substring(0, mReceiptText.length()-1).replace("null", "");
			if(mBday.contains(","))
			mBday = mBday.substring(0, mBday.length()-1);
			if(mEmail.contains(","))
		    mEmail = mEmail.substring(0, mEmail.length()-1).replace("null", "");
            // The non-breaking-space lists lose their trailing separator the same way.
            if(mEditBday.contains("\u00A0"))
			mEditBday = mEditBday.substring(0, mEditBday.length()-1);
			if(mEditEmail.contains("\u00A0"))
			mEditEmail = mEditEmail.substring(0, mEditEmail.length()-1);
			if(mEditName.contains("\u00A0"))
			mEditName = mEditName.substring(0, mEditName.length()-1);
			if(mEditNumber.contains("\u00A0"))
			mEditNumber = mEditNumber.substring(0, mEditNumber.length()-1);
            String typeList="";	
			objSMSDetail.logid = logId;
			objSMSDetail.active = 1;
			objSMSDetail.messge = messageText;
			objSMSDetail.recieptnist = mContact;
		    objSMSDetail.scheduletime = scheduleSecond;
			objSMSDetail.repeat = repeat;
			objSMSDetail.bday = mBday;
			objSMSDetail.editbday= mEditBday;
			objSMSDetail.editemail= mEditEmail;
			objSMSDetail.editname= mEditName;
			objSMSDetail.editnumber= mEditNumber;
			objSMSDetail.editbday= mEditBday;
			objSMSDetail.editemail= mEditEmail;
			objSMSDetail.email = mEmail;
			objSMSDetail.reciptDetail = mReceiptText;
			// Flags record which keywords the message uses, in the order name, email, birthdate;
			// e.g. "Hi #name#" gives "1,0,0".
			if(messageText.contains("#name#"))
				typeList=typeList+"1,";
				else
				typeList=typeList+"0,";
			if(messageText.contains("#email#"))
				typeList=typeList+"1,";
			else
				typeList=typeList+"0,";
			if(messageText.contains("#birthdate#"))
				typeList=typeList+"1";
			else
			 typeList=typeList+"0";	
		     objSMSDetail.type = typeList;
			// A return value above 0 is treated as success below; the adapter is closed before
			// ScheduleNewMessage opens its own.
			long insertReturn = mAutoSMSAdapter.insertEntry(objSMSDetail);
			mAutoSMSAdapter.close();
			// The alarm is recomputed after the insert, so a new message due before the current
			// earliest one takes over the alarm.
			ScheduleNewMessage();
		     mReceiptText = "";
			 // The inputs are reset whether or not the insert succeeded.
			 mReceiptList = null;
			 mReceiptList = new HashSet<String>();
			 btnViewReceipt.setText("View Recipient ("+ mReceiptList.size()+ ")");
			 ((EditText) findViewById(R.id.edit_message)).setText("");
			 ((EditText) findViewById(R.id.edit_receipt)).setText("");
			if (type == 0) {
				if (insertReturn > 0)
					Toast.makeText(this, "Message is successfully scheduled",Toast.LENGTH_LONG).show();
				else
					Toast.makeText(this,"Message is not scheduled. Please try again",Toast.LENGTH_LONG).show();
			} else {
				if (insertReturn > 0)
					Toast.makeText(this, "Message is successfully sent",Toast.LENGTH_LONG).show();
				else
					Toast.makeText(this, "Message is not sent. Please try again",Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			mAutoSMSAdapter.close();
		}

	}
	/**
	 * Finds the earliest stored schedule time, and if any rows exist at that time, sets one
	 * RTC_WAKEUP alarm for the SMS receiver action. Because the PendingIntent always uses request
	 * code 0 and the same action, each call replaces the previous alarm instead of adding another.
	 */
	public void ScheduleNewMessage() {
		try {
			AutoSMSAdapter objAutoSMSAdapter = new AutoSMSAdapter(this);
		    objAutoSMSAdapter.open();
		    long minTime = objAutoSMSAdapter.getMinScheduleTime();
		    Cursor cursor = objAutoSMSAdapter.getALLEntryByTime(minTime);
		    if (cursor.getCount()>0) {
			 AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			 Intent intent = new Intent("com.weldenia.reciever.SMSReciever.ACTION_ALARM");
			 PendingIntent pi = PendingIntent.getBroadcast(this, 0, intent, 0);
			 alarm.set(AlarmManager.RTC_WAKEUP, minTime, pi);
		    }
		    cursor.close();
		    objAutoSMSAdapter.close();
		}
	    catch(Exception e)
		{
		   e.printStackTrace();
		}
	}
	/**
	 * Reads the "msgrecept" preference as entries separated by non-breaking spaces and adds them
	 * to the current set, so they merge with existing recipients and duplicates collapse. A
	 * missing preference changes nothing.
	 */
	@SuppressLint("NewApi")
	public static void SetReceipt(Context context)
	{
		try
		{
			SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		    String tempSet = mPrefs.getString("msgrecept", null);
		    if(tempSet!=null)
			{
			    String [] receiptDetail=  tempSet.split("\u00A0");
			    for(int i=0 ; i< receiptDetail.length ;i++)
			    	mReceiptList.add(receiptDetail[i]);
			    btnViewReceipt.setText("View Recipient ("+ mReceiptList.size()+ ")");
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Replaces the set with the caller's own HashSet object, so later changes on either side are
	 * shared.
	 */
	public static void SetReceiptFromViewReceipt(Context context,HashSet<String> hs)
	{
		try
		{
			mReceiptList= hs;
			btnViewReceipt.setText("View Recipient ("+ mReceiptList.size()+ ")");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		try {
			Calendar c = Calendar.getInstance();

			switch (id) {
			case 0:
				return new DateTimeSlider(this, mDateTimeSetListener, c);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	private DateSlider.OnDateSetListener mDateTimeSetListener = new DateSlider.OnDateSetListener() {
		// The result is rebuilt on a fresh Calendar from year, month, date, HOUR_OF_DAY and
		// minute; seconds and milliseconds keep the current time's values.
		public void onDateSet(DateSlider view, Calendar selectedDate) {
			try {
				 int mMin = selectedDate.get(Calendar.MINUTE);
				 int mDay = selectedDate.get(Calendar.DATE);
				 int mMonth = selectedDate.get(Calendar.MONTH);
				 int mYear = selectedDate.get(Calendar.YEAR);
		         int mHour = selectedDate.get(Calendar.HOUR);
		         if(selectedDate.get(Calendar.AM_PM)==Calendar.AM)
		         mHour = selectedDate.get(Calendar.HOUR_OF_DAY);

				 Calendar cal = Calendar.getInstance();
				 cal.set(mYear, mMonth, mDay,
						selectedDate.get(Calendar.HOUR_OF_DAY), mMin);

				// A past choice only shows a toast, and scheduleSecond keeps its previous value.
				if (cal.getTimeInMillis() < System.currentTimeMillis()) {
					Toast.makeText(ComposeSingleSMS.this,
							"Please select future date", Toast.LENGTH_LONG)
							.show();
				} else {
					// Drops the seconds left over from now: picking 14:30 when the clock reads 42
					// s gives 14:30:42, and subtracting 42000 ms gives 14:30:00 plus the leftover
					// milliseconds.
					long mNewTime = (cal.getTimeInMillis() - (cal.get(Calendar.SECOND) * 1000));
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
	 * Appends to the live message field and ignores empty text; it needs onCreate to have set
	 * editMessage.
	 */
	public static void GetSmilie(String smilieyText) {
		if (smilieyText.length() > 0)
		{
			editMessage.append(smilieyText);
		}
	}
	/**
	 * Shows keyword buttons under the message field; a click completes the '#' the user just typed
	 * into a highlighted placeholder.
	 */
	class DemoPopupWindow extends BetterPopupWindow implements View.OnClickListener {
		public DemoPopupWindow(View anchor) {
			super(anchor);
		}
		protected void onCreate() {
			try
			{
				LayoutInflater inflater = (LayoutInflater) anchor.getContext()
						.getSystemService(LAYOUT_INFLATER_SERVICE);
	
				// top-level container
				ViewGroup root = (ViewGroup) inflater.inflate(
						R.layout.popup_grid_layout, null);
	
				// wire up individual widget events
				int icount = root.getChildCount();
				// Only Buttons that sit directly inside TableRows of the root get this listener.
				for (int i = 0; i < icount; i++) {
					View v = root.getChildAt(i);
					if (v instanceof TableRow) {
						TableRow row = (TableRow) v;
						int jcount = row.getChildCount();
						for (int j = 0; j < jcount; j++) {
							View item = row.getChildAt(j);
							if (item instanceof Button) {
								Button b = (Button) item;
								b.setOnClickListener(this);
							}
						}
					}
				}
	
				// set the inflated view as what we want to display
				this.setContentView(root);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

		}
		public void onClick(View v) {
			try {
				Button b = (Button) v;
				((EditText) findViewById(R.id.edit_message)).append(b.getText().toString().toLowerCase() + "# ");
				// Example: "Hi #" plus "Name" becomes "Hi #name# " of length 10, so last = 9, temp
				// = 4 + 2 = 6 and first = 3, and the span [3, 9) covers "#name#".
				int last = ((EditText) findViewById(R.id.edit_message)).getText().length()-1;
				int temp = ((b.getText().toString().toLowerCase()).length())+2;
				int first = last-temp;
				Spannable WordtoSpan = ((EditText) findViewById(R.id.edit_message)).getText();    
			    WordtoSpan.setSpan(new BackgroundColorSpan(Color.YELLOW), first, last, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			    ((EditText) findViewById(R.id.edit_message)).setText(WordtoSpan);
	   	    	((EditText) findViewById(R.id.edit_message)).setSelection(((EditText) findViewById(R.id.edit_message)).getText().toString().length());

				// The popup closes after one keyword is inserted.
				dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
