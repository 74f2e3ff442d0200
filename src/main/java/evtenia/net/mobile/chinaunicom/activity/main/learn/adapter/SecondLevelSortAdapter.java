/*
 * Supplies the second-level sort grid in the course-center header, one text cell per ContentRecord
 * name. The highlight comes from a static selectedPosition shared by every instance; its starting
 * value of -1 matches no cell, so nothing is highlighted until setSelectedPosition is called. That
 * setter does not notify, so the new style appears on the next redraw of the grid.
 */
package evtenia.net.mobile.chinaunicom.activity.main.learn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.model.course.ContentRecord;

public class SecondLevelSortAdapter extends BaseAdapter {

    public List<ContentRecord> items;
    private Context context;
    private static int selectedPosition = -1;

    /**
     * Starts with an empty list; cells appear only after setItems supplies one.
     */
    public SecondLevelSortAdapter(Context context, List<ContentRecord> sorts) {
        this.context = context;
        this.items = new ArrayList<ContentRecord>();
    }

    /**
     * 功能描述：将当前选中的ItemPosition设置为pos
     * 
     */
    public static void setSelectedPosition(int pos) {
        selectedPosition = pos;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show up on the next redraw.
     */
    public void setItems(List<ContentRecord> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.coursecenter_second_level_item, null);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.coursecenter_second_level_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ContentRecord sortItem = items.get(position);
        holder.titleView.setText(sortItem.getName());

        // Both branches set the text color and background, because a recycled cell may still carry
        // the other style.
        if (selectedPosition == position) {
            holder.titleView.setTextColor(context.getResources().getColor(
                    R.color.top_title_color));
            holder.titleView
                    .setBackgroundResource(R.drawable.coursecenter_second_level_item_bg_active);
        } else {
            holder.titleView.setTextColor(context.getResources().getColor(
                    R.color.coursecenter_sort_text_normal));
            holder.titleView
                    .setBackgroundResource(R.drawable.coursecenter_sort_gridview_item_bg);
        }
        return convertView;
    }

    class ViewHolder {
        public TextView titleView;
    }

}
