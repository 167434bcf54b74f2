package com.weldenia.autosms;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.example.database.AutoSMSAdapter;
import com.weldenia.data.SMSDetail;
import com.weldenia.reciever.SMSReciever;
import com.weldenia.stubs.ContactsProviderStandIn;
import com.weldenia.stubs.SmsServiceStandIn;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: the app under Robolectric, its screens opened the way the app starts
 * them, its background loads run in turn, and the contacts stand-in with a few people.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	final Application app = RuntimeEnvironment.getApplication();
	private final List<Runnable> tasks = new ArrayList<Runnable>();
	private final Map<Activity, ActivityController<?>> controllers = new HashMap<Activity, ActivityController<?>>();

	@Before
	public void queueBackgroundLoads() {
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		SmsServiceStandIn.register();
	}

	/** Runs the queued background loads, then what they hand to the main thread. */
	void runTasks() {
		while (!tasks.isEmpty())
			tasks.remove(0).run();
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for work on the app's own threads (a timer, a filter) to reach the main thread. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertTrue(done.getAsBoolean());
	}

	<T extends Activity> T open(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		controllers.put(controller.get(), controller);
		runTasks();
		return controller.get();
	}

	/** Ends a finished screen, as Android does after finish(). */
	void destroy(Activity activity) {
		assertTrue(activity.isFinishing());
		controllers.get(activity).pause().stop().destroy();
		idle();
	}

	/** Opens the screen that the activity started last, as Android would. */
	<T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue(intent.getComponent().getClassName(), expected.getName().equals(intent.getComponent().getClassName()));
		return open(expected, intent);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	static final long DAY = 86400000L;

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** The screen an intent opens, with its typetext when it has one. */
	static String screen(Intent intent) {
		if (intent == null)
			return "-";
		String name = intent.getComponent().getShortClassName().replace(".", "");
		return intent.hasExtra("typetext") ? name + " " + intent.getIntExtra("typetext", -1) : name;
	}

	static View row(Activity activity, int list, int position) {
		ListView listView = (ListView) activity.findViewById(list);
		return listView.getAdapter().getView(position, null, listView);
	}

	AutoSMSAdapter store() {
		return new AutoSMSAdapter(app).open();
	}

	/** A message to the typed number 111, as the compose screen makes one. */
	static SMSDetail message(int logid, int active, int repeat, long time, String text) {
		SMSDetail d = new SMSDetail();
		d.logid = logid;
		d.active = active;
		d.repeat = repeat;
		d.scheduletime = time;
		d.messge = text;
		d.type = "0,0,0";
		d.editname = d.editnumber = d.recieptnist = d.reciptDetail = "111";
		d.editemail = d.editbday = d.email = d.bday = "-";
		return d;
	}

	long save(SMSDetail d) {
		AutoSMSAdapter store = store();
		long row = store.insertEntry(d);
		store.close();
		return row;
	}

	SMSDetail stored(int logid) {
		AutoSMSAdapter store = store();
		SMSDetail d = store.getSMSDetail(logid);
		store.close();
		return d;
	}

	static int count(Activity activity, int list) {
		return ((ListView) activity.findViewById(list)).getAdapter().getCount();
	}

	/** Picks today plus the given days, at the current hour and minute, in the screen's date dialog. */
	static void pickDate(Activity activity, int days) {
		click(activity, R.id.btn_selectdate);
		DateSlider dialog = (DateSlider) ShadowDialog.getLatestDialog();
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, days);
		((DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(day.get(Calendar.YEAR),
				day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		dialog.findViewById(R.id.btn_set).performClick();
		idle();
	}

	/** Confirms the alert that the screen shows. */
	static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
		idle();
	}

	/** The alarm that sends the scheduled messages, or null. */
	ScheduledAlarm smsAlarm() {
		for (ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms())
			if (SMSReciever.ACTION_ALARM.equals(shadowOf(alarm.operation).getSavedIntent().getAction()))
				return alarm;
		return null;
	}

	/**
	 * Registers the contacts stand-in with Ann (111, with email and birthday), Bob (222) and Cara
	 * (333), and the group Friends of Bob and Cara. As on a phone, a raw contact's id is not its
	 * contact's (here 1 becomes 11).
	 */
	static void addContacts(Context context) {
		Robolectric.setupContentProvider(ContactsProviderStandIn.class, "com.android.contacts");
		String[][] people = { { "1", "Ann Lee", "111" }, { "2", "Bob Ray", "222" }, { "3", "Cara Fox", "333" } };
		for (String[] person : people) {
			put(context, person[0], person[1], Phone.CONTENT_ITEM_TYPE, person[2], Phone.TYPE_MOBILE);
			if (!person[0].equals("1"))
				put(context, person[0], person[1], GroupMembership.CONTENT_ITEM_TYPE, "1", 0);
		}
		put(context, "1", "Ann Lee", Email.CONTENT_ITEM_TYPE, "ann@example.com", 0);
		put(context, "1", "Ann Lee", Event.CONTENT_ITEM_TYPE, "1990-05-01", Event.TYPE_BIRTHDAY);
		ContentValues group = new ContentValues();
		group.put(Groups.TITLE, "Friends");
		context.getContentResolver().insert(Groups.CONTENT_URI, group);
	}

	private static void put(Context context, String id, String name, String mimetype, String data1, int data2) {
		ContentValues v = new ContentValues();
		v.put(Data.CONTACT_ID, id);
		v.put(Data.RAW_CONTACT_ID, "1" + id);
		v.put(Data.DISPLAY_NAME, name);
		v.put(Data.MIMETYPE, mimetype);
		v.put(Data.DATA1, data1);
		v.put(Data.DATA2, data2);
		context.getContentResolver().insert(Data.CONTENT_URI, v);
	}
}
