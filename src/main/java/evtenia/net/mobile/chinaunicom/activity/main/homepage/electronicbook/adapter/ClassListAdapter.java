/*
 * Lays out a list of Song records three to a row, and a tapped cell opens ElectronicBookActivity.
 * addItems appends to favoriteItems or allItems, chosen by favoriteMode, or replaces them once
 * after replaceExisting is set false; it then points displayItems at the active list and notifies
 * the view. getCount turns the size of displayItems into a row count. getView takes three songs
 * per row and binds them through a ClassViewHolder. Each cell gets an ItemClickListener that looks
 * its song up in displayItems when it is tapped.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.electronicbook.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.main.base.adapter.ActivityListAdapter;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.electronicbook.ElectronicBookActivity;
import evtenia.net.mobile.chinaunicom.song.Song;

public class ClassListAdapter extends ActivityListAdapter {
	
	private ArrayList<Song> allItems;
	private ArrayList<Song> favoriteItems;
	/**
	 * Alias of whichever list selectDisplayItems last picked, not a copy, so later additions to
	 * that list show up here; getCount, getView and the click listener all read through it.
	 */
	private ArrayList<Song> displayItems;
	private int category;
	
	/**
	 * 为false时，下次加载会先清空原有数据再添加，之后自动恢复为true；
	 * 为true时，新数据追加到原有数据之后。
	 */
	public boolean replaceExisting = true;
	/**
	 * 为true时显示favoriteItems，否则显示allItems。
	 */
	public boolean favoriteMode = false;

	public ClassListAdapter(Activity context,int category) {
		super(context);
		this.category = category;
	}
	@Override
	public void onPageSelected(int position) {
		
	}
	/**
	 * Only repoints displayItems; unlike addItems it does not notify the view.
	 */
	public void selectDisplayItems() {
		if (favoriteMode == true) {
			displayItems = favoriteItems;
		} else {
			displayItems = allItems;
		}

	}
	/**
	 * Creates the list that matches favoriteMode on first use. When replaceExisting is false that
	 * list is emptied first and the flag is set back to true, so one load replaces the data and
	 * later loads append: with 12 songs loaded and the flag set false, adding 12 more leaves 12,
	 * not 24.
	 */
	public void addItems(ArrayList<Song> arrayList) {
		if (displayItems == null) {
			displayItems = new ArrayList<Song>();
		}
		if (favoriteMode) {
			if (favoriteItems == null) {
				favoriteItems = new ArrayList<Song>();
			}
			if (false == replaceExisting) {
				favoriteItems.clear();
				replaceExisting = true;
			}
			favoriteItems.addAll(arrayList);
			selectDisplayItems();
		} else {
			if (allItems == null) {
				allItems = new ArrayList<Song>();
			}
			if (false == replaceExisting) {
				allItems.clear();
				replaceExisting = true;
			}
			allItems.addAll(arrayList);
			selectDisplayItems();
		}
		//每次加载数据量完成之后，最后调用notifyDataSetChanged
		super.notifyDataSetChanged();


	}
	public int getDisplaySize() {
		return displayItems == null ? 0 : displayItems.size();
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		int count = 0;
		if (displayItems != null && !displayItems.isEmpty()) {
			// Rows of three, rounded up: 7 songs give 7/3 = 2 full rows plus 1 for the leftover
			// song, so 3 rows; a null or empty list gives 0.
			count = displayItems.size()/3;
			if (displayItems.size()%3 != 0) {
				count +=1;
			}
		}
		return count;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return displayItems.get(position);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Row p maps to song indices 3p, 3p+1 and 3p+2. For row 2 of 7 songs that is 6, 7 and 8,
		// and only index 6 exists, so middleSong and rightSong stay null and bindText hides their
		// cells.
		int leftPos = position * 3;
		int middlePos = leftPos + 1;
		int rightPos = leftPos + 2;
		final Song leftSong = displayItems.get(leftPos);
		Song middleSong = null;
		Song rightSong = null;
		if (middlePos < displayItems.size()) {
			middleSong = displayItems.get(middlePos);
		}
		if (rightPos < displayItems.size()) {
			rightSong = displayItems.get(rightPos);
		}

		ClassViewHolder holder = null;
		if (convertView == null || convertView instanceof RelativeLayout) {
			convertView = inflater.inflate(R.layout.trainclass_list_item, null);
			holder = new ClassViewHolder(leftSong, middleSong, rightSong);
			// Must come before bindText, because the holder's @ViewInject fields stay null until
			// ViewUtils fills them from the inflated layout.
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
			holder.bindText();
		} else {
			holder = (ClassViewHolder) convertView.getTag();
			holder.rebind(leftSong, middleSong, rightSong);
		}
		// Listeners are replaced on every call, reused rows included, so each cell's stored index
		// matches the row now shown and not the row the view was first built for.
		holder.leftCell.setOnClickListener(new ItemClickListener(leftPos));
		holder.middleCell.setOnClickListener(new ItemClickListener(middlePos));
		holder.rightCell.setOnClickListener(new ItemClickListener(rightPos));
		return convertView;
	}
	/**
	 * Holds one row's three songs and its views; ViewUtils.inject in getView fills the annotated
	 * fields by matching the listed view ids.
	 */
	public class ClassViewHolder {
		public Song leftClass;
		public Song middleClass;
		public Song rightClass;
		@ViewInject(R.id.trainclass_data_listitem_left) 
		public RelativeLayout leftCell;
		@ViewInject(R.id.trainclass_data_listitem_middle) 
		public RelativeLayout middleCell;
		@ViewInject(R.id.trainclass_data_listitem_right) 
		public RelativeLayout rightCell;

		@ViewInject(R.id.myclass_listitem_title_left) 
		public TextView leftTitle;
		@ViewInject(R.id.myclass_listitem_sponsor_left) 
		public TextView leftSponsor;
		@ViewInject(R.id.myclass_listitem_organizer_left) 
		public TextView leftOrganizer;
		@ViewInject(R.id.myclass_listitem_time_left) 
		public TextView leftTime;
		
		@ViewInject(R.id.myclass_listitem_title_middle) 
		public TextView middleTitle;
		@ViewInject(R.id.myclass_listitem_sponsor_middle) 
		public TextView middleSponsor;
		@ViewInject(R.id.myclass_listitem_organizer_middle) 
		public TextView middleOrganizer;
		@ViewInject(R.id.myclass_listitem_time_middle) 
		public TextView middleTime;
		
		@ViewInject(R.id.myclass_listitem_title_right) 
		public TextView rightTitle;
		@ViewInject(R.id.myclass_listitem_sponsor_right) 
		public TextView rightSponsor;
		@ViewInject(R.id.myclass_listitem_organizer_right) 
		public TextView rightOrganizer;
		@ViewInject(R.id.myclass_listitem_time_right) 
		public TextView rightTime;

		public ClassViewHolder(Song leftClass, Song middleClass,
				Song rightClass) {
			super();
			this.leftClass = leftClass;
			this.middleClass = middleClass;
			this.rightClass = rightClass;
		}

		/**
		 * Middle and right cells are set VISIBLE explicitly, so a reused row that was hidden for a
		 * short last row shows again. An empty album prints as the artist, " 至 ", then "--",
		 * because the two chars are appended to a String.
		 */
		public void bindText() {
			if (leftClass != null) {
				leftTitle.setText(leftClass.getTitle());
				leftSponsor.setText(leftClass.getDownloadUrl());
				leftOrganizer.setText(leftClass.getMediaPath());
				if("".equals(leftClass.getAlbum())){
					leftTime.setText(leftClass.getArtist()+" 至 "+'-'+'-');
				}else{
					leftTime.setText(leftClass.getArtist()+" 至 "+leftClass.getAlbum());
				}
			}
			if (middleClass != null) {
				middleCell.setVisibility(View.VISIBLE);
				middleTitle.setText(middleClass.getTitle());
				middleSponsor.setText(middleClass.getDownloadUrl());
				middleOrganizer.setText(middleClass.getMediaPath());
				if("".equals(middleClass.getAlbum())){
					middleTime.setText(middleClass.getArtist()+" 至 "+'-'+'-');
				}else{
					middleTime.setText(middleClass.getArtist()+" 至 "+middleClass.getAlbum());
				}
			} else {
				middleCell.setVisibility(View.INVISIBLE);
			}
			if (rightClass != null) {
				rightCell.setVisibility(View.VISIBLE);
				rightTitle.setText(rightClass.getTitle());
				rightSponsor.setText(rightClass.getDownloadUrl());
				rightOrganizer.setText(rightClass.getMediaPath());
				if("".equals(rightClass.getAlbum())){
					rightTime.setText(rightClass.getArtist()+" 至 "+'-'+'-');
				}else{
					rightTime.setText(rightClass.getArtist()+" 至 "+rightClass.getAlbum());
				}
			} else {
				rightCell.setVisibility(View.INVISIBLE);
			}

		}

		/**
		 * Used for reused rows: swaps in the new songs and redoes every text and visibility, so
		 * nothing from the previous row remains.
		 */
		public void rebind(Song leftClass, Song middleClass, Song rightClass) {
			this.leftClass = leftClass;
			this.middleClass = middleClass;
			this.rightClass = rightClass;
			bindText();
		}
	}

	private class ItemClickListener implements View.OnClickListener {
		private int position;

		public ItemClickListener(int position) {
			super();
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The song is read when tapped, not when bound, so it reflects displayItems at click
			// time. FLAG_ACTIVITY_NEW_TASK is added because Android requires it when startActivity
			// is called on a context that is not an Activity.
			Song song = displayItems.get(position);

			Intent intent = new Intent();
			intent.putExtra("trainClass", song);//培训班
			intent.putExtra("stateFlag", "training");
			intent.setClass(appContext, ElectronicBookActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			appContext.startActivity(intent);
		}
	}
}
