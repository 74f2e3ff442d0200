/*
 * Backs a list that shows courses two per row, optionally led by one header row that holds a
 * gallery of the first galleryCount items. addCourses takes batches into pagedItems in paginated
 * mode or into courses otherwise, and selectSourceList points displayItems at the active list.
 * getCount, getView and the click listeners all read displayItems. galleryCount must be set before
 * the first non-paginated batch, because that batch copies that many leading items into the header
 * gallery.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.provincerecommend.adapter;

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

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.main.base.adapter.ActivityListAdapter;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.coursegroup.CourseGroupDetailActivity;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.trainclass.TrainClassDetailActivity;
import evtenia.net.mobile.chinaunicom.activity.main.learn.CourseDetailActivity;
import evtenia.net.mobile.chinaunicom.model.course.ContentInfo;
import evtenia.net.mobile.chinaunicom.song.Song;
import evtenia.net.mobile.chinaunicom.utils.ToastUtil;

public class CourseListAdapter extends ActivityListAdapter {
	/**
	 * While true, addCourses replaces the data instead of appending; the batch that does so clears
	 * it.
	 */
	public boolean firstPage = true;
	/**
	 * When true, row 0 is the gallery header and course rows start at position 1.
	 */
	public boolean hasGallery = false;
	/**
	 * Number of leading items shown in the header gallery; it is subtracted from the row count and
	 * offsets row indexes when hasGallery is set.
	 */
	public int galleryCount = 0;
	/**
	 * Picks which list addCourses fills and displayItems points to; paginated mode has no gallery
	 * header.
	 */
	public boolean paginated = false;
	public ArrayList<ContentInfo> pagedItems;
	
	/**
	 * Non-paginated source list; it still holds the gallery items at its front.
	 */
	public ArrayList<ContentInfo> courses = new ArrayList<ContentInfo>();
	/**
	 * Alias of pagedItems or courses rather than a copy, so items added to the active list show up
	 * here without another call.
	 */
	private ArrayList<ContentInfo> displayItems = new ArrayList<ContentInfo>();
	
	private ArrayList<ContentInfo> galleryItems;
	private RelativeLayout headerLayout;
	private GalleryAdapter galleryAdapter;
	

	public CourseListAdapter(Activity activity) {
		super(activity);
	}

	public void selectSourceList() {
		// In paginated mode this is null until the first addCourses call creates pagedItems.
		displayItems = paginated?pagedItems:courses;
	}

	public void addCourses(ArrayList<ContentInfo> courses) {
		if (courses != null) {
			if (paginated) {
				if (pagedItems == null)
					pagedItems = new ArrayList<ContentInfo>();
				// The first batch after a refresh replaces earlier pages instead of extending
				// them.
				if (firstPage) {
					pagedItems.clear();
					firstPage=false;
				}
				this.pagedItems.addAll(courses);
				selectSourceList();
			} else {
				if (firstPage) {
					if(galleryItems==null)galleryItems = new ArrayList<ContentInfo>();
					galleryItems.clear();
					// Copies at most galleryCount items; with fewer courses than galleryCount, the
					// gallery takes all of them.
					for (int i = 0;i < galleryCount;i++){
						if(!courses.isEmpty()&&courses.size()>i)galleryItems.add(courses.get(i));
					}
					this.courses.clear();
					this.courses.addAll(courses);
					firstPage = false;
					// The header and its gallery adapter are rebuilt on every first page, so a
					// refresh shows the new leading items.
					headerLayout = (RelativeLayout) inflater.inflate(R.layout._cm_customgallery_layout, null);
					galleryAdapter = new GalleryAdapter(appContext,headerLayout,galleryItems);
					selectSourceList();
				}else {
					this.courses.addAll(courses);
					selectSourceList();
				}
			}
		}
		// Runs even for a null batch, so the list still redraws.
		super.notifyDataSetChanged();
	}
	
	public int getRemainingCount(){
		// Items left after the gallery ones, e.g. 7 items with galleryCount 3 give 4; a null list
		// gives 0.
		return displayItems==null?0:displayItems.size() - galleryCount;
	}

	@Override
	public int getCount() {
		// Each row shows two items, so the count is the ceiling of items over two, e.g. 5 paged
		// items give 3 rows.
		int count = 0;
		if (paginated) {
			count = displayItems==null? 0 : displayItems.size() / 2 + displayItems.size() % 2;
		} else {
			int remainingSize = Math.max(0, displayItems.size() - galleryCount);
			if (!hasGallery) {
				count = displayItems==null? 0 : remainingSize / 2 + remainingSize % 2;
			} else {
				// Adds one row for the gallery header, e.g. 7 items with galleryCount 3 leave 4,
				// which make 2 rows plus the header for 3.
				count = displayItems==null? 0 : remainingSize / 2 + remainingSize % 2 + 1;
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return displayItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View convertview = null;
		if (paginated) {
			int leftIndex = position * 2;
			int rightIndex = leftIndex + 1;
			ContentInfo leftItem = displayItems.get(leftIndex);
			ContentInfo rightItem = rightIndex < displayItems.size() ? displayItems.get(rightIndex) : null;
			CourseItemHolder holder;
			// A RelativeLayout convert view, which includes the gallery header, is not reused; a
			// fresh row is inflated instead.
			if (convertView == null || (convertView instanceof RelativeLayout)) {
				convertview = inflater.inflate(R.layout.chinamobile_listview_item, null);
				holder = new CourseItemHolder(leftItem, rightItem);
				// Fields must be injected before bind, which writes into them.
				ViewUtils.inject(holder, convertview);
				convertview.setTag(holder);
				holder.bind();
			}else {
				convertview = convertView;
				holder = (CourseItemHolder) convertview.getTag();
				holder.setCourses(leftItem, rightItem);
			}
			// Listeners are set on every call because a recycled row now shows different indexes.
			holder.leftContainer.setOnClickListener(new CourseClickListener(leftIndex));
			holder.rightContainer.setOnClickListener(new CourseClickListener(rightIndex));
		}else{
			if (position == 0 && hasGallery) {
				convertview = headerLayout;
			} else {
				convertview = getRowView(position ,convertView);
			}
		}

		return convertview;
	}
	
	/**课程列表*/
	public View getRowView(int position, View convertView) {

		// With a gallery, row 1 starts at index galleryCount and each further row moves on by two,
		// e.g. galleryCount 3 gives row 1 indexes 3 and 4 and row 2 indexes 5 and 6; without one,
		// row n starts at 2n.
		final int leftIndex = hasGallery ? (position + galleryCount - 1) * 2 - galleryCount : position * 2;
		final int rightIndex = leftIndex + 1;
		ContentInfo leftItem = displayItems.get(leftIndex);
		// An odd item count leaves the last row with no right item, which bind hides.
		ContentInfo rightItem = rightIndex < displayItems.size() ? displayItems.get(rightIndex) : null;
		CourseItemHolder holder;
		if (convertView == null || (convertView instanceof RelativeLayout)) {
			convertView = inflater.inflate(R.layout.chinamobile_listview_item, null);
			holder = new CourseItemHolder(leftItem, rightItem);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
			holder.bind();
		}else {
			holder = (CourseItemHolder) convertView.getTag();
			holder.setCourses(leftItem, rightItem);
		}
		holder.leftContainer.setOnClickListener(new CourseClickListener(leftIndex));
		holder.rightContainer.setOnClickListener(new CourseClickListener(rightIndex));
		return convertView;
	}


	/**
	 * Holds the injected views of one two-item row and the courses currently shown in them, and
	 * fills the views from the courses.
	 */
	public class CourseItemHolder {
		public ContentInfo leftCourse;
		public ContentInfo rightCourse;

		@ViewInject(R.id.china_mobilepad_data_listitem_left)
		public RelativeLayout leftContainer;
		@ViewInject(R.id.subject_iv_left)
		public ImageView leftImage;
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

		@ViewInject(R.id.china_mobilepad_data_listitem_right)
		public RelativeLayout rightContainer;
		@ViewInject(R.id.subject_iv_right)
		public ImageView rightImage;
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

		public CourseItemHolder(ContentInfo leftItem, ContentInfo rightItem) {
			this.leftCourse = leftItem;
			this.rightCourse = rightItem;
		}

		public void bind() {
			if (leftCourse != null) {
				leftTitle.setText(leftCourse.getKind());
				leftTimes.setText(leftCourse.getExtra4());
				leftSupport.setText(leftCourse.getFormat());
				leftEvaluate.setText(String.valueOf(leftCourse.getWriter()));
				leftPeriod.setText(leftCourse.getHash());
				bitmapUtils.display(leftImage, leftCourse.getPageUrl());
			}
			if (rightCourse != null) {
				rightContainer.setVisibility(View.VISIBLE);
				rightTitle.setText(rightCourse.getKind());
				rightTimes.setText(rightCourse.getExtra4());
				rightSupport.setText(rightCourse.getFormat());
				rightEvaluate.setText(String.valueOf(rightCourse.getWriter()));
				rightPeriod.setText(rightCourse.getHash());
				bitmapUtils.display(rightImage, rightCourse.getPageUrl());
			} else {
				// INVISIBLE rather than GONE, so the left cell keeps its width.
				rightContainer.setVisibility(View.INVISIBLE);
			}
		}
		
		/**
		 * Used when a recycled row is shown again for other courses.
		 */
		public void setCourses(ContentInfo leftCourse,ContentInfo rightCourse){
			this.leftCourse = leftCourse;
			this.rightCourse = rightCourse;
			bind();
		}
	}

	/**
	 * Opens the course at a fixed displayItems index chosen when the row was bound, routing by the
	 * course's getDesc2 type code.
	 */
	private class CourseClickListener implements View.OnClickListener {

		private int position;

		public CourseClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			ContentInfo course = displayItems.get(position);
			String type = course.getDesc2();
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("currentCourse", course);
			bundle.putInt("type", 0);
			intent.putExtras(bundle);
			// W and B open the group screen, T goes through the training-class rules, V and P open
			// course detail only when getCount is 1, and any other type does nothing.
			if ("W".equals(type)||"B".equals(type)) {
				intent.putExtra("zoneId", course.getId());
				intent.putExtra("zoneTitle", course.getKind());
				intent.setClass(appContext, CourseGroupDetailActivity.class);
				activity.startActivityForResult(intent, 1);
			} else if ("T".equals(type)) {
				String checksum = course.getChecksum();
				String category = course.getCategory();
				String status = course.getDetail();
				String tag = course.getLabel();
				String resign_sign = course.getSign();// 是否可报名 Y可报名 N不可报名
				openTrainClassOrNotice(checksum, category, status, tag, resign_sign, intent, course);
			}else if("V".equals(type) || "P".equals(type)){
				if (course.getCount()==1) {
					intent.setClass(activity, CourseDetailActivity.class);
					activity.startActivityForResult(intent, 1);
				} else {
					ToastUtil.showResToast(R.string.course_clicked);
				}
			}
		}

	}

	/** 培训班详情 */
	private void openTrainClassOrNotice(String checksum, String category, String status, String tag,
			String resign_sign, Intent intent, ContentInfo content) {
		// Status 1 opens the class at once; otherwise sign must be Y and category must not be S, R
		// or N. The tag is parsed with Integer.valueOf, so it must hold a decimal integer.
		if ("1".equals(status)) {
			Song training = new Song();
			training.setId(content.getId());
			intent.putExtra("trainClass", training);
			intent.putExtra("type", Integer.valueOf(tag));
			intent.setClass(appContext, TrainClassDetailActivity.class);
			activity.startActivityForResult(intent, 1);
		} else {
			if ("Y".equals(resign_sign)) {
				if ("S".equals(category)) {
					ToastUtil.showToast("报名成功，正在等待审批！");
				} else if ("R".equals(category)) {
					ToastUtil.showToast("报名未通过！");
				} else {
					if ("N".equals(category)) {
						ToastUtil.showToast("请到pc端进行报名！");
					} else {
						Song training = new Song();
						training.setId(content.getId());
						intent.putExtra("trainClass", training);
						intent.putExtra("type", Integer.valueOf(tag));
						intent.setClass(appContext, TrainClassDetailActivity.class);
						activity.startActivityForResult(intent, 1);
					}
				}
			} else {
				ToastUtil.showToast("您没有权限或报名已结束！");
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		
	}

}
