/*
 * Shows Song records three to a row beneath a header holding two radio buttons, with one list for
 * unfinished items and one for finished items. Callers feed data through addItems, which fills the
 * finished or unfinished list depending on showFinished and then points visibleClasses at that
 * list. getCount and getView turn visibleClasses into a header row followed by rows of three
 * cells. A click on a cell opens TrainClassDetailActivity with the Song at that index, passing the
 * current canClick flag. The radio buttons only forward clicks to the constructor's listener;
 * nothing in this class changes showFinished.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.onlineclass.adapter;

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
import evtenia.net.mobile.chinaunicom.activity.main.homepage.trainclass.TrainClassDetailActivity;
import evtenia.net.mobile.chinaunicom.song.Song;
import evtenia.net.mobile.chinaunicom.utils.LogUtil;

public class OnlineClassAdapter extends ActivityListAdapter {

    private int tabType;
    /*当前显示的数据列表*/
    private ArrayList<Song> visibleClasses;

    /**
     * Backing lists for the two tabs, created lazily by addItems; visibleClasses points at one of
     * them rather than holding a copy.
     */
    private ArrayList<Song> unfinishedClasses;
    private ArrayList<Song> finishedClasses;

    /**
     * Read by addItems: when false, the next batch replaces the active tab's list instead of
     * appending, and the flag is set back to true.
     */
    public boolean clearOnUpdate = true;
    /**
     * Chooses which list addItems fills and refreshVisibleList shows; true selects
     * finishedClasses.
     */
    public boolean showFinished = false;
    /**
     * Inflated once by initHeader and returned by getView for position 0.
     */
    private RelativeLayout headerView;
    private boolean canClick; //判断是否点击列表

    /**
     * The header is built immediately, so it is ready before the first getView call. The data
     * lists stay null until addItems runs, and until then getCount reports only the header row.
     */
    public OnlineClassAdapter(Activity context, int tabType, View.OnClickListener radioButtonListener) {
        super(context);
        this.tabType = tabType;

        initHeader(radioButtonListener);

    }

    /**
     * Builds the row at this index, which getView has already shifted past the header, from up to
     * three consecutive Songs. The left cell always has a Song, while the middle and right may be
     * null at the end of the list. Example: with 7 items, row 2 takes index 6 for the left cell
     * and leaves middle and right null, so bindData hides those two cells.
     */
    private View getRowView(int position, View convertView) {
        //定位要展示的 三个数据
        int leftPosition = position * 3;
        int middlePosition = leftPosition + 1;
        int rightPosition = leftPosition + 2;

        // No bounds check is needed here because getCount only creates a row when at least one
        // item remains for its left cell.
        Song song_left = visibleClasses.get(leftPosition);

        Song song_middle = null;
        if (middlePosition < visibleClasses.size()) {
            song_middle = visibleClasses.get(middlePosition);
        }
        Song song_right = null;
        if (rightPosition < visibleClasses.size()) {
            song_right = visibleClasses.get(rightPosition);
        }

        //加载或者复用布局 View
        ItemViewHolder holder;
        // A RelativeLayout convertView is inflated over rather than reused, so a recycled header
        // view is never cast to ItemViewHolder through its tag.
        if (convertView == null || convertView instanceof RelativeLayout) {
            convertView = inflater.inflate(R.layout.trainclass_list_item, null);

            holder = new ItemViewHolder(song_left, song_middle, song_right);
            // ViewUtils.inject fills the holder's @ViewInject fields from the inflated row, which
            // has to happen before bindData reads them.
            ViewUtils.inject(holder, convertView);

            convertView.setTag(holder);
            //数据显示到View中
            holder.bindData();
        } else { //复用布局
            // A reused row keeps its holder in the tag; setData swaps in the new Songs and binds
            // them again.
            holder = (ItemViewHolder) convertView.getTag();
            holder.setData(song_left, song_middle, song_right);
        }

        //设置监听
        holder.leftItem.setOnClickListener(new ItemClickListener(leftPosition));
        holder.middleItem.setOnClickListener(new ItemClickListener(middlePosition));
        holder.rightItem.setOnClickListener(new ItemClickListener(rightPosition));

        return convertView;
    }

    @Override
    public void onPageSelected(int position) {

    }

    private void initHeader(final View.OnClickListener radioButtonListener){
        // Inflates the header, labels both radio buttons from string resources and sends their
        // clicks to the caller's listener.
        headerView = (RelativeLayout) LayoutInflater.from(appContext).inflate(R.layout.activity_headerview_layout, null);
        RadioButton unfinishedRadioButton = (RadioButton) headerView.findViewById(R.id
                .online_unfinish);
        unfinishedRadioButton.setText(R.string.online_unfinish);

        RadioButton finishedRadioButton = (RadioButton) headerView.findViewById(R.id
                .online_finish);
        finishedRadioButton.setText(R.string.online_finish);

        unfinishedRadioButton.setOnClickListener(radioButtonListener);
        finishedRadioButton.setOnClickListener(radioButtonListener);

    }
    /**
     * visibleClasses becomes a reference to the chosen tab's list, so later addAll calls on that
     * tab show up without another call here. If that list was never created, visibleClasses
     * becomes null and getCount falls back to the header row alone.
     */
    public void refreshVisibleList() {
        if (showFinished) {
            visibleClasses = finishedClasses;
        } else {
            visibleClasses = unfinishedClasses;
        }
    }

    /**
     * 添加项目数据
     * @param list 已完成或未完成的数据
     */
    public void addItems(ArrayList<Song> list) {
        // This only matters while no tab list exists yet; refreshVisibleList below replaces it
        // with the chosen tab's list.
        if (visibleClasses == null) {
            visibleClasses = new ArrayList<Song>();
        }
        if (showFinished) {
            if (finishedClasses == null) {
                finishedClasses = new ArrayList<Song>();
            }
            // When clearOnUpdate is false, this batch replaces the old contents; the flag is then
            // reset so that following batches append.
            if (!clearOnUpdate) {
                finishedClasses.clear();
                clearOnUpdate = true;
            }
            finishedClasses.addAll(list);
            refreshVisibleList();
        } else {
            if (unfinishedClasses == null) {
                unfinishedClasses = new ArrayList<Song>();
            }
            if (!clearOnUpdate) {
                unfinishedClasses.clear();
                clearOnUpdate = true;
            }
            unfinishedClasses.addAll(list);
            refreshVisibleList();
        }
        // The notification comes after visibleClasses is updated, so getCount sees the new size.
        super.notifyDataSetChanged();
    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    //获取数据大小
    public int getDataSize() {
        // Counts items, not rows, and unlike getCount it leaves out the header.
        return visibleClasses == null ? 0 : visibleClasses.size();
    }

    @Override
    public int getCount() {
        // Rows of three, rounded up, plus one row for the header. Example: 7 items gives 7 / 3 = 2
        // with remainder 1, so 3 rows and a count of 4. With no data the count is 1.
        int count = 0;
        if (visibleClasses != null && !visibleClasses.isEmpty()) {
            count = visibleClasses.size() / 3;
            if (visibleClasses.size() % 3 != 0) {
                count++;
            }
        }
        //表头部分
        return count + 1;
    }

    @Override
    public Object getItem(int position) {
        // Indexes visibleClasses with the adapter position as given, without the header offset or
        // the three-per-row grouping that getView uses.
        return visibleClasses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Position 0 is the header, and every other position maps to row position - 1. For
        // example, position 3 shows items 6, 7 and 8.
        if (position == 0 && headerView != null) {
            return headerView;
        }
        return getRowView(position - 1, convertView);
    }

    public class ItemViewHolder {

        public ItemViewHolder(Song leftClass, Song middleClass, Song rightClass) {
            this.leftClass = leftClass;
            this.middleClass = middleClass;
            this.rightClass = rightClass;
        }

        @ViewInject(R.id.trainclass_data_listitem_left)
        public RelativeLayout leftItem; //整个item的View

        @ViewInject(R.id.myclass_listitem_title_left)
        public TextView leftTitle;

        @ViewInject(R.id.myclass_listitem_sponsor_left)
        public TextView leftSponsor;

        @ViewInject(R.id.myclass_listitem_organizer_left)
        public TextView leftOrganizer;

        @ViewInject(R.id.myclass_listitem_time_left)
        public TextView leftTime;

        public Song leftClass;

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

        public Song middleClass;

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

        public Song rightClass;

        /**
         * Writes each non-null Song's getTitle, getDownloadUrl and getMediaPath values and its
         * time range into its cell. Middle and right cells are made visible or INVISIBLE depending
         * on whether they have a Song, so a reused row shows cells again that were hidden for a
         * shorter last row. The left cell's visibility is never changed.
         */
        public void bindData() {
            if(leftClass != null){
                leftTitle.setText(leftClass.getTitle());
                leftSponsor.setText(leftClass.getDownloadUrl());
                leftOrganizer.setText(leftClass.getMediaPath());
                // When getAlbum() is an empty string, the end of the time range shows as "--".
                if ("".equals(leftClass.getAlbum())){
                    leftTime.setText(leftClass.getArtist() + " 至 --");
                }else{
                    leftTime.setText(leftClass.getArtist() + " 至 " + leftClass.getAlbum());
                }
            }
            if (middleClass != null) {
                middleItem.setVisibility(View.VISIBLE);

                middleTitle.setText(middleClass.getTitle());
                middleSponsor.setText(middleClass.getDownloadUrl());
                middleOrganizer.setText(middleClass.getMediaPath());
                if ("".equals(middleClass.getAlbum())){
                    middleTime.setText(middleClass.getArtist() + " 至 --");
                }else{
                    middleTime.setText(middleClass.getArtist() + " 至 " + middleClass.getAlbum());
                }
            } else {
                //隐藏没有数据的Item
                middleItem.setVisibility(View.INVISIBLE);
            }

            if (rightClass != null) {
                rightItem.setVisibility(View.VISIBLE);
                rightTitle.setText(rightClass.getTitle());
                rightSponsor.setText(rightClass.getDownloadUrl());
                rightOrganizer.setText(rightClass.getMediaPath());
                if ("".equals(rightClass.getAlbum())){
                    rightTime.setText(rightClass.getArtist() + " 至 --");
                }else{
                    rightTime.setText(rightClass.getArtist() + " 至 " + rightClass.getAlbum());
                }
            } else {
                // INVISIBLE rather than GONE keeps the cell's space in the layout.
                rightItem.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Used for recycled rows; unlike the constructor, it binds the new data right away.
         */
        public void setData(Song leftClass, Song middleClass, Song rightClass) {
            this.leftClass = leftClass;
            this.middleClass = middleClass;
            this.rightClass = rightClass;

            bindData();
        }
    }

    /**
     * 点击进入课程详情
     */
    private class ItemClickListener implements View.OnClickListener {
        /**
         * Index into visibleClasses, captured when the row was bound. It is read at click time, so
         * whichever list is in place at that moment decides which Song opens.
         */
        private int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            LogUtil.logError("你点击了" + position);
            Song song = visibleClasses.get(position);
            Intent intent = new Intent();
            // The Song goes into the intent as an extra, which requires it to be Serializable or
            // Parcelable.
            intent.putExtra("trainClass", song);
            intent.putExtra("stateFlag", "training");
            intent.putExtra("canClick", canClick);

            intent.setClass(appContext, TrainClassDetailActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a non-Activity
            // context such as an application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(intent);
        }
    }
}
