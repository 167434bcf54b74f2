/*
 * Drives the compose screen through its widgets the way a user would. Each test starts from Home's
 * single-SMS button, types with setText, picks dates in the dialog and clicks buttons. It then
 * checks toasts, the stored row, the alarm and the screens that open. Every step idles the main
 * looper so that text watchers, broadcasts and clicks take effect before the next assertion. The
 * recipient list is a static field of ComposeSingleSMS, and one test reads it directly.
 */
package com.weldenia.autosms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.weldenia.autosms.Utils.FunctionsUtil;
import com.weldenia.data.SMSDetail;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;


public class ComposeTest extends AppTest {
	ComposeSingleSMS compose;

	@Before
	public void openCompose() throws Exception {
		Home home = open(Home.class, null);
		click(home, R.id.btn_singlesms);
		compose = next(home, ComposeSingleSMS.class);
	}

	/**
	 * idle lets the screen's text watchers act on the new text before the next step.
	 */
	void type(int id, String text) {
		((EditText) compose.findViewById(id)).setText(text);
		idle();
	}

	void schedule(String text, int days) {
		// The trailing comma ends the typed recipient and adds it to the list.
		type(R.id.edit_receipt, "12345,");
		type(R.id.edit_message, text);
		pickDate(compose, days);
		click(compose, R.id.btn_add);
	}

	@Test
	public void schedulesAtThePickedTimeWithItsRepeatAndSetsTheAlarmForTheEarliest() {
		((Spinner) compose.findViewById(R.id.spin_repeat)).setSelection(6);
		idle();
		// This message is scheduled first but due later, so the alarm must move to the second one.
		schedule("Later", 2);
		long start = System.currentTimeMillis();
		schedule("Hello", 1);
		assertEquals("Message is successfully scheduled", ShadowToast.getTextOfLatestToast());

		SMSDetail stored = stored(2);
		assertEquals("Hello", stored.messge);
		assertEquals("12345", stored.recieptnist);
		assertEquals("12345", stored.editnumber);
		assertEquals(1440, stored.repeat);
		assertEquals(1, stored.active);
		assertEquals("0,0,0", stored.type);
		// pickDate keeps the current hour and minute, so the time lies within a minute of start
		// plus one day.
		assertTrue(Math.abs(stored.scheduletime - start - DAY) < 60000);
		assertEquals("Select Date >> " + FunctionsUtil.convertMillSecondsToDate(stored.scheduletime),
				text(compose, R.id.btn_selectdate));
		assertEquals(stored.scheduletime, smsAlarm().triggerAtTime);
		// Scheduling empties the recipient list.
		assertEquals("View Recipient (0)", text(compose, R.id.btn_viewreceip));
	}

	@Test
	public void refusesNoRecipientNoMessageAndAPastDate() {
		click(compose, R.id.btn_add);
		assertEquals("Please enter receipt", ShadowToast.getTextOfLatestToast());
		type(R.id.edit_receipt, "12345,");
		click(compose, R.id.btn_add);
		assertEquals("Please enter Message", ShadowToast.getTextOfLatestToast());
		type(R.id.edit_message, "Hello");
		click(compose, R.id.btn_add);
		assertEquals("Please select future date", ShadowToast.getTextOfLatestToast());
		// The toasts are cleared so that the next assertion proves picking a past date shows the
		// toast by itself.
		ShadowToast.reset();
		pickDate(compose, -1);
		assertEquals("Please select future date", ShadowToast.getTextOfLatestToast());
		click(compose, R.id.btn_add);
		// After the refused add, nothing is stored and no alarm is set.
		assertEquals(null, stored(1));
		assertEquals(null, smsAlarm());
	}

	@Test
	public void aHashOpensTheKeywordPopupWhoseButtonInsertsTheKeywordHighlighted() {
		type(R.id.edit_message, "Hi #");
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		TableLayout keywords = (TableLayout) popup.getContentView();
		TextView name = (TextView) ((TableRow) keywords.getChildAt(0)).getChildAt(0);
		assertEquals("Name", name.getText().toString());
		name.performClick();
		idle();

		Spanned message = ((EditText) compose.findViewById(R.id.edit_message)).getText();
		// The typed # is replaced by the keyword, and a space follows it.
		assertEquals("Hi #name# ", message.toString());
		BackgroundColorSpan[] spans = message.getSpans(0, message.length(), BackgroundColorSpan.class);
		assertEquals(1, spans.length);
		assertEquals("#name#", message.subSequence(message.getSpanStart(spans[0]), message.getSpanEnd(spans[0])).toString());
		assertFalse(popup.isShowing());
		// 10 is the length of "Hi #name# ", the trailing space included.
		assertEquals("Total Character: 10", text(compose, R.id.tvlength));
	}

