/*
 * Feeds the sign list, which shows two records per row. It keeps one list for the full view and
 * one for search results. isSearching picks which list addItems fills and which one is displayed.
 * Setting resetOnLoad to false makes the next addItems clear that list before adding, and after
 * that it goes back to appending. Each row is bound through a SignViewHolder whose fields are
 * injected from the row layout.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.sign.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.main.base.adapter.ActivityListAdapter;
import evtenia.net.mobile.chinaunicom.profile.ProfileInfo;

public class SignAdapter extends ActivityListAdapter{
	private ArrayList<ProfileInfo> allItems;
	private ArrayList<ProfileInfo> searchItems;
	private ArrayList<ProfileInfo> displayItems;
	
	private int mode;
	
	public boolean resetOnLoad = true;
	public boolean isSearching = false;
	
	public SignAdapter(Activity activity,int mode) {
		super(activity);
		this.mode=mode;
	}
	
	/**
	 * The display points at the chosen list object itself, so later additions to that list show up
	 * in the display.
	 */
	public void switchDataSource() {
		if (isSearching) {
			displayItems = searchItems;
		} else {
			displayItems = allItems;

		}
	}
	
	@Override
	public void onPageSelected(int position) {
	}
	
	public void addItems(ArrayList<ProfileInfo> items) {
		if (displayItems == null) {
			displayItems = new ArrayList<ProfileInfo>();
		}

		if (isSearching) {
			if (searchItems == null) {
				
				searchItems = new ArrayList<ProfileInfo>();
			}

			if (!resetOnLoad) {
				searchItems.clear();
				resetOnLoad = true;
			}

			searchItems.addAll(items);
			switchDataSource();
		} else {
			if (allItems == null) {
				
				allItems = new ArrayList<ProfileInfo>();
			}

			if (!resetOnLoad) {
				allItems.clear();
				resetOnLoad = true;
			}

			allItems.addAll(items);
			
			switchDataSource();
		}
		
		// Redraws the list after each added page.
		super.notifyDataSetChanged();
	}

	/**
	 * Counts records, not rows; the activity compares it with totalCount.
	 */
	public int getItemTotal() {
		return displayItems == null ? 0 : displayItems.size();
	}

	// each row shows two items, left and right
	@Override
	public int getCount() {
		// Rows are half the records, rounded up: 5 records give 2 + 1 = 3 rows.
		return displayItems == null || displayItems.isEmpty() ? 0 : (displayItems.size() / 2 + (displayItems.size() % 2 == 0 ? 0 : 1));
	}

	@Override
	public Object getItem(int position) {
		return displayItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Row n shows records 2n and 2n+1. With 5 records, row 2 shows record 4 and has no right
		// record.
		int left = position * 2;
		int right = left + 1;

		ProfileInfo leftItem = displayItems.get(left);
		ProfileInfo rightItem = null;
		if (right < displayItems.size()) {
			rightItem = displayItems.get(right);
		}
		// A convert view that is null or a RelativeLayout is replaced by a freshly inflated row
		// with a new holder; any other is rebound through its holder tag.
		if (convertView == null||convertView instanceof RelativeLayout) {
			convertView = inflater.inflate(R.layout.my_sign_list_item, null);
			SignViewHolder holder = new SignViewHolder(leftItem, rightItem);
			// Injection must come before fillViews, which writes to the injected views.
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
			holder.fillViews();
		} else {
			((SignViewHolder) convertView.getTag()).bindItems(leftItem, rightItem);
		}
		return convertView;
	}
	
	public class SignViewHolder {
		@ViewInject(R.id.trainclass_data_listitem_right) public RelativeLayout rightLayout;
		
		@ViewInject(R.id.myclass_listitem_title_left) public TextView titleLeft;
		@ViewInject(R.id.myclass_listitem_sponsor_left) public TextView sponsorLeft;
		@ViewInject(R.id.myclass_listitem_time_left) public TextView timeLeft;
		
		@ViewInject(R.id.myclass_listitem_title_right) public TextView titleRight;
		@ViewInject(R.id.myclass_listitem_sponsor_right) public TextView sponsorRight;
		@ViewInject(R.id.myclass_listitem_time_right) public TextView timeRight;
		
		public ProfileInfo leftItem;
		public ProfileInfo rightItem;

		
		public SignViewHolder(ProfileInfo leftItem, ProfileInfo rightItem) {
			this.leftItem = leftItem;
			this.rightItem = rightItem;
		}

		public void fillViews() {
			
			if (leftItem != null) {
				titleLeft.setText(leftItem.getName());
				sponsorLeft.setText(leftItem.getRemark());
				timeLeft.setText(leftItem.getDescription());
			}
			
			if (rightItem != null) {
				rightLayout.setVisibility(View.VISIBLE);
				titleRight.setText(rightItem.getName());
				sponsorRight.setText(rightItem.getRemark());
				timeRight.setText(rightItem.getDescription());
			}else{
				// INVISIBLE rather than GONE keeps the right half's space in the row.
				rightLayout.setVisibility(View.INVISIBLE);
			}
		}

		/**
		 * Lets a reused row show new records without inflating it again.
		 */
		public void bindItems(ProfileInfo leftItem, ProfileInfo rightItem) {
			this.leftItem = leftItem;
			this.rightItem = rightItem;
			fillViews();
		}
	}
	
}
