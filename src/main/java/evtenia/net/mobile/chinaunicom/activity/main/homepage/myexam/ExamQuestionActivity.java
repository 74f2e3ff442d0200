/*
 * Lays out exam questions three to a page in a ViewPager and records the user's answers directly
 * on the ListingInfo and ItemInfo objects. The question type in the title picks the layout: "DANX"
 * and "PD" get radio buttons, "DUOX" gets checkboxes, "JD" gets a text box, and any other type
 * leaves its slot empty. Each radio button or checkbox is tagged with its ItemInfo, and the
 * listeners write the checked state back to it, so the question list always holds the current
 * answers. buildPages needs questions, inflater and pager set first; initView sets the last two
 * and starts ExamQuestionPostTask on a new thread. Submitting starts ExamQuestionIdleTask on
 * another thread.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.BaseActivity;
import evtenia.net.mobile.chinaunicom.model.info.ItemInfo;
import evtenia.net.mobile.chinaunicom.model.info.ListingInfo;

public class ExamQuestionActivity extends BaseActivity implements View.OnClickListener{

	/**页面视图*/
	private ViewPager pager;
	/**页面列表*/
	private List<ListingInfo> questions;
	/**布局填充*/
	private LayoutInflater inflater;
	/**页面适配器*/
	private QuestionPagerAdapter pagerAdapter;
	
	/**
	 * One inflated view per page, built in buildPages and shared with the pager adapter.
	 */
	private List<View> pageViews;
	/**总页数*/
	private int pageCount;
	/**
	 * 1-based number of the page being built; it drives the slot-to-question arithmetic in
	 * buildPages.
	 */
	private int pageNumber = 1;
	/**每页最多3道题*/
	private int questionsPerPage = 3;
	/**题目总数*/
	private int questionTotal = 0;
	/**
	 * The submit button.
	 */
	private TextView submitView;
	
	/**
	 * @param question 题目
	 * @param container 填充的题目组件
	 * @param number 题号
	 */
	private void buildQuestion(ListingInfo question, RelativeLayout container, int number) {
		// The type code is held in the title field. "PD" uses the same radio-button layout as
		// "DANX"; an unrecognised type adds nothing to the container.
		String type = question.getTitle();
		if ("DANX".equals(type)) {
			buildSingleChoice(container, question);
		} else if ("DUOX".equals(type)) {
			buildMultiChoice(container, question);
		} else if ("PD".equals(type)) {
			buildSingleChoice(container, question);
		} else if ("JD".equals(type)) {
			buildEssay(container, question);
		}
	}
	
	/**
	 * 构建页面（包括问题）
	 */
	final void buildPages() {
		// With no questions the total stays 0, so pageCount is 0 and no pages are built.
		if (questions != null) {
			questionTotal = questions.size();
		}
		// Rounds up, e.g. 7 questions give 7 / 3 = 2 with remainder 1, so 3 pages.
		if (questionTotal % questionsPerPage > 0) {
			pageCount = questionTotal / questionsPerPage + 1;
		} else {
			pageCount = questionTotal / questionsPerPage;
		}
		pageViews = new ArrayList<View>();
		
		int index = 0;
		
		for (int i = 0; i < pageCount; i++) {
			pageNumber = i + 1;
			LinearLayout view = (LinearLayout) inflater.inflate(R.layout.exam_question_view, null);
			RelativeLayout questionOne = (RelativeLayout) view
					.findViewById(R.id.start_survey_one);
			RelativeLayout questionTwo = (RelativeLayout) view
					.findViewById(R.id.start_survey_two);
			RelativeLayout questionThree = (RelativeLayout) view
					.findViewById(R.id.start_survey_three);
			View diviverOne = view.findViewById(R.id.survey_first_diviver);
			View diviverTwo = view.findViewById(R.id.survey_second_diviver);
			// Page n fills slots 3n-2, 3n-1 and 3n from list indices 3n-3 to 3n-1; e.g. page 2
			// uses indices 3, 4 and 5. Each slot is filled only if the list is long enough, so
			// with 7 questions page 3 gets one question and both dividers are hidden.
			if (pageNumber * 3 - 2 <=questions.size() && questions.get(pageNumber * 3 - 3) != null) {
				index = pageNumber * 3 - 2;
				buildQuestion(questions.get(pageNumber * 3 - 3), questionOne, index);
			}
			if (pageNumber * 3 - 1 <=questions.size() && questions.get(pageNumber * 3 - 2) != null) {
				index = pageNumber * 3 - 1;
				buildQuestion(questions.get(pageNumber * 3 - 2), questionTwo, index);
				diviverOne.setVisibility(View.VISIBLE);
			} else {
				diviverOne.setVisibility(View.GONE);
			}
			if (pageNumber * 3 <=questions.size() && questions.get(pageNumber * 3 - 1) != null) {
				index = pageNumber * 3;
				buildQuestion(questions.get(pageNumber * 3 - 1), questionThree, index);
				diviverTwo.setVisibility(View.VISIBLE);
			} else {
				diviverTwo.setVisibility(View.GONE);
			}
			pageViews.add(view);
		}
		// A new adapter is created on every call, so a rebuild replaces all pages.
		pagerAdapter = new QuestionPagerAdapter(pageViews);
		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(0);
	}
	
	/**
	 * 布局单选题（填充）
	 */
	private void buildSingleChoice(RelativeLayout container, ListingInfo question) {
		LinearLayout linearLayout = new LinearLayout(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		linearLayout.setLayoutParams(params);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The layout is attached before its children are added; adding them later still shows
		// them.
		container.addView(linearLayout);
		/**大标题*/
		TextView textview = new TextView(this);
		textview.setText("单选题");
		textview.setTextAppearance(this, R.style.course_listview_item_title_h);
		LinearLayout.LayoutParams surveyTitle = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		surveyTitle.setMargins(0, 0, 0, 30);
		linearLayout.addView(textview, surveyTitle);
		/**小标题*/
		TextView titleTextView = new TextView(this);
		// The heading number comes from the question's page field, not from the slot position.
		titleTextView.setText(question.getPage() + "." + question.getSummary());
		titleTextView.setTextAppearance(this, R.style.course_listview_item_title);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params1.setMargins(0, 0, 0, 10);
		linearLayout.addView(titleTextView, params1);
		/**单选容器*/
		RadioGroup radioGroup = new RadioGroup(this);
		radioGroup.setOrientation(LinearLayout.VERTICAL);
		linearLayout.addView(radioGroup,containerParams);
		
		RadioGroup.LayoutParams radioParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
				RadioGroup.LayoutParams.WRAP_CONTENT);
		radioParams.setMargins(0, 0, 0, 5);
		for (ItemInfo itemInfo : question.getItems()) {
			RadioButton button = new RadioButton(this);
			button.setText(itemInfo.getName());
			// The tag carries the ItemInfo so the radio listener can update the selection.
			button.setTag(itemInfo);
			button.setButtonDrawable(R.drawable.survey_radio);
			button.setTextAppearance(this, R.style.course_listview_item_other);
			if (itemInfo.isSelected()) {
				// Only a preselected button gets an id taken from its item id; RadioGroup
				// generates ids for buttons added without one, and getCheckedRadioButtonId relies
				// on those ids.
				button.setId(itemInfo.getId().intValue());//checkId
				button.setChecked(true);
			}
			radioGroup.addView(button, radioParams);
		}
		// Set after the buttons are added, so restoring a saved choice does not fire it.
		radioGroup.setOnCheckedChangeListener(new RadioCheckListener());
	}
	
	/**
	 * 布局多选题（填充）
	 */
	private void buildMultiChoice(RelativeLayout container, ListingInfo question) {
		LinearLayout linearLayout = new LinearLayout(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		linearLayout.setLayoutParams(params);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		container.addView(linearLayout);
		/**大标题*/
		TextView textview = new TextView(this);
		textview.setText("多选题");
		textview.setTextAppearance(this, R.style.course_listview_item_title_h);
		LinearLayout.LayoutParams surveyTitle = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		surveyTitle.setMargins(0, 0, 0, 30);
		linearLayout.addView(textview, surveyTitle);
		/**小标题*/
		TextView titleTextView = new TextView(this);
		titleTextView.setText(question.getPage() + "." + question.getSummary());
		titleTextView.setTextAppearance(this,R.style.course_listview_item_title);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params1.setMargins(0, 0, 0, 10);
		linearLayout.addView(titleTextView, params1);
		/**多选容器*/
		LinearLayout.LayoutParams checkParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		checkParams.setMargins(0, 0, 0, 5);
		for (ItemInfo itemInfo : question.getItems()) {
			CheckBox checkBox = new CheckBox(this);
			checkBox.setText(itemInfo.getName());
			// The listener is set before the saved state is restored, so setChecked(true) below
			// runs it and writes the same true back to the item.
			checkBox.setOnCheckedChangeListener(new CheckBoxListener());
			checkBox.setTag(itemInfo);
			checkBox.setButtonDrawable(R.drawable.survey_checkbox);
			checkBox.setTextAppearance(this, R.style.course_listview_item_other);
			if (itemInfo.isSelected()) {
				checkBox.setChecked(true);// checkId
			}
			linearLayout.addView(checkBox, checkParams);
		}
	}

	/**
	 * 布局问答题（填充）
	 */
	private void buildEssay(RelativeLayout container, ListingInfo question) {
		LinearLayout linearLayout = new LinearLayout(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		linearLayout.setLayoutParams(params);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		container.addView(linearLayout);

		// 大标题
		TextView textview = new TextView(this);
		textview.setText("问答题");
		textview.setTextAppearance(this, R.style.course_listview_item_title_h);
		LinearLayout.LayoutParams topicSur = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		topicSur.setMargins(0, 0, 0, 30);
		linearLayout.addView(textview, topicSur);

		// 小标题
		TextView titleTextView = new TextView(this);
		titleTextView.setText(question.getPage() + "." + question.getSummary());
		titleTextView.setTextAppearance(this,
				R.style.course_listview_item_title);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params1.setMargins(0, 0, 0, 10);
		linearLayout.addView(titleTextView, params1);

		// 答案输入框布局
		LinearLayout.LayoutParams checkParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		checkParams.setMargins(0, 0, 0, 5);
		EditText editText = new EditText(this);
		LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		linearLayout.addView(editText, editParams);
		// Added before setText, so loading the saved answer from the note also runs this watcher.
		editText.addTextChangedListener(new ExamQuestionTextWatcher(this, question));
		editText.setTag(question);
		editText.setText(question.getNote());
		editText.setEnabled(true);
	}
	
	/**
	 * Handler built with this activity.
	 */
	Handler handler = new ExamQuestionHandler(this);
	
	/**
	 * 初始化视图
	 */
	private void initView(){
		//创建视图空间管理
		inflater = LayoutInflater.from(this);
		//获取页面视图
		pager = (ViewPager) findViewById(R.id.vPager);
		// Keeps up to three pages on each side of the current one attached to the pager.
		pager.setOffscreenPageLimit(3);
		//页面切换监听
		pager.setOnPageChangeListener(new PageChangeListener());
		//提交答案
		submitView = (TextView) findViewById(R.id.exam_detail_submit_tv);
		submitView.setOnClickListener(this);
		// Runs off the UI thread; the pager and inflater are set before it starts.
		new Thread(new ExamQuestionPostTask(this)).start();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_question);
		initView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exam_detail_submit_tv:
			//提交答案
			new Thread(new ExamQuestionIdleTask(this)).start();
			break;
		default:
			break;
		}
	}
	
	public class CheckBoxListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			// Mirrors each checkbox's checked state onto the ItemInfo in its tag.
			if (isChecked) {
				if (button instanceof CheckBox) {
					((ItemInfo) button.getTag()).setSelected(true);
				}
			} else {
				if (button instanceof CheckBox) {
					((ItemInfo) button.getTag()).setSelected(false);
				}
			}
		}
	}

	public class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// If the newly checked item is already marked selected nothing changes; otherwise it
			// is marked and every other button's item in the group is cleared, so at most one item
			// per question stays selected.
			int checkId = group.getCheckedRadioButtonId();
			ItemInfo itemInfo = (ItemInfo) ((RadioButton) group.findViewById(checkId)).getTag();
			if (!itemInfo.isSelected()) {
				itemInfo.setSelected(true);
				for (int i = 0; i < group.getChildCount(); i++) {
					if (group.getChildAt(i) instanceof RadioButton) {
						RadioButton lastButton = (RadioButton) group.getChildAt(i);
						if (lastButton.getId() != checkedId) {
							ItemInfo lastInfo = (ItemInfo) lastButton.getTag();
							lastInfo.setSelected(false);
						}
					}
				}
			}
		}
	}
	
	public class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
		}
		
		@Override
		public void onPageSelected(int position) {
			
		}
		
		@Override
		public void onPageScrollStateChanged(int position) {
			
		}

	}
	
	/**
	 * Serves the views prebuilt in buildPages; the view itself is the page key, so
	 * isViewFromObject compares by identity.
	 */
	public class QuestionPagerAdapter extends PagerAdapter {

		public List<View> pageViews;

		public QuestionPagerAdapter(List<View> views) {

			pageViews = views;

		}

		@Override
		public void startUpdate(View container) {

		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position), 0);
			// The returned view is the key that isViewFromObject later compares against.
			return pageViews.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Parcelable saveState() {
			// No adapter state is saved.
			return null;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public int getItemPosition(Object item) {
			// Every notifyDataSetChanged makes the pager drop and re-create all pages.
			return POSITION_NONE;// 使界面刷新
		}

	}
}
