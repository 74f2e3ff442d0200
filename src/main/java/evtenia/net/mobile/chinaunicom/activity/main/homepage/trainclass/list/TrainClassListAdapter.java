/*
 * Lays out training-class Song items three per list row, keeping two separate lists (training and
 * history) and pointing currentItems at whichever one the showingTraining flag selects. Callers
 * set showingTraining and appendMode, then call addItems, which fills the chosen list, reselects
 * it and notifies the list view. getCount turns the flat list size into a row count, and getView
 * maps a row to three consecutive items and binds them through a reused TrainClassViewHolder. Each
 * of the three cells gets a click listener that opens TrainClassDetailActivity for its item.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.trainclass.list;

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
import evtenia.net.mobile.chinaunicom.activity.main.homepage.trainclass.TrainClassDetailActivity;
import evtenia.net.mobile.chinaunicom.song.Song;
import evtenia.net.mobile.chinaunicom.utils.LogUtil;

public class TrainClassListAdapter extends ActivityListAdapter {
    private int mode;

    private ArrayList<Song> trainingItems;
    private ArrayList<Song> historyItems;
    private ArrayList<Song> currentItems;

    /**
     * When false, the next addItems clears the selected list before adding, then sets this back to
     * true, so exactly one replace follows each reset.
     */
    public boolean appendMode = true;
    /**
     * Chooses which of the two lists addItems fills and selectItems shows; it must be set before
     * those calls.
     */
    public boolean showingTraining = false;

    public TrainClassListAdapter(Activity activity, int mode) {
        super(activity);
        this.mode = mode;
    }

    /**
     * Points currentItems at the list itself, not a copy, so later addAll calls on that list show
     * through it.
     */
    public void selectItems() {
        if (showingTraining) {
            currentItems = trainingItems;
        } else {
            currentItems = historyItems;
        }
    }

    @Override
    public void onPageSelected(int arg0) {
    }

    public void addItems(ArrayList<Song> items) {
        // This empty list is replaced by selectItems in both branches below, so getCount sees the
        // chosen list afterwards.
        if (currentItems == null)
            currentItems = new ArrayList<Song>();
        if (showingTraining) {
            if (trainingItems == null)
                trainingItems = new ArrayList<Song>();

            if (!appendMode) {
                trainingItems.clear();
                appendMode = true;
            }
            trainingItems.addAll(items);
            selectItems();
        } else {
            if (historyItems == null)
                historyItems = new ArrayList<Song>();
            if (!appendMode) {
                historyItems.clear();
                appendMode = true;
            }
            historyItems.addAll(items);
            selectItems();
        }
        super.notifyDataSetChanged();
    }

    public int getCurrentSize() {
        return currentItems == null ? 0 : currentItems.size();
    }

    @Override
    public int getCount() {

        // Rows hold three items each, so the count is the size divided by three, rounded up: 7
        // items gives 7/3 = 2 with remainder 1, so 3 rows; 6 items gives exactly 2.
        int count = 0;
        // 这里的size需要处理一下，如果非空，需要除以3 对其效果
        if (currentItems == null || currentItems.isEmpty())
            count = 0;

        else {
            int size = currentItems.size();
            // 余数部分整除
            int intSize = size / 3;
            if (size % 3 != 0) {
                intSize = intSize + 1;
            }
            count = intSize;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return currentItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Row n starts at item 3n; with 7 items, row 2 has left index 6 while indexes 7 and 8 are
        // past the end, so the middle and right items are null and bindItems hides their cells.
        final int pos = position * 3;
        final int middlePos = pos + 1;
        final int rightPos = pos + 2;
        Song leftItem = currentItems.get(pos);
        Song middleItem = middlePos >= currentItems.size() ? null : currentItems.get(middlePos);
        Song rightItem = rightPos >= currentItems.size() ? null : currentItems.get(rightPos);
        TrainClassViewHolder viewHolder = null;
        // a RelativeLayout passed in is never reused as a list row
        if (convertView == null || convertView instanceof RelativeLayout) {
            // ViewUtils fills the holder's @ViewInject fields from this row view, which must
            // happen before bindItems touches them.
            convertView = inflater.inflate(R.layout.trainclass_list_item, null);
            viewHolder = new TrainClassViewHolder(leftItem, middleItem, rightItem);
            ViewUtils.inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
            viewHolder.bindItems();
        } else {
            viewHolder = (TrainClassViewHolder) convertView.getTag();
            viewHolder.setItems(leftItem, middleItem, rightItem);
        }
        // Listeners are set on every call because a recycled row shows new positions.
        viewHolder.leftLayout.setOnClickListener(new ItemClickListener(pos));
        viewHolder.middleLayout.setOnClickListener(new ItemClickListener(middlePos));
        viewHolder.rightLayout.setOnClickListener(new ItemClickListener(rightPos));
        return convertView;
    }

    /**
     * Holds a flat item index, not a row index, and looks the item up in currentItems only when
     * clicked, so it follows whatever list is selected at that moment.
     */
    private class ItemClickListener implements View.OnClickListener {
        private int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            LogUtil.logError("你点击了" + position);
            Song item = currentItems.get(position);
            Intent intent = new Intent();
            // The detail screen receives the Song under "trainClass" and a fixed "training"
            // stateFlag; putExtra needs Song to be Serializable or Parcelable.
            intent.putExtra("trainClass", item);
            intent.putExtra("stateFlag", "training");
            intent.setClass(appContext, TrainClassDetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(intent);
        }
    }

    /**
     * Caches the twelve text views and three cell layouts of one row, plus the three Songs it
     * currently shows.
     */
    public class TrainClassViewHolder {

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

        @ViewInject(R.id.trainclass_data_listitem_left)
        public RelativeLayout leftLayout;

        @ViewInject(R.id.trainclass_data_listitem_middle)
        public RelativeLayout middleLayout;

        @ViewInject(R.id.trainclass_data_listitem_right)
        public RelativeLayout rightLayout;

        public Song leftItem, middleItem, rightItem;

        public TrainClassViewHolder(Song leftItem, Song middleItem, Song rightItem) {
            this.leftItem = leftItem;
            this.middleItem = middleItem;
            this.rightItem = rightItem;
        }

        /**
         * Each cell shows the title, then the download url, then the media path, and a time line
         * of artist, the separator 至 and album, with "--" when album is the empty string. The left
         * cell is never hidden since every row has a left item; middle and right are made visible
         * again when present because a recycled row may have hidden them.
         */
        public void bindItems() {
            if (leftItem != null) {
                leftTitle.setText(leftItem.getTitle());
                leftSponsor.setText(leftItem.getDownloadUrl());
                leftOrganizer.setText(leftItem.getMediaPath());
                if ("".equals(leftItem.getAlbum())) {
                    leftTime.setText(leftItem.getArtist() + " 至 " + "--");
                } else {
                    leftTime.setText(leftItem.getArtist() + " 至 " + leftItem.getAlbum());
                }
            }

            if (middleItem != null) {
                middleLayout.setVisibility(View.VISIBLE);
                middleTitle.setText(middleItem.getTitle());
                middleSponsor.setText(middleItem.getDownloadUrl());
                middleOrganizer.setText(middleItem.getMediaPath());
                if ("".equals(middleItem.getAlbum())) {
                    middleTime.setText(middleItem.getArtist() + " 至 " + "--");
                } else {
                    middleTime.setText(middleItem.getArtist() + " 至 " + middleItem.getAlbum());
                }
            } else {
                middleLayout.setVisibility(View.INVISIBLE);
            }

            if (rightItem != null) {
                rightLayout.setVisibility(View.VISIBLE);
                rightTitle.setText(rightItem.getTitle());
                rightSponsor.setText(rightItem.getDownloadUrl());
                rightOrganizer.setText(rightItem.getMediaPath());
                if ("".equals(rightItem.getAlbum())) {
                    rightTime.setText(rightItem.getArtist() + " 至 " + "--");
                } else {
                    rightTime.setText(rightItem.getArtist() + " 至 " + rightItem.getAlbum());
                }
            } else {
                rightLayout.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Used on recycled rows: replaces the three Songs and rebinds, so no text from the
         * previous row remains.
         */
        public void setItems(Song leftItem, Song middleItem, Song rightItem) {
            this.leftItem = leftItem;
            this.middleItem = middleItem;
            this.rightItem = rightItem;

            bindItems();

        }

    }
}
