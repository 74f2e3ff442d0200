/*
 * Shows topics in a list drawn from one of two lists, hot or latest, chosen by showHot;
 * displayedTopics points at whichever is active. addTopics appends a batch to the active list, or
 * replaces it when reload was false, then repoints displayedTopics through selectList and
 * refreshes. Rows show a cover image, a title and several ScheduleDetail fields, with the selected
 * position highlighted. When the host is DiscussTopicActivity, onPageSelected hands the topic id
 * at the page index to that activity and asks it for the details.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.main.base.adapter.ActivityListAdapter;
import evtenia.net.mobile.chinaunicom.activity.main.myself.discuss.DiscussTopicActivity;
import evtenia.net.mobile.chinaunicom.schedule.ScheduleDetail;
import evtenia.net.mobile.chinaunicom.utils.BitmapUtilsHolder;
import evtenia.net.mobile.chinaunicom.utils.TextUtil;

public class TopicAdapter extends ActivityListAdapter {

    private ArrayList<ScheduleDetail> hotTopics;
    private ArrayList<ScheduleDetail> latestTopics;
    /**
     * An alias of hotTopics or latestTopics, not a copy; getCount, getItem, getView and
     * onPageSelected all read it.
     */
    private ArrayList<ScheduleDetail> displayedTopics;
    private int selectedPosition = 0; //默认显示选中 第1个item
    /**
     * False makes the next addTopics clear the active list before adding and then sets this back
     * to true; true makes batches append.
     */
    public boolean reload = true;
    /**
     * Chooses which list addTopics fills and selectList shows; changing it alone has no effect
     * until one of them runs.
     */
    public boolean showHot = false;

    private BitmapUtils imageUtils;

    public TopicAdapter(final Activity activity) {
        super(activity);
        this.imageUtils = BitmapUtilsHolder.getInstance(activity).getDiscussBitmapUtils();
        this.imageUtils.configThreadPoolSize(3).configDefaultLoadingImage(R.drawable.head_default_img);
    }

    /**
     * Repoints displayedTopics. Choosing latest also empties hotTopics in place, so switching back
     * to hot shows nothing until addTopics refills it.
     */
    public void selectList(){
        if(showHot){
            displayedTopics = hotTopics;
        }
        else{
            if (hotTopics!=null){
                hotTopics.clear();
            }
            displayedTopics = latestTopics;
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (activity instanceof DiscussTopicActivity) {
            DiscussTopicActivity topicActivity = (DiscussTopicActivity) activity;
            // The activity's topicId and the detail request both use the topic at the page index,
            // so the position must lie within displayedTopics.
            topicActivity.topicId = displayedTopics.get(position).getId();
            topicActivity.requestTopicDetail(displayedTopics.get(position).getId());
        }
    }

    public void addTopics(ArrayList<ScheduleDetail> topics) {
        // Created only so the field is non-null; selectList repoints it straight after to the
        // active list.
        if (displayedTopics == null){
            displayedTopics = new ArrayList<ScheduleDetail>();
        }
        if(showHot) {
            if (hotTopics == null) {
                hotTopics = new ArrayList<ScheduleDetail>();
            }
            // For example, a batch of 10 on a list of 20 leaves 10 when reload was false, and 30
            // when it was true.
            if (!reload) {
                hotTopics.clear();
                reload = true;
            }
            hotTopics.addAll(topics);
            selectList();
        }
        else{
            if (latestTopics == null) {
                latestTopics = new ArrayList<ScheduleDetail>();
            }
            if (!reload) {
                latestTopics.clear();
                reload = true;
            }
            latestTopics.addAll(topics);
            selectList();
        }
        super.notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        // Zero until the first addTopics or selectList sets a list.
        return displayedTopics != null ? displayedTopics.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return displayedTopics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopicViewHolder holder;
        if (convertView == null) {
            holder = new TopicViewHolder();
            convertView = inflater.inflate(R.layout.interact_topic_listview_item, null);
            holder.image = (ImageView) convertView.findViewById(R.id.topic_listitem_imgs);
            holder.title = (TextView) convertView.findViewById(R.id.topic_listitem_title);
            holder.author = (TextView) convertView.findViewById(R.id.topic_listitem_name);
            holder.date = (TextView) convertView.findViewById(R.id.topic_listitem_dtime);
            holder.replyCount = (TextView) convertView.findViewById(R.id.topic_listitem_reply);
            holder.upCount = (TextView) convertView.findViewById(R.id.topic_listitem_upcount);
            convertView.setTag(holder);
        } else {
            holder = (TopicViewHolder) convertView.getTag();
        }
        // The author, date, reply and up-count views show getParentCode, getParentName,
        // getPageSize and getOffset in that order; the last goes through TextUtil.formatCount.
        ScheduleDetail topic = (ScheduleDetail)displayedTopics .get(position);
        imageUtils.display(holder.image, topic.getUrl());
        holder.title.setText(topic.getTitle());
        holder.author.setText(topic.getParentCode());
        holder.date.setText(topic.getParentName());
        holder.replyCount.setText(String.valueOf(topic.getPageSize()));
        holder.upCount.setText(TextUtil.formatCount(topic.getOffset()));

        // The highlight follows setSelectedPosition, which does not notify, so it changes when
        // rows are next bound.
        if(selectedPosition == position){
            convertView.setBackgroundDrawable(activity.getResources().getDrawable(
                    R.drawable.home_page_left_btn_default_active));
        }
        else{
            convertView.setBackgroundDrawable(activity.getResources().getDrawable(
                    R.drawable.home_page_left_btn_default_normal));
        }
        return convertView;
    }

    public final class TopicViewHolder {
        public ImageView image;
        public TextView title;
        public TextView author;
        public TextView date;
        public TextView replyCount;
        public TextView upCount;
    }


}
