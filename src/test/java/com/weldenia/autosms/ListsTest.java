/*
 * Covers the list screen in both modes: scheduled messages (typetext 1) and history (typetext 0),
 * each reached from its home button. Rows are saved straight to the store. The test then reads row
 * views, clicks their delete buttons, and checks through stored whether a row was made inactive or
 * removed.
 */
package com.weldenia.autosms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.weldenia.autosms.Utils.FunctionsUtil;

import org.junit.Test;

public class ListsTest extends AppTest {
	@Test
	public void scheduledSMSListsPendingMessagesWhoseDeleteMovesThemToHistoryAndTapOpensThem() throws Exception {
		long time = System.currentTimeMillis() + DAY;
		// Messages 1 and 2 are active and due one and two days ahead. Message 3 is inactive and in
		// the past, so the scheduled list shows two rows.
		save(message(1, 1, 1440, time, "A"));
		save(message(2, 1, 0, time + DAY, "B"));
		save(message(3, 0, 0, time - 2 * DAY, "C"));
		Home home = open(Home.class, null);
		click(home, R.id.btn_scheduledsms);
		ViewOldSMS list = next(home, ViewOldSMS.class);
		assertEquals("Scheduled SMS", text(list, R.id.tv_title));
		assertEquals(2, count(list, R.id.list_view));
		View first = row(list, R.id.list_view, 0);
		assertEquals("Recipient: 111", text(first, R.id.tvreceipt));
		// A repeat of 1440 reads as Every Day, so repeat counts minutes: one day is 1440.
		assertEquals("Repeat: Every Day", text(first, R.id.tvrepeat));
		assertEquals("Next Occurance: " + FunctionsUtil.convertMillSecondsToDate(time), text(first, R.id.tvtime));

		// the first row, scrolled away and rebound to the second message
		ListView listView = (ListView) list.findViewById(R.id.list_view);
		// Deleting through the rebound view must act on message 2, the row the view now shows, not
		// on message 1.
		listView.getAdapter().getView(1, first, listView).findViewById(R.id.delete_item).performClick();
		// In the scheduled list a delete only clears active. The row stays in the store.
		assertEquals(0, stored(2).active);
		assertEquals(1, stored(1).active);
		assertEquals(1, count(list, R.id.list_view));
		// The remaining row, message 1, opens the reschedule screen with its id and type 1.
		listView.performItemClick(row(list, R.id.list_view, 0), 0, 0);
		Intent edit = shadowOf(list).getNextStartedActivity();
		assertEquals(RescheduleSMS.class.getName(), edit.getComponent().getClassName());
		assertEquals(1, edit.getIntExtra("logidstext", 0));
		assertEquals(1, edit.getIntExtra("typetext", 0));
	}

	@Test
	public void smsHistoryListsSentMessagesAndDeletesOneOrAllAfterAConfirm() throws Exception {
		long time = System.currentTimeMillis();
		// Two sent messages are in history and one is still scheduled; delete-all must leave the
		// scheduled one alone.
		save(message(1, 0, 0, time - DAY, "A"));
		save(message(2, 0, 0, time - 2 * DAY, "B"));
		save(message(3, 1, 0, time + DAY, "C"));
		Home home = open(Home.class, null);
		click(home, R.id.btn_oldsms);
		ViewOldSMS list = next(home, ViewOldSMS.class);
		assertEquals("SMS History", text(list, R.id.tv_title));
		assertEquals(View.VISIBLE, list.findViewById(R.id.deleteall).getVisibility());
		assertEquals(2, count(list, R.id.list_view));
		View first = row(list, R.id.list_view, 0);
		// Rows run from the earliest time, so message 2, two days old, comes first.
		assertEquals("Last Occurance: " + FunctionsUtil.convertMillSecondsToDate(time - 2 * DAY), text(first, R.id.tvtime));
		first.findViewById(R.id.delete_item).performClick();
		// In history a delete removes the row from the store entirely, unlike in the scheduled
		// list.
		assertEquals(null, stored(2));
		assertEquals(1, count(list, R.id.list_view));

		click(list, R.id.btn_deleteall);
		// Delete-all waits for the dialog's confirm, so until then the row is still listed.
		assertEquals(1, count(list, R.id.list_view));
		confirm();
		assertEquals(null, stored(1));
		assertEquals(1, stored(3).active);
		assertTrue(list.isFinishing());

		// With history empty, a freshly opened list shows the empty text and hides the delete-all
		// bar.
		list = open(ViewOldSMS.class, new Intent().putExtra("typetext", 0));
		assertEquals(View.VISIBLE, list.findViewById(R.id.emplty_view).getVisibility());
		assertEquals("No Message Found", text(list, R.id.emplty_view));
		assertEquals(View.GONE, list.findViewById(R.id.deleteall).getVisibility());
	}
}
