package com.example.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.weldenia.data.DeliveryLog;
import com.weldenia.data.SMSDetail;

/**
 * The app's SQLite store: the messages (active 1 scheduled, 0 history), the delivery log and the
 * ids of the phone's contact groups by title. Open it before use and close it after.
 */
public class AutoSMSAdapter {
	private static final String DATABASE_NAME = "autosms.db";
	private static final String SMS_TABLE = "sms";
	private static final String LOG_TABLE = "deliverylog";
	private static final String ACCOUNT_TABLE = "account";

	private final DatabaseHelper dbHelper;
	private SQLiteDatabase db;

	public AutoSMSAdapter(Context context) {
		dbHelper = new DatabaseHelper(context);
	}

	public AutoSMSAdapter open() {
		db = dbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		dbHelper.close();
	}

	private static String[] args(Object... values) {
		String[] args = new String[values.length];
		for (int i = 0; i < values.length; i++)
			args[i] = String.valueOf(values[i]);
		return args;
	}

	private long queryLong(String sql) {
		Cursor c = db.rawQuery(sql, null);
		c.moveToFirst();
		long value = c.getLong(0);
		c.close();
		return value;
	}

	/** The logid a new message takes: one above the highest stored. */
	public int getSingleSMSMaxId() {
		return (int) queryLong("SELECT IFNULL(MAX(logid), 0) + 1 FROM " + SMS_TABLE);
	}

	private static ContentValues smsValues(SMSDetail d) {
		ContentValues v = new ContentValues();
		v.put("logid", d.logid);
		v.put("active", d.active);
		v.put("repeat", d.repeat);
		v.put("scheduletime", d.scheduletime);
		v.put("messge", d.messge);
		v.put("recieptnist", d.recieptnist);
		v.put("reciptDetail", d.reciptDetail);
		v.put("bday", d.bday);
		v.put("email", d.email);
		v.put("editname", d.editname);
		v.put("editnumber", d.editnumber);
		v.put("editemail", d.editemail);
		v.put("editbday", d.editbday);
		v.put("type", d.type);
		v.put("composeTime", d.composeTime);
		return v;
	}

	/** Returns the new row's id, or -1 when it is not stored. */
	public long insertEntry(SMSDetail d) {
		return db.insert(SMS_TABLE, null, smsValues(d));
	}

	public SMSDetail getSMSDetail(int logid) {
		Cursor c = db.query(SMS_TABLE, null, "logid = ?", args(logid), null, null, null);
		SMSDetail d = null;
		if (c.moveToFirst()) {
			d = new SMSDetail();
			d.logid = c.getInt(c.getColumnIndex("logid"));
			d.active = c.getInt(c.getColumnIndex("active"));
			d.repeat = c.getInt(c.getColumnIndex("repeat"));
			d.scheduletime = c.getLong(c.getColumnIndex("scheduletime"));
			d.messge = c.getString(c.getColumnIndex("messge"));
			d.recieptnist = c.getString(c.getColumnIndex("recieptnist"));
			d.reciptDetail = c.getString(c.getColumnIndex("reciptDetail"));
			d.bday = c.getString(c.getColumnIndex("bday"));
			d.email = c.getString(c.getColumnIndex("email"));
			d.editname = c.getString(c.getColumnIndex("editname"));
			d.editnumber = c.getString(c.getColumnIndex("editnumber"));
			d.editemail = c.getString(c.getColumnIndex("editemail"));
			d.editbday = c.getString(c.getColumnIndex("editbday"));
			d.type = c.getString(c.getColumnIndex("type"));
			d.composeTime = c.getString(c.getColumnIndex("composeTime"));
		}
		c.close();
		return d;
	}

	/** Stores every field of the message with that logid, its active flag included. */
	public int updateMessage(SMSDetail d) {
		return db.update(SMS_TABLE, smsValues(d), "logid = ?", args(d.logid));
	}

