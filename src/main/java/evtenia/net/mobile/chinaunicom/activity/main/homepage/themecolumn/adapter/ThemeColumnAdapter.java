/*
 * Lays out theme-column tickets four to a list row and opens a detail screen for a tapped one. Two
 * lists are kept, and usePrimary picks which one addItems fills and displayItems shows. The append
 * flag decides whether the next addItems adds to that list or replaces it. getCount turns items
 * into rows, and getView maps each row to four item positions bound through a reused ItemHolder.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.themecolumn.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.main.base.adapter.ActivityListAdapter;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.themecolumn.ThemeColumnDetailActivity;
import evtenia.net.mobile.chinaunicom.model.zone.TicketInfo;
import evtenia.net.mobile.chinaunicom.utils.LogUtil;
import evtenia.net.mobile.chinaunicom.view.CustomThemeColunmnLargeImageView;

public class ThemeColumnAdapter extends ActivityListAdapter {

	private ArrayList<TicketInfo> primaryItems;
	private ArrayList<TicketInfo> secondaryItems;
	/**
	 * Points at primaryItems or secondaryItems, not a copy, so it follows changes to the chosen
	 * list; only selectDisplayItems reassigns it.
	 */
	private ArrayList<TicketInfo> displayItems;
	/**
	 * When false, the next addItems clears the active list before adding and sets this back to
	 * true, so a single call replaces the contents.
	 */
	public boolean append = true;
	public boolean usePrimary = false;
	private int columnType;

	public ThemeColumnAdapter(Activity activity, int type) {
		super(activity);
		columnType = type;

	}

	/**
	 * If the chosen list was never filled, displayItems becomes null and getCount returns 0.
	 */
	public void selectDisplayItems() {
		if (usePrimary) {
			displayItems = primaryItems;
		} else {
			displayItems = secondaryItems;
		}
	}

	@Override
	public void onPageSelected(int position) {

	}

	public void addItems(ArrayList<TicketInfo> list) {
		// This list only lives until selectDisplayItems below, which always replaces it with the
		// non-null list just filled.
		if (displayItems == null) {
			displayItems = new ArrayList<TicketInfo>();
		}
		if (usePrimary) {
			if (primaryItems == null) {
				primaryItems = new ArrayList<TicketInfo>();
			}
			if (!append) {
				primaryItems.clear();
				append = true;
			}
			primaryItems.addAll(list);
			selectDisplayItems();
		} else {
			if (secondaryItems == null) {
				secondaryItems = new ArrayList<TicketInfo>();
			}
			if (!append) {
				secondaryItems.clear();
				append = true;
			}
			secondaryItems.addAll(list);
			selectDisplayItems();
		}
		super.notifyDataSetChanged();

	}

	// Each row shows up to four items
	@Override
	public int getCount() {
		// Rows are the item count divided by four, rounded up: 10 items give 10 / 4 = 2 with
		// remainder 2, so 3 rows.
		if (displayItems == null || displayItems.isEmpty()) {
			return 0;
		}
		int value = displayItems.size() / 4;

		if (displayItems.size() % 4 != 0) {
			value++;
		}

		return value;
	}

	public int getDisplaySize() {
		return displayItems == null ? 0 : displayItems.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Row n covers items 4n to 4n+3; for row 2 of 10 items that is 8 and 9, while 10 and 11
		// lie past the end and their tickets stay null.
		int firstPos = position * 4;
		int secondPos = firstPos + 1;
		int thirdPos = firstPos + 2;
		int fourthPos = firstPos + 3;

		// The first slot is always filled, since every row below getCount starts inside the list.
		TicketInfo firstItem = (TicketInfo) displayItems.get(firstPos);
		TicketInfo secondItem = null;
		TicketInfo thirdItem = null;
		TicketInfo fourthItem = null;
		if (secondPos < displayItems.size()) {
			secondItem = (TicketInfo) displayItems.get(secondPos);
		}

		if (thirdPos < displayItems.size()) {
			thirdItem = (TicketInfo) displayItems.get(thirdPos);
		}

		if (fourthPos < displayItems.size()) {
			fourthItem = (TicketInfo) displayItems.get(fourthPos);
		}

		ItemHolder holder = null;
		// A new row is inflated when there is nothing to recycle or the recycled view is a
		// LinearLayout; otherwise its holder is reused and rebound.
		if (convertView == null || convertView instanceof LinearLayout) {

			convertView = inflater.inflate(R.layout.themecolumn_list_item, null);
			holder = new ItemHolder(firstItem, secondItem, thirdItem, fourthItem);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
			holder.bindItems();
		} else {
			holder = (ItemHolder) convertView.getTag();
			holder.setItems(firstItem, secondItem, thirdItem, fourthItem);
		}
		// Listeners are replaced on every bind so each slot opens the item of the current row;
		// slots past the end get out-of-range positions but were set INVISIBLE by bindItems.
		holder.firstLayout.setOnClickListener(new ItemClickListener(firstPos));
		holder.secondLayout.setOnClickListener(new ItemClickListener(secondPos));
		holder.thirdLayout.setOnClickListener(new ItemClickListener(thirdPos));
		holder.fourthLayout.setOnClickListener(new ItemClickListener(fourthPos));

		return convertView;
	}

	private class ItemClickListener implements View.OnClickListener {
		private int position;

		public ItemClickListener(int pos) {
			this.position = pos;
		}

		@Override
		public void onClick(View v) {
			LogUtil.logError("你点击了" + this.position);
			Intent intent = new Intent();
			// Reads displayItems at click time, so it uses whichever list is active then.
			intent.putExtra("zone", (Serializable) displayItems.get(position));
			intent.setClass(appContext, ThemeColumnDetailActivity.class);
			activity.startActivity(intent);
		}

	};

	public class ItemHolder {
		@ViewInject(R.id.themecolumn_list_item_first_layout)
		public RelativeLayout firstLayout;
		@ViewInject(R.id.themecolumn_list_item_second_layout)
		public RelativeLayout secondLayout;
		@ViewInject(R.id.themecolumn_list_item_third_layout)
		public RelativeLayout thirdLayout;
		@ViewInject(R.id.themecolumn_list_item_fourth_layout)
		public RelativeLayout fourthLayout;

		@ViewInject(R.id.show_drawable_first)
		public CustomThemeColunmnLargeImageView firstImage;
		@ViewInject(R.id.show_description_first)
		public TextView firstDescription;

		@ViewInject(R.id.show_drawable_second)
		public CustomThemeColunmnLargeImageView secondImage;
		@ViewInject(R.id.show_description_second)
		public TextView secondDescription;

		@ViewInject(R.id.show_drawable_third)
		public CustomThemeColunmnLargeImageView thirdImage;
		@ViewInject(R.id.show_description_third)
		public TextView thirdDescription;

		@ViewInject(R.id.show_drawable_fourth)
		public CustomThemeColunmnLargeImageView fourthImage;
		@ViewInject(R.id.show_description_fourth)
		public TextView fourthDescription;

		public TicketInfo firstItem;
		public TicketInfo secondItem;
		public TicketInfo thirdItem;
		public TicketInfo fourthItem;

		public ItemHolder(TicketInfo fItem, TicketInfo sItem, TicketInfo tItem, TicketInfo foThicketInfo) {
			firstItem = fItem;
			secondItem = sItem;
			thirdItem = tItem;
			fourthItem = foThicketInfo;
		}

		/**
		 * Each present ticket gets its image loaded by bitmapUtils from getPhone() and its text
		 * from getCode(); missing slots two to four are set INVISIBLE, which keeps their space so
		 * the row does not shift. The first slot is never hidden.
		 */
		public void bindItems() {
			if (firstItem != null) {
				bitmapUtils.display(firstImage, firstItem.getPhone());
				firstDescription.setText(firstItem.getCode());
			}
			if (secondItem != null) {
				bitmapUtils.display(secondImage, secondItem.getPhone());
				secondDescription.setText(secondItem.getCode());
				secondLayout.setVisibility(View.VISIBLE);
			} else {
				secondLayout.setVisibility(View.INVISIBLE);
			}
			if (thirdItem != null) {
				bitmapUtils.display(thirdImage, thirdItem.getPhone());
				thirdDescription.setText(thirdItem.getCode());
				thirdLayout.setVisibility(View.VISIBLE);
			} else {
				thirdLayout.setVisibility(View.INVISIBLE);
			}
			if (fourthItem != null) {
				bitmapUtils.display(fourthImage, fourthItem.getPhone());
				fourthDescription.setText(fourthItem.getCode());
				fourthLayout.setVisibility(View.VISIBLE);
			} else {
				fourthLayout.setVisibility(View.INVISIBLE);
			}
		}

		public void setItems(TicketInfo fItem, TicketInfo sItem, TicketInfo tItem, TicketInfo foThicketInfo) {
			firstItem = fItem;
			secondItem = sItem;
			thirdItem = tItem;
			fourthItem = foThicketInfo;
			bindItems();
		}

	}
}
