/*
 * Shows a list of UsageInfo records two per row, keeping two separate record lists and pointing
 * displayList at one of them according to useFirstList. appendItems adds a page of records to the
 * chosen list, calls switchList and notifies the list view. getCount and getView then read
 * displayList in pairs. RecordHolder caches the row's twelve injected views and fills its left and
 * right halves. Each half gets a click listener that only logs its record index.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.main.base.adapter.ActivityListAdapter;
import evtenia.net.mobile.chinaunicom.model.usage.UsageInfo;
import evtenia.net.mobile.chinaunicom.utils.LogUtil;

public class CreditRecordAdapter extends ActivityListAdapter {

	/**
	 * firstList and secondList each hold the records loaded for one mode. displayList is not a
	 * copy but a reference to whichever list switchList last picked, and it stays null until the
	 * first appendItems.
	 */
	private ArrayList<UsageInfo> firstList;
	private ArrayList<UsageInfo> secondList;
	private ArrayList<UsageInfo> displayList;

	/**
	 * When false, the next appendItems empties the target list before adding, then sets this back
	 * to true so later pages accumulate.
	 */
	public boolean replaceOnLoad = true;
	/**
	 * Chooses which list appendItems fills and switchList shows; a change takes effect only once
	 * switchList or appendItems runs.
	 */
	public boolean useFirstList = false;

	public class RecordHolder {
		@ViewInject(R.id.credit_listitem_name_left)
		public TextView leftName;
		@ViewInject(R.id.credit_listitem_learn_type_left)
		public TextView leftLearnType;
		@ViewInject(R.id.credit_listitem_score_left)
		public TextView leftScore;
		@ViewInject(R.id.credit_listitem_credit_left)
		public TextView leftCredit;
		@ViewInject(R.id.credit_listitem_date_left)
		public TextView leftDate;
		@ViewInject(R.id.credit_listitem_name_right)
		public TextView rightName;
		@ViewInject(R.id.credit_listitem_learn_type_right)
		public TextView rightLearnType;
		@ViewInject(R.id.credit_listitem_score_right)
		public TextView rightScore;
		@ViewInject(R.id.credit_listitem_credit_right)
		public TextView rightCredit;
		@ViewInject(R.id.credit_listitem_date_right)
		public TextView rightDate;

		@ViewInject(R.id.credit_listitem_left)
		public LinearLayout leftLayout;
		@ViewInject(R.id.credit_listitem_right)
		public LinearLayout rightLayout;

		public UsageInfo leftRecord;
		public UsageInfo rightRecord;

		public RecordHolder(UsageInfo left, UsageInfo right) {
			this.leftRecord = left;
			this.rightRecord = right;
		}

		/**
		 * Fills the left half only when a left record exists. With no right record the right half
		 * is made INVISIBLE rather than GONE, so it still takes up its space in the row.
		 */
		public void bindViews() {
			if (leftRecord != null) {
				leftName.setText(leftRecord.getAccount());
				leftLearnType.setText(leftRecord.getPlan());
				leftScore.setText(leftRecord.getRegion());
				leftCredit.setText(String.valueOf(leftRecord.getRatio()));
				leftDate.setText(leftRecord.getMobile());
			}
			if (rightRecord != null) {
				rightLayout.setVisibility(View.VISIBLE);
				rightName.setText(rightRecord.getAccount());
				rightLearnType.setText(rightRecord.getPlan());
				rightScore.setText(rightRecord.getRegion());
				rightCredit.setText(String.valueOf(rightRecord.getRatio()));
				rightDate.setText(rightRecord.getMobile());
			} else {
				rightLayout.setVisibility(View.INVISIBLE);
			}
		}

		/**
		 * Used when a row view is recycled: its views are already injected, so only the records
		 * change and the views are filled again.
		 */
		public void setRecords(UsageInfo left, UsageInfo right) {
			leftRecord = left;
			rightRecord = right;
			bindViews();
		}

	}

	/**
	 * Receives the record index, not the row index, so taps on the two halves of a row are told
	 * apart; onClick only logs that index.
	 */
	private class RecordClickListener implements View.OnClickListener{

		private int position;
		
		public RecordClickListener(int p){
			position = p;
		}
		
		@Override
		public void onClick(View v) {
			LogUtil.logError("你点击了"+position);
		}
		
	}
	
	private int type;

	/**
	 * type is only stored here and is not read anywhere in this class.
	 */
	public CreditRecordAdapter(Activity t, int type) {
		super(t);
		this.type = type;
	}

	/**
	 * Flipping useFirstList changes nothing shown until this runs, and the caller still has to
	 * notify the adapter afterwards.
	 */
	public void switchList() {
		if (useFirstList) {
			displayList = firstList;
		} else {
			displayList = secondList;
		}
	}

	@Override
	public void onPageSelected(int index) {

	}

	public void appendItems(ArrayList<UsageInfo> items) {
		if (displayList == null) {
			displayList = new ArrayList<UsageInfo>();
		}
		if (useFirstList) {
			if (firstList == null) {
				firstList = new ArrayList<UsageInfo>();
			}
			// Example: with replaceOnLoad false, a list holding 20 records and 10 new items, the
			// list is cleared and gets 10; the flag is true again, so the next 10 items make 20.
			if (!replaceOnLoad) {
				firstList.clear();
				replaceOnLoad = true;
			}
			firstList.addAll(items);
			switchList();
		} else {
			if (secondList == null) {
				secondList = new ArrayList<UsageInfo>();
			}
			if (!replaceOnLoad) {
				secondList.clear();
				replaceOnLoad = true;
			}
			secondList.addAll(items);
			switchList();
		}
		// Notifies only after displayList points at the updated list, so the view re-reads
		// getCount over the new data.
		super.notifyDataSetChanged();
	}

	/**
	 * Counts records rather than rows, so the result is about twice getCount.
	 */
	public int getDataSize() {
		return displayList == null ? 0 : displayList.size();
	}

	// Each row shows two records side by side.
	@Override
	public int getCount() {
		// Rounds up: 5 records give 5/2 + 5%2 = 2 + 1 = 3 rows, and the last row holds one record.
		return displayList == null ? 0 : (displayList.size() / 2 + displayList.size() % 2);
	}

	@Override
	public Object getItem(int position) {
		return displayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View recordView;
		// Row p maps to records 2p and 2p+1. For 5 records, row 2 uses index 4; index 5 is out of
		// range, so rightRecord stays null.
		int left = position * 2;
		int right = left + 1;
		UsageInfo leftRecord = displayList.get(left);
		UsageInfo rightRecord = null;
		if (right < displayList.size()) {
			rightRecord = displayList.get(right);
		}

		if (convertView == null || convertView instanceof LinearLayout) {
			recordView = inflater.inflate(R.layout.myrecord_listview_item, null);
			RecordHolder holder = new RecordHolder(leftRecord, rightRecord);
			// inject fills the holder's @ViewInject fields from recordView, and it must run before
			// bindViews touches them.
			ViewUtils.inject(holder, recordView);
			recordView.setTag(holder);
			holder.bindViews();
		} else {
			recordView = convertView;
			RecordHolder holder = (RecordHolder) recordView.getTag();
			holder.setRecords(leftRecord, rightRecord);
		}

		((RecordHolder) recordView.getTag()).leftLayout.setOnClickListener(new RecordClickListener(left));
		((RecordHolder) recordView.getTag()).rightLayout.setOnClickListener(new RecordClickListener(right));

		return recordView;
	}
}
