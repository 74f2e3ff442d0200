/*
 * Supplies the first-level sort grid in the course-center header, one text cell per ContentRecord
 * name. The highlighted cell is chosen by a static selectedPosition that every instance shares,
 * and it starts at 0, so the first sort is highlighted until changed. The static setter does not
 * notify, so a new highlight shows only when the grid next redraws, for example when the header is
 * rebuilt.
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

public class FirstLevelSortAdapter extends BaseAdapter {
    public List<ContentRecord> items;
    private Context context;
    private static int selectedPosition = 0;

    /**
     * Starts with an empty list; cells appear only after setItems supplies one.
     */
    public FirstLevelSortAdapter(Context context, List<ContentRecord> sorts) {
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
                    R.layout.coursecenter_first_level_item, null);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.coursecenter_first_level_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ContentRecord sortItem = items.get(position);
        holder.titleView.setText(sortItem.getName());

        //设置当前Item为选中，显示不同的背景的颜色
        if (selectedPosition == position) {
            holder.titleView.setTextColor(context.getResources().getColor(
                            R.color.white));
            holder.titleView
                    .setBackgroundResource(R.color.top_title_color);
        } else {
            holder.titleView.setTextColor(context.getResources().getColor(
                            R.color.textcolor));
            holder.titleView
                    .setBackgroundResource(R.drawable.coursecenter_sort_gridview_item_bg);
        }
        return convertView;
    }

    class ViewHolder {
        public TextView titleView;
    }
}
