/*
 * Handles three broadcasts. The scheduling alarm sends every message due by now and sets the alarm
 * again; the sent and delivered reports each set one flag on a delivery-log row. Each due message
 * is read whole, its recipients and group members are expanded, and its keywords are replaced for
 * each member. sendSMS then sends and logs each resulting text. Afterwards a repeating message
 * moves on by its repeat in minutes, any other message goes to the history, and the alarm is set
 * to the earliest time still scheduled.
 */
package com.weldenia.reciever;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.SmsManager;

import com.example.database.AutoSMSAdapter;
import com.weldenia.autosms.Utils.FunctionsUtil;
import com.weldenia.data.DeliveryLog;
import com.weldenia.data.SMSDetail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Sends the due messages when the scheduling alarm fires, logs each send, moves each message on by
 * its repeat or to the history, and sets the alarm for the next one. The sent and delivered
 * reports of each send come back here and mark its delivery-log row.
 */
public class SMSReciever extends BroadcastReceiver {
	public static final String ACTION_ALARM = "com.weldenia.reciever.SMSReciever.ACTION_ALARM";
	public static final String ACTION_SENT = "com.weldenia.reciever.SMSReciever.ACTION_SENT";
	public static final String ACTION_DELIVERED = "com.weldenia.reciever.SMSReciever.ACTION_DELIVERED";

	@Override
	public void onReceive(Context context, Intent intent) {
		AutoSMSAdapter objAdapter = new AutoSMSAdapter(context);
		objAdapter.open();
		try {
			// Any other action is treated as a report, and only a successful result code marks the
			// row.
			if (ACTION_ALARM.equals(intent.getAction())) {
				sendDueMessages(context, objAdapter);
			} else if (getResultCode() == Activity.RESULT_OK) {
				// The row id travels in the extra; a missing extra gives 0, which no AUTOINCREMENT
				// _id takes, so nothing is marked.
				objAdapter.updateLogEntry(intent.getLongExtra("logid", 0),
						ACTION_SENT.equals(intent.getAction()) ? "issent" : "isdelivered");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This runs after the catch, so the store is closed even when sending throws.
		objAdapter.close();
	}

	private void sendDueMessages(Context context, AutoSMSAdapter objAdapter) {
		// The ids are collected and the cursor closed first, because each message's own row is
		// updated inside the loop.
		ArrayList<Integer> logIds = new ArrayList<Integer>();
		Cursor cursor = objAdapter.getALLEntryByTime(System.currentTimeMillis());
		while (cursor.moveToNext())
			logIds.add(cursor.getInt(cursor.getColumnIndex("logid")));
		cursor.close();
		// The location is looked up at most once per alarm, and only when a text needs it.
		String location = null;
		for (int logId : logIds) {
			SMSDetail objSMSDetail = objAdapter.getSMSDetail(logId);
			// One entry a recipient, side by side; a group's entry holds its members' details
			// joined by ',' and its name is "Title: A,B".
			String[] names = objSMSDetail.editname.split("\u00A0");
			String[] numbers = objSMSDetail.editnumber.split("\u00A0");
			String[] emails = objSMSDetail.editemail.split("\u00A0");
			String[] bdays = objSMSDetail.editbday.split("\u00A0");
			// The keywords the text uses, in the order name, email, birthdate.
			String[] flags = objSMSDetail.type.split(",");
			for (int i = 0; i < numbers.length; i++) {
				String[] memberNumbers = numbers[i].split(",");
				// A group entry such as "Friends: Bob Ray,Cara Fox" gives {"Bob Ray", "Cara Fox"},
				// which match the group's numbers by index; a single name stays whole.
				String[] memberNames = names[i].contains(": ") ? names[i].substring(
						names[i].indexOf(": ") + 2).split(",") : new String[] { names[i] };
				String[] memberEmails = emails[i].split(",");
				String[] memberBdays = bdays[i].split(",");
				for (int j = 0; j < memberNumbers.length; j++) {
					String text = objSMSDetail.messge;
					if (flags[0].equals("1"))
						text = text.replace("#name#", memberNames[j]);
					if (flags[1].equals("1"))
						text = text.replace("#email#", memberEmails[j]);
					if (flags[2].equals("1"))
						text = text.replace("#birthdate#", memberBdays[j]);
					if (text.contains("#location#")) {
						if (location == null)
							location = getLocation(context);
						text = text.replace("#location#", location);
					}
					sendSMS(context, objAdapter, memberNumbers[j], text);
				}
			}
			// repeat is in minutes: 1440 adds 86,400,000 ms, which is one day. A repeat of 0 moves
			// the message to the history.
			if (objSMSDetail.repeat > 0) {
				objSMSDetail.scheduletime += objSMSDetail.repeat * 60000L;
				objAdapter.updateMessage(objSMSDetail);
			} else {
				objAdapter.updateStatus(logId);
			}
		}
		long minTime = objAdapter.getMinScheduleTime();
		// A value of 0 means no scheduled message is left, so no alarm is set.
		if (minTime > 0) {
			AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			// The same action and request code give the same PendingIntent, so this alarm replaces
			// any earlier one.
			alarm.set(AlarmManager.RTC_WAKEUP, minTime,
					PendingIntent.getBroadcast(context, 0, new Intent(ACTION_ALARM), 0));
		}
	}

	private void sendSMS(Context context, AutoSMSAdapter objAdapter, String number, String text) {
		DeliveryLog objLog = new DeliveryLog();
		objLog.time = FunctionsUtil.convertMillSecondsToDate(System.currentTimeMillis());
		objLog.messge = text;
		objLog.recieptnist = number;
		// The log row is inserted before sending so that its id can go in the report intents.
		long logRow = objAdapter.insertLogEntry(objLog);
		// Extras do not tell PendingIntents apart, so the log row is used as the request code to
		// keep each send's reports separate.
		PendingIntent sentPI = PendingIntent.getBroadcast(context, (int) logRow,
				new Intent(ACTION_SENT).putExtra("logid", logRow), 0);
		PendingIntent deliveredPI = PendingIntent.getBroadcast(context, (int) logRow,
				new Intent(ACTION_DELIVERED).putExtra("logid", logRow), 0);
		SmsManager smsManager = SmsManager.getDefault();
		ArrayList<String> parts = smsManager.divideMessage(text);
		if (parts.size() > 1) {
			// Every part carries the same sent and delivered intents, so each part's report marks
			// the one row.
			smsManager.sendMultipartTextMessage(number, null, parts,
					new ArrayList<PendingIntent>(Collections.nCopies(parts.size(), sentPI)),
					new ArrayList<PendingIntent>(Collections.nCopies(parts.size(), deliveredPI)));
		} else {
			smsManager.sendTextMessage(number, null, text, sentPI, deliveredPI);
		}
	}

	/**
	 * Where the phone is: the last known GPS location, else the network one, as the Geocoder's
	 * address when it gives one, else latitude and longitude; "" when none is known.
	 */
	private String getLocation(Context context) {
		try {
			LocationManager locationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location == null)
				location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (location == null)
				return "";
			try {
				List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(),
						location.getLongitude(), 1);
				if (addresses != null && addresses.size() > 0) {
					String address = "";
					// The maximum index is inclusive. With no lines it is -1, the loop is skipped,
					// and the empty address falls through to the coordinates.
					for (int i = 0; i <= addresses.get(0).getMaxAddressLineIndex(); i++)
						address += (i > 0 ? ", " : "") + addresses.get(0).getAddressLine(i);
					if (address.length() > 0)
						return address;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return location.getLatitude() + "," + location.getLongitude();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
