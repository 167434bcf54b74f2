/*
 * Exercises the message store directly: insert and read back, update, the split between active and
 * inactive rows, the earliest due time, group ids by title, and the date format the screens print.
 * A fresh store is opened before each test and closed after it.
 */
package com.weldenia.autosms;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.example.database.AutoSMSAdapter;
import com.weldenia.autosms.Utils.FunctionsUtil;
import com.weldenia.data.SMSDetail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Locale;
import java.util.TimeZone;

/** The store's rules that the screens and the sending rest on. */
public class StoreTest extends AppTest {
	AutoSMSAdapter store;

	@Before
	public void openStore() {
		store = store();
	}

	@After
	public void closeStore() {
		store.close();
	}

	/**
	 * Rewinds to before the first row, so a cursor that was already moved is read in full.
	 * Collects column 0 as space-separated ids, then closes the cursor, so callers must not use it
	 * afterwards.
	 */
	static String ids(Cursor c) {
		String ids = "";
		c.moveToPosition(-1);
		while (c.moveToNext())
			ids += c.getInt(0) + " ";
		c.close();
		return ids.trim();
	}

	@Test
	public void aMessageComesBackAsStoredAndAsUpdated() {
		// The next id is 1 on an empty table and 8 after id 7, so it is one past the largest id,
		// not a count of rows.
		assertEquals(1, store.getSingleSMSMaxId());
		SMSDetail d = message(7, 1, 10, 1234, "Hi #name#");
		d.type = "1,0,0";
		d.composeTime = "now";
		d.editname = "Ann\u00A0Friends: Bob,Cy";
		assertEquals(7, store.insertEntry(d));
		assertEquals(8, store.getSingleSMSMaxId());
		SMSDetail back = store.getSMSDetail(7);
		// The recipient fields not set here come back as message gives them: 111 for the numbers
		// and - for email and birthdate.
		assertEquals("7 1 10 1234 Hi #name# 111 111 - - Ann\u00A0Friends: Bob,Cy 111 - - 1,0,0 now",
				back.logid + " " + back.active + " " + back.repeat + " " + back.scheduletime + " " + back.messge + " "
						+ back.recieptnist + " " + back.reciptDetail + " " + back.bday + " " + back.email + " "
						+ back.editname + " " + back.editnumber + " " + back.editemail + " " + back.editbday + " "
						+ back.type + " " + back.composeTime);
		back.messge = "Bye";
		back.active = 0;
		back.scheduletime = 99;
		// The update writes the changed text, active flag and time back under the same id.
		store.updateMessage(back);
		SMSDetail updated = store.getSMSDetail(7);
		assertEquals("Bye 0 99", updated.messge + " " + updated.active + " " + updated.scheduletime);
	}

	@Test
	public void scheduledAndHistoryRowsAreKeptApart() {
		store.insertEntry(message(1, 1, 0, 300, "a"));
		store.insertEntry(message(2, 0, 0, 100, "b"));
		store.insertEntry(message(3, 1, 1440, 200, "c"));
		store.insertEntry(message(4, 0, 0, 50, "d"));
		// Active rows, earliest time first. The columns are id, repeat, time and recipient.
		Cursor scheduled = store.getAllSMSEntryByType(1);
		scheduled.moveToFirst();
		assertEquals("3 1440 200 111", scheduled.getInt(0) + " " + scheduled.getInt(1) + " " + scheduled.getLong(2) + " " + scheduled.getString(3));
		assertEquals("3 1", ids(scheduled));
		assertEquals("4 2", ids(store.getAllSMSEntryByType(0)));
		// Only active rows count, so the inactive times 50 and 100 are ignored.
		assertEquals(200, store.getMinScheduleTime());
		// Only id 3 is returned: its time 200 is before 250, while id 1 at 300 is not yet due.
		assertEquals("3", ids(store.getALLEntryByTime(250)));

		// updateStatus(3) makes id 3 inactive, so the earliest active time becomes 300.
		store.updateStatus(3);
		assertEquals(300, store.getMinScheduleTime());
		// Removing history also deletes id 3, which is now inactive.
		store.removeAllSMSHistoryEntries();
		assertEquals("1", ids(store.getAllSMSEntryByType(1)));
		assertEquals("", ids(store.getAllSMSEntryByType(0)));
		store.deleteSMSEntry(1);
		// With no active rows left, the minimum comes back as 0.
		assertEquals(0, store.getMinScheduleTime());
	}

	@Test
	public void aGroupTitleGivesTheIdsOfEveryGroupWithIt() {
		store.insertAccountEntry(3, "Friends");
		store.insertAccountEntry(5, "Work");
		store.insertAccountEntry(7, "Friends");
		// Matching ids are joined by commas in insertion order. An unknown title gives an empty
		// string.
		assertEquals("3,7", store.getAccountIdList("Friends"));
		assertEquals("", store.getAccountIdList("Family"));
		store.removeAllAccountEntries();
		assertEquals("", store.getAccountIdList("Friends"));
	}

	@Test
	public void aTimeReadsAsItsLocalDateAndTime() {
		TimeZone zone = TimeZone.getDefault();
		Locale locale = Locale.getDefault();
		try {
			TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"));
			Locale.setDefault(Locale.US);
			// 1704196800000 ms is 12:00 UTC on 2 January 2024; GMT+05:30 makes it 05:30 PM. The
			// default zone and locale are restored in finally so later tests keep theirs.
			assertEquals("02 Jan 2024 05:30 PM", FunctionsUtil.convertMillSecondsToDate(1704196800000L));
		} finally {
			TimeZone.setDefault(zone);
			Locale.setDefault(locale);
		}
	}
}
