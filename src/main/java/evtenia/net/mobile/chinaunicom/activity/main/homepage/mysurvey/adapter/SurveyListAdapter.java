/*
 * Lays out surveys three to a row beneath a filter bar. It keeps two lists, allSurveys and
 * undoneSurveys, and shows the one that showAll selects. Pages arrive through addSurveys, which
 * replaces or appends depending on replaceOnLoad. getCount and getView then map list positions to
 * rows, with position 0 reserved for the filter bar. Each row's ViewHolder fills three cells from
 * TripContact getters. SurveyClickListener checks a survey's start and end dates against today
 * before asking SurveyListActivity to show the survey dialog.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.mysurvey.adapter;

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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.main.base.adapter.ActivityListAdapter;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.mysurvey.SurveyListActivity;
import evtenia.net.mobile.chinaunicom.trip.TripContact;
import evtenia.net.mobile.chinaunicom.utils.TextUtil;
import evtenia.net.mobile.chinaunicom.utils.ToastUtil;

/**
 * 我的评估列表的适配器
 * 
 */
public class SurveyListAdapter extends ActivityListAdapter {
	
	/**
	 * addSurveys fills allSurveys when showAll is true and undoneSurveys otherwise, touching only
	 * the list selected at call time.
	 */
	private ArrayList<TripContact> allSurveys;
	private ArrayList<TripContact> undoneSurveys;
	
	/**
	 * Points at one of the two lists rather than a copy, so appending to the selected list shows
	 * up here immediately.
	 */
	private ArrayList<TripContact> currentSurveys;
	
	private RelativeLayout filterLayout;
	
	private int filterType;// 评估类型过滤条件
	/**
	 * When false, the next addSurveys clears the selected list, appends, then sets this back to
	 * true, so later pages append. Example: a refresh sets it false and page 1 brings 10 surveys,
	 * giving 10. The next page of 10 gives 20.
	 */
	public boolean replaceOnLoad = true;
	public boolean showAll = false;

	
	/**
	 * @param activity 上下文
	 * @param surveyType 评估类型过滤条件
	 * @param filterClickListener 过滤按钮的监听器
	 */
	public SurveyListAdapter(Activity activity, int surveyType, View.OnClickListener filterClickListener) {
		super(activity);
		this.filterType = surveyType;
		//初始化过滤条
		initFilterBar(filterClickListener);
	}
	
	/**
	 * 从数据中加入列表要显示的内容
	 * @param row 实际对应到的行
	 * @param convertView 旧的视图
	 * @return View 行所在的视图
	 */
	private View getRowView(int row, View convertView) {
		//获得在列表这一行要处理的评估的索引
		int surveyIndex1 = row * 3;
		// Row r covers survey indexes 3r, 3r+1 and 3r+2; for example, row 2 covers 6, 7 and 8.
		// Only the first index is read unchecked, and the other two become null when past the end.
		int surveyIndex2 = row * 3 + 1;
		int surveyIndex3 = row * 3 + 2;
		ViewHolder holder = null;
		TripContact survey1 = currentSurveys.get(surveyIndex1);
		TripContact survey2 = null;
		TripContact survey3 = null;
		if(surveyIndex2 < currentSurveys.size()){
			survey2 = currentSurveys.get(surveyIndex2);
		}
		if(surveyIndex3 < currentSurveys.size()){
			survey3 = currentSurveys.get(surveyIndex3);
		}
		// The filter bar is a RelativeLayout, so a recycled filter bar is never cast to a row
		// holder; a fresh row is inflated instead.
		if(convertView == null
				|| convertView instanceof RelativeLayout){
			convertView = inflater.inflate(R.layout.survey_listview_item, null);
			holder = new ViewHolder(survey1, survey2, survey3);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
			holder.bind();
		}else{
			holder = (ViewHolder) convertView.getTag();
			holder.update(survey1, survey2, survey3);
		}
		// The middle and right listeners may carry indexes past the end of the list. bind sets
		// those cells INVISIBLE in that case.
		holder.leftLayout.setOnClickListener(new SurveyClickListener(surveyIndex1));
		holder.middleLayout.setOnClickListener(new SurveyClickListener(surveyIndex2));
		holder.rightLayout.setOnClickListener(new SurveyClickListener(surveyIndex3));
		return convertView;
	}
	
