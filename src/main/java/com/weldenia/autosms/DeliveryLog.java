/*
 * Shows the SMS delivery log as a list read from the database through AutoSMSAdapter. onCreate
 * wires the title buttons and the delete-all button, then starts LoadLogTask. That task shows a
 * progress dialog and runs fillUpMessages on a worker thread. Back on the UI thread it binds a
 * MessageLog adapter or shows the empty view. mDeliveryLog is the one shared list: the adapter,
 * the row click that opens SMSLogDetail, the row delete and delete-all all read or replace it, so
 * a list position is an index into it.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldenia.autosms.Utils.BasicResponse;
import com.example.database.AutoSMSAdapter;

import java.util.ArrayList;

public class DeliveryLog extends Activity {
	/**
	 * Null until fillUpMessages assigns it and again after onDestroy; delete-all swaps in an empty
	 * list.
	 */
	ArrayList<com.weldenia.data.DeliveryLog> mDeliveryLog;
	/**
	 * Set and closed by fillUpMessages, then reopened and closed by every row delete button; the
	 * delete-all dialog uses its own local instance.
	 */
	AutoSMSAdapter objAdapter;
	int type = 0;
	Typeface robotoregular, robotobold;
	/**
	 * Kept so onDestroy can cancel the task and dismiss its dialog; onPostExecute clears it once
	 * the result is shown.
	 */
	LoadLogTask mLoadLogTask;

	/**
	 * One handler for the title buttons, told apart by comparing the clicked view with each
	 * findViewById result; a match closes this screen and opens another.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {

				if (v == findViewById(R.id.btn_newsmstitle)) {
					// finish only marks this activity to end, so startActivity still runs and the
					// new screen replaces this one instead of stacking above it.
					finish();
					startActivity(new Intent(DeliveryLog.this,
							ComposeSingleSMS.class));
				}
				if (v == findViewById(R.id.btn_schedulesmstitle)) {
					finish();
					// ViewOldSMS gets typetext 1 from the schedule button and 0 from the history
					// button.
					startActivity(new Intent(DeliveryLog.this,
							ViewOldSMS.class).putExtra("typetext", 1));
				}
				if (v == findViewById(R.id.btn_smshistorytitle)) {
					finish();
					startActivity(new Intent(DeliveryLog.this,
							ViewOldSMS.class).putExtra("typetext", 0));
				}
				if (v == findViewById(R.id.btn_smslogtitle)) {
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.smslist);
			// The delete-all bar starts visible and is hidden again when loading finds nothing or
			// after delete-all.
			findViewById(R.id.deleteall).setVisibility(View.VISIBLE);
			((ImageButton) findViewById(R.id.btn_newsmstitle))
					.setOnClickListener(mClickListener);
			((ImageButton) findViewById(R.id.btn_schedulesmstitle))
					.setOnClickListener(mClickListener);
			((ImageButton) findViewById(R.id.btn_smshistorytitle))
					.setOnClickListener(mClickListener);
			((ImageButton) findViewById(R.id.btn_smslogtitle))
					.setOnClickListener(mClickListener);
			robotobold = Typeface.createFromAsset(getAssets(),
					"Roboto-Bold.ttf");
			 
			((TextView) findViewById(R.id.tv_deleteall)).setTypeface(robotobold);
			robotoregular = Typeface.createFromAsset(getAssets(),
					"Roboto-Regular.ttf");
			 
			((TextView) findViewById(R.id.tv_title)).setTypeface(robotoregular);
			((TextView) findViewById(R.id.tv_title)).setText("Delivery Log");
			 

			((ImageButton) findViewById(R.id.btn_deleteall))
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							try {
								// With an empty list, a toast is shown and the screen closes
								// without asking.
								if (mDeliveryLog.size() == 0) {
									Toast.makeText(DeliveryLog.this,
											"There is no recipients to delete",
											Toast.LENGTH_LONG).show();
									finish();
								} else {

									AlertDialog.Builder mDialog = new AlertDialog.Builder(
											DeliveryLog.this);
									mDialog.setCancelable(true);
									mDialog.setTitle("Alert");
									mDialog.setMessage("Are you sure want to delete all Log messages?");

									mDialog.setPositiveButton("Yes",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int whichButton) {

													// This local adapter shadows the field, which keeps
													// what fillUpMessages left there.
													AutoSMSAdapter objAdapter = new AutoSMSAdapter(
															DeliveryLog.this);
													objAdapter.open();
													objAdapter
															.removeAllLogEntries();
													objAdapter.close();
													// The list becomes a new empty one, and the empty
													// view and hidden bar are set before finish closes
													// the screen.
													mDeliveryLog = null;
													mDeliveryLog = new ArrayList<com.weldenia.data.DeliveryLog>();
													((ListView) findViewById(R.id.list_view))
															.setEmptyView(findViewById(R.id.emplty_view));
													findViewById(
															R.id.deleteall)
															.setVisibility(
																	View.GONE);
													finish();
												}
											});
									mDialog.setNegativeButton("No",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int whichButton) {
													dialog.dismiss();
												}
											});
									mDialog.show();

								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
			// An AsyncTask instance runs only once, so each load needs a new task.
			mLoadLogTask = new LoadLogTask();
			mLoadLogTask.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the LoadLogTask worker thread. Its catch hands failures on, so doInBackground
	 * reports code 0. A failed query before the list is assigned leaves mDeliveryLog as it
	 * was.
	 */
	public void fillUpMessages() {
		try {

			objAdapter = new AutoSMSAdapter(DeliveryLog.this);
			objAdapter.open();
			 
			Cursor c = objAdapter.getAllEntryDeliveryLog();
			 
			// The list is created before any row is read, so a failure while iterating leaves a
			// partly filled list while LoadLogTask reports code 0.
			mDeliveryLog = new ArrayList<com.weldenia.data.DeliveryLog>();
			// moveToFirst is false for an empty result, leaving an empty list that onPostExecute
			// shows as No Log Found.
			if (c.moveToFirst()) {
				do {
					com.weldenia.data.DeliveryLog objDelLog = new com.weldenia.data.DeliveryLog();
					// Columns are looked up by name for every row; the column receipnist fills the
					// field recieptnist.
					objDelLog.id = c.getInt(c.getColumnIndex("_id"));
					objDelLog.time = c.getString(c.getColumnIndex("time"));
					objDelLog.messge = c.getString(c
							.getColumnIndex("message"));
					objDelLog.isSent = c.getInt(c.getColumnIndex("issent"));
					objDelLog.isDelivered = c.getInt(c
							.getColumnIndex("isdelivered"));
					objDelLog.recieptnist = c.getString(c
							.getColumnIndex("receipnist"));
					mDeliveryLog.add(objDelLog);
				} while (c.moveToNext());
			}

			 
			c.close();
			objAdapter.close();
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e.getMessage(), e);
		}

	}

	/**
	 * cancel(false) lets a running fillUpMessages finish but makes AsyncTask call onCancelled
	 * instead of onPostExecute, so no view work runs on the destroyed screen; the dialog belongs
	 * to this activity's window, so it is dismissed here.
	 */
	public void onDestroy() {
		super.onDestroy();
		try {
			if (mLoadLogTask != null) {
				mLoadLogTask.cancel(false);
				mLoadLogTask.dialog.dismiss();
			}
			mDeliveryLog = null;
			objAdapter = null;
			mLoadLogTask = null;
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	private class LoadLogTask extends AsyncTask<Void, Void, BasicResponse> {

		/**
		 * Built with the task in onCreate, on the UI thread, and tied to this activity.
		 */
		private ProgressDialog dialog = new ProgressDialog(DeliveryLog.this);

		protected void onPreExecute() {
			try {
				dialog.setMessage("Please wait...");
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		/**
		 * Success gives code 1; any exception from fillUpMessages gives code 0 with its message as
		 * the description.
		 */
		protected BasicResponse doInBackground(Void... arg0) {
			BasicResponse bResp = new BasicResponse();
			try {

				fillUpMessages();
				bResp.setCode(1);

			} catch (Exception e) {
				bResp.setCode(0);
				bResp.setDescription(e.getMessage());
				e.printStackTrace();
			}
			return bResp;
		}

		@Override
		protected void onPostExecute(final BasicResponse result) {
			try {
				Log.d(String.valueOf(System.currentTimeMillis()),
						"onPostExecute receives result " + result.getCode()
								+ "-" + result.getDescription());

				if (dialog != null) {
					dialog.dismiss();
				}

				if (result.getCode() == 1) {
					// With entries, the list gets a fresh MessageLog and an item click handler;
					// with none, the empty view reads No Log Found and the delete-all bar is
					// hidden.
					if (mDeliveryLog.size() > 0) {
								((ListView) findViewById(R.id.list_view))
										.setAdapter(new MessageLog(
												DeliveryLog.this));
								((ListView) findViewById(R.id.list_view))
										.setOnItemClickListener(new AdapterView.OnItemClickListener() {

											@Override
											public void onItemClick(
													AdapterView<?> parent,
													View v, int position,
													long id) {

												// position indexes mDeliveryLog directly because
												// MessageLog shows entries in list order; recipient,
												// message, time and both status ints go to the
												// detail screen.
												Intent intent = new Intent(
														DeliveryLog.this,
														SMSLogDetail.class);
												// pass information to next
												// screen to show their detail
												intent.putExtra("receiptext",
														mDeliveryLog
																.get(position).recieptnist);
												intent.putExtra("messagetext",
														mDeliveryLog
																.get(position).messge);
												intent.putExtra("scheduletime",
														mDeliveryLog
																.get(position).time);
												intent.putExtra(
														"singlereceiptsent",
														mDeliveryLog
																.get(position).isSent);
												intent.putExtra(
														"singlereceiptdelivered",
														mDeliveryLog
																.get(position).isDelivered);
												startActivity(intent);
											}
										});
							 
					} else {
						((TextView) findViewById(R.id.emplty_view))
								.setText("No Log Found");
						((ListView) findViewById(R.id.list_view))
								.setEmptyView(findViewById(R.id.emplty_view));
						findViewById(R.id.deleteall).setVisibility(View.GONE);
					}
				}
				// Code 0 shows the exception message in a toast and leaves the list unchanged.
				if (result.getCode() == 0) {
					Toast.makeText(getBaseContext(),
							"Error: " + result.getDescription(),
							Toast.LENGTH_LONG).show();
					Log.d(String.valueOf(System.currentTimeMillis()),
							"error onpostexecute ");

				}
				// With the field cleared, onDestroy finds no task or dialog left to handle.
				mLoadLogTask = null;
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

	}

	/**
	 * Reads mDeliveryLog live on every call, so code that changes the list must rebind or refresh
	 * the list view.
	 */
	public class MessageLog extends BaseAdapter {

		private final Activity context;
		String[] sections;

		public MessageLog(Activity context) {

			this.context = context;

		}

		@Override
		public int getCount() {
			return mDeliveryLog.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the entry; callers index mDeliveryLog themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		class ViewHolder {
			protected TextView tvreceipt, tvtime;

			protected ImageButton imageButton;

			protected ImageView isSent, isDelivered;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;

			View view = convertView;
			if (view == null) {
				try {
					robotoregular = Typeface.createFromAsset(getAssets(),
							"Roboto-Regular.ttf");
					robotobold = Typeface.createFromAsset(getAssets(),
							"Roboto-Bold.ttf");
					LayoutInflater layoutInflator = context
							.getLayoutInflater();
					view = layoutInflator.inflate(R.layout.smsreportcontent,
							null);
					holder = new ViewHolder();

					holder.tvreceipt = (TextView) view
							.findViewById(R.id.tvreceipt);
					holder.tvtime = (TextView) view
							.findViewById(R.id.tvtime);
					
					holder.imageButton = (ImageButton) view
							.findViewById(R.id.delete_item);
					holder.isSent = (ImageView) view
							.findViewById(R.id.sent);
					holder.isDelivered = (ImageView) view
							.findViewById(R.id.delivered);
					holder.tvreceipt.setTypeface(robotoregular);
					holder.tvtime.setTypeface(robotobold);
					((TextView) view.findViewById(R.id.tvsent))
							.setTypeface(robotoregular);
					((TextView) view.findViewById(R.id.tvdelivered))
							.setTypeface(robotoregular);
					 
					// The button is not focusable, so taps elsewhere on the row still reach the
					// list's item click handler.
					holder.imageButton.setFocusable(false);
					holder.imageButton
							.setFocusableInTouchMode(false);
					holder.imageButton
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									// rows are recycled, so take the position bound last
									int itemPosition = (Integer) v.getTag();
									// Reopens the adapter that fillUpMessages closed, deletes the
									// database row by id, then removes the same index from the
									// list.
									objAdapter.open();
									objAdapter.deleteSMSLogEntry(mDeliveryLog.get(itemPosition).id);
									objAdapter.close();
									mDeliveryLog.remove(itemPosition);
									// If entries remain, a new MessageLog is set so the rows
									// redraw with shifted positions; removing the last entry only
									// attaches the empty view.
									if (mDeliveryLog.size() == 0) {
										((ListView) findViewById(R.id.list_view))
												.setEmptyView(findViewById(R.id.emplty_view));
									} else {
										((ListView) findViewById(R.id.list_view))
												.setAdapter(new MessageLog(
														DeliveryLog.this));
									}
								}
							});

					view.setTag(holder);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				view = convertView;
			}
			try {
				holder = (ViewHolder) view.getTag();
				// Every bind, new or recycled, retags the button: a row reused for position 7 then
				// deletes entry 7.
				holder.imageButton.setTag(position);
				//set image based on delivery and sent status
				if (mDeliveryLog.get(position).isDelivered == 1)
					holder.isDelivered.setImageResource(R.drawable.ic_online);
				else
					holder.isDelivered.setImageResource(R.drawable.ic_offline);

				// Any status other than 1, including 0, shows ic_offline.
				if (mDeliveryLog.get(position).isSent == 1)
					holder.isSent.setImageResource(R.drawable.ic_online);
				else
					holder.isSent.setImageResource(R.drawable.ic_offline);
				holder.tvtime.setText("Report Time: "
						+ mDeliveryLog.get(position).time);
				holder.tvreceipt.setText("Recipient: "
						+ mDeliveryLog.get(position).recieptnist);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return view;
		}
	}
}
