/*
 * Feeds a list in which position 0 is a header holding two sort grids, a current-sort banner and
 * three filter radio buttons, and every later position is a row of up to four course tiles.
 * Callers push data through setCourseData, which fills the primary or the secondary course list
 * depending on usePrimaryList and then points displayedCourses at that list via selectDisplayList.
 * getCount and getView read displayedCourses in groups of four. Header state (filterType,
 * hideAllCourses, selectedFirstSort and the sort lists) is only stored by its setters and takes
 * effect when the header is next built, which happens each time position 0 is drawn. Tapping a
 * tile either opens CourseDetailActivity or shows a toast.
 */
package evtenia.net.mobile.chinaunicom.activity.main.learn.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.main.base.adapter.ActivityListAdapter;
import evtenia.net.mobile.chinaunicom.activity.main.learn.CourseDetailActivity;
import evtenia.net.mobile.chinaunicom.model.course.ContentInfo;
import evtenia.net.mobile.chinaunicom.model.course.ContentRecord;
import evtenia.net.mobile.chinaunicom.utils.BitmapUtilsHolder;
import evtenia.net.mobile.chinaunicom.utils.ToastUtil;
import evtenia.net.mobile.chinaunicom.view.CustomThemeColunmnLargeImageView;

/**
 * 课程中心列表适配器
 * 第一行为分类及课程筛选头部，其余每行显示四门课程
 */
public class CourseCenterAdapter extends ActivityListAdapter {
	
	
	
	/**
	 * Two independent course lists that accumulate page by page; usePrimaryList decides which one
	 * setCourseData fills and which one is shown.
	 */
	private ArrayList<ContentInfo> primaryCourses, secondaryCourses;
	/**
	 * Not a copy: after selectDisplayList it is the same object as primaryCourses or
	 * secondaryCourses.
	 */
	private ArrayList<ContentInfo> displayedCourses;
	private RelativeLayout sortNameLayout;
	private TextView firstSortNameView;	
	private boolean hideAllCourses;
	private int selectedFirstSort;
	private View headerView;
	private RadioButton allCourseRadio;
	private RadioButton compulsoryCourseRadio;
	private RadioButton electiveCourseRadio;
	/**
	 * When false, the next setCourseData clears the target list before adding, then sets this back
	 * to true so later loads append.
	 */
	public boolean replaceOnLoad = true;
	public boolean usePrimaryList = false;
    /**
     * The same list objects are handed to the header grid adapters, so setCourseData refreshes
     * them in place with clear and addAll.
     */
    private List<ContentRecord> firstLevelSorts = new ArrayList<ContentRecord>();
    private List<ContentRecord> secondLevelSorts = new ArrayList<ContentRecord>();
    
    private String filterType = "";
	private int tabIndex;

	View.OnClickListener filterClickListener;
	OnItemClickListener firstLevelClickListener;
	OnItemClickListener secondLevelClickListener;
	private BitmapUtils imageLoader;

	public CourseCenterAdapter(Activity activity, int tabIndex, View.OnClickListener filterClickListener,
							   OnItemClickListener firstLevelClickListener,
							   OnItemClickListener secondLevelClickListener) {
		super(activity);
		this.tabIndex = tabIndex;
		this.filterClickListener = filterClickListener;
		this.firstLevelClickListener = firstLevelClickListener;
		this.secondLevelClickListener = secondLevelClickListener;
		createHeaderView(filterClickListener,
				firstLevelClickListener,
				secondLevelClickListener);
		if(imageLoader == null){
			imageLoader =BitmapUtilsHolder.getInstance(activity).getBitmapUtils();
		}
	}

