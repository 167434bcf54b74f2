/*
 * Shows a list of smilies built from FunctionsUtil's parallel arrays. On tap, it hands the chosen
 * text to one of two static GetSmilie receivers and closes. The "typetext" extra picks the
 * receiver: 0 sends to ComposeSingleSMS, and any other value sends to RescheduleSMS.
 * SmiliesAdapter takes its row count from smilyIcon's length and indexes smilyDesc and smilytext
 * with the same position, so those arrays must be at least as long.
 */
package com.weldenia.autosms;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldenia.autosms.Utils.FunctionsUtil;

public class InsertSmilies extends Activity{
	/**
	 * Stays 0 when the intent carries no extras, which routes the pick to ComposeSingleSMS.
	 */
	int type=0;
	Typeface robotoregular; 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.smilieslist);
			
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				// getInt returns 0 when the key is missing, so an absent "typetext" also means the
				// compose target.
				type=extras.getInt("typetext");
			}
			
			((ListView) findViewById(R.id.list_view))
					.setAdapter(new SmiliesAdapter(this));
			((ListView) findViewById(R.id.list_view))
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int position, long arg3) {
								if(type==0)
								{
									
									// The compose target gets the text wrapped in single spaces,
									// so "x" arrives as " x ". The reschedule branch passes it
									// unpadded.
									ComposeSingleSMS.GetSmilie(" "+FunctionsUtil.smilytext[position]+" ");
								}
								else{
									RescheduleSMS.GetSmilie(FunctionsUtil.smilytext[position]);
									}
								// Closes the picker right after handing off the text, returning to
								// whichever screen launched it.
								InsertSmilies.this.finish();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	
	public class SmiliesAdapter extends BaseAdapter {
		
		/**
		 * Activity used only for its layout inflater when new rows are built.
		 */
		Activity mContext;

		public SmiliesAdapter(Activity context) {
			mContext = context;
		}

		public int getCount() {
			return FunctionsUtil.smilyIcon.length;
		}

		/**
		 * Returns the position itself rather than a data object; callers read row data from
		 * FunctionsUtil by index.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			protected TextView tvSmileyDesc;
			protected TextView tvSmileyText;
			protected ImageView imgSmiley;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = null;
			try {
				
			
				// A new row is inflated only when no recycled view is supplied. The ViewHolder
				// stored as its tag caches the child lookups, so reused rows skip findViewById.
				if (convertView == null) {
					robotoregular=Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
					rowView = mContext.getLayoutInflater().inflate(R.layout.smily_content, null);
					ViewHolder viewHolder = new ViewHolder();
					viewHolder.tvSmileyDesc = (TextView) rowView.findViewById(R.id.tvsmileydesc);
					viewHolder.tvSmileyText = (TextView) rowView.findViewById(R.id.tvsmileytext);
					viewHolder.imgSmiley = (ImageView) rowView.findViewById(R.id.imgSmily);
					rowView.setTag(viewHolder);
				} else {
					rowView = convertView;
				}
				ViewHolder holder = (ViewHolder) rowView.getTag();
				
				holder.tvSmileyDesc.setText(FunctionsUtil.smilyDesc[position]);
				holder.tvSmileyText.setText(FunctionsUtil.smilytext[position]);
				holder.imgSmiley.setBackgroundDrawable(getResources().getDrawable(FunctionsUtil.smilyIcon[position]));
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return rowView;
		}

	}
}