	/** The text the hint switched to last (Robolectric's switcher keeps its own displayed child). */
	static boolean hintShows(TextSwitcher hint, String text) {
		return text.equals(((TextView) hint.getChildAt(0)).getText().toString())
				|| text.equals(((TextView) hint.getChildAt(1)).getText().toString());
	}

	@Test
	public void theHintTurnsOverInItsOrderUntilHidden() {
		TextSwitcher hint = (TextSwitcher) compose.findViewById(R.id.text_hint);
		// The three hints come in turn and wrap back to location on the fourth broadcast.
		String[] order = { compose.HINT_LOCATION, compose.HINT_MESSSAGE, compose.HINT_RECEIPT, compose.HINT_LOCATION };
		for (String expected : order) {
			app.sendBroadcast(new Intent("changehint"));
			idle();
			assertTrue(expected, hintShows(hint, expected));
		}
		click(compose, R.id.btn_hide);
		assertEquals(View.GONE, compose.findViewById(R.id.hint_layout).getVisibility());
		app.sendBroadcast(new Intent("changehint"));
		idle();
		// Had the hint advanced, it would show the message hint; while hidden, neither child holds
		// it.
		assertFalse(hintShows(hint, compose.HINT_MESSSAGE));
	}

	@Test
	public void typedRecipientsAreListedDeletedAndHandedBack() throws Exception {
		type(R.id.edit_receipt, "111,");
		assertEquals("View Recipient (1)", text(compose, R.id.btn_viewreceip));
		type(R.id.edit_receipt, "222");
		// Enter also ends a recipient and clears the field, just as a comma does.
		compose.findViewById(R.id.edit_receipt).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals("View Recipient (2)", text(compose, R.id.btn_viewreceip));
		assertEquals("", text(compose, R.id.edit_receipt));

		click(compose, R.id.btn_viewreceip);
		ViewReceipt receipts = next(compose, ViewReceipt.class);
		assertEquals(2, count(receipts, R.id.list_view));
		String second = text(row(receipts, R.id.list_view, 1), R.id.tvnumber);
		// the first row, scrolled away and rebound to the second recipient
		ListView list = (ListView) receipts.findViewById(R.id.list_view);
		// Row 0's view is rebound to position 1, so its delete button must remove the second
		// recipient, not the first.
		list.getAdapter().getView(1, row(receipts, R.id.list_view, 0), list).findViewById(R.id.delete_item).performClick();
		assertEquals(1, count(receipts, R.id.list_view));
		click(receipts, R.id.btn_done);
		destroy(receipts);
		assertEquals("View Recipient (1)", text(compose, R.id.btn_viewreceip));
		// The static list no longer holds the removed recipient's entry.
		assertFalse(ComposeSingleSMS.mReceiptList.contains(second + "#" + second + "#-#-"));

		click(compose, R.id.btn_viewreceip);
		receipts = next(compose, ViewReceipt.class);
		click(receipts, R.id.btn_deleteall);
		// Delete all acts only after the alert is confirmed.
		confirm();
		destroy(receipts);
		assertEquals("View Recipient (0)", text(compose, R.id.btn_viewreceip));
	}

	@Test
	public void aTappedSmileyIsAppendedToTheMessage() throws Exception {
		type(R.id.edit_message, "Hi");
		click(compose, R.id.btn_smilies);
		InsertSmilies smilies = next(compose, InsertSmilies.class);
		ListView list = (ListView) smilies.findViewById(R.id.list_view);
		assertEquals(FunctionsUtil.smilytext.length, list.getAdapter().getCount());
		View second = row(smilies, R.id.list_view, 1);
		assertEquals(":(", ((TextView) second.findViewById(R.id.tvsmileytext)).getText().toString());
		assertEquals("Sad", ((TextView) second.findViewById(R.id.tvsmileydesc)).getText().toString());
		assertEquals(R.drawable.ic_smiley_sad, shadowOf(second.findViewById(R.id.imgSmily).getBackground()).getCreatedFromResId());
		// Tapping the row appends the smiley with spaces around it and finishes the smiley screen.
		list.performItemClick(second, 1, 1);
		assertEquals("Hi :( ", text(compose, R.id.edit_message));
		assertTrue(smilies.isFinishing());
	}
}