	/**
	 * position is the row index without the header. The row covers courses position*4 to
	 * position*4+3. For example, with 10 courses row 2 asks for 8, 9, 10 and 11; only 8 and 9
	 * exist, so the third and fourth slots get null and are hidden by bindViews.
	 */
	private View getRowView(int position, View row) {
		int pos1 = position * 4;
		int pos2 = pos1 + 1;
		int pos3 = pos1 + 2;
		int pos4 = pos1 + 3;
		ContentInfo course1 = displayedCourses.get(pos1);
		ContentInfo course2 = null, course3 = null, course4 = null;
		if (pos2 < displayedCourses.size())
			course2 = displayedCourses.get(pos2);
		if (pos3 < displayedCourses.size())
			course3 = displayedCourses.get(pos3);
		if (pos4 < displayedCourses.size())
			course4 = displayedCourses.get(pos4);
		ItemViewHolder holder;
		// A recycled view that is a LinearLayout is not reused as a course row; a fresh row layout
		// is inflated for it instead.
		if (row == null || row instanceof LinearLayout) {
			row = inflater.inflate(R.layout.themecolumn_list_item, null);
			holder = new ItemViewHolder(course1, course2, course3, course4);
			ViewUtils.inject(holder, row);
			row.setTag(holder);
			((ItemViewHolder) holder).bindViews();
		} else {
			holder = (ItemViewHolder) row.getTag();
			((ItemViewHolder) holder).setCourses(course1, course2, course3,
					course4);
		}
		
		((ItemViewHolder) holder).firstLayout.setOnClickListener(new ItemClickListener(pos1));
		((ItemViewHolder) holder).secondLayout.setOnClickListener(new ItemClickListener(pos2));
		((ItemViewHolder) holder).thirdLayout.setOnClickListener(new ItemClickListener(pos3));
		((ItemViewHolder) holder).fourthLayout.setOnClickListener(new ItemClickListener(pos4));

		return row;
	}

	/**
	 * Builds a new header on every call, so it always reflects the current sort lists,
	 * selectedFirstSort, filterType and hideAllCourses.
	 */
	private View createHeaderView(View.OnClickListener filterClickListener,
								  OnItemClickListener firstLevelClickListener,
								  OnItemClickListener secondLevelClickListener) {
		View headerView = LayoutInflater.from(appContext).inflate(
                R.layout.coursecenter_header_layout, null);

        GridView firstLevelGridView = (GridView) headerView
                .findViewById(R.id.coursecenter_first_level_gridview);
        FirstLevelSortAdapter firstSortAdapater = new FirstLevelSortAdapter(
                appContext, firstLevelSorts);
        firstLevelGridView.setAdapter(firstSortAdapater);
        firstLevelGridView.setOnItemClickListener(firstLevelClickListener);
        firstSortAdapater.setItems(firstLevelSorts);

        sortNameLayout = (RelativeLayout) headerView
                .findViewById(R.id.currentSortName_layout);
        firstSortNameView = (TextView) headerView
                .findViewById(R.id.current_firstSort_name_tv);
        updateSortName(sortNameLayout, firstSortNameView);

        GridView secondLevelGridView = (GridView) headerView
                .findViewById(R.id.coursecenter_second_level_gridview);
        // When there are no second-level sorts, the grid keeps whatever visibility the layout
        // gives it.
        if (!secondLevelSorts.isEmpty())
            secondLevelGridView.setVisibility(View.VISIBLE);
        SecondLevelSortAdapter secondSortAdapter = new SecondLevelSortAdapter(
                appContext, secondLevelSorts);
        secondLevelGridView.setAdapter(secondSortAdapter);
        secondLevelGridView.setOnItemClickListener(secondLevelClickListener);
        secondSortAdapter.setItems(secondLevelSorts);

        //处理课程筛选(全部课程,必修课程,选修课程)radiogroup
        allCourseRadio = (RadioButton) headerView
                .findViewById(R.id.all_course_radio);
        compulsoryCourseRadio = (RadioButton) headerView
                .findViewById(R.id.compulsory_course_radio);
        electiveCourseRadio = (RadioButton) headerView
                .findViewById(R.id.elective_course_radio);
        
        // The checked radio is set first and updateAllRadio runs after it, so hiding the
        // all-courses option can move a restored "5" selection onto compulsory.
        checkFilterRadio(allCourseRadio, compulsoryCourseRadio,
				electiveCourseRadio);
        
        updateAllRadio(hideAllCourses);
		allCourseRadio.setOnClickListener(filterClickListener);
		compulsoryCourseRadio.setOnClickListener(filterClickListener);
		electiveCourseRadio.setOnClickListener(filterClickListener);
		return headerView;
	}

	/**
	 * 判断当前全部课程/必修/选修哪个是选中的
	 * 
	 * @param allCourseRadio
	 * @param compulsoryCourseRadio
	 * @param electiveCourseRadio
	 */
	private void checkFilterRadio(RadioButton allCourseRadio,
			RadioButton compulsoryCourseRadio, RadioButton electiveCourseRadio) {
		// Filter types other than "5", "6" and "7", including the initial empty string, leave
		// every radio as the layout defines it.
		if ("5".equals(filterType))
			allCourseRadio.setChecked(true);
		else if ("6".equals(filterType))
			compulsoryCourseRadio.setChecked(true);
		else if ("7".equals(filterType))
			electiveCourseRadio.setChecked(true);
	}

