/*
 * Shows either the scheduled SMS entries (type 1) or the sent SMS history (type 0, the default) in
 * one list screen, chosen by the "typetext" extra. onCreate sets up the title bar and, for
 * history, a delete-all control, then starts LoadMessageTask. That task shows a progress dialog
 * and fills the shared mSMSDetails list from the database off the main thread through
 * fillUpMessages. Back on the main thread it binds MessageAdapter or shows the empty view.
 * MessageAdapter reads mSMSDetails directly, so each removal from that list is followed by a new
 * adapter or the empty view, and every move to another screen finishes this one first.
 */
package com.weldenia.autosms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldenia.autosms.Utils.BasicResponse;
import com.weldenia.autosms.Utils.FunctionsUtil;
import com.weldenia.data.SMSDetail;
import com.example.database.AutoSMSAdapter;

import java.util.ArrayList;

public class ViewOldSMS extends Activity
{

	/**
	 * Selects the list: 1 for scheduled entries, any other value for history; it is also passed to
	 * the database query and forwarded to RescheduleSMS.
	 */
	int type = 0;
	/**
	 * Entries for the list, filled by fillUpMessages and read by position in MessageAdapter, so an
	 * index here is a list position.
	 */
	ArrayList<SMSDetail> mSMSDetails;
	/**
	 * Database helper, opened and closed around each use, both in fillUpMessages and in single-row
	 * deletes.
	 */
	AutoSMSAdapter objAdapter;
	Typeface robotoregular, robotobold;
	/**
	 * Non-null only while a load is pending; onPostExecute clears it, and onDestroy uses it to
	 * cancel the task and dismiss its dialog.
	 */
	LoadMessageTask mLoadMessageTask = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try
		{
			setContentView(R.layout.smslist);
			robotobold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
			objAdapter = new AutoSMSAdapter(this);
			mSMSDetails = new ArrayList<SMSDetail>();
			robotoregular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
			((ImageButton) findViewById(R.id.btn_newsmstitle)).setOnClickListener(mClickListener);
			((ImageButton) findViewById(R.id.btn_schedulesmstitle)).setOnClickListener(mClickListener);
			((ImageButton) findViewById(R.id.btn_smshistorytitle)).setOnClickListener(mClickListener);
			((ImageButton) findViewById(R.id.btn_smslogtitle)).setOnClickListener(mClickListener);
			((TextView) findViewById(R.id.tv_title)).setTypeface(robotoregular);
			Bundle extras = getIntent().getExtras();
			// Without extras no load task starts, so the list stays empty and the title and
			// controls keep their layout defaults.
			if (getIntent().getExtras() != null)
			{
				type = extras.getInt("typetext");
				// Type 1 gets the instruction text; every other value is treated as history and
				// gets the delete-all control.
				if (type == 1)
				{
					((TextView) findViewById(R.id.tv_title)).setText("Scheduled SMS");
					findViewById(R.id.instruction_view).setVisibility(View.VISIBLE);
					((TextView) findViewById(R.id.instruction_view)).setTypeface(robotoregular);
				}
				else
				{
					((TextView) findViewById(R.id.tv_title)).setText("SMS History");
					findViewById(R.id.deleteall).setVisibility(View.VISIBLE);
					((TextView) findViewById(R.id.tv_deleteall)).setTypeface(robotobold);
					((ImageButton) findViewById(R.id.btn_deleteall)).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v)
						{
							try
							{
								// An empty list means nothing was loaded or everything was already
								// removed, so the screen closes instead of asking.
								if (mSMSDetails.size() == 0)
								{
									Toast.makeText(ViewOldSMS.this, "There is no message to delete", Toast.LENGTH_LONG).show();
									finish();
								}
								else
								{
									AlertDialog.Builder mDialog = new AlertDialog.Builder(ViewOldSMS.this);
									mDialog.setCancelable(true);
									mDialog.setTitle("Alert");
									mDialog.setMessage("Are you sure want to delete all Log?");

									mDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which)
										{

											// This local helper shadows the field, so the field's
											// open or closed state is left alone.
											AutoSMSAdapter objAdapter = new AutoSMSAdapter(ViewOldSMS.this);
											objAdapter.open();
											objAdapter.removeAllSMSHistoryEntries();
											objAdapter.close();
											// The list is replaced with an empty one, so an
											// adapter still attached counts zero rows before the
											// activity finishes.
											mSMSDetails = null;
											mSMSDetails = new ArrayList<SMSDetail>();
											((ListView) findViewById(R.id.list_view)).setEmptyView(findViewById(R.id.emplty_view));
											findViewById(R.id.deleteall).setVisibility(View.GONE);
											finish();

										}
									});
									mDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which)
										{

											dialog.dismiss();

										}
									});

									mDialog.show();
								}
							}
							catch (Exception e)
							{

								e.printStackTrace();
							}

						}
					});
				}
				// The task is kept in the field so onDestroy can cancel it and dismiss its dialog.
				mLoadMessageTask = new LoadMessageTask();
				mLoadMessageTask.execute();
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Reads cursor columns by index: 0 logid, 1 repeat, 2 scheduletime, 3 recipient text.
	 * Exceptions are logged and handed on, so the task reports code 0 for a failed read.
	 */
	public void fillUpMessages()
	{
		try
		{
			objAdapter.open();
			// Rows are added in the order the cursor returns them, and that order becomes the list
			// position.
			Cursor c = objAdapter.getAllSMSEntryByType(type);
			if (c.moveToFirst())
			{
				do
				{
					SMSDetail objSMSDetail = new SMSDetail();
					objSMSDetail.logid = c.getInt(0);
					objSMSDetail.repeat = c.getInt(1);
					objSMSDetail.reciptDetail = c.getString(3);
					objSMSDetail.scheduletime = c.getLong(2);
					// repeat is a period in minutes, so 1440 (24 × 60) reads as every day and
					// 10080 (7 × 1440) as every week; any value not matched below leaves
					// repeatText as SMSDetail sets it.
					if (objSMSDetail.repeat == 0)
					{
						objSMSDetail.repeatText = "Once";
					}
					if (objSMSDetail.repeat == 3)
					{
						objSMSDetail.repeatText = "Every 3 minute";
					}
					if (objSMSDetail.repeat == 10)
					{
						objSMSDetail.repeatText = "Every 10 minute";
					}
					if (objSMSDetail.repeat == 15)
					{
						objSMSDetail.repeatText = "Every 15 minute";
					}
					if (objSMSDetail.repeat == 30)
					{
						objSMSDetail.repeatText = "Every 30 minute";
					}
					if (objSMSDetail.repeat == 60)
					{
						objSMSDetail.repeatText = "Every 1 hour";
					}
					if (objSMSDetail.repeat == 1440)
					{
						objSMSDetail.repeatText = "Every Day";
					}
					if (objSMSDetail.repeat == 10080)
					{
						objSMSDetail.repeatText = "Every Week";
					}

					mSMSDetails.add(objSMSDetail);
				}
				while (c.moveToNext());
			}
			c.close();
			objAdapter.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new RuntimeException(e.getMessage(), e);
		}

	}

	/**
	 * Shared by the four title-bar buttons, which it tells apart by comparing the clicked view
	 * with each looked-up view. The schedule and history buttons do nothing when their list is
	 * already shown, and each navigation calls finish first so this screen is dropped rather than
	 * left underneath.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		public void onClick(View v)
		{

			if (v == findViewById(R.id.btn_newsmstitle))
			{
				finish();
				startActivity(new Intent(ViewOldSMS.this, ComposeSingleSMS.class));
			}
			if (v == findViewById(R.id.btn_schedulesmstitle))
			{
				if (type == 0)
				{
					finish();
					startActivity(new Intent(ViewOldSMS.this, ViewOldSMS.class).putExtra("typetext", 1));
				}
			}
			if (v == findViewById(R.id.btn_smshistorytitle))
			{
				if (type == 1)
				{
					finish();
					startActivity(new Intent(ViewOldSMS.this, ViewOldSMS.class).putExtra("typetext", 0));
				}
			}
			if (v == findViewById(R.id.btn_smslogtitle))
			{
				finish();
				startActivity(new Intent(ViewOldSMS.this, DeliveryLog.class));
			}

		}
	};

	/**
	 * Binds mSMSDetails without copying it, so getCount and getView always see the activity's
	 * current list.
	 */
	public class MessageAdapter extends BaseAdapter implements Filterable
	{

		String[] sections;
		private final Activity context;

		public MessageAdapter(Activity context) {
			this.context = context;
		}

		public int getCount()
		{
			return mSMSDetails.size();
		}

		/**
		 * Returns the position itself rather than the entry; entries are looked up in mSMSDetails
		 * by position.
		 */
		public Object getItem(int position)
		{
			return position;
		}

		public long getItemId(int position)
		{
			return position;
		}

		class ViewHolder
		{
			protected TextView tvreceipt, tvrepeat, tvtime;
			protected ImageButton imageButton;
		}

		/**
		 * A new row is inflated once and keeps a ViewHolder as its tag; every call, recycled or
		 * not, rebinds the texts and stores the current position on the delete button.
		 */
		public View getView(final int position, View convertView, ViewGroup parent)
		{

			View view = null;
			if (convertView == null)
			{
				try
				{
					robotoregular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
					robotobold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
					view = context.getLayoutInflater().inflate(R.layout.smslistcontent, null);
					final ViewHolder viewHolder = new ViewHolder();
					viewHolder.tvreceipt = (TextView) view.findViewById(R.id.tvreceipt);
					viewHolder.tvrepeat = (TextView) view.findViewById(R.id.tvrepeat);
					viewHolder.tvtime = (TextView) view.findViewById(R.id.tvtime);
					viewHolder.imageButton = (ImageButton) view.findViewById(R.id.delete_item);
					// Keeps the button from taking focus, so taps elsewhere on the row still reach
					// the list's item click listener.
					viewHolder.imageButton.setFocusable(false);
					viewHolder.tvrepeat.setTypeface(robotoregular);
					viewHolder.tvreceipt.setTypeface(robotoregular);
					viewHolder.tvtime.setTypeface(robotobold);
					viewHolder.imageButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v)
						{

							// rows are recycled, so take the position bound last
							int itemPosition = (Integer) v.getTag();
							// scheduled entries are deactivated, history entries are deleted
							objAdapter.open();
							if (type == 1)
								objAdapter.updateStatus(mSMSDetails.get(itemPosition).logid);
							else
								objAdapter.deleteSMSEntry(mSMSDetails.get(itemPosition).logid);
							objAdapter.close();
							// Removal comes after the database call that used the same index, so
							// the logid read belongs to the row being removed.
							mSMSDetails.remove(itemPosition);
							// Setting a new adapter makes every row rebind against the shortened
							// list, which brings the position tags back in line with it.
							if (mSMSDetails.size() == 0)
								((ListView) findViewById(R.id.list_view)).setEmptyView(findViewById(R.id.emplty_view));
							else
								((ListView) findViewById(R.id.list_view)).setAdapter(new MessageAdapter(ViewOldSMS.this));
							// The instruction text is hidden after any single delete.
							findViewById(R.id.instruction_view).setVisibility(View.GONE);

						}
					});
					view.setTag(viewHolder);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				view = convertView;
			}
			ViewHolder holder = (ViewHolder) view.getTag();
			holder.imageButton.setTag(position);
			// History rows show when the message last went out, scheduled rows when it next goes
			// out; both format the stored millisecond time.
			if (type == 0)
			{
				holder.tvtime.setText("Last Occurance: " + FunctionsUtil.convertMillSecondsToDate(mSMSDetails.get(position).scheduletime));
			}
			else
			{
				holder.tvtime.setText("Next Occurance: " + FunctionsUtil.convertMillSecondsToDate(mSMSDetails.get(position).scheduletime));
			}
			holder.tvrepeat.setText("Repeat: " + mSMSDetails.get(position).repeatText);
			holder.tvreceipt.setText("Recipient: " + mSMSDetails.get(position).reciptDetail);

			return view;

		}

		@Override
		public Filter getFilter()
		{
			return null;
		}
	}

	/**
	 * cancel(false) lets a running doInBackground finish but keeps onPostExecute from running, so
	 * the dialog is dismissed here instead.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (mLoadMessageTask != null)
		{
			mLoadMessageTask.cancel(false);
			mLoadMessageTask.dialog.dismiss();
		}
		mSMSDetails = null;
		objAdapter = null;
		mLoadMessageTask = null;
		if (objAdapter != null)
			objAdapter = null;

	}

	/**
	 * Runs fillUpMessages on a background thread and reports success as code 1, or failure as code
	 * 0 with the exception message as description.
	 */
	private class LoadMessageTask extends AsyncTask< Void, Void, BasicResponse >
	{
		private ProgressDialog dialog = new ProgressDialog(ViewOldSMS.this);

		@Override
		protected void onPreExecute()
		{

			try
			{
				dialog.setMessage("Please wait...");
				dialog.show();

			}
			catch (Exception e)
			{

				e.printStackTrace();
			}
		}

		@Override
		protected BasicResponse doInBackground(Void... arg0)
		{
			BasicResponse bResp = new BasicResponse();

			try
			{
				fillUpMessages();
				bResp.setCode(1);
			}
			catch (Exception e)
			{
				bResp.setCode(0);
				bResp.setDescription(e.getMessage());
				e.printStackTrace();

			}

			return bResp;
		}

		@Override
		protected void onPostExecute(final BasicResponse result)
		{
			try
			{
				Log.d(System.currentTimeMillis() + "", "onPostExecute receives result " + result.getCode() + "-" + result.getDescription());
				if (dialog != null)
					dialog.dismiss();
				if (result.getCode() == 1)
				{
					// An empty load leaves only the empty view: the instruction text is hidden
					// and, for history, the delete-all control too.
					if (mSMSDetails.size() == 0)
					{
						((ListView) findViewById(R.id.list_view)).setEmptyView(findViewById(R.id.emplty_view));
						findViewById(R.id.instruction_view).setVisibility(View.GONE);
						if (type == 0)
							findViewById(R.id.deleteall).setVisibility(View.GONE);

					}

					else
					{
						((ListView) findViewById(R.id.list_view)).setAdapter(new MessageAdapter(ViewOldSMS.this));
						((ListView) findViewById(R.id.list_view)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
							// Opens the tapped entry for rescheduling, passing its logid and the
							// current type, after finishing this screen.
							public void onItemClick(AdapterView< ? > l, View v, int position, long id)
							{

								finish();
								Intent intent = new Intent(ViewOldSMS.this, RescheduleSMS.class);
								intent.putExtra("logidstext", mSMSDetails.get(position).logid);
								intent.putExtra("typetext", type);
								startActivity(intent);

							}
						});
						// History shows the delete-all control only when there is something to
						// delete.
						if (type == 0)
							findViewById(R.id.deleteall).setVisibility(View.VISIBLE);

					}

				}
				if (result.getCode() == 0)
				{
					Toast.makeText(getBaseContext(), "Error: " + result.getDescription(), Toast.LENGTH_LONG).show();
					Log.d(System.currentTimeMillis() + "", "error onpostexecute ");
				}
				// Cleared on both outcomes, so onDestroy does not touch the dialog of a task that
				// has already completed.
				mLoadMessageTask = null;
			}
			catch (Exception e)
			{

				e.printStackTrace();
			}
		}

	}
}
