/*
 * Tests the delivery log screen and its detail screen. Before each test, two sends are written
 * straight to the store: one sent but not delivered, one sent and delivered. The test reads which
 * drawable each row shows for the two marks, opens a row's detail, and deletes rows one at a time
 * and all at once. com.weldenia.data.DeliveryLog is the stored record; the screen of the same name
 * is spelled out in full.
 */
package com.weldenia.autosms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.database.AutoSMSAdapter;
import com.weldenia.data.DeliveryLog;

import org.junit.Before;
import org.junit.Test;

public class LogTest extends AppTest {
	@Before
	public void logTwoSends() {
		AutoSMSAdapter store = store();
		// Columns are time, message, recipient, sent flag and delivered flag. Only the second send
		// is delivered.
		String[][] sends = { { "T1", "M1", "111", "1", "0" }, { "T2", "M2", "222", "1", "1" } };
		for (String[] send : sends) {
			DeliveryLog log = new DeliveryLog();
			log.time = send[0];
			log.messge = send[1];
			log.recieptnist = send[2];
			log.isSent = Integer.parseInt(send[3]);
			log.isDelivered = Integer.parseInt(send[4]);
			store.insertLogEntry(log);
		}
		store.close();
	}

	/**
	 * Returns the resource id a mark's image was created from. With background true it reads the
	 * background, as the detail screen uses; otherwise it reads the drawable, as the list rows
	 * use.
	 */
	static int shown(View row, int id, boolean background) {
		ImageView image = (ImageView) row.findViewById(id);
		return shadowOf(background ? image.getBackground() : image.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void theLogListsSendsWithTheirMarksAndATapShowsTheirDetail() throws Exception {
		Home home = open(Home.class, null);
		click(home, R.id.btn_delivery);
		com.weldenia.autosms.DeliveryLog log = next(home, com.weldenia.autosms.DeliveryLog.class);
		assertEquals("Delivery Log", text(log, R.id.tv_title));
		assertEquals(2, count(log, R.id.list_view));
		// Row 1 is the T1 send, which was inserted first, so the later entry sits at row 0.
		View older = row(log, R.id.list_view, 1);
		assertEquals("Recipient: 111", text(older, R.id.tvreceipt));
		assertEquals("Report Time: T1", text(older, R.id.tvtime));
		// ic_online marks a flag of 1 and ic_offline a flag of 0, for both sent and delivered.
		assertEquals(R.drawable.ic_online, shown(older, R.id.sent, false));
		assertEquals(R.drawable.ic_offline, shown(older, R.id.delivered, false));
		assertEquals(R.drawable.ic_online, shown(row(log, R.id.list_view, 0), R.id.delivered, false));

		((ListView) log.findViewById(R.id.list_view)).performItemClick(older, 1, 1);
		SMSLogDetail detail = next(log, SMSLogDetail.class);
		assertEquals("View Log Detail", text(detail, R.id.tv_title));
		assertEquals("T1", text(detail, R.id.tvtime));
		assertEquals("M1", text(detail, R.id.tvmessage));
		assertEquals("111", text(detail, R.id.tvreceipt));
		View screen = detail.getWindow().getDecorView();
		// The detail screen shows the same marks, but as view backgrounds.
		assertEquals(R.drawable.ic_online, shown(screen, R.id.sent, true));
		assertEquals(R.drawable.ic_offline, shown(screen, R.id.delivered, true));
	}

	@Test
	public void deletesOneRowOrAllAfterAConfirm() {
		com.weldenia.autosms.DeliveryLog log = open(com.weldenia.autosms.DeliveryLog.class, null);
		// Deleting row 0, the T2 send, leaves only the 111 send.
		row(log, R.id.list_view, 0).findViewById(R.id.delete_item).performClick();
		assertEquals(1, count(log, R.id.list_view));
		assertEquals("Recipient: 111", text(row(log, R.id.list_view, 0), R.id.tvreceipt));
		click(log, R.id.btn_deleteall);
		confirm();
		assertTrue(log.isFinishing());

		// Reopened after delete-all, the log shows its empty text and hides the delete-all bar.
		log = open(com.weldenia.autosms.DeliveryLog.class, null);
		assertEquals("No Log Found", text(log, R.id.emplty_view));
		assertEquals(View.VISIBLE, log.findViewById(R.id.emplty_view).getVisibility());
		assertEquals(View.GONE, log.findViewById(R.id.deleteall).getVisibility());
	}
}