	public void deleteSMSEntry(int logid) {
		db.delete(SMS_TABLE, "logid = ?", args(logid));
	}

	/** Moves a scheduled message to the history. */
	public void updateStatus(int logid) {
		ContentValues v = new ContentValues();
		v.put("active", 0);
		db.update(SMS_TABLE, v, "logid = ?", args(logid));
	}

	/** The messages whose active flag equals type: logid, repeat, scheduletime, reciptDetail. */
	public Cursor getAllSMSEntryByType(int type) {
		return db.query(SMS_TABLE, new String[] { "logid", "repeat", "scheduletime", "reciptDetail" },
				"active = ?", args(type), null, null, "scheduletime");
	}

	public void removeAllSMSHistoryEntries() {
		db.delete(SMS_TABLE, "active = 0", null);
	}

	/** The earliest time of the scheduled messages, 0 when there is none. */
	public long getMinScheduleTime() {
		return queryLong("SELECT IFNULL(MIN(scheduletime), 0) FROM " + SMS_TABLE + " WHERE active = 1");
	}

	/** The scheduled messages due by that time. */
	public Cursor getALLEntryByTime(long time) {
		return db.query(SMS_TABLE, null, "active = 1 AND scheduletime <= ?", args(time), null, null,
				"scheduletime");
	}

	/** Adds a send to the delivery log and returns its _id. */
	public long insertLogEntry(DeliveryLog log) {
		ContentValues v = new ContentValues();
		v.put("time", log.time);
		v.put("message", log.messge);
		v.put("receipnist", log.recieptnist);
		v.put("issent", log.isSent);
		v.put("isdelivered", log.isDelivered);
		return db.insert(LOG_TABLE, null, v);
	}

	/** Sets a log row's mark, "issent" or "isdelivered", to 1. */
	public void updateLogEntry(long id, String mark) {
		ContentValues v = new ContentValues();
		v.put(mark, 1);
		db.update(LOG_TABLE, v, "_id = ?", args(id));
	}

	/** The delivery log, newest first. */
	public Cursor getAllEntryDeliveryLog() {
		return db.query(LOG_TABLE, null, null, null, null, null, "_id DESC");
	}

	public void deleteSMSLogEntry(int id) {
		db.delete(LOG_TABLE, "_id = ?", args(id));
	}

	public void removeAllLogEntries() {
		db.delete(LOG_TABLE, null, null);
	}

	public void removeAllAccountEntries() {
		db.delete(ACCOUNT_TABLE, null, null);
	}

	public long insertAccountEntry(int groupId, String title) {
		ContentValues v = new ContentValues();
		v.put("groupid", groupId);
		v.put("title", title);
		return db.insert(ACCOUNT_TABLE, null, v);
	}

	/** The ids of every group with that title joined by ',', or "" when there is none. */
	public String getAccountIdList(String title) {
		Cursor c = db.query(ACCOUNT_TABLE, new String[] { "groupid" }, "title = ?", args(title), null,
				null, null);
		String ids = "";
		while (c.moveToNext())
			ids += (ids.length() > 0 ? "," : "") + c.getInt(0);
		c.close();
		return ids;
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + SMS_TABLE + " (logid INTEGER PRIMARY KEY, active INTEGER, "
					+ "repeat INTEGER, scheduletime INTEGER, messge TEXT, recieptnist TEXT, "
					+ "reciptDetail TEXT, bday TEXT, email TEXT, editname TEXT, editnumber TEXT, "
					+ "editemail TEXT, editbday TEXT, type TEXT, composeTime TEXT)");
			db.execSQL("CREATE TABLE " + LOG_TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "time TEXT, message TEXT, issent INTEGER, isdelivered INTEGER, receipnist TEXT)");
			db.execSQL("CREATE TABLE " + ACCOUNT_TABLE + " (groupid INTEGER, title TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// There is one version of the schema so far.
		}
	}
}
