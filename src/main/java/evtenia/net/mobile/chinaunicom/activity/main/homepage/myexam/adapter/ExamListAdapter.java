/*
 * Shows exam DetailInfo records three to a row under a filter header that always takes row 0.
 * addExams stores incoming pages in one of two backing lists, chosen by showComplete. switchList
 * then points exams at that list, and exams is what every count, row and click reads. A caller
 * that flips showComplete must call switchList (or addExams) before the next redraw, or the old
 * list stays on screen. A click on a cell computes the record's index in exams and hands the
 * record to ExamListActivity to load its detail.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.main.base.adapter.ActivityListAdapter;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam.ExamListActivity;
import evtenia.net.mobile.chinaunicom.model.info.DetailInfo;
import evtenia.net.mobile.chinaunicom.utils.LogUtil;

public class ExamListAdapter extends ActivityListAdapter {
	private RelativeLayout filterView;
	/**
	 * Not a list of its own: it always refers to undoExams or completeExams, or is a fresh empty
	 * list until the first switchList.
	 */
	private ArrayList<DetailInfo> exams;
	private ArrayList<DetailInfo> undoExams;
	private ArrayList<DetailInfo> completeExams;
	private int type;
	/**
	 * Setting this to false makes the next addExams clear the list being shown before adding, so
	 * that call replaces the data instead of appending; it is then set back to true.
	 */
	public boolean append = true;
	/** 是否切换显示已完成内容 */
	public boolean showComplete = false;
	/**
	 * EXAM列表布局适配器
	 * 
	 * @param context
	 *            上下文
	 */
	public ExamListAdapter(Activity context, int type, View.OnClickListener listener) {
		super(context);
		this.type = type;
		createFilterView(listener);
	}
	
	@Override
	public void onPageSelected(int position) {
	}


	/**
	 * Only re-points exams. It neither copies data nor notifies the view, and if the chosen list
	 * has never been filled, exams becomes null and the counts drop to zero.
	 */
	public void switchList() {
		if (showComplete) {
			this.exams = completeExams;
		} else {
			this.exams = undoExams;
		}
	}

	/**
	 * The incoming page goes to the list chosen by showComplete at call time. The list that is not
	 * shown is left untouched.
	 */
	public void addExams(ArrayList<DetailInfo> exams) {
		if (this.exams == null) {
			this.exams = new ArrayList<DetailInfo>();
		}
		if (showComplete) {
			if (completeExams == null) {
				completeExams = new ArrayList<DetailInfo>();
			}
			// The clear happens before addAll, so a refresh with append false ends with exactly
			// the new page in the list.
			if (append == false) {
				completeExams.clear();
				append = true;
			}
			completeExams.addAll(exams);
			switchList();
		} else {
			if (undoExams == null) {
				undoExams = new ArrayList<DetailInfo>();
			}
			if (append == false) {
				undoExams.clear();
				append = true;
			}
			undoExams.addAll(exams);
			switchList();
		}
		// Redraw only after exams has been re-pointed, so getCount sees the updated list.
		super.notifyDataSetChanged();
	}
	
	/**
	 * Counts records, not rows. getDataCount returns the same value.
	 */
	public int getDataSize() {
		return exams == null ? 0 : exams.size();
	}

	public int getDataCount() {
		return exams == null ? 0 : exams.size();
	}

	@Override
	public int getCount() {
		// Number of rows is the records divided by three, rounded up, plus one for the header. For
		// example, 7 records give 7/3 = 2, the remainder 1 adds a row to make 3, and the header
		// makes 4.
		int count = 0;
		if (exams != null && !exams.isEmpty()) {
			count = exams.size() / 3;
			if (exams.size() % 3 != 0) {
				count += 1;
			}
		}
		// The header row is counted even when exams is null or empty, so the filter stays visible
		// with no data.
		count += 1;
		return count;
	}

	@Override
	public Object getItem(int position) {
		return exams.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// List position 0 is the filter; every other position is shifted down by one to give a row
		// index starting at 0.
		if (position == 0 && filterView != null) {
			return filterView;
		} else {
			return getRowView(position - 1, convertView);
		}
	}

	private View getRowView(int position, View convertView) {
		ViewHolder holder;
		// The first record of a row is at row × 3. For row 2 the left cell is exams[6], the middle
		// is exams[7] only if the size exceeds 7, and the right is exams[8] only if the size
		// exceeds 8. The left record always exists, because getCount only creates a row when at
		// least one record falls in it.
		int offset = position * 3;
		DetailInfo leftItem = exams.get(offset++);
		DetailInfo middleItem = offset < exams.size() ? exams.get(offset) : null;
		offset++;
		DetailInfo rightItem = offset < exams.size() ? exams.get(offset) : null;

		// The filter header is a RelativeLayout, so a recycled header is never mistaken for a row;
		// in that case a fresh row is inflated and its annotated views are injected into a new
		// holder.
		if (convertView == null || convertView instanceof RelativeLayout) {
			convertView = inflater.inflate(R.layout.myexam_list_item, null);
			holder = new ViewHolder(leftItem, middleItem, rightItem);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
			holder.render();
		} else {
			holder = (ViewHolder) convertView.getTag();
			holder.bind(leftItem, middleItem, rightItem);
		}

		// After the two increments, offset equals row × 3 + 2, so these three listeners receive
		// the absolute indices of the left, middle and right records. Listeners are recreated on
		// every call, so a recycled row always points at its current records.
		ItemClickListener leftListener = new ItemClickListener(offset - 2);
		ItemClickListener middleListener = new ItemClickListener(offset - 1);
		ItemClickListener rightListener = new ItemClickListener(offset);
		holder.leftLayout.setOnClickListener(leftListener);
		holder.middleLayout.setOnClickListener(middleListener);
		holder.rightLayout.setOnClickListener(rightListener);

		return convertView;
	}

	private void createFilterView(View.OnClickListener listener) {
		// Reuses a course filter layout. Three buttons are relabelled and the learning button and
		// divider are hidden. The button ids do not match their new labels: the undo-course id
		// shows the completed label and the complete-course id shows the incomplete one.
		filterView = (RelativeLayout) LayoutInflater.from(appContext).inflate(R.layout.mycourselist_filter_layout, null);
		RadioButton allCoursesBtn = (RadioButton) filterView.findViewById(R.id.mycourse_all_course_btn);
		allCoursesBtn.setText("全部考试");
		RadioButton coursesBtn = (RadioButton) filterView.findViewById(R.id.mycourse_undo_course_btn);
		coursesBtn.setText("已完成");
		RadioButton learningBtn = (RadioButton) filterView.findViewById(R.id.mycourse_learning_course_btn);
		learningBtn.setVisibility(View.GONE);
		View line = (View) filterView.findViewById(R.id.vertical_line);
		line.setVisibility(View.GONE);
		RadioButton completeBtn = (RadioButton) filterView.findViewById(R.id.mycourse_complete_course_btn);
		completeBtn.setText("未完成");
		// All three buttons share one listener, so the listener must tell them apart by view id.
		allCoursesBtn.setOnClickListener(listener);
		coursesBtn.setOnClickListener(listener);
		completeBtn.setOnClickListener(listener);
		
	}

	private class ItemClickListener implements View.OnClickListener {

		/**
		 * Index into exams, not a row number.
		 */
		private int position;
		
		public ItemClickListener(int position) {
			this.position = position;
		}
		
		@Override
		public void onClick(View v) {
			LogUtil.logError("你点击了" + position);
			// The record is looked up when the click happens, so the index is read against
			// whichever list exams points at by then.
			DetailInfo item = exams.get(position);
			// Nothing happens on click unless the host activity is an ExamListActivity. Otherwise
			// the wait dialog is shown before the detail request starts.
			if(ExamListAdapter.this.activity instanceof ExamListActivity){
				ExamListActivity listActivity = (ExamListActivity) ExamListAdapter.this.activity;
				listActivity.showWaitDialog(R.string.course_loading_wait);
				listActivity.requestExamDetail(item);
			}
			
		}

	}

	/**
	 * Holds the three cells of one row, and their views are filled by ViewUtils.inject from the
	 * ViewInject ids. The same holder is rebound whenever its row view is recycled.
	 */
	public class ViewHolder {
		public DetailInfo leftItem;
		public DetailInfo middleItem;
		public DetailInfo rightItem;

		@ViewInject(R.id.test_listitem_left_layout)
		public LinearLayout leftLayout;
		@ViewInject(R.id.test_name_tview_left)
		public TextView leftName;
		@ViewInject(R.id.test_starttime_tview_left)
		public TextView leftStartTime;
		@ViewInject(R.id.test_endtime_tview_left)
		public TextView leftEndTime;
		@ViewInject(R.id.test_dep_tview_left)
		public TextView leftDept;
		@ViewInject(R.id.test_examstate_tview_left)
		public TextView leftState;
		@ViewInject(R.id.test_examscore_tview_left)
		public TextView leftScore;
		@ViewInject(R.id.test_passstatus_tview_left)
		public TextView leftPassStatus;
		@ViewInject(R.id.text_passstatus_lyt_left)
		public LinearLayout leftPassLayout;
		@ViewInject(R.id.test_cate_tview_left)
		public TextView leftCategory;

		@ViewInject(R.id.test_listitem_middle_layout)
		public LinearLayout middleLayout;
		@ViewInject(R.id.test_name_tview_middle)
		public TextView middleName;
		@ViewInject(R.id.test_starttime_tview_middle)
		public TextView middleStartTime;
		@ViewInject(R.id.test_endtime_tview_middle)
		public TextView middleEndTime;
		@ViewInject(R.id.test_dep_tview_middle)
		public TextView middleDept;
		@ViewInject(R.id.test_examstate_tview_middle)
		public TextView middleState;
		@ViewInject(R.id.test_examscore_tview_middle)
		public TextView middleScore;
		@ViewInject(R.id.test_passstatus_tview_middle)
		public TextView middlePassStatus;
		@ViewInject(R.id.text_passstatus_lyt_middle)
		public LinearLayout middlePassLayout;
		@ViewInject(R.id.test_cate_tview_middle)
		public TextView middleCategory;

		@ViewInject(R.id.test_listitem_right_layout)
		public LinearLayout rightLayout;
		@ViewInject(R.id.test_name_tview_right)
		public TextView rightName;
		@ViewInject(R.id.test_starttime_tview_right)
		public TextView rightStartTime;
		@ViewInject(R.id.test_endtime_tview_right)
		public TextView rightEndTime;
		@ViewInject(R.id.test_dep_tview_right)
		public TextView rightDept;
		@ViewInject(R.id.test_examstate_tview_right)
		public TextView rightState;
		@ViewInject(R.id.test_examscore_tview_right)
		public TextView rightScore;
		@ViewInject(R.id.test_passstatus_tview_right)
		public TextView rightPassStatus;
		@ViewInject(R.id.text_passstatus_lyt_right)
		public LinearLayout rightPassLayout;
		@ViewInject(R.id.test_cate_tview_right)
		public TextView rightCategory;

		public ViewHolder(DetailInfo leftItem, DetailInfo middleItem, DetailInfo rightItem) {
			this.leftItem = leftItem;
			this.middleItem = middleItem;
			this.rightItem = rightItem;
		}

		/**
		 * Fills each cell from its record. The left cell is never hidden because every row has a
		 * left record. The middle and right cells are set to INVISIBLE rather than GONE when
		 * empty, and VISIBLE again when filled, because a recycled row may have hidden them
		 * earlier.
		 */
		public void render() {
			if (leftItem != null) {
				leftName.setText(leftItem.getTitle());
				
				// The author field holds a one-letter exam type code, C, T, X, E or V, matched
				// without regard to case. Any other value, including null, falls through to the
				// generic course label.
				String examType = leftItem.getAuthor();
				System.out.println("考试类型---->"+examType);
				//课程（课程考试）、培训班、综合培训、专项考试、岗位考试
				if ("C".equalsIgnoreCase(examType)) {
					examType = "课程考试";
				}else if("T".equalsIgnoreCase(examType)){
					examType = "培训班";
				}else if("X".equalsIgnoreCase(examType)){
					examType = " 综合培训";
				}else if("E".equalsIgnoreCase(examType)){
					examType = "专项考试";
				}else if("V".equalsIgnoreCase(examType)){
					examType = "岗位考试";
				} else {
					examType = "课程";
				}
				leftCategory.setText(examType);
				
				leftDept.setText(leftItem.getPublisher());
				leftStartTime.setText(leftItem.getIsbn());
				leftEndTime.setText(leftItem.getCoverUrl());
				// The language field holds the exam state: NT maps to the not-taken label, NC to
				// the in-progress label, and anything else, null included, to the submitted label.
				String examstatus = leftItem.getLanguage();
				String status;
				if ("NT".equalsIgnoreCase(examstatus)) {
					status = "未参考";
				}else if("NC".equalsIgnoreCase(examstatus)){
					status = "测试中";
				}else {
					status = "已提交";
				}
				leftState.setText(status);
				// A region of "0" hides the pass row entirely. For any other region, getUpdatedAt
				// must be non-null because it is dereferenced without a check.
				if ("0".equals(leftItem.getRegion())) {
					leftPassStatus.setText("无");
					leftPassLayout.setVisibility(View.GONE);
				} else {
					leftPassLayout.setVisibility(View.VISIBLE);
				//是否发布，Y表示发布
				if (!leftItem.getUpdatedAt().equalsIgnoreCase("Y")) {
					leftPassStatus.setText("未发布");
				}else if("1".equals(leftItem.getRegion())){
					leftPassStatus.setText("--");
				}else if("2".equals(leftItem.getRegion())){
					leftPassStatus.setText("及格");
				}else{
					leftPassStatus.setText("不及格");
				}
				}
				
				// The score is shown when there is no pass row (region "0") or the result is
				// published; otherwise the unpublished label is shown. For example, region "2"
				// with updatedAt "n" gives the unpublished label in both the pass row and the
				// score.
				if ("0".equals(leftItem.getRegion())||leftItem.getUpdatedAt().equalsIgnoreCase("Y")) {
					// The price field carries either a score or one of the codes BGB, NT, WYJ or
					// WFP, each with its own label. These codes are matched case-sensitively,
					// unlike the type and state codes.
					if ("BGB".equals(leftItem.getPrice())) {
						leftScore.setText("不公布");
					}else if("NT".equals(leftItem.getPrice())){
						leftScore.setText("未参考");
					}else if("WYJ".equals(leftItem.getPrice())){
						leftScore.setText("未阅卷");
					}else if("WFP".equals(leftItem.getPrice())){
						leftScore.setText("未复评");
					}else{
					// Any other value is shown as it is. For example, region "0" with price "85"
					// shows 85 and hides the pass row.
					leftScore.setText(String.valueOf(leftItem.getPrice()));
					}
				} else {
					leftScore.setText("未发布");
				}
			}
			if (middleItem != null) {
				// The middle and right cells follow exactly the same mapping as the left. A change
				// to any mapping has to be repeated in all three blocks.
				middleLayout.setVisibility(View.VISIBLE);
				middleName.setText(middleItem.getTitle());
				
				String examType = middleItem.getAuthor();
				System.out.println("考试类型---->"+examType);
				//课程（课程考试）、培训班、综合培训、专项考试、岗位考试
				if ("C".equalsIgnoreCase(examType)) {
					examType = "课程考试";
				}else if("T".equalsIgnoreCase(examType)){
					examType = "培训班";
				}else if("X".equalsIgnoreCase(examType)){
					examType = " 综合培训";
				}else if("E".equalsIgnoreCase(examType)){
					examType = "专项考试";
				}else if("V".equalsIgnoreCase(examType)){
					examType = "岗位考试";
				} else {
					examType = "课程";
				}
				middleCategory.setText(examType);
				
				middleDept.setText(middleItem.getPublisher());
				middleStartTime.setText(middleItem.getIsbn());
				middleEndTime.setText(middleItem.getCoverUrl());
				String examstatus = middleItem.getLanguage();
				String status;
				if ("NT".equalsIgnoreCase(examstatus)) {
					status = "未参考";
				}else if("NC".equalsIgnoreCase(examstatus)){
					status = "测试中";
				}else {
					status = "已提交";
				}
				middleState.setText(status);
				if ("0".equals(middleItem.getRegion())) {
					middlePassStatus.setText("无");
					middlePassLayout.setVisibility(View.GONE);
				} else {
					middlePassLayout.setVisibility(View.VISIBLE);
					//是否发布，Y表示发布
					if (!middleItem.getUpdatedAt().equalsIgnoreCase("Y")) {
						middlePassStatus.setText("未发布");
					}else if("1".equals(middleItem.getRegion())){
						middlePassStatus.setText("--");
					}else if("2".equals(middleItem.getRegion())){
						middlePassStatus.setText("及格");
					}else{
						middlePassStatus.setText("不及格");
					}
				}
				
				if ("0".equals(middleItem.getRegion())||middleItem.getUpdatedAt().equalsIgnoreCase("Y")) {
					if ("BGB".equals(middleItem.getPrice())) {
						middleScore.setText("不公布");
					}else if("NT".equals(middleItem.getPrice())){
						middleScore.setText("未参考");
					}else if("WYJ".equals(middleItem.getPrice())){
						middleScore.setText("未阅卷");
					}else if("WFP".equals(middleItem.getPrice())){
						middleScore.setText("未复评");
					}else{
					middleScore.setText(String.valueOf(middleItem.getPrice()));
					}
				} else {
					middleScore.setText("未发布");
				}
			} else {
				middleLayout.setVisibility(View.INVISIBLE);
			}
			if (rightItem != null) {
				rightLayout.setVisibility(View.VISIBLE);
				rightName.setText(rightItem.getTitle());
				
				String examType = rightItem.getAuthor();
				System.out.println("考试类型---->"+examType);
				//课程（课程考试）、培训班、综合培训、专项考试、岗位考试
				if ("C".equalsIgnoreCase(examType)) {
					examType = "课程考试";
				}else if("T".equalsIgnoreCase(examType)){
					examType = "培训班";
				}else if("X".equalsIgnoreCase(examType)){
					examType = " 综合培训";
				}else if("E".equalsIgnoreCase(examType)){
					examType = "专项考试";
				}else if("V".equalsIgnoreCase(examType)){
					examType = "岗位考试";
				} else {
					examType = "课程";
				}
				rightCategory.setText(examType);
				
				rightDept.setText(rightItem.getPublisher());
				rightStartTime.setText(rightItem.getIsbn());
				rightEndTime.setText(rightItem.getCoverUrl());
				String examstatus = rightItem.getLanguage();
				String status;
				if ("NT".equalsIgnoreCase(examstatus)) {
					status = "未参考";
				}else if("NC".equalsIgnoreCase(examstatus)){
					status = "测试中";
				}else {
					status = "已提交";
				}
				rightState.setText(status);
				if ("0".equals(rightItem.getRegion())) {
					rightPassStatus.setText("无");
					rightPassLayout.setVisibility(View.GONE);
				} else {
					rightPassLayout.setVisibility(View.VISIBLE);
					//是否发布，Y表示发布
					if (!rightItem.getUpdatedAt().equalsIgnoreCase("Y")) {
						rightPassStatus.setText("未发布");
					}else if("1".equals(rightItem.getRegion())){
						rightPassStatus.setText("--");
					}else if("2".equals(rightItem.getRegion())){
						rightPassStatus.setText("及格");
					}else{
						rightPassStatus.setText("不及格");
					}
				}
				
				if ("0".equals(rightItem.getRegion())||rightItem.getUpdatedAt().equalsIgnoreCase("Y")) {
					if ("BGB".equals(rightItem.getPrice())) {
						rightScore.setText("不公布");
					}else if("NT".equals(rightItem.getPrice())){
						rightScore.setText("未参考");
					}else if("WYJ".equals(rightItem.getPrice())){
						rightScore.setText("未阅卷");
					}else if("WFP".equals(rightItem.getPrice())){
						rightScore.setText("未复评");
					}else{
					rightScore.setText(String.valueOf(rightItem.getPrice()));
					}
				} else {
					rightScore.setText("未发布");
				}
			} else {
				rightLayout.setVisibility(View.INVISIBLE);
			}
		}

		/**
		 * Replaces all three records before rendering, so a null middle or right record from a
		 * short last row correctly hides that cell.
		 */
		public void bind(DetailInfo leftItem, DetailInfo middleItem, DetailInfo rightItem) {
			this.leftItem = leftItem;
			this.middleItem = middleItem;
			this.rightItem = rightItem;
			render();
		}
	}

}
