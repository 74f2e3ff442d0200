/*
 * Shows classes three to a row, below a header with two radio buttons: one for unfinished classes
 * and one for finished classes. addClasses adds results to the finished or unfinished list, chosen
 * by showFinished. It then points visibleClasses at that list and refreshes the view; getCount and
 * getView read only visibleClasses. Position 0 is the header view built in the constructor, and
 * each later position is a row whose cells are bound by a RowHolder kept as the row view's tag.
 * Tapping a cell opens ElectronicBookActivity for that class and passes along the canClick flag.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.faceclass.trainclass;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.main.base.adapter.ActivityListAdapter;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.electronicbook.ElectronicBookActivity;
import evtenia.net.mobile.chinaunicom.song.Song;

public class TrainClassAdapter extends ActivityListAdapter {
	private RelativeLayout headerView;
	/**
	 * When false, the next addClasses call empties the chosen list before adding, then sets this
	 * back to true, so only one batch replaces the old contents.
	 */
	public boolean keepExisting = true;
	/**
	 * Picks which list addClasses fills and selectVisibleList shows: finished when true,
	 * unfinished when false.
	 */
	public boolean showFinished = false;
	private ArrayList<Song> finishedClasses;
	private ArrayList<Song> unfinishedClasses;
	/**
	 * The same object as finishedClasses or unfinishedClasses, so it can be null if the chosen
	 * list was never created; getCount and getDataSize treat null as empty.
	 */
	private ArrayList<Song> visibleClasses;
	/**
	 * Sent to the detail screen as the canClick extra on every cell tap.
	 */
	private boolean canClick;
	private int mode;

	public TrainClassAdapter(Activity context, int mode, View.OnClickListener onClickListener) {
		super(context);
		this.mode = mode;
		initHeader(onClickListener);
	}

	// Each row shows up to three classes side by side.
	private View bindRow(int index, View view) {
		// index is a row number counted after the header; row 2 covers classes 6, 7 and 8.
		int left = index * 3;
		int middle = index * 3 + 1;
		int right = index * 3 + 2;

		// The left cell always exists, because getCount only makes a row that starts inside the
		// list; with 7 classes, row 2 gets class 6 and null for 7 and 8.
		Song leftEntry = visibleClasses.get(left);
		Song middleEntry = middle < visibleClasses.size() ? (Song) visibleClasses.get(middle) : null;
		Song rightEntry = right < visibleClasses.size() ? (Song) visibleClasses.get(right) : null;

		RowHolder holder = null;
		// The header view is a RelativeLayout and must not be reused as a row.
		if (view == null || (view instanceof RelativeLayout)) {
			view = inflater.inflate(R.layout.trainclass_list_item, null);
			// ViewUtils fills the holder's annotated fields from the inflated layout, and storing
			// the holder as the tag lets recycled rows skip those lookups.
			holder = new RowHolder(leftEntry, middleEntry, rightEntry);
			ViewUtils.inject(holder, view);
			view.setTag(holder);
			holder.fillViews();
		} else {
			holder = (RowHolder) view.getTag();
			// setClasses stores the new classes and redraws, so a recycled view never keeps text
			// from the row it showed before.
			holder.setClasses(leftEntry, middleEntry, rightEntry);
		}
		// Listeners are replaced on each bind so a recycled view opens this row's classes, not the
		// ones at its old indices.
		holder.leftItem.setOnClickListener(new RowClickListener(left));
		holder.middleItem.setOnClickListener(new RowClickListener(middle));
		holder.rightItem.setOnClickListener(new RowClickListener(right));

		return view;
	}

	private void initHeader(View.OnClickListener onClickListener) {
		headerView = (RelativeLayout) LayoutInflater.from(appContext).inflate(R.layout.activity_headerview_layout, null);

		// Both buttons share the listener given to the constructor, which has to tell them apart
		// by the clicked view.
		final RadioButton onlineUnfinishButton = (RadioButton) headerView.findViewById(R.id.online_unfinish);
		onlineUnfinishButton.setText(R.string.online_unfinish);
		final RadioButton onlineFinishButton = (RadioButton) headerView.findViewById(R.id.online_finish);
		onlineFinishButton.setText(R.string.online_finish);
		onlineUnfinishButton.setOnClickListener(onClickListener);
		onlineFinishButton.setOnClickListener(onClickListener);
	}

	/**
	 * Call after changing showFinished so rows read the other list; the adapter is not notified
	 * here.
	 */
	public void selectVisibleList() {
		if (showFinished) {
			visibleClasses = finishedClasses;
		} else {
			visibleClasses = unfinishedClasses;
		}
	}

	@Override
	public void onPageSelected(int index) {
	}

	public void addClasses(ArrayList<Song> searchResults) {
		if (visibleClasses == null) {
			visibleClasses = new ArrayList<Song>();
		}
		if (showFinished) {
			if (finishedClasses == null) {
				finishedClasses = new ArrayList<Song>();
			}
			// A pending replace clears only the list being filled; the other list keeps its
			// contents.
			if (!keepExisting) {
				finishedClasses.clear();
				keepExisting = true;
			}
			finishedClasses.addAll(searchResults);
			selectVisibleList();
		} else {
			if (unfinishedClasses == null) {
				unfinishedClasses = new ArrayList<Song>();
			}
			if (!keepExisting) {
				unfinishedClasses.clear();
				keepExisting = true;
			}
			unfinishedClasses.addAll(searchResults);
			selectVisibleList();
		}
		super.notifyDataSetChanged();
	}

	public void setCanClick(boolean canClick) {
		this.canClick = canClick;
	}

	/**
	 * Counts classes, not rows; null counts as zero.
	 */
	public int getDataSize() {
		return visibleClasses == null ? 0 : visibleClasses.size();
	}

	// Rows of three classes plus one header row.
	@Override
	public int getCount() {
		// Example: 7 classes give 7 / 3 = 2 full rows plus 1 partial row, so 4 with the header;
		// null or empty gives 1, the header alone.
		int number = 0;
		if (visibleClasses != null && !visibleClasses.isEmpty()) {
			number = visibleClasses.size() / 3 + (visibleClasses.size() % 3 != 0 ? 1 : 0);
		}
		return number + 1;
	}

	@Override
	public Object getItem(int position) {
		return visibleClasses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every other position maps to row position - 1, since the header takes position 0.
		if (position == 0 && headerView != null) {
			return headerView;
		}
		return bindRow(position - 1, convertView);
	}

	private class RowClickListener implements View.OnClickListener {
		private int position;

		public RowClickListener(int index) {
			position = index;
		}

		@Override
		public void onClick(View v) {
			// position is an index into visibleClasses, read at tap time, so it uses whichever
			// list is shown then.
			Song classItem = (Song) visibleClasses.get(position);
			Intent intent = new Intent();
			intent.putExtra("trainClass", classItem);
			intent.putExtra("stateFlag", "training");
			intent.putExtra("canClick", canClick);
			intent.setClass(appContext, ElectronicBookActivity.class);
			// The flag lets startActivity succeed even when appContext is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			appContext.startActivity(intent);
		}
	}

	public class RowHolder {
		public Song leftClass;
		@ViewInject(R.id.trainclass_data_listitem_left)
		public RelativeLayout leftItem;
		@ViewInject(R.id.myclass_listitem_title_left)
		public TextView leftTitle;
		@ViewInject(R.id.myclass_listitem_sponsor_left)
		public TextView leftSponsor;
		@ViewInject(R.id.myclass_listitem_organizer_left)
		public TextView leftOrganizer;
		@ViewInject(R.id.myclass_listitem_time_left)
		public TextView leftTime;
		public Song middleClass;
		@ViewInject(R.id.trainclass_data_listitem_middle)
		public RelativeLayout middleItem;
		@ViewInject(R.id.myclass_listitem_title_middle)
		public TextView middleTitle;
		@ViewInject(R.id.myclass_listitem_sponsor_middle)
		public TextView middleSponsor;
		@ViewInject(R.id.myclass_listitem_organizer_middle)
		public TextView middleOrganizer;
		@ViewInject(R.id.myclass_listitem_time_middle)
		public TextView middleTime;

		public Song rightClass;
		@ViewInject(R.id.trainclass_data_listitem_right)
		public RelativeLayout rightItem;
		@ViewInject(R.id.myclass_listitem_title_right)
		public TextView rightTitle;
		@ViewInject(R.id.myclass_listitem_sponsor_right)
		public TextView rightSponsor;
		@ViewInject(R.id.myclass_listitem_organizer_right)
		public TextView rightOrganizer;
		@ViewInject(R.id.myclass_listitem_time_right)
		public TextView rightTime;

		public RowHolder(Song leftClass, Song middleClass, Song rightClass) {
			this.leftClass = leftClass;
			this.middleClass = middleClass;
			this.rightClass = rightClass;
		}

		/**
		 * Cells with no class are set INVISIBLE rather than GONE, so the remaining cells keep
		 * their place in the row; the left cell is never hidden because bindRow always gives it a
		 * class.
		 */
		public void fillViews() {
			if (leftClass != null) {
				leftTitle.setText(leftClass.getTitle());
				leftSponsor.setText(leftClass.getDownloadUrl());
				leftOrganizer.setText(leftClass.getMediaPath());
				// The time text joins artist and album with 至, and uses -- when album is the empty
				// string.
				if ("".equals(leftClass.getAlbum())) {
					leftTime.setText(leftClass.getArtist() + " 至 --");
				} else {
					leftTime.setText(leftClass.getArtist() + " 至 " + leftClass.getAlbum());
				}
			}
			if (middleClass != null) {
				middleItem.setVisibility(View.VISIBLE);
				middleTitle.setText(middleClass.getTitle());
				middleSponsor.setText(middleClass.getDownloadUrl());
				middleOrganizer.setText(middleClass.getMediaPath());
				if ("".equals(middleClass.getAlbum())) {
					middleTime.setText(middleClass.getArtist() + " 至 --");
				} else {
					middleTime.setText(middleClass.getArtist() + " 至 " + middleClass.getAlbum());
				}
			} else {
				middleItem.setVisibility(View.INVISIBLE);
			}
			if (rightClass != null) {
				rightItem.setVisibility(View.VISIBLE);
				rightTitle.setText(rightClass.getTitle());
				rightSponsor.setText(rightClass.getDownloadUrl());
				rightOrganizer.setText(rightClass.getMediaPath());
				if ("".equals(rightClass.getAlbum())) {
					rightTime.setText(rightClass.getArtist() + " 至 --");
				} else {
					rightTime.setText(rightClass.getArtist() + " 至 " + rightClass.getAlbum());
				}
			} else {
				rightItem.setVisibility(View.INVISIBLE);
			}
		}

		public void setClasses(Song leftClass, Song middleClass, Song rightClass) {
			this.leftClass = leftClass;
			this.middleClass = middleClass;
			this.rightClass = rightClass;
			fillViews();
		}
	}
}
