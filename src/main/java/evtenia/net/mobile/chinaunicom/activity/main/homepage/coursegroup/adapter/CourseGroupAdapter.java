/*
 * Shows TicketInfo entries two to a row in a list view, built the same way as the course list.
 * setItems replaces or appends the source data, getCount reports rows, and getView builds each row
 * through getPairView and a ViewHolder. Clicking either half opens CourseGroupDetailActivity for
 * that entry, passing its id and code.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.coursegroup.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.main.base.adapter.ActivityListAdapter;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.coursegroup.CourseGroupDetailActivity;
import evtenia.net.mobile.chinaunicom.model.zone.TicketInfo;

public class CourseGroupAdapter extends ActivityListAdapter {

    /**
     * When true, setItems replaces the current entries; when false, it appends the new ones.
     */
    public boolean refreshing = false;

    public boolean hasMore = false;

    // 计数时排除的项数
    public int excludeCount = 0;

    public boolean expanded = false;

    /** 数据源列表 **/
    public ArrayList<TicketInfo> sourceItems = new ArrayList<TicketInfo>();

    /**
     * Becomes the same list object as sourceItems after syncDisplayItems; rows and clicks both
     * read from it.
     */
    private ArrayList<TicketInfo> displayItems = new ArrayList<TicketInfo>();

    public CourseGroupAdapter(Activity activity) {
        super(activity);
    }

    /**
     * 获取按两条展现的Item View
     */
    public View getPairView(int position, View view) {
        int leftIndex = position * 2;
        int rightIndex = position * 2 + 1;
        TicketInfo leftTicket = displayItems.get(leftIndex);
        TicketInfo rightTicket = null;
        // The last row of an odd-sized list has no right entry: with 3 entries, row 1 asks for
        // index 3, which is out of range, so rightTicket stays null.
        if (rightIndex < displayItems.size()) {
            rightTicket = displayItems.get(rightIndex);
        }
        ViewHolder holder;
        // A null or RelativeLayout view gets a newly inflated row with a freshly injected holder
        // stored as its tag; any other recycled view has its existing holder rebound.
        if (view == null || view instanceof RelativeLayout) {
            view = inflater.inflate(R.layout.course_group_listview_item, null);
            holder = new ViewHolder(leftTicket, rightTicket);
            ViewUtils.inject(holder, view);
            view.setTag(holder);
            holder.bind();
        } else {
            holder = (ViewHolder) view.getTag();
            holder.setData(leftTicket, rightTicket);
        }

        // New listeners each time, since a recycled row may now hold a different pair of entries.
        holder.leftLayout.setOnClickListener(new ItemClickListener(leftIndex));
        holder.rightLayout.setOnClickListener(new ItemClickListener(rightIndex));
        return view;
    }

    public class ViewHolder {

        @ViewInject(R.id.china_mobilepad_data_listitem_left)
        public RelativeLayout leftLayout;

        @ViewInject(R.id.subject_iv_left)
        public ImageView leftImage;

        @ViewInject(R.id.course_group_title_left)
        public TextView leftTitle;

        @ViewInject(R.id.course_group_creat_left)
        public TextView leftCreator;

        @ViewInject(R.id.course_group_type_left)
        public TextView leftType;

        @ViewInject(R.id.course_group_create_time_left)
        public TextView leftTime;

        @ViewInject(R.id.china_mobilepad_data_listitem_right)
        public RelativeLayout rightLayout;

        @ViewInject(R.id.subject_iv_right)
        public ImageView rightImage;

        @ViewInject(R.id.course_group_title_right)
        public TextView rightTitle;

        @ViewInject(R.id.course_group_creat_right)
        public TextView rightCreator;

        @ViewInject(R.id.course_group_type_right)
        public TextView rightType;

        @ViewInject(R.id.course_group_create_time_right)
        public TextView rightTime;

        public TicketInfo leftInfo;

        public TicketInfo rightInfo;

        public ViewHolder(TicketInfo leftInfo, TicketInfo rightInfo) {
            this.leftInfo = leftInfo;
            this.rightInfo = rightInfo;
        }

        /**
         * The image comes from getPhone, the title from getCode, the creator from getCity, the
         * time from getEmail and the type from getName. The right half is made invisible, keeping
         * its space, when there is no right entry.
         */
        public void bind() {
            if (leftInfo != null) {
                bitmapUtils.display(leftImage, leftInfo.getPhone());
                leftTitle.setText(leftInfo.getCode());
                leftCreator.setText(leftInfo.getCity());
                leftTime.setText(leftInfo.getEmail());
                leftType.setText(leftInfo.getName());

            }

            if (rightInfo != null) {
                rightLayout.setVisibility(View.VISIBLE);
                bitmapUtils.display(rightImage, rightInfo.getPhone());
                rightTitle.setText(rightInfo.getCode());
                rightCreator.setText(rightInfo.getCity());
                rightTime.setText(rightInfo.getEmail());
                rightType.setText(rightInfo.getName());
            } else {
                rightLayout.setVisibility(View.INVISIBLE);
            }

        }

        public void setData(TicketInfo leftInfo, TicketInfo rightInfo) {
            this.leftInfo = leftInfo;
            this.rightInfo = rightInfo;
            bind();
        }

    }

    /**
     * Stores the entry index and reads the entry from displayItems only when clicked.
     */
    private class ItemClickListener implements View.OnClickListener {

        private int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // 点击进入详情
            TicketInfo zone = displayItems.get(position);
            Intent intent = new Intent();
            intent.putExtra("zoneId", zone.getId()); // 直接给出DetailId
            intent.putExtra("zoneTitle", zone.getCode());
            intent.setClass(appContext, CourseGroupDetailActivity.class);
            // The activity is started through appContext, and Android requires
            // FLAG_ACTIVITY_NEW_TASK whenever the starting context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(intent);
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    /**
     * 获取列表项数目
     */
    public int getItemSize() {
        // Gives the same value as getSafeItemSize, counting items rather than rows, but without
        // its null check.
        return displayItems.size() - excludeCount;
    }

    /**
     * 设置列表数据
     */
    public void setItems(ArrayList<TicketInfo> itemList) {
        // A null list changes no data, but the adapter is still notified below.
        if (itemList != null) {
            // Refreshing replaces all entries; otherwise the new page is appended after the
            // current ones.
            if (refreshing) {
                sourceItems.clear();
                sourceItems.addAll(itemList);
                syncDisplayItems();
            } else {
                sourceItems.addAll(itemList);
                syncDisplayItems();
            }
        }
        this.notifyDataSetChanged();
    }

    public void syncDisplayItems() {
        displayItems = sourceItems;
    }

    /**
     * 获取有效进行展现的列表项数量
     */
    public int getSafeItemSize() {
        if (displayItems == null) {
            return 0;
        }
        return displayItems.size() - excludeCount;
    }

    @Override
    public int getCount() {
        int displayCount = displayItems.size() - excludeCount;
        int totalCount = 0;
        if (displayItems == null) {
            totalCount = 0;
        } else {
            // Rows are the items halved and rounded up: 7 items give 3 + 1 = 4 rows, the last
            // holding only a left entry.
            totalCount = displayCount / 2 + displayCount % 2;
        }
        return totalCount;
    }

    @Override
    public Object getItem(int position) {
        // Takes an entry index, while getCount and getView count rows.
        return displayItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        return getPairView(position, view);
    }
}