	/**
	 * 初始化过滤条件
	 * @param filterClickListener
	 */
	private void initFilterBar(View.OnClickListener filterClickListener){
		// Reuses a course filter layout with three relabelled buttons, while the fourth button and
		// its divider are hidden. All three buttons share the one listener passed in.
		filterLayout = (RelativeLayout) LayoutInflater.from(appContext).inflate(R.layout.mycourselist_filter_layout, null);
		RadioButton allBtn = (RadioButton) filterLayout.findViewById(R.id.mycourse_all_course_btn);
		allBtn.setText("全部评估");
		RadioButton undoBtn = (RadioButton) filterLayout.findViewById(R.id.mycourse_undo_course_btn);
		undoBtn.setText("评估完成");
		RadioButton learningBtn = (RadioButton) filterLayout.findViewById(R.id.mycourse_learning_course_btn);
		View view = (View)filterLayout.findViewById(R.id.vertical_line);
		view.setVisibility(View.GONE);
		learningBtn.setVisibility(View.GONE);
		RadioButton completeBtn = (RadioButton) filterLayout.findViewById(R.id.mycourse_complete_course_btn);
		completeBtn.setText("待参与");
		allBtn.setOnClickListener(filterClickListener);
		undoBtn.setOnClickListener(filterClickListener);
		completeBtn.setOnClickListener(filterClickListener);
	}

	/**
	 * 选择当前的数据
	 */
	public void updateCurrentList(){
		// Only swaps which list currentSurveys refers to. After changing showAll, call this and
		// then notifyDataSetChanged for the list to redraw.
		if(showAll){
			currentSurveys = allSurveys;
		}else{
			currentSurveys = undoneSurveys;
		}
	}

	@Override
	public void onPageSelected(int position) {
		
	}
	
	/**
	 * 往列表添加评估
	 * @param surveys 评估列表
	 */
	public void addSurveys(ArrayList<TripContact> surveys) {
		// This empty list only covers currentSurveys until updateCurrentList below points it at
		// the selected list.
		if (currentSurveys == null) {
			currentSurveys = new ArrayList<TripContact>();
		}
		if(showAll){
			if (allSurveys == null) {
				allSurveys = new ArrayList<TripContact>();
			}
			if(replaceOnLoad == false){
				allSurveys.clear();
				replaceOnLoad = true;
			}
			allSurveys.addAll(surveys);
			updateCurrentList();
		}else{
			if (undoneSurveys == null) {
				undoneSurveys = new ArrayList<TripContact>();
			}
			if(replaceOnLoad == false){
				undoneSurveys.clear();
				replaceOnLoad = true;
			}
			undoneSurveys.addAll(surveys);
			updateCurrentList();
		}
		super.notifyDataSetChanged();
	}
	
	public int getCurrentSize(){
		// Returns the number of surveys, not rows, and 0 before any load.
		return currentSurveys == null ? 0 : currentSurveys.size();
	}

