/*
 * Lists plain strings as second-level choices. The one at the selected position gets white text
 * and the active background, while the rest get the normal colour and background.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.coursegroup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinaunicom.R;

public class SecondLevelAdapter extends BaseAdapter {

    private Context context;

    public List<String> items;

    /**
     * Static, so one selected position is shared by every instance of this adapter.
     * setSelectedPosition does not refresh the list, so the highlight changes only when rows are
     * next drawn.
     */
    private static int selectedPosition = 0;

    public SecondLevelAdapter(Context context, List<String> items) {
        this.context = context;
        // Starts with an empty list, so rows appear only after setItems is called.
        this.items = new ArrayList<String>();
    }

    public static void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public void setItems(List<String> items) {
        // Keeps the caller's list itself as the data, then redraws.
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
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;//如果缓存convertView为空，则需要创建View
        // Inflates a row only when nothing is recycled; the holder is stored as the tag so later
        // calls skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.coursecenter_second_level_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.coursecenter_second_level_tv);
            convertView.setTag(holder);// 为View设置标签
        } else {
            holder = (ViewHolder) convertView.getTag();// 取出holder
        }
        String item = items.get(position);
        holder.titleView.setText(item);
        // Colour and background are set in both branches because a recycled row may still carry
        // the other state.
        if (selectedPosition == position) {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.white));
            holder.titleView.setBackgroundResource(R.drawable.course_group_item_bg_active);
        } else {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.coursecenter_sort_text_normal));
            holder.titleView.setBackgroundResource(R.drawable.coursecenter_sort_gridview_item_bg);

        }
        return convertView;
    }

    class ViewHolder {
        public TextView titleView;
    }
}
