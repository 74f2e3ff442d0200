/*
 * List adapter that shows each ContentInfo in its list as a row with an icon, a title and four
 * text fields. Row views are reused: a ViewHolder is stored as the view's tag, so findViewById
 * runs only when a row is first inflated. setItems swaps the whole list and redraws it. The icon
 * is loaded by the bitmapUtils inherited from the base adapter.
 */
package evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.main.base.adapter.ActivityListAdapter;
import evtenia.net.mobile.chinaunicom.model.course.ContentInfo;

public class ChapterListAdapter extends ActivityListAdapter {

    /**
     * Must not be null, because getCount and getView read it without a check.
     */
    private List<ContentInfo> items;

    private LayoutInflater inflater3;

    private Context context;

    Resources resources;

    public ChapterListAdapter(Activity activityHolder, List<ContentInfo> courseDatas) {
        super(activityHolder);
        context = activityHolder;
        resources = context.getResources();
        this.items = courseDatas;
        inflater3 = LayoutInflater.from(context);
    }

    /**
     * Selecting a page has no effect on this adapter.
     */
    @Override
    public void onPageSelected(int postion) {
    }

    /**
     * Replaces the list reference rather than copying it, then notifies the list so every visible
     * row is rebound.
     */
    public void setItems(List<ContentInfo> courseInfos) {
        items = courseInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // Rows are not exposed through getItem or getItemId; getView reads items directly by
        // position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no recycled row is available, so a row is inflated and its
        // child views are cached in a new holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater3.inflate(R.layout.myclass_detail_courselist_item, null);
            holder.icon = ((ImageView) convertView.findViewById(R.id.courseClassifying_iv));
            holder.title = ((TextView) convertView.findViewById(R.id.title_tv));
            holder.ltimes = ((TextView) convertView.findViewById(R.id.Ltimes_detail_course_item));
            holder.supportCount = ((TextView) convertView.findViewById(R.id.supportSum_detail_course_item));
            holder.evaluateCount = ((TextView) convertView.findViewById(R.id.evaluateSum_detail_course_item));
            holder.period = ((TextView) convertView.findViewById(R.id.period_detail_course_item));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ContentInfo courseInfo = items.get(position);

        // Each text field takes a ContentInfo getter as mapped here; for example, the support
        // count shows getFormat() and the period shows getHash().
        holder.title.setText(courseInfo.getKind());
        holder.ltimes.setText(courseInfo.getExtra4());
        holder.supportCount.setText(courseInfo.getFormat());
        holder.evaluateCount.setText(courseInfo.getWriter());
        holder.period.setText(courseInfo.getHash());

        // The colour is set in both branches because a recycled row keeps the colour of its
        // previous item. A language of "zh" gives grey; null or "" gives black.
        if (courseInfo.getLanguage()!=null&&!"".equals(courseInfo.getLanguage())){
            holder.title.setTextColor(resources.getColor(R.color.course_list_item_other_grey));
        }else {
            holder.title.setTextColor(resources.getColor(R.color.black));
        }

        bitmapUtils.display(holder.icon, courseInfo.getPageUrl());
        return convertView;
    }

    /**
     * Caches the six child views of one row so a recycled row can be rebound without new lookups.
     */
    public final class ViewHolder {

        public ImageView icon;

        public TextView title;

        public TextView ltimes;

        public TextView supportCount;

        public TextView evaluateCount;

        public TextView period;

    }

}
