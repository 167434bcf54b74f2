/*
 * Tests sending from the alarm. A message sent now from the compose screen and a due repeating
 * message both go out when the alarm fires, every recipient is logged, and the sent and delivered
 * reports update the log. A second test checks that #name#, #email#, #birthdate# and #location#
 * are filled in for each contact and group member, and that a long text is sent in parts. log()
 * reads the delivery log as one string per recipient, so a whole run compares at once.
 */
package com.weldenia.autosms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.TextView;

import com.example.database.AutoSMSAdapter;
import com.weldenia.autosms.Utils.FunctionsUtil;
import com.weldenia.data.SMSDetail;
import com.weldenia.reciever.SMSReciever;

import org.junit.Test;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class SendingTest extends AppTest {
	/** The delivery log's texts by recipient, and each row's sent and delivered marks. */
	Map<String, String> log() {
		Map<String, String> log = new HashMap<String, String>();
		AutoSMSAdapter store = store();
		Cursor c = store.getAllEntryDeliveryLog();
		while (c.moveToNext())
			log.put(c.getString(c.getColumnIndex("receipnist")), c.getString(c.getColumnIndex("message")) + " "
					+ c.getInt(c.getColumnIndex("issent")) + c.getInt(c.getColumnIndex("isdelivered")));
		c.close();
		store.close();
		return log;
	}

	@Test
	public void sendNowSendsEachRecipientItsTextWhenTheAlarmFiresAndMovesEachMessageOn() throws Exception {
		Home home = open(Home.class, null);
		click(home, R.id.btn_singlesms);
		ComposeSingleSMS compose = next(home, ComposeSingleSMS.class);
		((EditText) compose.findViewById(R.id.edit_receipt)).setText("111,");
		((EditText) compose.findViewById(R.id.edit_receipt)).setText("222,");
		((EditText) compose.findViewById(R.id.edit_message)).setText("Hi #name# ");
		// The two setText calls, each number ending in a comma, leave both 111 and 222 as
		// recipients, as the log below shows.
		click(compose, R.id.btn_sendnow);
		assertEquals("Message is successfully sent", ShadowToast.getTextOfLatestToast());
		// A second message, due a second ago and repeating every 10 minutes to 333, so the same
		// alarm sends it too.
		long tickTime = System.currentTimeMillis() - 1000;
		SMSDetail tick = message(2, 1, 10, tickTime, "Tick");
		tick.editname = tick.editnumber = "333";
		save(tick);

		Thread.sleep(1100); // Send now sets the alarm one second ahead
		// Fires the pending alarm by hand; idle then lets the sending run.
		smsAlarm().operation.send();
		idle();

		ShadowSmsManager.TextSmsParams last = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		// #name# is replaced by the number, because these recipients were typed without names.
		assertEquals("Hi " + last.getDestinationAddress() + " ", last.getText());
		// TreeMap sorts the keys, so the map prints in a fixed order. All three entries are logged
		// as neither sent nor delivered (00).
		assertEquals("{111=Hi 111  00, 222=Hi 222  00, 333=Tick 00}", new TreeMap<String, String>(log()).toString());
		// A failed delivery report leaves delivered at 0, while a good sent report sets sent,
		// giving 10.
		last.getDeliveryIntent().send(Activity.RESULT_CANCELED);
		last.getSentIntent().send(Activity.RESULT_OK);
		idle();
		assertEquals(last.getText() + " 10", log().get(last.getDestinationAddress()));
		last.getDeliveryIntent().send(Activity.RESULT_OK);
		idle();
		assertEquals(last.getText() + " 11", log().get(last.getDestinationAddress()));

		// The repeating message moves on by its repeat: 10 minutes is 600000 ms after its old
		// time.
		assertEquals(tickTime + 600000, smsAlarm().triggerAtTime);
		ViewOldSMS scheduled = open(ViewOldSMS.class, new Intent().putExtra("typetext", 1));
		// The sent-now message has left the scheduled list, so only the repeating one remains.
		assertEquals(1, count(scheduled, R.id.list_view));
		assertEquals("Repeat: Every 10 minute", ((TextView) row(scheduled, R.id.list_view, 0).findViewById(R.id.tvrepeat)).getText().toString());
		assertEquals("Next Occurance: " + FunctionsUtil.convertMillSecondsToDate(tickTime + 600000),
				((TextView) row(scheduled, R.id.list_view, 0).findViewById(R.id.tvtime)).getText().toString());
		ViewOldSMS history = open(ViewOldSMS.class, new Intent().putExtra("typetext", 0));
		assertEquals(1, count(history, R.id.list_view));
		// The one-off message moves to history with both recipients, in either order.
		assertTrue(((TextView) row(history, R.id.list_view, 0).findViewById(R.id.tvreceipt)).getText().toString().matches("Recipient: (111,222|222,111)"));
	}

	@Test
	public void eachContactAndGroupMemberGetsItsOwnDetailsAndTheLocationAndALongTextGoesInParts() {
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(12.5);
		here.setLongitude(7.25);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		// Recipients are Ann Lee and the group Friends, split by U+00A0. Group members are split
		// by commas and lined up across the number, email and birthdate fields, with - where Bob
		// Ray has no value.
		SMSDetail dear = message(1, 1, 0, System.currentTimeMillis() - 1000, "Dear #name#, #email# #birthdate# at #location#");
		dear.type = "1,1,1";
		dear.editname = "Ann Lee\u00A0Friends: Bob Ray,Cara Fox";
		dear.editnumber = "111\u00A0222,333";
		dear.editemail = "ann@example.com\u00A0-,cara@example.com";
		dear.editbday = "1990-05-01\u00A0-,2000-01-02";
		save(dear);
		// 200 x characters, more than one SMS holds, so the text must go out as a multipart
		// message.
		String longText = new String(new char[200]).replace('\0', 'x');
		SMSDetail long_ = message(2, 1, 0, System.currentTimeMillis() - 1000, longText);
		long_.editname = long_.editnumber = "444";
		save(long_);

		// The alarm broadcast itself, not a pending intent, sends both due messages.
		app.sendBroadcast(new Intent(SMSReciever.ACTION_ALARM));
		idle();

		Map<String, String> log = log();
		// The location appears as latitude,longitude. Bob Ray's missing email and birthdate stay
		// as -.
		assertEquals("Dear Ann Lee, ann@example.com 1990-05-01 at 12.5,7.25 00", log.get("111"));
		assertEquals("Dear Bob Ray, - - at 12.5,7.25 00", log.get("222"));
		assertEquals("Dear Cara Fox, cara@example.com 2000-01-02 at 12.5,7.25 00", log.get("333"));
		ShadowSmsManager.TextMultipartParams parts = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
		assertEquals("444", parts.getDestinationAddress());
		assertEquals(longText, String.join("", parts.getParts()));
		// Both messages have repeat 0, so both are inactive after sending.
		assertEquals(0, stored(1).active + stored(2).active);
	}
}
