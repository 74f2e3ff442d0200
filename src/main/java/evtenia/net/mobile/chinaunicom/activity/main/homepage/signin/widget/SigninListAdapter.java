/*
 * Feeds a list view whose first row is a filter header and whose other rows are sign-in entries
 * from one of two lists, reached or not reached. Callers set showReached to choose the list. They
 * set keepExisting to false to make the next appendItems replace that list rather than extend it.
 * appendItems then points displayList at the chosen list and notifies the view. getCount, getItem
 * and getView all shift positions by one, so position 0 is the header and position n maps to
 * displayList index n-1. The header's two visible buttons pass their clicks to the listener given
 * to the constructor.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.signin.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.activity.main.base.adapter.ActivityListAdapter;
import evtenia.net.mobile.chinaunicom.profile.ProfileInfo;
import evtenia.net.mobile.chinaunicom.utils.BitmapUtilsHolder;

public class SigninListAdapter extends ActivityListAdapter {
	// 当前显示的列表
	private ArrayList<ProfileInfo> displayList;
	/**
	 * reachedList is created on the first reached append, while notReachedList exists from
	 * construction.
	 */
	private ArrayList<ProfileInfo> reachedList;
	private ArrayList<ProfileInfo> notReachedList = new ArrayList<ProfileInfo>();

	// 筛选布局
	private RelativeLayout filterLayout;
	
	/**
	 * Selects which list appendItems fills and updateDisplayList shows.
	 */
	public boolean showReached = false;
	
	/**
	 * One-shot flag: when false, the next appendItems clears the selected list before adding, then
	 * sets it back to true, so later appends accumulate again.
	 */
	public boolean keepExisting = true;

	public SigninListAdapter(Activity context, View.OnClickListener clickListener) {
		super(context);
		initFilterLayout(clickListener);
		bitmapUtils = BitmapUtilsHolder.getInstance(context).getDiscussBitmapUtils();
	}

	// 绑定列表视图
	private View bindItemView(int position, View convertView) {
		ViewHolder holder;
		// The filter header is a RelativeLayout with no ViewHolder tag, so a RelativeLayout
		// convertView is replaced by a freshly inflated item instead of having its tag cast.
		if (convertView == null || convertView instanceof RelativeLayout) {
			convertView = inflater.inflate(R.layout.signin_list_item, null);
			holder = new ViewHolder();
			holder.avatarView = (ImageView) convertView
					.findViewById(R.id.signin_listitem_imgs);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.signin_listitem_name);
			holder.departmentView = (TextView) convertView
					.findViewById(R.id.signin_listitem_departmentName);
			holder.numberView = (TextView) convertView
					.findViewById(R.id.signin_listitem_employeeNumber);
			holder.dateView = (TextView) convertView
					.findViewById(R.id.signin_listitem_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// position is already shifted by getView, so 0 here is the first entry of displayList.
		ProfileInfo info = displayList.get(position);
		bitmapUtils.display(holder.avatarView, "http://" + ServerConfig.serverHost + info.getAddress());
		holder.nameView.setText(info.getName());
		// The description fills the department field and the remark fills the number field.
		holder.departmentView.setText(info.getDescription());
		holder.numberView.setText(info.getRemark());
		return convertView;
	}

	// 初始化筛选布局
	private void initFilterLayout(View.OnClickListener clickListener) {
		// Reuses the course filter layout, keeping only the all and completed buttons, relabelled
		// as reached and not reached.
		filterLayout = (RelativeLayout) LayoutInflater.from(appContext).inflate(
				R.layout.mycourselist_filter_layout, null);
		RadioButton allCourseBtn = (RadioButton) filterLayout
				.findViewById(R.id.mycourse_all_course_btn);
		allCourseBtn.setText(R.string.signin_list_reached);
		RadioButton undoCourseBtn = (RadioButton) filterLayout
				.findViewById(R.id.mycourse_undo_course_btn);
		undoCourseBtn.setVisibility(View.GONE);
		filterLayout.findViewById(R.id.vertical_line_first).setVisibility(View.GONE);
		undoCourseBtn.setText(R.string.signin_list_reached);
		RadioButton learningBtn = (RadioButton) filterLayout
				.findViewById(R.id.mycourse_learning_course_btn);
		learningBtn.setVisibility(View.GONE);
		filterLayout.findViewById(R.id.vertical_line).setVisibility(View.GONE);
		RadioButton completedBtn = (RadioButton) filterLayout
				.findViewById(R.id.mycourse_complete_course_btn);
		completedBtn.setText(R.string.signin_list_not_reached);

		allCourseBtn.setOnClickListener(clickListener);
		completedBtn.setOnClickListener(clickListener);
	}

	// 更新当前显示的数据列表
	public void updateDisplayList() {
		// Assigns the list reference, so later appends to the selected list show up through
		// displayList directly.
		if (showReached) {
			displayList = reachedList;
		} else {
			displayList = notReachedList;
		}
	}

	@Override
	public void onPageSelected(int arg0) {
	}

	public void appendItems(ArrayList<ProfileInfo> items) {
		if (displayList == null) {
			displayList = new ArrayList<ProfileInfo>();
		}
		if (showReached) {
			if (reachedList == null) {
				reachedList = new ArrayList<ProfileInfo>();
			}
			if (!keepExisting) {
				reachedList.clear();
				keepExisting = true;
			}
			reachedList.addAll(items);
			updateDisplayList();
		} else {
			if (!keepExisting) {
				notReachedList.clear();
				keepExisting = true;
			}
			notReachedList.addAll(items);
			updateDisplayList();
		}

		// Called after displayList is repointed, so the view reads the new list and count.
		super.notifyDataSetChanged();
	}

	public ProfileInfo getSigninItem(int index) {
		return displayList.get(index);
	}

	/**
	 * Caches the child views of one item row on its tag, so recycled rows skip findViewById.
	 */
	public final class ViewHolder {
		public ImageView avatarView;
		public TextView nameView;
		public TextView departmentView;
		public TextView numberView;
		public TextView dateView;
	}

	@Override
	public int getCount() {
		// One extra row for the header: 5 entries give 6 rows. A null displayList gives 0, so not
		// even the header shows.
		return displayList != null ? displayList.size() + 1 : 0;
	}

	@Override
	public Object getItem(int arg0) {
		// Position 0 is the header and returns null; position 3 returns displayList entry 2.
		return arg0 == 0 ? null : getSigninItem(arg0 - 1);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		// The header returns the same instance every time, whatever convertView is passed.
		if (position == 0 && filterLayout != null) {
			return filterLayout;
		} else {
			return bindItemView(position - 1, convertView);
		}
	}
}