	@Override
	public int getCount() {
		int count = 0;
		if (currentSurveys == null || currentSurveys.isEmpty()) {
			count = count + 1;
		}else{
			// Counts rows of three, rounding up, plus one for the filter bar. For example, 7
			// surveys give 7/3=2, plus 1 for the partial row, plus 1, which is 4 positions. An
			// empty or null list yields just the filter row.
			count = currentSurveys.size() / 3 + (currentSurveys.size() % 3 == 0 ? 0 : 1) + 1;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return currentSurveys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Position 0 is the filter bar, so every survey row is shifted down by one before
		// getRowView.
		if(position == 0 && filterLayout != null){
			return filterLayout;
		}else{
			return getRowView(position - 1, convertView);
		}
	}
	
	/**
	 * 评估列表单元适配器
	 *
	 */
	public class ViewHolder{
		@ViewInject(R.id.questionnaire_list_left_layout) public LinearLayout leftLayout;
		@ViewInject(R.id.questionnaire_list_middle_layout) public LinearLayout middleLayout;
		@ViewInject(R.id.questionnaire_list_right_layout) public LinearLayout rightLayout;
		
		//标题
		@ViewInject(R.id.questionnaire_listitem_title_left) public TextView titleLeft;
		@ViewInject(R.id.questionnaire_listitem_time_left) public TextView timeLeft;
		@ViewInject(R.id.questionnaire_end_time_left) public TextView endTimeLeft;
		@ViewInject(R.id.questionnaire_listitem_dep_left) public TextView depLeft;
		@ViewInject(R.id.questionnaire_listitem_cdtime_left) public TextView cdtimeLeft;
		@ViewInject(R.id.questionnaire_listitem_type_left) public TextView typeLeft;
		
		@ViewInject(R.id.questionnaire_listitem_title_middle) public TextView titleMiddle;
		@ViewInject(R.id.questionnaire_listitem_time_middle) public TextView timeMiddle;
		@ViewInject(R.id.questionnaire_end_time_middle) public TextView endTimeMiddle;
		@ViewInject(R.id.questionnaire_listitem_dep_middle) public TextView depMiddle;
		@ViewInject(R.id.questionnaire_listitem_cdtime_middle) public TextView cdtimeMiddle;
		@ViewInject(R.id.questionnaire_listitem_type_middle) public TextView typeMiddle;
		
		@ViewInject(R.id.questionnaire_listitem_title_right) public TextView titleRight;
		@ViewInject(R.id.questionnaire_listitem_time_right) public TextView timeRight;
		@ViewInject(R.id.questionnaire_end_time_right) public TextView endTimeRight;
		@ViewInject(R.id.questionnaire_listitem_dep_right) public TextView depRight;
		@ViewInject(R.id.questionnaire_listitem_cdtime_right) public TextView cdtimeRight;
		@ViewInject(R.id.questionnaire_listitem_type_right) public TextView typeRight;
		
		//三个评估对象
		public TripContact leftSurvey;
		public TripContact middleSurvey;
		public TripContact rightSurvey;

		/**
		 * 构造函数
		 * @param leftSurvey 左边评估对象
		 * @param middleSurvey 中间评估对象
		 * @param rightSurvey 右边评估对象
		 */
		public ViewHolder(TripContact leftSurvey, TripContact middleSurvey, TripContact rightSurvey) {
			this.leftSurvey = leftSurvey;
			this.middleSurvey = middleSurvey;
			this.rightSurvey = rightSurvey;
		}
		
		/**
		 * 加载评估的信息
		 */
		public void bind() {
			// The left cell's visibility is never changed, because getRowView always supplies a
			// first survey for the row.
			if (leftSurvey != null) {
				titleLeft.setText(leftSurvey.getName());
				depLeft.setText(leftSurvey.getPhone());
				// Email is shown as the start date and City as the end date, and
				// SurveyClickListener parses both as yyyy-MM-dd. An empty or null value shows
				// "--".
				if("".equals(leftSurvey.getEmail()) || leftSurvey.getEmail() == null){
					timeLeft.setText("--");
				}else{
					timeLeft.setText(leftSurvey.getEmail());
				}
				
				if("".equals(leftSurvey.getCity()) || leftSurvey.getCity() == null){
					endTimeLeft.setText("--");
				}else{
					endTimeLeft.setText(leftSurvey.getCity());
				}				
				
				// Only the exact string "0" shows 未参加; any other value, including null, shows 已参加.
				if("0".equals(leftSurvey.getPostcode())){
					cdtimeLeft.setText("未参加");
				}else{
					cdtimeLeft.setText("已参加");
				}
				
				// Address "1" shows the survey's status and "2" shows a fixed label. Any other
				// value leaves the text as it was, including text from an earlier survey when the
				// holder is recycled.
				String t = leftSurvey.getAddress();
				if("1".equals(t)){
					typeLeft.setText(leftSurvey.getStatus());
				}else if("2".equals(t)){
					typeLeft.setText("调查");
				}
				
			} 
			
		if (middleSurvey != null) {
			// Set VISIBLE explicitly because a recycled holder may have hidden this cell for a
			// shorter last row.
			middleLayout.setVisibility(View.VISIBLE);
			titleMiddle.setText(middleSurvey.getName());
			depMiddle.setText(middleSurvey.getPhone());
			
			if("".equals(middleSurvey.getEmail()) || middleSurvey.getEmail() == null){
				timeMiddle.setText("--");
			}else{
				timeMiddle.setText(middleSurvey.getEmail());
			}
			
			if("".equals(middleSurvey.getCity()) || middleSurvey.getCity() == null){
				endTimeMiddle.setText("--");
			}else{
				endTimeMiddle.setText(middleSurvey.getCity());
			}
			
			if("0".equals(middleSurvey.getPostcode())){
				cdtimeMiddle.setText("未参加");
			}else{
				cdtimeMiddle.setText("已参加");				
			}
			String t = middleSurvey.getAddress();
			if("1".equals(t)){
				typeMiddle.setText(middleSurvey.getStatus());
			}else if("2".equals(t)){
				typeMiddle.setText("调查");
			}			
		} else {
			middleLayout.setVisibility(View.INVISIBLE);
		}
		
		if (rightSurvey != null) {
			rightLayout.setVisibility(View.VISIBLE);
			titleRight.setText(rightSurvey.getName());
			depRight.setText(rightSurvey.getPhone());
			
			if("".equals(rightSurvey.getEmail()) || rightSurvey.getEmail() == null){
				timeRight.setText("--");
			}else{
				timeRight.setText(rightSurvey.getEmail());
			}
			
			if("".equals(rightSurvey.getCity()) || rightSurvey.getCity() == null){
				endTimeRight.setText("--");
			}else{
				endTimeRight.setText(rightSurvey.getCity());
			}			
			
			if("0".equals(rightSurvey.getPostcode())){
				cdtimeRight.setText("未参加");
			}else{
				cdtimeRight.setText("已参加");				
			}
			
			String t = rightSurvey.getAddress();
			if("1".equals(t)){
				typeRight.setText(rightSurvey.getStatus());
			}else if("2".equals(t)){
				typeRight.setText("调查");
			}			
		
		} else {
			rightLayout.setVisibility(View.INVISIBLE);
		}
	}
		
		/**
		 * 改变评估的信息
		 * @param leftSurvey 左边评估
		 * @param middleSurvey 中间评估
		 * @param rightSurvey 右边评估
		 */
		public void update(TripContact leftSurvey, TripContact middleSurvey, TripContact rightSurvey) {
			// Reused rows rebind with new surveys; the injected views stay the same.
			this.leftSurvey = leftSurvey;
			this.middleSurvey = middleSurvey;
			this.rightSurvey = rightSurvey;
			this.bind();
		}
		
	}
	
	/**
	 * 评估监听器
	 *
	 */
	private class SurveyClickListener implements View.OnClickListener{
		private int position;
		
		/**
		 * 构造函数
		 * @param position 位置
		 */
		public SurveyClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// position is an index into currentSurveys at click time, so it reads whatever list is
			// current when the click happens.
			TripContact survey = currentSurveys.get(position);
			try{
				// A survey with no end date skips all date checks and opens directly.
				if(TextUtil.isNotEmpty(survey.getCity())){
					 Date d1=new Date(System.currentTimeMillis());    //系统当前时间
					 SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
					 // Formatting and re-parsing drops the time of day, so today becomes midnight
					 // and compares evenly with parsed dates.
					 d1 = s.parse(s.format(d1));
					
					 //比较评估开始时间
					 Date d2=s.parse(survey.getCity());  //截止时间
					 Date d3 = s.parse(survey.getEmail()); //开始时间
					 
					 // l is end minus today and diff is today minus start, both in milliseconds.
					 long l=d2.getTime()-d1.getTime();
					 long diff=d1.getTime()-d3.getTime();
					 
					 // Day-aligned dates make l a multiple of 86,400,000. An end date of yesterday
					 // gives -86,400,000 + 86400, which is still negative, so the survey has
					 // ended. An end date of today gives 0 + 86400 > 0, so it stays open.
					 if((l+ 86400)  <= 0){
						 ToastUtil.showToast("评估已结束！");
					 }else if((l + 86400) > 0){
						 					 
						 // The start must be today or earlier; a survey starting after today
						 // reports not started.
						 if(diff < 0){
							 ToastUtil.showToast("评估未开始！");
						 }else{
							 if(activity instanceof SurveyListActivity){
								SurveyListActivity sla = (SurveyListActivity)activity;
								sla.showWaitDialog(R.string.course_loading_wait);
								sla.showSurveyDialog(survey);
						 	}
						 }
					 }										 
				}else{					
					if(activity instanceof SurveyListActivity){
						SurveyListActivity sla = (SurveyListActivity)activity;
						sla.showWaitDialog(R.string.course_loading_wait);
						sla.showSurveyDialog(survey);
				 	}
				}
			}catch(Exception ex){
				// A null or unparsable date throws here and is only printed, so the click shows
				// nothing.
				ex.printStackTrace();
			}			
		}
		
	}
	
}
