/*
 * Backs the question list with two data sets, loaded topics and search results, plus a displayed
 * reference that points to one of them according to searchMode. addItems appends a page to the
 * active set, first emptying it once if keepExisting is false, then repoints displayed and
 * redraws. getView and onPageSelected read only displayed. Each row shows an image, title, two
 * texts, reply and up counts, an answered flag, and a highlight on selectedPosition.
 */
package evtenia.net.mobile.chinaunicom.activity.main.question.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.main.base.adapter.ActivityListAdapter;
import evtenia.net.mobile.chinaunicom.activity.main.question.QuestionActivity;
import evtenia.net.mobile.chinaunicom.schedule.ScheduleDetail;
import evtenia.net.mobile.chinaunicom.utils.BitmapUtilsHolder;
import evtenia.net.mobile.chinaunicom.utils.TextUtil;

public class QuestionAdapter extends ActivityListAdapter {

  private ArrayList<ScheduleDetail> searchResults;
  private ArrayList<ScheduleDetail> topics;
  /**
   * displayed is not a copy. It points to searchResults or topics, so clearing either list also
   * empties the rows while that list is shown.
   */
  private ArrayList<ScheduleDetail> displayed;

  /**
   * Starts at 0, so the first row is highlighted before any tap.
   */
  private int selectedPosition = 0;

  private BitmapUtils imageLoader;

  /**
   * Setting this to false makes the next addItems clear the active list first. addItems sets it
   * back to true, so only one batch replaces the list.
   */
  public boolean keepExisting = true;
  public boolean searchMode = false;

  public QuestionAdapter(Activity activity) {
    super(activity);

    imageLoader = BitmapUtilsHolder.getInstance(activity).getDiscussBitmapUtils();
    // Image loads run on a pool of three threads, and each image shows the default head picture
    // until it arrives.
    imageLoader.configThreadPoolSize(3).configDefaultLoadingImage(R.drawable.head_default_img);
  }

  /**
   * Leaving search mode clears the search results, so a later return to search starts empty until
   * new results are added.
   */
  public void updateDisplayList() {
    if (searchMode) {
      displayed = searchResults;
    } else {
      if (searchResults != null) {
        searchResults.clear();
      }
      displayed = topics;
    }
  }

  @Override
  public void onPageSelected(int current) {
    if (activity instanceof QuestionActivity) {
      QuestionActivity qAc = (QuestionActivity) activity;
      // current indexes displayed, so it must be below getCount(). The same id is stored on the
      // activity and passed to loadContentHtml.
      qAc.topicId = displayed.get(current).getId();
      qAc.loadContentHtml(displayed.get(current).getId());
    }
  }

  public void addItems(ArrayList<ScheduleDetail> pScheduleDetails) {
    if (displayed == null) {
      displayed = new ArrayList<ScheduleDetail>();
    }
    if (searchMode) {
      if (searchResults == null) {
        searchResults = new ArrayList<ScheduleDetail>();
      }
      // For example, with 10 topics shown and keepExisting false, adding 10 new ones leaves 10
      // rows, not 20.
      if (!keepExisting) {
        searchResults.clear();
        keepExisting = true;
      }
      searchResults.addAll(pScheduleDetails);
      updateDisplayList();
    } else {
      if (topics == null) {
        topics = new ArrayList<ScheduleDetail>();
      }
      if (!keepExisting) {
        topics.clear();
        keepExisting = true;
      }
      topics.addAll(pScheduleDetails);
      updateDisplayList();
    }
    super.notifyDataSetChanged();
  }

  public void setSelectedPosition(int position) {
    selectedPosition = position;
  }

  @Override
  public int getCount() {
    // There are no rows until the first addItems, because displayed starts null.
    return displayed != null ? displayed.size() : 0;
  }

  @Override
  public Object getItem(int position) {
    return displayed.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    if (convertView == null) {
      holder = new ViewHolder();

      convertView = inflater.inflate(R.layout.question_listview_item, null);
      holder.image = (ImageView) convertView
          .findViewById(R.id.topic_listitem_imgs);
      holder.title = (TextView) convertView
          .findViewById(R.id.topic_listitem_title);
      holder.name = (TextView) convertView
          .findViewById(R.id.topic_listitem_name);
      holder.dtime = (TextView) convertView
          .findViewById(R.id.topic_listitem_dtime);
      holder.reply = (TextView) convertView
          .findViewById(R.id.topic_listitem_reply);
      holder.upCount = (TextView) convertView
          .findViewById(R.id.topic_listitem_upcount);
      holder.adoptFlag = (TextView) convertView
          .findViewById(R.id.question_listitem_is_adopt);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    ScheduleDetail item = displayed.get(position);

    imageLoader.display(holder.image, item.getUrl());
    holder.title.setText(item.getTitle());
    // The name and time cells show the parent code and parent name. The reply count comes from
    // pageSize, and the up count is offset formatted by TextUtil.formatCount.
    holder.name.setText(item.getParentCode());
    holder.dtime.setText(String.valueOf(item.getParentName()));
    holder.reply.setText(String.valueOf(item.getPageSize()));
    holder.upCount.setText(TextUtil.formatCount(item.getOffset()));

    // isEnabled chooses between the two fixed answered-state labels.
    if (item.isEnabled()) {
      holder.adoptFlag.setText("\u5df2\u89e3\u7b54");
    } else {
      holder.adoptFlag.setText("\u672a\u89e3\u7b54");
    }

    // The background is set on every bind, so a recycled view drops any highlight left from its
    // earlier row.
    if (selectedPosition == position) {
      convertView.setBackgroundDrawable(activity.getResources().getDrawable(
          R.drawable.home_page_left_btn_default_active));
    } else {
      convertView.setBackgroundDrawable(activity.getResources().getDrawable(
          R.drawable.home_page_left_btn_default_normal));
    }
    return convertView;
  }

  public final class ViewHolder {
    public ImageView image;
    public TextView title;
    public TextView name;
    public TextView dtime;
    public TextView reply;
    public TextView upCount;
    public TextView adoptFlag;// 解答与未解答标识
  }
}
