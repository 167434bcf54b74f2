/*
 * Drives the contact picker with Robolectric. A compose or reschedule screen starts the picker,
 * the test ticks contacts and a group, and then checks what reaches the starting screen. Contacts
 * are added before each test, so every picker lists the same people and group. openPicker must run
 * after the click that starts the picker, because it takes the calling screen's next started
 * Intent.
 */
package com.weldenia.autosms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class ContactsTest extends AppTest {
	@Before
	public void fillContacts() {
		// Runs before every test, so each picker shows the same three contacts and the Friends
		// group that the assertions below name.
		addContacts(app);
	}

	/** Opens the picker that the screen started, once its contacts and groups have loaded. */
	ViewContact openPicker(Activity from) {
		// Uses the Intent the calling screen started, so its extras reach the picker the way they
		// would on a device.
		Intent intent = shadowOf(from).getNextStartedActivity();
		ViewContact picker = Robolectric.buildActivity(ViewContact.class, intent).setup().get();
		// A phone's TabHost puts a titled indicator in the TabWidget for each tab; Robolectric's adds none.
		for (String tab : new String[] { "Contact", "Group" }) {
			TextView indicator = new TextView(picker);
			indicator.setId(android.R.id.title);
			indicator.setText(tab);
			((TabWidget) picker.findViewById(android.R.id.tabs)).addView(indicator);
		}
		runTasks();
		return picker;
	}

	/**
	 * Ticks a row by clicking the contact_select view inside it, not by an item click on the list
	 * itself.
	 */
	static void tick(Activity activity, int list, int position) {
		row(activity, list, position).findViewById(R.id.contact_select).performClick();
	}

	@Test
	public void ticksPeopleAndAGroupAndHandsThemToTheComposeScreen() throws Exception {
		Home home = open(Home.class, null);
		click(home, R.id.btn_singlesms);
		ComposeSingleSMS compose = next(home, ComposeSingleSMS.class);
		click(compose, R.id.btn_contact);
		ViewContact picker = openPicker(compose);

		ListView contacts = (ListView) picker.findViewById(R.id.contact_list);
		// Three rows, with Ann Lee and her number 111 at position 0.
		assertEquals(3, count(picker, R.id.contact_list));
		View ann = row(picker, R.id.contact_list, 0);
		assertEquals("Ann Lee", text(ann, R.id.tvname));
		assertEquals("111", text(ann, R.id.tvnumber));
		// The side index is read only after the focus change. Its first three letters, A, B and C,
		// are the initials of the three names.
		picker.onWindowFocusChanged(true);
		LinearLayout index = (LinearLayout) picker.findViewById(R.id.sideIndex);
		assertEquals("ABC", ((TextView) index.getChildAt(0)).getText() + "" + ((TextView) index.getChildAt(1)).getText()
				+ ((TextView) index.getChildAt(2)).getText());
		((EditText) picker.findViewById(R.id.editsearchtext)).setText("ra");
		// Filtering by "ra" keeps Bob Ray and Cara Fox. The test waits for the count to reach 2
		// instead of reading it at once.
		waitFor(() -> contacts.getAdapter().getCount() == 2);
		assertEquals("Cara Fox", text(row(picker, R.id.contact_list, 1), R.id.tvname));
		// Switching to Group and back shows all three rows again, although the search box still
		// holds "ra".
		picker.getTabHost().setCurrentTabByTag("Group");
		picker.getTabHost().setCurrentTabByTag("Contact");
		assertEquals(3, count(picker, R.id.contact_list));
		((EditText) picker.findViewById(R.id.editsearchtext)).setText("");
		// Clearing the search and waiting for all three rows makes positions 0 and 1 Ann Lee and
		// Bob Ray when they are ticked.
		waitFor(() -> contacts.getAdapter().getCount() == 3);
		tick(picker, R.id.contact_list, 0);
		tick(picker, R.id.contact_list, 1);

		picker.getTabHost().setCurrentTabByTag("Group");
		// The side index is hidden on the group tab.
		assertEquals(View.GONE, picker.findViewById(R.id.sideIndex).getVisibility());
		assertEquals(1, count(picker, R.id.group_list));
		assertEquals("Friends", text(row(picker, R.id.group_list, 0), R.id.tvname));
		tick(picker, R.id.group_list, 0);
		click(picker, R.id.btnAdd);
		waitFor(picker::isFinishing);
		// Three recipients: the two ticked people, plus the group counted as one.
		assertEquals("View Recipient (3)", text(compose, R.id.btn_viewreceip));

		click(compose, R.id.btn_viewreceip);
		Intent receipts = shadowOf(compose).getNextStartedActivity();
		String[] names = receipts.getStringArrayExtra("viewreceiptext");
		String[] numbers = receipts.getStringArrayExtra("viewreceipnumber");
		String listed = "";
		for (int i = 0; i < names.length; i++)
			listed += names[i] + "=" + numbers[i] + ";";
		// Each pair only has to appear somewhere in listed, so recipient order does not matter.
		// The group entry joins its members' names and numbers with commas.
		for (String expected : new String[] { "Ann Lee=111;", "Bob Ray=222;", "Friends: Bob Ray,Cara Fox=222,333;" })
			assertTrue(listed, listed.contains(expected));
		assertTrue(Arrays.asList(receipts.getStringArrayExtra("emailtext")).contains("ann@example.com"));
		assertTrue(Arrays.asList(receipts.getStringArrayExtra("birthdatetext")).contains("1990-05-01"));
		// Opened with the same Intent, the receipt screen shows one row per recipient.
		assertEquals(3, count(open(ViewReceipt.class, receipts), R.id.list_view));
	}

	@Test
	public void asksForATickAndHandsItsChoiceToTheRescheduleScreen() throws Exception {
		// Arguments are id 1, active 1, repeat 0, a time one day ahead, and the text, which is why
		// the button below shows one recipient.
		save(message(1, 1, 0, System.currentTimeMillis() + DAY, "Hi"));
		RescheduleSMS edit = open(RescheduleSMS.class, new Intent().putExtra("logidstext", 1).putExtra("typetext", 1));
		assertEquals("View Recipient (1)", text(edit, R.id.btn_viewreceip));
		click(edit, R.id.btn_contact);
		ViewContact picker = openPicker(edit);
		click(picker, R.id.btnAdd);
		// Adding with nothing ticked only shows this toast and leaves the picker open.
		waitFor(() -> "Please select atleast one receipt".equals(ShadowToast.getTextOfLatestToast()));
		tick(picker, R.id.contact_list, 2);
		click(picker, R.id.btnAdd);
		waitFor(picker::isFinishing);
		assertEquals("View Recipient (2)", text(edit, R.id.btn_viewreceip));
		// The pick is added to the message's existing recipient, giving two. The pick is stored as
		// name, number and two - fields joined by #.
		assertTrue(RescheduleSMS.mReceiptList.contains("Cara Fox#333#-#-"));
	}
}
