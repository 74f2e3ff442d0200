/*
 * Feeds a two-level list of plates. Each group row shows a category path with an open or closed
 * icon. Each child row shows a plate's name, topic and post counts, last publish time and an
 * image. groups and children are parallel lists, with children.get(i) holding the rows of group i.
 * Both are read directly on every call, so setData swaps them and then asks the view to redraw.
 * Row views are reused through a view holder kept in each view's tag.
 */
package evtenia.net.mobile.chinaunicom.activity.main.question.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.BaseActivity;
import evtenia.net.mobile.chinaunicom.layout.Widget;
import evtenia.net.mobile.chinaunicom.utils.BitmapUtilsHolder;

public class PlateExpandableAdapter extends BaseExpandableListAdapter {
  Context context;
  LayoutInflater inflater;
  /**
   * These empty lists are replaced by the constructor arguments, which the adapter keeps and reads
   * without copying.
   */
  private List<Widget> groups = new ArrayList<Widget>();
  private List<List<Widget>> children = new ArrayList<List<Widget>>();
  private BitmapUtils imageLoader;

  public PlateExpandableAdapter(BaseActivity activity, List<Widget> groups, List<List<Widget>> children) {
    this.context = activity;
    this.inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.groups = groups;
    this.children = children;
    imageLoader = BitmapUtilsHolder.getInstance(context).getBitmapUtils();
  }

  /**
   * Takes the new lists as given, without copying, and notifies the view so visible rows are
   * rebuilt. Later edits made to the same lists appear only after another notify.
   */
  public void setData(List<Widget> groups, List<List<Widget>> children) {
    this.groups = groups;
    this.children = children;
    this.notifyDataSetChanged();
  }

  @Override
  public Object getChild(int groupPosition, int childPosition) {
    // Returns only the child's name as a string, not the Widget itself.
    return children.get(groupPosition).get(childPosition).getName().toString();
  }

  @Override
  public long getChildId(int groupPosition, int childPosition) {
    // A child id is the child's position within its group, so the first child of every group has
    // id 0.
    return childPosition;
  }

  @Override
  public View getChildView(int groupPosition, int childPosition,
                           boolean isLastChild, View convertView, ViewGroup parent) {
    PlateViewHolder viewHolder;
    // A new row builds its holder once, and recycled rows read it back from the tag, so every view
    // from this layout must carry a PlateViewHolder.
    if (convertView == null) {
      viewHolder = new PlateViewHolder();
      convertView = inflater.inflate(R.layout.question_plate_child_listview_item, null);
      viewHolder.childIcon = (ImageView) convertView
          .findViewById(R.id.zaixue_iv);
      viewHolder.childName = (TextView) convertView
          .findViewById(R.id.plate_child_name);
      // 话题总数
      viewHolder.topicSum = (TextView) convertView
          .findViewById(R.id.plate_child_topicSum);
      // 贴子总数
      viewHolder.postSum = (TextView) convertView
          .findViewById(R.id.plate_child_postSum);
      // 最后发表时间
      viewHolder.lastPublishDate = (TextView) convertView
          .findViewById(R.id.plate_child_lastPublishDate);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (PlateViewHolder) convertView.getTag();
    }
    // Widget fields are reused for plate data. Width holds the topic count, height the post count,
    // icon the text of the last publish time, and thumbnailPath the image to load.
    Widget plate = children.get(groupPosition).get(childPosition);
    viewHolder.childName.setText(plate.getName());
    viewHolder.topicSum.setText(String.valueOf(plate.getWidth()));
    viewHolder.postSum.setText(String.valueOf(plate.getHeight()));
    viewHolder.lastPublishDate.setText(plate.getIcon());
    imageLoader.display(viewHolder.childIcon, plate.getThumbnailPath());
    return convertView;
  }

  @Override
  public int getChildrenCount(int groupPosition) {
    // Throws if children has no entry for groupPosition, so both lists must have the same length.
    return children.get(groupPosition).size();
  }

  @Override
  public Object getGroup(int groupPosition) {
    // A group's value is its path, the same text that getGroupView shows as its title.
    return groups.get(groupPosition).getPath();
  }

  @Override
  public int getGroupCount() {
    return groups.size();
  }

  @Override
  public long getGroupId(int groupPosition) {
    return groupPosition;
  }

  @Override
  public View getGroupView(int groupPosition, boolean isExpanded,
                           View convertView, ViewGroup parent) {
    PlateViewHolder viewHolder;
    if (convertView == null) {
      viewHolder = new PlateViewHolder();
      convertView = inflater.inflate(
          R.layout.question_plate_group_listview_item, null);
      viewHolder.groupIcon = (ImageView) convertView
          .findViewById(R.id.plate_group_icon);
      viewHolder.groupName = (TextView) convertView
          .findViewById(R.id.plate_group_category);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (PlateViewHolder) convertView.getTag();
    }
    Widget plate = groups.get(groupPosition);
    viewHolder.groupName.setText(plate.getPath());
    // The open or closed icon follows the group Widget's visible flag, not the isExpanded state
    // passed in by the list.
    if (plate.isVisible()) {
      viewHolder.groupIcon
          .setImageResource(R.drawable.open_question_list_icon);
    } else {
      viewHolder.groupIcon
          .setImageResource(R.drawable.close_question_list_icon);
    }

    return convertView;
  }

  @Override
  public boolean hasStableIds() {
    return true;
  }

  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition) {
    return true;
  }

  /**
   * One holder class serves both row kinds: group rows fill groupName and groupIcon, and child
   * rows fill the other five fields.
   */
  public final class PlateViewHolder {
    public TextView groupName;
    public ImageView groupIcon;
    public ImageView childIcon;
    public TextView childName;
    public TextView topicSum;// 话题总数
    public TextView postSum;// 贴子总数
    public TextView lastPublishDate;// 最后一次发表的时间
  }
}
