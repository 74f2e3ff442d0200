/*
 * Backs a list in which each row shows two course cards side by side, drawn from one of two course
 * lists that favoritesOnly chooses between. Callers feed courses through addCourses, which adds
 * them to the selected list, points displayList at that list and notifies the view. getView maps
 * row r to entries 2r and 2r+1 and binds them through a holder whose fields are injected from the
 * row layout. It also attaches click listeners that open the course detail screen for a result.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myfavortie.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class CourseListAdapter extends ActivityListAdapter {
	
	/**
	 * Captures the flat index of one card, not its row, so a tap resolves to a single course in
	 * displayList when the click happens.
	 */
	private class CourseClickListener implements View.OnClickListener{
		
		private int position;
		
		public CourseClickListener(int position){
			this.position = position;
		}
		
		@Override
		public void onClick(View v) {
			ContentInfo course = displayList.get(position);
			// Only a course whose getCount() is exactly 1 opens the detail screen with type 0; any
			// other value shows the course_clicked toast instead.
			if(course.getCount() == 1){
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("currentCourse", course);
				bundle.putInt("type", 0);
				intent.putExtras(bundle);
				intent.setClass(appContext, CourseDetailActivity.class);
				// With directStart false the request goes through the parent activity, as when
				// this list lives inside an ActivityGroup, so the parent receives the result for
				// request code 1; MyselfActivity passes request 1 with result 1 on to its current
				// child.
				if (directStart) {
					activity.startActivityForResult(intent, 1);
				} else {
					activity.getParent().startActivityForResult(intent, 1);
				}
				
			}else{
				ToastUtil.showResToast(R.string.course_clicked);
			}
			
			
		}
		
	}
	
	public class CourseViewHolder{
		@ViewInject(R.id.subject_iv_left)
		public ImageView leftIcon;
		
		@ViewInject(R.id.subjectTitle_tv_left)
		public TextView leftTitle;
		
		@ViewInject(R.id.Ltimes_detail_course_item_left)
		public TextView leftTimes;
		
		@ViewInject(R.id.supportSum_detail_course_item_left)
		public TextView leftSupport;
		
		@ViewInject(R.id.evaluateSum_detail_course_item_left)
		public TextView leftEvaluate;
		
		@ViewInject(R.id.period_detail_course_item_left)
		public TextView leftPeriod;
		
		@ViewInject(R.id.china_mobilepad_data_listitem_left)
		public RelativeLayout leftItem;
		
		@ViewInject(R.id.subject_iv_right)
		public ImageView rightIcon;
		
		@ViewInject(R.id.subjectTitle_tv_right)
		public TextView rightTitle;
		
		@ViewInject(R.id.Ltimes_detail_course_item_right)
		public TextView rightTimes;
		
		@ViewInject(R.id.supportSum_detail_course_item_right)
		public TextView rightSupport;
		
		@ViewInject(R.id.evaluateSum_detail_course_item_right)
		public TextView rightEvaluate;
		
		@ViewInject(R.id.period_detail_course_item_right)
		public TextView rightPeriod;
		
		@ViewInject(R.id.china_mobilepad_data_listitem_right)
		public RelativeLayout rightItem;
		
		public ContentInfo leftCourse;
		public ContentInfo rightCourse;
		
		public CourseViewHolder(ContentInfo left, ContentInfo right){
			this.leftCourse = left;
			this.rightCourse = right;
		}
		
		/**
		 * Assumes injection already ran. The left card is bound only when leftCourse is non-null;
		 * the right card is made visible and bound, or set INVISIBLE when there is no right
		 * course, which hides it but keeps its space.
		 */
		public void bindViews(){
			
			if(leftCourse!=null){
				this.leftTitle.setText(leftCourse.getKind());
				this.leftTimes.setText(leftCourse.getExtra4());
				this.leftSupport.setText(leftCourse.getFormat());
				this.leftEvaluate.setText(String.valueOf(leftCourse.getWriter()));
				this.leftPeriod.setText(leftCourse.getHash());
				bitmapUtils.display(leftIcon, leftCourse.getPageUrl());
			}
			if (rightCourse != null) {
				this.rightItem.setVisibility(View.VISIBLE);
				this.rightTitle.setText(rightCourse.getKind());
				this.rightTimes.setText(rightCourse.getExtra4());
				this.rightSupport.setText(rightCourse.getFormat());
				this.rightEvaluate.setText(String.valueOf(rightCourse.getWriter()));
				this.rightPeriod.setText(rightCourse.getHash());
				bitmapUtils.display(rightIcon, rightCourse.getPageUrl());
			} else {
				this.rightItem.setVisibility(View.INVISIBLE);
			}
			
		}
		
		/**
		 * Used when a recycled row is rebound, so views left from an earlier row are overwritten.
		 */
		public void setCourses(ContentInfo left, ContentInfo right){
			this.leftCourse = left;
			this.rightCourse = right;
			bindViews();
		}
		
	}
	
	/**
	 * Chooses whether the detail screen is started from the adapter's own activity or from its
	 * parent; false until setDirectStart is called.
	 */
	private boolean directStart;
	/**
	 * When false, the next addCourses clears the target list before adding and then sets this back
	 * to true, so clearing the flag replaces the contents once.
	 */
	public boolean appendMode = true;
	/**
	 * Selects favoriteList or allList as the source of displayList; refreshDisplayList must run
	 * after it changes.
	 */
	public boolean favoritesOnly = false;
	private int type;
	
	/**
	 * Refers to favoriteList or allList itself, not a copy, so additions to the selected list show
	 * here directly.
	 */
	private ArrayList<ContentInfo> displayList;
	private ArrayList<ContentInfo> allList;
	private ArrayList<ContentInfo> favoriteList;
	
	public CourseListAdapter(Activity activity, int type) {
		super(activity);
		this.type = type;
	}

	public void refreshDisplayList(){
		if(this.favoritesOnly){
			this.displayList = this.favoriteList;
		}else{
			this.displayList = this.allList;
		}
	}
	
	public void addCourses(ArrayList<ContentInfo> courses){
		// Only a placeholder; refreshDisplayList below replaces it with the selected list.
		if(displayList==null)
			displayList = new ArrayList<ContentInfo>();
		if(favoritesOnly){
			if(favoriteList==null)
				favoriteList = new ArrayList<ContentInfo>();
			if(!appendMode){
				this.favoriteList.clear();
				appendMode = true;
			}
			this.favoriteList.addAll(courses);
			refreshDisplayList();
		}else{
			if(allList==null)
				allList = new ArrayList<ContentInfo>();
			if(!appendMode){
				this.allList.clear();
				appendMode = true;
			}
			this.allList.addAll(courses);
			refreshDisplayList();
		}
		super.notifyDataSetChanged();
	}
	
	
	/**
	 * Drops from allList each entry with course's id but a different, non-null publish date;
	 * entries with no date are kept. Example: with A/d1, A/d2 and A/null, passing A/d1 removes
	 * only A/d2. Matches are collected first, then removed, so allList is not changed while being
	 * iterated. favoriteList is not touched.
	 */
	public void removeConflicting(ContentInfo course){
		List<ContentInfo> toRemove = new ArrayList<ContentInfo>();
		for(ContentInfo other:this.allList){
			if(course.getId().equals(other.getId())){
				if(other.getPublishDate()==null)
					continue;
				if(!course.getPublishDate().equals(other.getPublishDate())){
					toRemove.add(other);
				}
			}
		}
		for(ContentInfo srcInfo:toRemove){
			this.allList.remove(srcInfo);
		}
		
		refreshDisplayList();
		
		this.notifyDataSetChanged();
	}
	
	public void setDirectStart(boolean directStart) {
		this.directStart = directStart;
	}

	public int getListSize(){
		return displayList==null?0:displayList.size();
	}

	@Override
	public void onPageSelected(int position) {
		
	}
	
	@Override
	public int getCount() {
		// Two courses per row, rounded up: 5 courses give 5/2 + 5%2 = 2 + 1 = 3 rows.
		return displayList==null?0:(displayList.size()/2 + displayList.size()%2);
	}

	@Override
	public Object getItem(int position) {
		return displayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		int leftPosition = position*2;
		int rightPosition = leftPosition+1;
		
		ContentInfo leftCourse = displayList.get(leftPosition);
		ContentInfo rightCourse = null;
		// In the last row of an odd-sized list the right index equals size, so rightCourse stays
		// null. Example: 5 courses, row 2 gives indices 4 and 5, and only 4 exists.
		if(rightPosition<displayList.size()){
			rightCourse = displayList.get(rightPosition);
		}
		
		CourseViewHolder holder = null;
		
		// A null view, or a recycled view that is a RelativeLayout, gets a freshly inflated row
		// and a new injected holder; any other recycled view reuses the holder in its tag.
		if(convertView == null || convertView instanceof RelativeLayout){
			
			convertView = inflater.inflate(R.layout.chinamobile_listview_item, null);
			holder = new CourseViewHolder(leftCourse, rightCourse);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
			holder.bindViews();
			
		}else{
			holder = (CourseViewHolder) convertView.getTag();
			holder.setCourses(leftCourse, rightCourse);
		}
		
		// Listeners are recreated on each call because a recycled row now stands for different
		// positions.
		holder.leftItem.setOnClickListener(new CourseClickListener(leftPosition));
		holder.rightItem.setOnClickListener(new CourseClickListener(rightPosition));
		
		return convertView;
	}

}
