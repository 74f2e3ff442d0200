/*
 * Feeds a list that starts with a filter header row and then shows courses two per row. The
 * header's four radio buttons all report to the listener given to the constructor, which is
 * expected to set the public filtered and append flags and then call addCourses. Two lists are
 * kept, all courses and filtered courses, and refreshDisplayed points displayedCourses at one of
 * them, so every count and row reads whichever list the filtered flag selects. A tapped cell opens
 * CourseDetailActivity only when the entry's getCount() is 1; otherwise a toast is shown.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.mycourse.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.main.base.adapter.ActivityListAdapter;
import evtenia.net.mobile.chinaunicom.activity.main.learn.CourseDetailActivity;
import evtenia.net.mobile.chinaunicom.model.course.ContentInfo;
import evtenia.net.mobile.chinaunicom.utils.ToastUtil;

public class CourseFilterAdapter extends ActivityListAdapter {
	private int courseType;
	public CourseFilterAdapter(Activity activity, int type, View.OnClickListener listener) {
		super(activity);
		courseType = type;
        // Built in the constructor so the header exists before getView first asks for position 0.
        addFilterHeader(listener);
	}
	
	/**
	 * pos is already the row index without the header, so row 0 shows displayed entries 0 and 1.
	 */
	private View getItemRow(int pos, View itemView) {
		int i1 = pos * 2, i2 = pos * 2 + 1;
		ContentInfo c1 = this.displayedCourses.get(i1);
		ContentInfo c2 = i2 < this.displayedCourses.size() ? this.displayedCourses.get(i2) : null;
		ItemViewHolder holder;
		// the filter header is a RelativeLayout and must not be reused as a course row
		if (itemView == null ||  itemView instanceof RelativeLayout) {
			itemView = inflater.inflate(R.layout.chinamobile_listview_item, null);
			holder = new ItemViewHolder(c1, c2);
			// ViewUtils.inject fills the @ViewInject fields by looking up their ids in itemView,
			// so bind must run after it or it would write to null views.
			ViewUtils.inject(holder, itemView);
			itemView.setTag(holder);
			holder.bind();
		} else {
			holder = (ItemViewHolder)(itemView.getTag());
			// A recycled row keeps its holder and is rebound to the new pair of courses.
			holder.setCourses(c1, c2);
		}
		holder.leftItem.setOnClickListener(new CourseClickListener(i1));
		holder.rightItem.setOnClickListener(new CourseClickListener(i2));
		
		return itemView;
	}
	
	/**
	 * Stores a flat index into displayedCourses that is resolved at click time, so it follows the
	 * list currently displayed.
	 */
	private class CourseClickListener implements View.OnClickListener {
		private int position;
		public CourseClickListener(int pos) { this.position = pos; }
		@Override
		public void onClick(View v) {
			ContentInfo cinfo = displayedCourses.get(position);
			// Only an entry whose getCount() is 1 opens the detail screen; any other value shows
			// the course_clicked toast.
			if (cinfo.getCount() == 1) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("currentCourse", cinfo);
				bundle.putInt("type", 0);
				intent.putExtras(bundle);
				intent.setClass(appContext, CourseDetailActivity.class);	
				activity.startActivityForResult(intent, 1);
			} else 
				ToastUtil.showResToast(R.string.course_clicked);
		}
	}
	
	/**
	 * Returned for position 0; it being a RelativeLayout is what lets getItemRow refuse to reuse
	 * it as a course row.
	 */
	private RelativeLayout filterHeader;

	/**
	 * allCourses starts empty, while filteredCourses stays null until the first addCourses call
	 * made while filtered is true.
	 */
	private ArrayList<ContentInfo> allCourses = new ArrayList<ContentInfo>(), filteredCourses;
	/**
	 * An alias of allCourses or filteredCourses, not a copy, so changes to the chosen list show up
	 * directly.
	 */
	private ArrayList<ContentInfo> displayedCourses;
	
	private void addFilterHeader(View.OnClickListener listener) {

		LayoutInflater inflater2 = LayoutInflater.from(this.appContext);
		
		filterHeader = (RelativeLayout)inflater2.inflate(R.layout.mycourselist_filter_layout, null);
		
		RadioButton rb1 = (RadioButton)filterHeader.findViewById(R.id.mycourse_all_course_btn);
		RadioButton rb2 = (RadioButton)filterHeader.findViewById(R.id.mycourse_undo_course_btn);
		RadioButton rb3 = (RadioButton)filterHeader.findViewById(R.id.mycourse_learning_course_btn);
		RadioButton rb4= (RadioButton)filterHeader.findViewById(R.id.mycourse_complete_course_btn);

		rb1.setOnClickListener(listener);
		rb2.setOnClickListener(listener);
		rb3.setOnClickListener(listener);
		rb4.setOnClickListener(listener);
	}

	/**
	 * Changing filtered does not move the alias until this runs; if filtered is true before any
	 * filtered data arrives, displayedCourses becomes null and the counts treat it as empty.
	 */
	public void refreshDisplayed() {
		if (filtered) displayedCourses = filteredCourses;
		else displayedCourses = allCourses;
	}
	
	@Override
	public void onPageSelected(int page) {

	}

	/**
	 * Setting append to false makes the next addCourses replace the active list instead of
	 * extending it; it flips back to true after that one replace so later pages append.
	 */
	public boolean append = true, filtered = false;
	public void addCourses(ArrayList<ContentInfo> courses) {
		if (displayedCourses == null) {
			displayedCourses = new ArrayList<ContentInfo>();
		}
		
		if (filtered) {
			if (filteredCourses == null)
				filteredCourses = new ArrayList<ContentInfo>();
			if (! append) {
				filteredCourses.clear();
				append = true;
			}
			filteredCourses.addAll(courses);
			refreshDisplayed();
		} else {
			if (allCourses == null) {
				allCourses = new ArrayList<ContentInfo>();
			}
			if (! append) {
				allCourses.clear();
				append = true;
			}
			allCourses.addAll(courses);
			refreshDisplayed();
		}
		super.notifyDataSetChanged();
	}
	
	/**
	 * Drops from allCourses each entry that shares c's id and has a non-null publish date
	 * different from c's, for example with c at id 7 and date A, (7, B) is removed while (7, A)
	 * and (7, no date) stay. Matches are collected first because removing inside the for-each loop
	 * would throw ConcurrentModificationException. filteredCourses is left as it is.
	 */
	public void removeConflicting(ContentInfo c) {
		List<ContentInfo> shouldRemove = new ArrayList<ContentInfo>();
		for (ContentInfo course: allCourses) {
			if (c.getId().equals(course.getId()))
				if (course.getPublishDate() != null) {
					if (! course.getPublishDate().equals(c.getPublishDate())) 
						shouldRemove.add(course);
				}
		}
		for (ContentInfo remove: shouldRemove)
			allCourses.remove(remove);
		refreshDisplayed();
		notifyDataSetChanged();
	}
	
	/**
	 * Unlike displayCount, this needs displayedCourses to have been set.
	 */
	public int displayedSize() {
		return displayedCourses.size();
	}
	
	public int displayCount() {
		return (displayedCourses == null) ? 0 : displayedCourses.size();
	}
	
	/** Empty when no course shows, whatever the header row. */
	@Override
	public boolean isEmpty() {
		return displayCount() == 0;
	}

	@Override
	public int getCount() {
		// Course rows plus one header row, for example 5 courses give 3 rows plus 1 = 4, and no
		// list gives 1, the header alone.
		return ((displayedCourses == null) ? 0 : 
			displayedCourses.size() / 2 + displayedCourses.size() % 2) + 1 /* plus header */;
	}

	@Override
	public Object getItem(int position) {
		return displayedCourses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Keeps the pair of courses a row shows alongside its injected child views, so setCourses can
	 * rebind without new lookups.
	 */
	public class ItemViewHolder {
		public ContentInfo leftCourse, rightCourse;
		
		@ViewInject(value = R.id.china_mobilepad_data_listitem_left) public RelativeLayout leftItem;
		@ViewInject(value = R.id.china_mobilepad_data_listitem_right) public RelativeLayout rightItem;
		
		@ViewInject(value = R.id.subject_iv_left) public ImageView leftCover;
		@ViewInject(value = R.id.subjectTitle_tv_left) public TextView leftSubjectTitle;
		@ViewInject(value = R.id.Ltimes_detail_course_item_left) public TextView leftTimes;
		@ViewInject(value = R.id.supportSum_detail_course_item_left) public TextView leftSupport;
		@ViewInject(value = R.id.evaluateSum_detail_course_item_left) public TextView leftEvaluate;
		@ViewInject(value = R.id.period_detail_course_item_left) public TextView leftPeriod;

		@ViewInject(value = R.id.subject_iv_right) public ImageView rightCover;
		@ViewInject(value = R.id.subjectTitle_tv_right) public TextView rightSubjectTitle;
		@ViewInject(value = R.id.Ltimes_detail_course_item_right) public TextView rightTimes;
		@ViewInject(value = R.id.supportSum_detail_course_item_right) public TextView rightSupport;
		@ViewInject(value = R.id.evaluateSum_detail_course_item_right) public TextView rightEvaluate;
		@ViewInject(value = R.id.period_detail_course_item_right) public TextView rightPeriod;
		
		public void bind() {
			if (leftCourse != null) {
				leftSubjectTitle.setText(leftCourse.getKind());
				leftTimes.setText(leftCourse.getExtra4());
				leftSupport.setText(leftCourse.getFormat());
				leftEvaluate.setText(String.valueOf(leftCourse.getWriter()));
				leftPeriod.setText(leftCourse.getHash());

				bitmapUtils.display(leftCover, leftCourse.getPageUrl());
			}

			if (rightCourse  != null) {
				rightItem.setVisibility(View.VISIBLE);
				rightSubjectTitle.setText(rightCourse.getKind());
				rightTimes.setText(rightCourse.getExtra4());
				rightSupport.setText(rightCourse.getFormat());
				rightEvaluate.setText(String.valueOf(rightCourse.getWriter()));
				rightPeriod.setText(rightCourse.getHash());

				bitmapUtils.display(rightCover, rightCourse.getPageUrl());
			} else {
				// The right cell must be hidden explicitly, since a recycled row may have shown a
				// course there before.
				rightItem.setVisibility(View.INVISIBLE);
			}
		}
		
		public ItemViewHolder(ContentInfo left, ContentInfo right) {
			leftCourse = left;
			rightCourse = right;
		}
		
		public void setCourses(ContentInfo left, ContentInfo right) {
			leftCourse = left;
			rightCourse = right;
			bind();
		}
	}

	@Override
	public View getView(int position, View itemView, ViewGroup parent) {
		// Positions after the header shift down by one, so position 3 becomes row 2 and shows
		// entries 4 and 5.
		if (position == 0 && filterHeader != null)
			return filterHeader;
		else 
			return getItemRow(position - 1, itemView);
		
	}
	
	

}
