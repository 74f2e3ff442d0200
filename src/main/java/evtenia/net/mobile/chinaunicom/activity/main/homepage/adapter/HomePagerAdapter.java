/*
 * ListView adapter for the home page, where each row is one Category section with a title, a more
 * button and a horizontal RecyclerView of courses. setItems copies entries into the adapter's own
 * list and refreshes the list. getView reuses row views through a ViewHolder kept in the tag,
 * colors the row by the category's desc code, and builds a fresh CourseListAdapter for the
 * section's items. The more button's ItemClickListener calls openItem, which maps the desc code to
 * a recommend, hot-course or course-center screen.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.hotcourse.BestHotCourseActivity;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.provincerecommend.ProvinceRecommendActivity;
import evtenia.net.mobile.chinaunicom.activity.main.learn.CourseCenterActivity;
import evtenia.net.mobile.chinaunicom.category.Category;
import evtenia.net.mobile.chinaunicom.utils.TextUtil;
import evtenia.net.mobile.chinaunicom.view.HorizontalLayoutManager;

public class HomePagerAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private List<Category> items = new ArrayList<Category>();

    public HomePagerAdapter(Activity activity) {
        this.activity = activity;
        if (inflater == null) {
            inflater = LayoutInflater.from(activity);
        }
    }

    /**
     * Clearing and then adding copies the entries, so later changes to the caller's list stay
     * unseen until setItems runs again; a null argument makes addAll throw.
     */
    public void setItems(List<Category> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * A null desc opens nothing. "F" and "D" both parse url with Long.valueOf as the sortId, which
     * throws if url is not a number; "D" also passes sortType 1. Any other code does nothing.
     */
    protected void openItem(Category item) {
        if(item.getDesc() != null){
            Intent openItemIntent = new Intent();
            if (item.getDesc().equals("T")) {
                openItemIntent.putExtra("homepage", true);
                openItemIntent.setClass(activity, ProvinceRecommendActivity.class);
                activity.startActivity(openItemIntent);
            }else if(item.getDesc().equals("H")){
                openItemIntent.putExtra("homepage", true);
                openItemIntent.setClass(activity, BestHotCourseActivity.class);
                activity.startActivity(openItemIntent);
            }else if(item.getDesc().equals("F")){
                openItemIntent.putExtra("sortId", Long.valueOf(item.getUrl()));
                openItemIntent.putExtra("homepage", true);
                openItemIntent.setClass(activity, CourseCenterActivity.class);
                activity.startActivity(openItemIntent);
            }else if(item.getDesc().equals("D")){
                openItemIntent.putExtra("sortId", Long.valueOf(item.getUrl()));
                openItemIntent.putExtra("homepage", true);
                openItemIntent.putExtra("sortType", 1);
                openItemIntent.setClass(activity, CourseCenterActivity.class);
                activity.startActivity(openItemIntent);
            }
        }
    }

    @Override
    public int getCount() {
        // A null list reports zero rows instead of throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and wired once; a recycled row gets its ViewHolder back from the
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_pager_list_item_rl, null);
            holder = new ViewHolder();
            holder.recyclerView = (RecyclerView) convertView.findViewById(R.id.horizontal_listView);
            // The horizontal layout manager is set only when the row is created, and reused rows
            // keep it.
            HorizontalLayoutManager mLinearLayoutManager = new HorizontalLayoutManager(activity);
            mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.recyclerView.setLayoutManager(mLinearLayoutManager);
            holder.recyclerView.setFocusable(true);
            holder.moreLayout = (RelativeLayout) convertView.findViewById(R.id.home_pager_more_rl);
            holder.typeView = (TextView) convertView.findViewById(R.id.home_pager_type);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.home_item_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Category item = items.get(position);
        // The background is first set to the resource id held in count. "T" and "H" then replace
        // it with fixed colors, "F" sets the same resource again, and other codes keep it.
        holder.itemLayout.setBackgroundResource(item.getCount());
        if (item.getDesc().equals("T")) {
            holder.itemLayout.setBackgroundResource(R.color.homepage_one_color);
        }else if(item.getDesc().equals("H")){
            holder.itemLayout.setBackgroundResource(R.color.homepage_two_color);
        }else if(item.getDesc().equals("F")){
            holder.itemLayout.setBackgroundResource(item.getCount());
        }
        // A new CourseListAdapter is built on every bind; desc becomes its section type, which
        // openCourse checks against "T".
        CourseListAdapter courseAdapter = new CourseListAdapter(item.getItems(), activity, item.getDesc());
        // The study count shows only when the cover text equals the fixed hot-course label, and is
        // hidden for every other section.
        if(item.getCover().equals("最热课程")){
            courseAdapter.showStudyCount = true;
        }else {
            courseAdapter.showStudyCount = false;
        }
        holder.recyclerView.setAdapter(courseAdapter);
        // An empty cover leaves the title unchanged, so a recycled row keeps the text of the
        // section it showed before.
        if (TextUtil.isNotEmpty(item.getCover())) {
            holder.typeView.setText(item.getCover());
        }

        // A new listener holding the current item is set on each bind, so a recycled row never
        // opens its previous category.
        holder.moreLayout.setOnClickListener(new ItemClickListener(this, item));
        return convertView;
    }

    /**
     * Caches one row's views, so later binds need no findViewById.
     */
    private class ViewHolder {
        private RecyclerView recyclerView;
        private RelativeLayout moreLayout;
        private TextView typeView;
        private RelativeLayout itemLayout;
    }
}