	/**
	 * When the all-courses radio is hidden while checked, compulsory is checked instead so that a
	 * visible option is always selected.
	 */
	private void updateAllRadio(boolean hideAllCourse) {
		if (hideAllCourse) {
			allCourseRadio.setVisibility(View.GONE);
			if (allCourseRadio.isChecked())
				compulsoryCourseRadio.setChecked(true);
		} else
			allCourseRadio.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Must run after a list has been created for the chosen mode; otherwise displayedCourses
	 * becomes null and getCount reports only the header.
	 */
	public void selectDisplayList() {
		if (usePrimaryList) {
			displayedCourses = primaryCourses;
		} else {
			displayedCourses = secondaryCourses;
		}
		
	}
	


    @Override
    public void onPageSelected(int position) {
    }

    /**
     * Writes to the fields rather than to its parameters. selectedFirstSort must be a valid index
     * into firstLevelSorts whenever that list is non-empty.
     */
    public void updateSortName(RelativeLayout sortNameLayout,
			TextView firstSortNameView) {
    	if (firstLevelSorts != null && firstLevelSorts.size() > 0 ) {
    		this.sortNameLayout.setVisibility(View.VISIBLE);
    		this.firstSortNameView.setText(firstLevelSorts.get(selectedFirstSort)
    				.getName());
    	}
	}
    
    public void setFilterType(String filterType) {
		this.filterType = filterType;
	}

    /**
     * courses must not be null, and in secondary mode neither may firstSorts or secondSorts,
     * because each of them is passed to addAll.
     */
    public void setCourseData(ArrayList<ContentInfo> courses,
			List<ContentRecord> firstSorts, List<ContentRecord> secondSorts) {
    	if (displayedCourses == null) {
    		displayedCourses = new ArrayList<ContentInfo>();
    	}
			// Primary mode leaves the sort lists untouched; only secondary mode replaces them.
			if (usePrimaryList) {
				if (primaryCourses == null) {
					primaryCourses = new ArrayList<ContentInfo>();
				}
				if (replaceOnLoad == false) {
					primaryCourses.clear();
					replaceOnLoad = true;
				}
				primaryCourses.addAll(courses);
				selectDisplayList();
			} else {
				if (secondaryCourses == null) {
					secondaryCourses = new ArrayList<ContentInfo>();
				}
				firstLevelSorts.clear();
				secondLevelSorts.clear();
				firstLevelSorts.addAll(firstSorts);
				secondLevelSorts.addAll(secondSorts);
				if (replaceOnLoad == false) {
					secondaryCourses.clear();
					replaceOnLoad = true;
				}
				secondaryCourses.addAll(courses);
				selectDisplayList();
			}
			// Redraws the list, which also rebuilds the header from the updated sort lists.
			super.notifyDataSetChanged();
	}
    
	public void setHideAllCourses(boolean hideAllCourses) {
		this.hideAllCourses = hideAllCourses;
	}

	public int getDisplayedCount() {
		return displayedCourses == null ? 0 : displayedCourses.size();
	}

	public void setSelectedFirstSort(int selectedFirstSort) {
		this.selectedFirstSort = selectedFirstSort;
	}

	/**
	 * One header row plus enough rows of four to hold every course. For example, 10 courses give
	 * 10/4 = 2, and the remainder 2 adds 1, making 3 rows plus the header, so 4. An empty or null
	 * list gives 1.
	 */
	@Override
	public int getCount() {
		int count = 0;
		if (displayedCourses != null && !displayedCourses.isEmpty()) {
			count = displayedCourses.size() / 4 + 
					(displayedCourses.size() % 4 == 0 ? 0 : 1);
		}
		count++;
		return count;
	}

	@Override
	public Object getItem(int position) {
		return displayedCourses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row;
		// Course rows are shifted by one so that getRowView sees row 0 for list position 1.
		if (position == 0) {
			headerView = createHeaderView(filterClickListener,
					firstLevelClickListener, secondLevelClickListener);
			row = headerView;
		} else {
			row = getRowView(position - 1, convertView);
		}
		return row;
	}

	/**
	 * Holds the four tile views, injected by ViewUtils from the row layout, and the courses
	 * currently shown in them; a null course means that slot is empty.
	 */
	public class ItemViewHolder {
		@ViewInject(R.id.themecolumn_list_item_first_layout)
		public RelativeLayout firstLayout;
		@ViewInject(R.id.themecolumn_list_item_second_layout)
		public RelativeLayout secondLayout;
		@ViewInject(R.id.themecolumn_list_item_third_layout)
		public RelativeLayout thirdLayout;
		@ViewInject(R.id.themecolumn_list_item_fourth_layout)
		public RelativeLayout fourthLayout;
		@ViewInject(R.id.show_drawable_first)
		public CustomThemeColunmnLargeImageView firstImage;
		@ViewInject(R.id.show_description_first)
		public TextView firstDescription;
		@ViewInject(R.id.show_drawable_second)
		public CustomThemeColunmnLargeImageView secondImage;
		@ViewInject(R.id.show_description_second)
		public TextView secondDescription;
		@ViewInject(R.id.show_drawable_third)
		public CustomThemeColunmnLargeImageView thirdImage;
		@ViewInject(R.id.show_description_third)
		public TextView thirdDescription;
		@ViewInject(R.id.show_drawable_fourth)
		public CustomThemeColunmnLargeImageView fourthImage;
		@ViewInject(R.id.show_description_fourth)
		public TextView fourthDescription;

		public ContentInfo firstCourse;
		public ContentInfo secondCourse;
		public ContentInfo thirdCourse;
		public ContentInfo fourthCourse;

		public ItemViewHolder(ContentInfo firstCourse,
				ContentInfo secondCourse, ContentInfo thirdCourse,
				ContentInfo fourthCourse) {
			this.firstCourse = firstCourse;
			this.secondCourse = secondCourse;
			this.thirdCourse = thirdCourse;
			this.fourthCourse = fourthCourse;
		}

		/**
		 * The first slot is never hidden, because a row always has a first course. Empty slots
		 * beyond it are set INVISIBLE rather than GONE, so they keep their space and a short last
		 * row keeps the tile widths of the full rows.
		 */
		public void bindViews() {
			// bind courses
			if (firstCourse != null) {
				imageLoader.display(firstImage, firstCourse.getPageUrl());
				firstDescription.setText(firstCourse.getKind());
			}
			if (secondCourse != null) {
				secondLayout.setVisibility(View.VISIBLE);
				imageLoader.display(secondImage, secondCourse.getPageUrl());
				secondDescription.setText(secondCourse.getKind());
			} else {
				secondLayout.setVisibility(View.INVISIBLE);
			}
			if (thirdCourse != null) {
				thirdLayout.setVisibility(View.VISIBLE);
				imageLoader.display(thirdImage, thirdCourse.getPageUrl());
				thirdDescription.setText(thirdCourse.getKind());
			} else {
				thirdLayout.setVisibility(View.INVISIBLE);
			}
			if (fourthCourse != null) {
				fourthLayout.setVisibility(View.VISIBLE);
				imageLoader.display(fourthImage, fourthCourse.getPageUrl());
				fourthDescription.setText(fourthCourse.getKind());
			} else {
				fourthLayout.setVisibility(View.INVISIBLE);
			}
		}

		/**
		 * Used when a recycled row is rebound to a different group of four courses.
		 */
		public void setCourses(ContentInfo firstCourse,
				ContentInfo secondCourse, ContentInfo thirdCourse,
				ContentInfo fourthCourse) {
			this.firstCourse = firstCourse;
			this.secondCourse = secondCourse;
			this.thirdCourse = thirdCourse;
			this.fourthCourse = fourthCourse;
			bindViews();
		}
	}
	
/**
 * Captures an index into displayedCourses at bind time and resolves the course only when the tile
 * is clicked.
 */
private class ItemClickListener implements View.OnClickListener {
		
		private int position;
		
		 public ItemClickListener(int position) {
			 this.position = position;
		 }

		@Override
		public void onClick(View v) {
			ContentInfo course = displayedCourses.get(position);
			// Only a course whose count is 1 opens the detail screen. It is passed serialized
			// under "currentCourse" with type 0, and request code 1 routes the result back to the
			// host activity's onActivityResult.
			if (course.getCount() == 1) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("currentCourse", course);
				bundle.putInt("type", 0);
				intent.putExtras(bundle);
				intent.setClass(appContext, CourseDetailActivity.class);
				activity.startActivityForResult(intent, 1);
			} else {
				ToastUtil.showResToast(R.string.course_clicked);
			}			
		}
		
	}

}
