/*
 * Tests the reschedule screen. It loads a stored message from the scheduled list, edits the text,
 * adds a smiley from the smiley screen, picks a later date and saves. It also checks that a past
 * time is refused, and that delete and cancel work. Results are read back through stored and the
 * alarm through smsAlarm.
 */
package com.weldenia.autosms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.weldenia.data.SMSDetail;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RescheduleTest extends AppTest {
	@Test
	public void loadsAMessageAndSavesItsNewTextTimeAndSmiley() throws Exception {
		SMSDetail hi = message(1, 1, 1440, System.currentTimeMillis() + DAY, "Hi #name#");
		// Two recipients are packed into one field, split by a no-break space (U+00A0). The email
		// and birthdate fields hold - for each.
		hi.editname = hi.editnumber = "111\u00A0222";
		hi.editemail = hi.editbday = "-\u00A0-";
		save(hi);
		ViewOldSMS list = open(ViewOldSMS.class, new Intent().putExtra("typetext", 1));
		((ListView) list.findViewById(R.id.list_view)).performItemClick(row(list, R.id.list_view, 0), 0, 0);
		RescheduleSMS edit = next(list, RescheduleSMS.class);
		assertEquals("Hi #name#", text(edit, R.id.edit_message));
		// "(2)" counts the two entries in editnumber.
		assertEquals("View Recipient (2)", text(edit, R.id.btn_viewreceip));
		assertEquals("Every Day", ((Spinner) edit.findViewById(R.id.spin_repeat)).getSelectedItem());

		((EditText) edit.findViewById(R.id.edit_message)).setText("Bye");
		click(edit, R.id.btn_smilies);
		InsertSmilies smilies = next(edit, InsertSmilies.class);
		((ListView) smilies.findViewById(R.id.list_view)).performItemClick(row(smilies, R.id.list_view, 0), 0, 0);
		assertEquals("Bye:)", text(edit, R.id.edit_message));
		long start = System.currentTimeMillis();
		// The saved time should then be about three days after start, checked below to within one
		// minute (60000 ms).
		pickDate(edit, 3);
		click(edit, R.id.btn_edit);

		assertEquals("Message is successfully scheduled", ShadowToast.getTextOfLatestToast());
		SMSDetail saved = stored(1);
		assertEquals("Bye:)", saved.messge);
		assertEquals("0,0,0", saved.type);
		assertEquals(1440, saved.repeat);
		// Either order is accepted, since the two recipients may be joined back in either order.
		assertTrue(saved.editnumber.equals("111\u00A0222") || saved.editnumber.equals("222\u00A0111"));
		assertTrue(Math.abs(saved.scheduletime - start - 3 * DAY) < 60000);
		// Saving sets the send alarm to the message's new time.
		assertEquals(saved.scheduletime, smsAlarm().triggerAtTime);
	}

	@Test
	public void refusesAPastTimeDeletesAndCancels() throws Exception {
		save(message(1, 0, 0, System.currentTimeMillis() - DAY, "Old"));
		Intent intent = new Intent().putExtra("logidstext", 1).putExtra("typetext", 0);
		RescheduleSMS edit = open(RescheduleSMS.class, intent);
		// A past time is refused with a toast, and the message stays inactive.
		click(edit, R.id.btn_edit);
		assertEquals("Please select future date", ShadowToast.getTextOfLatestToast());
		assertEquals(0, stored(1).active);

		// Deleting removes the row, closes the screen and opens the history list (typetext 0).
		click(edit, R.id.btn_delete);
		assertEquals(null, stored(1));
		assertTrue(edit.isFinishing());
		assertEquals("ViewOldSMS 0", screen(shadowOf(edit).getNextStartedActivity()));

		// Saved again because the delete above removed it.
		save(message(1, 0, 0, System.currentTimeMillis() - DAY, "Old"));
		edit = open(RescheduleSMS.class, intent);
		click(edit, R.id.btn_cancel);
		assertTrue(edit.isFinishing());
	}
}
