/*
 * Lists recipients passed in as four parallel string arrays (names, numbers, emails, birth dates)
 * and lets the user remove them one at a time or all at once. Whatever is left in mContactList
 * when the activity is destroyed is packed by setReceipt into a set of '#'-joined strings. That
 * set goes to ComposeSingleSMS when type is 0 and to RescheduleSMS otherwise. Done only finishes,
 * Add finishes and opens ViewContact with the same type, and ReceiptAdapter reads mContactList
 * directly, so each removal resets the adapter.
 */
package com.weldenia.autosms;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldenia.data.Contact;

import java.util.ArrayList;
import java.util.HashSet;

public class ViewReceipt extends Activity
{

	/**
	 * The recipients still chosen; it stays null unless an extras array has entries, and its
	 * contents at destroy time become the result.
	 */
	ArrayList<Contact> mContactList = null;
	Typeface robotoregular, robotobold;
	/**
	 * Rebuilt by setReceipt on each call; contacts with identical name, number, email and birth
	 * date collapse into one entry.
	 */
	HashSet<String> hasSet = null;
	/**
	 * 0 sends the result to ComposeSingleSMS and any other value to RescheduleSMS; the value is
	 * also forwarded to ViewContact.
	 */
	int type = 0;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try
		{
			setContentView(R.layout.receipt);
			robotoregular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
			robotobold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
			((Button) findViewById(R.id.btn_done)).setTypeface(robotoregular);
			((Button) findViewById(R.id.btnAdd)).setTypeface(robotoregular);
			((TextView) findViewById(R.id.emplty_view)).setTypeface(robotoregular);
			((TextView) findViewById(R.id.deleteall)).setTypeface(robotoregular);
			((TextView) findViewById(R.id.tv_title)).setTypeface(robotoregular);
			((TextView) findViewById(R.id.tv_title)).setText("View Recipient");
			Bundle extras = getIntent().getExtras();
			if (extras != null)
			{
				String[] mNameArray = extras.getStringArray("viewreceiptext");
				String[] mNumberArray = extras.getStringArray("viewreceipnumber");
				String[] mEmailArray = extras.getStringArray("emailtext");
				String[] mBirthDateArray = extras.getStringArray("birthdatetext");
				type = extras.getInt("typetext");
				// The list is built if any one array has entries, but the loop reads all four at
				// the same index up to the name array's length, so callers pass arrays of equal
				// length.
				if ((mNameArray != null && mNameArray.length > 0) || (mNumberArray != null && mNumberArray.length > 0) || (mEmailArray != null && mEmailArray.length > 0) || (mBirthDateArray != null && mBirthDateArray.length > 0))
				{

					mContactList = new ArrayList<Contact>();
					for (int i = 0; i < mNameArray.length; i++)
					{
						// Each field is trimmed, so a padded value such as " x " is stored as "x".
						Contact contact = new Contact(mNameArray[i].trim(), mNumberArray[i].trim(), mEmailArray[i].trim(), mBirthDateArray[i].trim());
						mContactList.add(contact);
					}
					if (mContactList.size() > 0)
					{
						((ListView) findViewById(R.id.list_view)).setAdapter(new ReceiptAdapter(this));
					}
				}
				// Done and Add are wired only when extras are present.
				findViewById(R.id.btn_done).setOnClickListener(mOnClickListener);
				findViewById(R.id.btnAdd).setOnClickListener(mOnClickListener);
			}
			((ListView) findViewById(R.id.list_view)).setEmptyView(findViewById(R.id.emplty_view));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		((ImageButton) findViewById(R.id.btn_deleteall)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				try
				{

					// With nothing to remove the screen closes at once, and onDestroy still hands
					// on the empty result.
					if (mContactList.size() == 0)
					{
						Toast.makeText(ViewReceipt.this, "There is no receipt to delete", Toast.LENGTH_LONG).show();
						finish();
					}
					else
					{
						AlertDialog.Builder mDialog = new AlertDialog.Builder(ViewReceipt.this);
						mDialog.setCancelable(true);
						mDialog.setTitle("Alert");
						mDialog.setMessage("Are you sure want to delete all Receipts?");

						mDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which)
							{

								// Emptying the list before finish means setReceipt, run from
								// onDestroy, hands on an empty set.
								mContactList = null;
								mContactList = new ArrayList<Contact>();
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

	/**
	 * Joins each contact's name, number, email and birth day with '#', so fields a, 1, b, c become
	 * "a#1#b#c". It then passes the set and the application context to the static setter of the
	 * screen chosen by type.
	 */
	public void setReceipt()
	{
		try
		{
			hasSet = new HashSet<String>();
			if (mContactList != null)
			{
				for (int i = 0; i < mContactList.size(); i++)
				{
					hasSet.add(mContactList.get(i).getName() + "#" + mContactList.get(i).getNumber() + "#" + mContactList.get(i).getEmail() + "#" + mContactList.get(i).getBirthDay());
				}
			}

			if (type == 0)
				ComposeSingleSMS.SetReceiptFromViewReceipt(getApplicationContext(), hasSet);
			else
				RescheduleSMS.SetReceiptFromViewReceipt(getApplicationContext(), hasSet);

		}
		catch (Exception e)
		{

			e.printStackTrace();
		}
	}

	/**
	 * Compares the clicked view with each looked-up button; Add finishes this screen before
	 * opening ViewContact with the same type.
	 */
	public View.OnClickListener mOnClickListener = new View.OnClickListener() {
		public void onClick(View v)
		{

			if (v == findViewById(R.id.btn_done))
				finish();
			if (v == findViewById(R.id.btnAdd))
			{
				finish();
				startActivity(new Intent(ViewReceipt.this, ViewContact.class).putExtra("typetext", type));
			}

		}
	};

	/**
	 * The result is delivered here rather than from the Done button, so every way of leaving the
	 * screen hands on the current list.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		try
		{
			setReceipt();
			mContactList = null;
			hasSet = null;

		}
		catch (Exception e)
		{

			e.printStackTrace();
		}

	}

	/**
	 * Binds mContactList without copying it; getItem returns the position, not the contact.
	 */
	public class ReceiptAdapter extends BaseAdapter implements Filterable
	{

		String[] sections;
		private final Activity context;

		public ReceiptAdapter(Activity context) {
			this.context = context;
		}

		public int getCount()
		{
			return mContactList.size();
		}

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
			protected TextView number, name;
			protected ImageButton imageButton;
		}

		public View getView(final int position, View convertView, ViewGroup parent)
		{

			View view = null;
			if (convertView == null)
			{
				try
				{
					view = context.getLayoutInflater().inflate(R.layout.receipt_item, null);
					final ViewHolder viewHolder = new ViewHolder();
					viewHolder.number = (TextView) view.findViewById(R.id.tvnumber);
					viewHolder.name = (TextView) view.findViewById(R.id.tvname);
					((TextView) view.findViewById(R.id.tvnumber)).setTypeface(robotoregular);
					((TextView) view.findViewById(R.id.tvname)).setTypeface(robotobold);
					viewHolder.imageButton = (ImageButton) view.findViewById(R.id.delete_item);

					viewHolder.imageButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v)
						{
							// rows are recycled, so take the position bound last
							int itemPosition = (Integer) v.getTag();
							// Setting a new adapter afterwards makes every row rebind against the
							// shorter list, so the delete tags match positions again.
							mContactList.remove(itemPosition);
							((ListView) findViewById(R.id.list_view)).setAdapter(new ReceiptAdapter(ViewReceipt.this));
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
			holder.name.setText(mContactList.get(position).getName());
			// group entries hold several numbers separated by commas
			if (mContactList.get(position).getNumber().contains(","))
				holder.number.setText("");
			else
				holder.number.setText(mContactList.get(position).getNumber());

			return view;

		}

		@Override
		public Filter getFilter()
		{
			return null;
		}
	}
}
