/*
 * Shows a list of ContentInfo entries two per row, each row holding a left and a right cell. The
 * caller passes the list in the constructor or later through setCourses, which swaps the reference
 * and redraws. getCount turns the flat list into a row count, and getView maps row N to entries 2N
 * and 2N+1, reusing cached child views through ViewHolder. Tapping a cell starts
 * CourseDetailActivity for result, passing the tapped entry under "currentCourse" and an int
 * "type" of 0.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.mycourse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.main.base.adapter.ActivityListAdapter;
import evtenia.net.mobile.chinaunicom.activity.main.learn.CourseDetailActivity;
import evtenia.net.mobile.chinaunicom.model.course.ContentInfo;

public class CourseListAdapter extends ActivityListAdapter {
	private final Context context;
	private final LayoutInflater inflater2;
	/**
	 * Backing list, replaced wholesale by setCourses; a null list is treated as empty by getCount.
	 */
	private List<ContentInfo> courses;

	/**
	 * Holds a flat index into courses rather than a row index, and reads the list only when
	 * clicked, so it sees whatever list is current at that moment.
	 */
	private class CourseItemClickListener implements View.OnClickListener {
		private final int position;

		public CourseItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			ContentInfo course = courses.get(position);
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("currentCourse", course);
			bundle.putInt("type", 0);
			intent.putExtras(bundle);
			intent.setClass(appContext, CourseDetailActivity.class);
			// Request code 1 is what the hosting activity receives back in onActivityResult when
			// the detail screen finishes.
			activity.startActivityForResult(intent, 1);
		}
	}

	/**
	 * Caches the fourteen child views of one inflated row; it is stored as the row's tag so
	 * recycled rows skip the findViewById lookups.
	 */
	public final class ViewHolder {
		public RelativeLayout leftContainer;
		public RelativeLayout rightContainer;

		public ImageView leftImage;
		public ImageView rightImage;

		public TextView leftTitle;
		public TextView rightTitle;

		public TextView leftTimes;
		public TextView rightTimes;
		public TextView leftSupport;
		public TextView rightSupport;
		public TextView leftEvaluate;
		public TextView rightEvaluate;
		public TextView leftPeriod;
		public TextView rightPeriod;

	}

	@Override
	public void onPageSelected(int page)
	{}

	public CourseListAdapter(Activity activity, List<ContentInfo> courses) {
		super(activity);
		context = activity;
		this.courses = courses;
		this.inflater2 = LayoutInflater.from(context);
	}

	public void setCourses(List<ContentInfo> courses) {
		this.courses = courses;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Rows are the course count rounded up to pairs, for example 5 courses give 5 / 2 + 5 % 2
		// = 2 + 1 = 3 rows.
		return (courses == null) ? 0 : 
			courses.size() / 2 + courses.size() % 2;
	}

	@Override
	public Object getItem(int position) {
		return courses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflate and look up children only when ListView has no recycled row to hand back.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.inflater2.inflate(
					R.layout.mycourse_listview_item, null);
			holder.leftContainer = (RelativeLayout)convertView.findViewById(R.id.offline_list_item_left);
			holder.leftImage = (ImageView) convertView.findViewById(R.id.zaixue_iv_left);
			holder.leftTitle = (TextView) convertView.findViewById(R.id.title_tv_left);
			holder.leftTimes = (TextView) convertView.findViewById(R.id.Ltimes_detail_course_item_left);
			holder.leftSupport = (TextView) convertView.findViewById(R.id.supportSum_detail_course_item_left);
			holder.leftEvaluate = (TextView) convertView.findViewById(R.id.evaluateSum_detail_course_item_left);
			holder.leftPeriod = (TextView) convertView.findViewById(R.id.period_detail_course_item_left);

			holder.rightContainer = (RelativeLayout)convertView.findViewById(R.id.offline_list_item_right);
			holder.rightImage = (ImageView) convertView.findViewById(R.id.zaixue_iv_right);
			holder.rightTitle = (TextView) convertView.findViewById(R.id.title_tv_right);
			holder.rightTimes = (TextView) convertView.findViewById(R.id.Ltimes_detail_course_item_right);
			holder.rightSupport = (TextView) convertView.findViewById(R.id.supportSum_detail_course_item_right);
			holder.rightEvaluate = (TextView) convertView.findViewById(R.id.evaluateSum_detail_course_item_right);
			holder.rightPeriod = (TextView) convertView.findViewById(R.id.period_detail_course_item_right);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Row 2 covers entries 4 and 5; with 5 courses rightIndex 5 equals the size, so the right
		// cell has no course.
		int leftIndex = position * 2, rightIndex = leftIndex + 1;
		ContentInfo leftCourse = courses.get(leftIndex);
		ContentInfo rightCourse = rightIndex < courses.size() ? courses.get(rightIndex) : null;

		if (leftCourse != null) {
			holder.leftTitle.setText(leftCourse.getKind());
			holder.leftTimes.setText(leftCourse.getExtra4());
			holder.leftSupport.setText(leftCourse.getFormat());
			holder.leftEvaluate.setText(String.valueOf(leftCourse.getWriter()));
			holder.leftPeriod.setText(leftCourse.getHash());
			bitmapUtils.display(holder.leftImage, leftCourse.getPageUrl());
		}

		if (rightCourse != null) {
			holder.rightContainer.setVisibility(View.VISIBLE);
			holder.rightTitle.setText(rightCourse.getKind());
			holder.rightTimes.setText(rightCourse.getExtra4());
			holder.rightSupport.setText(rightCourse.getFormat());
			holder.rightEvaluate.setText(String.valueOf(rightCourse.getWriter()));
			holder.rightPeriod.setText(rightCourse.getHash());
			bitmapUtils.display(holder.rightImage, rightCourse.getPageUrl());
		} else {
			// INVISIBLE rather than GONE keeps the empty right cell taking up its layout space,
			// and it must be reset on every bind because a recycled row may have shown a course
			// there.
			holder.rightContainer.setVisibility(View.INVISIBLE);
		}

		// Listeners are rebuilt on each bind because a recycled row can now stand for different
		// indexes.
		holder.leftContainer.setOnClickListener(new CourseItemClickListener(leftIndex));

		holder.rightContainer.setOnClickListener(new CourseItemClickListener(rightIndex));
		return convertView;
	}
}
