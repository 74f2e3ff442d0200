/*
 * Feeds a list view in which each row shows two courses side by side, taken from one list of
 * ContentInfo items. Callers fill the list through setItems, which replaces or appends according
 * to the refreshing flag. The list then asks getCount for rows and getView for each row, which
 * getPairView builds by mapping row n to items 2n and 2n+1. Each half gets a click listener that
 * opens the course detail screen or shows a toast.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.coursegroup.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import evtenia.net.mobile.chinaunicom.activity.main.learn.CourseDetailActivity;
import evtenia.net.mobile.chinaunicom.model.course.ContentInfo;
import evtenia.net.mobile.chinaunicom.utils.ToastUtil;

public class CourseAdapter extends ActivityListAdapter {

    /**
     * Read by setItems: true makes the next list replace the current courses, false makes it
     * append to them.
     */
    public boolean refreshing = false; //是否正在刷新

    public boolean hasMore = false;

    // 计数时排除的项数
    public int excludeCount = 0;

    public boolean expanded = false;

    /** 当前课程 **/
    public ArrayList<ContentInfo> sourceItems = new ArrayList<ContentInfo>();

    /**
     * syncDisplayItems sets this to the very same list object as sourceItems, so rows and clicks
     * read the courses through this reference.
     */
    private ArrayList<ContentInfo> displayItems = new ArrayList<ContentInfo>();

    public CourseAdapter(Activity activity) {
        super(activity);
    }

    /**
     * 获取按两条展现的Item View
     */
    public View getPairView(int position, View view) {
        int leftIndex = position * 2;
        int rightIndex = position * 2 + 1;
        ContentInfo leftCourse = displayItems.get(leftIndex);
        ContentInfo rightCourse = null;
        // With an odd count the last row has no right item: 5 items give rows 0 to 2, and row 2
        // asks for index 5, which is not below 5, so rightCourse stays null.
        if (rightIndex < displayItems.size()) {
            rightCourse = displayItems.get(rightIndex);
        }
        ViewHolder holder;
        // A recycled view that is a RelativeLayout is not reused; like a null view, it is replaced
        // by a freshly inflated row whose holder is injected and stored as its tag.
        if (view == null || view instanceof RelativeLayout) {
            view = inflater.inflate(R.layout.chinamobile_listview_item, null);
            holder = new ViewHolder(leftCourse, rightCourse);
            ViewUtils.inject(holder, view);
            view.setTag(holder);
            holder.bind();
        } else {
            holder = (ViewHolder) view.getTag();
            holder.setData(leftCourse, rightCourse);
        }

        // Listeners are set again on every call because a recycled row may now stand for a
        // different pair of items.
        holder.leftLayout.setOnClickListener(new ItemClickListener(leftIndex));
        holder.rightLayout.setOnClickListener(new ItemClickListener(rightIndex));
        return view;
    }

    public class ViewHolder {

        @ViewInject(R.id.china_mobilepad_data_listitem_left)
        public RelativeLayout leftLayout;

        @ViewInject(R.id.subject_iv_left)
        public ImageView leftImage;

        @ViewInject(R.id.subjectTitle_tv_left)
        public TextView leftTitle;

        @ViewInject(R.id.Ltimes_detail_course_item_left)
        public TextView leftTimes;

        @ViewInject(R.id.supportSum_detail_course_item_left)
        public TextView leftSupport;

        @ViewInject(R.id.evaluateSum_detail_course_item_left)
        public TextView leftEvaluate;

        @ViewInject(R.id.period_detail_course_item_left)
        public TextView leftPeriod;

        @ViewInject(R.id.china_mobilepad_data_listitem_right)
        public RelativeLayout rightLayout;

        @ViewInject(R.id.subject_iv_right)
        public ImageView rightImage;

        @ViewInject(R.id.subjectTitle_tv_right)
        public TextView rightTitle;

        @ViewInject(R.id.Ltimes_detail_course_item_right)
        public TextView rightTimes;

        @ViewInject(R.id.supportSum_detail_course_item_right)
        public TextView rightSupport;

        @ViewInject(R.id.evaluateSum_detail_course_item_right)
        public TextView rightEvaluate;

        @ViewInject(R.id.period_detail_course_item_right)
        public TextView rightPeriod;

        public ContentInfo leftCourse;

        public ContentInfo rightCourse;

        public ViewHolder(ContentInfo leftCourse, ContentInfo rightCourse) {
            this.leftCourse = leftCourse;
            this.rightCourse = rightCourse;
        }

        /**
         * Copies the course fields into the text views and loads the cover from getPageUrl. The
         * left half is written only when leftCourse is set, while the right half is shown or
         * hidden according to rightCourse.
         */
        public void bind() {
            if (leftCourse != null) {
                leftTitle.setText(leftCourse.getKind());
                leftTimes.setText((leftCourse.getExtra4()));
                leftSupport.setText(leftCourse.getFormat());
                leftEvaluate.setText(String.valueOf(leftCourse.getWriter()));
                leftPeriod.setText(leftCourse.getHash());
                bitmapUtils.display(leftImage, leftCourse.getPageUrl());
            }

            if (rightCourse != null) {
                rightLayout.setVisibility(View.VISIBLE);
                rightTitle.setText(rightCourse.getKind());
                rightTimes.setText((rightCourse.getExtra4()));
                rightSupport.setText(rightCourse.getFormat());
                rightEvaluate.setText(String.valueOf(rightCourse.getWriter()));
                rightPeriod.setText(rightCourse.getHash());
                bitmapUtils.display(rightImage, rightCourse.getPageUrl());
            } else {
                // INVISIBLE rather than GONE, so the empty right half still takes up its space in
                // the row.
                rightLayout.setVisibility(View.INVISIBLE);
            }

        }

        /**
         * Used for recycled rows: swaps in the new pair and redraws both halves.
         */
        public void setData(ContentInfo leftCourse, ContentInfo rightCourse) {
            this.leftCourse = leftCourse;
            this.rightCourse = rightCourse;
            bind();
        }

    }

    /**
     * Keeps an item index, not a row index, and looks the course up in displayItems only when the
     * click happens.
     */
    private class ItemClickListener implements View.OnClickListener {

        private int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            ContentInfo course = displayItems.get(position);
            // Only a course whose getCount() is 1 opens the detail screen; any other value just
            // shows the course_clicked toast.
            if (course.getCount() == 1) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("currentCourse", course);
                bundle.putInt("type", 0);
                intent.putExtras(bundle);

                intent.setClass(appContext, CourseDetailActivity.class);
                // Started from the host activity with request code 1, passing the course as a
                // serializable extra along with type 0.
                activity.startActivityForResult(intent, 1);
            } else {
                ToastUtil.showResToast(R.string.course_clicked);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    /**
     * 设置课程列表
     */
    public void setItems(ArrayList<ContentInfo> itemList) {
        // A null itemList leaves the data as it is, though notifyDataSetChanged still runs below.
        if (itemList != null) {
            // When refreshing, the current courses are replaced; otherwise the new page is
            // appended after them.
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
        // Counts items, not rows, less excludeCount; the difference is not clamped at zero.
        return displayItems.size() - excludeCount;
    }

    @Override
    public int getCount() {
        int displayCount = displayItems.size() - excludeCount;
        int totalCount = 0;
        if (displayItems == null) {
            totalCount = 0;
        } else {
            // Rows are the counted items halved and rounded up: 5 items give 5/2 + 5%2 = 2 + 1 = 3
            // rows.
            totalCount = displayCount / 2 + displayCount % 2;
        }
        return totalCount;
    }

    @Override
    public Object getItem(int position) {
        // Indexes items directly, so the position here is an item index, whereas getCount and
        // getView work in rows.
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
