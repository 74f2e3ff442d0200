package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.BaseActivity;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam.adapter.ExamGridAdapter;
import evtenia.net.mobile.chinaunicom.model.info.ItemInfo;
import evtenia.net.mobile.chinaunicom.model.info.ListingInfo;
import evtenia.net.mobile.chinaunicom.model.info.StatInfo;
import evtenia.net.mobile.chinaunicom.utils.CountdownTimer;
import evtenia.net.mobile.chinaunicom.utils.ExamControlPopup;
import evtenia.net.mobile.chinaunicom.utils.ExamUtils;
import evtenia.net.mobile.chinaunicom.utils.SpeedScroller;

/**
 * 在线答题：每页一道试题，倒计时结束自动交卷，答题卡跳题。
 * 传入 examTime（考试时长，秒）；quesTime 大于0时为每题限时，每题时间到自动进入下一题。
 */
public class ExamDetailActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

	/** 试卷信息：endTime 为考试ID，startTime 为用户ID */
	StatInfo examInfo;
	/** 试题列表 */
	List<ListingInfo> questions;
	/** 每道试题的页面 */
	List<View> questionViews;
	/** 每题限时的秒数 */
	List<Long> questionTimes;
	ViewPager questionPager;
	QuestionPagerAdapter pagerAdapter;
	SpeedScroller pageScroller;
	CountdownTimer countdownTimer;
	TextView countdownText;
	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	/** 剩余秒数 */
	long totalTime;
	/** 开始时的剩余时间（毫秒） */
	long startTime;
	int currentIndex = 0;
	/** 用户正在手动翻页 */
	boolean userScrolling = false;
	/** 已交卷 */
	boolean submitted = false;
	/** 每题限时 */
	boolean reviewMode = false;
	Handler handler = new ExamDetailHandler(this);
	private long questionTime;
	private TextView progressText;
	private View loadingView;
	private View errorView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_detail);
		Intent intent = getIntent();
		examInfo = new StatInfo();
		examInfo.setEndTime(intent.getLongExtra("examid", 0));
		examInfo.setStartTime(((MlsApplication) getApplication()).getCurrentUser().getUserId());
		examInfo.setName(intent.getStringExtra("filePath"));
		examInfo.setCode(intent.getStringExtra("fileDir"));
		examInfo.setType(intent.getStringExtra("firstName"));
		examInfo.setLevel(intent.getStringExtra("examSeq"));
		totalTime = intent.getLongExtra("examTime", 0);
		questionTime = intent.getLongExtra("quesTime", 0);
		reviewMode = questionTime > 0;
		timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

		((TextView) findViewById(R.id.title_tv)).setText(intent.getStringExtra("examName"));
		countdownText = (TextView) findViewById(R.id.exam_detail_time_tv);
		progressText = (TextView) findViewById(R.id.exam_detail_progress_tv);
		loadingView = findViewById(R.id.exam_detail_loading);
		errorView = findViewById(R.id.exam_detail_error);
		questionPager = (ViewPager) findViewById(R.id.vPager);
		questionPager.setOnPageChangeListener(this);
		pageScroller = new SpeedScroller(this);
		pageScroller.setDuration(500);
		pageScroller.attachToViewPager(questionPager);
		findViewById(R.id.exam_return_btn).setOnClickListener(this);
		findViewById(R.id.exam_detail_sheet_btn).setOnClickListener(this);
		findViewById(R.id.exam_detail_page_btn).setOnClickListener(this);
		findViewById(R.id.exam_detail_submit_tv).setOnClickListener(this);
		findViewById(R.id.exam_refresh).setOnClickListener(new ExamDetailButtonListener(this));
		loadExamData();
	}

	/** 在后台线程加载试卷 */
	final void loadExamData() {
		loadingView.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);
		questionPager.setVisibility(View.GONE);
		new Thread(new ExamDetailLoadRunnable(this)).start();
	}

	final void showContent() {
		loadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
		questionPager.setVisibility(View.VISIBLE);
		onQuestionChanged(currentIndex);
	}

	final void showError() {
		loadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
	}

	/** 为每道试题生成一页 */
	final void buildQuestionViews() {
		questionViews = new ArrayList<View>();
		questionTimes = new ArrayList<Long>();
		for (int i = 0; i < questions.size(); i++) {
			ListingInfo question = questions.get(i);
			question.setPage(i + 1);
			ScrollView page = new ScrollView(this);
			LinearLayout layout = new LinearLayout(this);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setPadding(30, 20, 30, 20);
			page.addView(layout);
			TextView typeView = new TextView(this);
			typeView.setTextAppearance(this, R.style.course_listview_item_title_h);
			layout.addView(typeView);
			TextView textView = new TextView(this);
			textView.setText(question.getPage() + "." + question.getSummary());
			textView.setTextAppearance(this, R.style.course_listview_item_title);
			layout.addView(textView);
			String type = question.getTitle();
			if ("JD".equals(type)) {
				typeView.setText("问答题");
				EditText editText = new EditText(this);
				editText.setText(question.getNote());
				editText.addTextChangedListener(new ExamDetailTextWatcher(this, question));
				layout.addView(editText, new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			} else if ("DUOX".equals(type)) {
				typeView.setText("多选题");
				int flag = 1;
				for (ItemInfo item : question.getItems()) {
					CheckBox checkBox = new CheckBox(this);
					checkBox.setText(ExamUtils.toOptionLetter(flag++) + ". " + item.getName());
					checkBox.setTag(item);
					checkBox.setChecked(item.isSelected());
					checkBox.setButtonDrawable(item.isSelected() ? R.drawable.exam_checkbox_active
							: R.drawable.exam_checkbox_normal);
					checkBox.setOnTouchListener(new ExamDetailCheckBoxTouchListener(this));
					checkBox.setOnCheckedChangeListener(this);
					layout.addView(checkBox);
				}
			} else {
				typeView.setText("PD".equals(type) ? "判断题" : "单选题");
				RadioGroup group = new RadioGroup(this);
				int flag = 1;
				for (ItemInfo item : question.getItems()) {
					RadioButton button = new RadioButton(this);
					button.setId(View.generateViewId());
					button.setText(ExamUtils.toOptionLetter(flag++) + ". " + item.getName());
					button.setTag(item);
					button.setButtonDrawable(item.isSelected() ? R.drawable.exam_radio_active
							: R.drawable.exam_radio_normal);
					button.setOnTouchListener(new ExamDetailRadioTouchListener(this));
					group.addView(button);
					if (item.isSelected()) {
						group.check(button.getId());
					}
				}
				// 恢复已选答案之后再监听，避免自动翻页
				group.setOnCheckedChangeListener(new RadioCheckedListener());
				layout.addView(group);
			}
			questionViews.add(page);
			questionTimes.add(questionTime);
		}
	}

	/** 从 totalTime 开始倒计时 */
	final void startCountdown() {
		if (countdownTimer != null) {
			countdownTimer.stop();
		}
		countdownTimer = new CountdownTimer(totalTime);
		countdownTimer.setListener(new ExamDetailCountdownCallback(this));
		countdownTimer.start();
	}

	/** 每题限时：显示并开始第 index 题的计时 */
	final void showQuestionTime(int index) {
		totalTime = questionTimes.get(index).longValue();
		countdownText.setText(timeFormat.format(new Date(totalTime * 1000L)));
		startCountdown();
	}

	final void onQuestionChanged(int index) {
		progressText.setText((index + 1) + "/" + questions.size());
	}

	/** 停止计时并在后台线程交卷 */
	final void submitAnswers() {
		if (countdownTimer != null) {
			countdownTimer.stop();
		}
		showWaitDialog(R.string.exam_detail_wait);
		new Thread(new ExamDetailSubmitRunnable(this)).start();
	}

	final void showExamResult(String examId) {
		setResult(RESULT_OK, new Intent().putExtra("examId", examId));
		new AlertDialog.Builder(this).setTitle(R.string.friendship_prompt)
				.setMessage("交卷成功，本次得分：" + examInfo.getAmount()).setCancelable(false)
				.setPositiveButton(R.string.confirm, new ExamDetailDialogListener(this)).show();
	}

	final void showNetworkErrorDialog() {
		new AlertDialog.Builder(this).setTitle(R.string.friendship_prompt)
				.setMessage("交卷失败，请检查网络后重试").setCancelable(false)
				.setPositiveButton("重试", new ExamDetailRetryListener(this))
				.setNegativeButton("退出", new ExamDetailExitListener(this)).show();
	}

	private void showSubmitDialog() {
		int unanswered = ExamUtils.countUnanswered(questions);
		countdownTimer.paused = true;
		new AlertDialog.Builder(this).setTitle(R.string.friendship_prompt)
				.setMessage(unanswered > 0 ? "还有" + unanswered + "道题未作答，确认交卷？" : "确认交卷？")
				.setCancelable(false)
				.setPositiveButton(R.string.confirm, new ExamDetailRefreshListener(this))
				.setNegativeButton(R.string.cencel, new ExamDetailCancelListener(this)).show();
	}

	private void showExitDialog(DialogInterface.OnClickListener exitListener) {
		if (submitted || questions == null) {
			finish();
			return;
		}
		new AlertDialog.Builder(this).setTitle(R.string.friendship_prompt)
				.setMessage("确认退出考试？未交卷的答案不会保存。").setCancelable(false)
				.setPositiveButton(R.string.confirm, exitListener)
				.setNegativeButton(R.string.cencel, new ExamDetailDismissListener(this)).show();
	}

	/** 答题卡：已答的题号标记出来，点击跳到该题 */
	private void showQuestionSheet() {
		for (ListingInfo question : questions) {
			question.setFlag(ExamUtils.countUnanswered(Collections.singletonList(question)) == 0);
		}
		Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialog_exam_undo);
		GridView gridView = (GridView) dialog.findViewById(R.id.exam_undo_gridview);
		gridView.setAdapter(new ExamGridAdapter(this, questions));
		gridView.setOnItemClickListener(new ExamDetailItemClickListener(this, dialog));
		dialog.findViewById(R.id.exam_return_btn).setOnClickListener(new DialogCancelListener(this, dialog));
		dialog.show();
	}

	private void showPageControl(View anchor) {
		final ExamControlPopup popup = new ExamControlPopup(this, questionPager, currentIndex + 1,
				pagerAdapter.getPageCount(), anchor, (MlsApplication) getApplication());
		popup.setOnDismissListener(new ExamDetailPopupDismissListener(this));
		popup.setSeekBarListener(R.id.switch_page_seekbar, new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser) {
					questionPager.setCurrentItem(progress);
					((TextView) popup.findView(R.id.switch_page_percent_text))
							.setText((progress + 1) + "/" + pagerAdapter.getPageCount());
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exam_return_btn:
			showExitDialog(new ExamDetailCloseListener(this));
			break;
		case R.id.exam_detail_sheet_btn:
			if (pagerAdapter != null) {
				showQuestionSheet();
			}
			break;
		case R.id.exam_detail_page_btn:
			if (pagerAdapter != null && pagerAdapter.getPageCount() > 0) {
				showPageControl(v);
			}
			break;
		case R.id.exam_detail_submit_tv:
			if (pagerAdapter != null && !submitted) {
				showSubmitDialog();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			showExitDialog(new ExamDetailBackListener(this));
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/** 多选题 */
	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		((ItemInfo) button.getTag()).setSelected(isChecked);
		button.setButtonDrawable(isChecked ? R.drawable.exam_checkbox_active : R.drawable.exam_checkbox_normal);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			userScrolling = true;
		} else if (state == ViewPager.SCROLL_STATE_IDLE) {
			userScrolling = false;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		if (position == currentIndex) {
			return;
		}
		currentIndex = position;
		if (reviewMode && !submitted) {
			if (userScrolling) {
				// 每题限时：手动翻页先确认，确认后从新题重新计时
				countdownTimer.paused = true;
				new AlertDialog.Builder(this).setTitle(R.string.friendship_prompt)
						.setMessage("离开本题后本题剩余时间作废，确认翻页？").setCancelable(false)
						.setPositiveButton(R.string.confirm, new ExamDetailPageChangeListener(this))
						.setNegativeButton(R.string.cencel, new ExamDetailDecrementListener(this)).show();
			} else {
				countdownTimer.stop();
				showQuestionTime(position);
			}
		}
		onQuestionChanged(position);
	}

	@Override
	protected void onDestroy() {
		if (countdownTimer != null) {
			countdownTimer.stop();
		}
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/** 单选、判断题：记录答案，然后自动进入下一题 */
	class RadioCheckedListener implements RadioGroup.OnCheckedChangeListener {
		final ExamDetailActivity activity = ExamDetailActivity.this;

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			for (int i = 0; i < group.getChildCount(); i++) {
				RadioButton button = (RadioButton) group.getChildAt(i);
				ItemInfo item = (ItemInfo) button.getTag();
				item.setSelected(button.getId() == checkedId);
				button.setButtonDrawable(item.isSelected() ? R.drawable.exam_radio_active
						: R.drawable.exam_radio_normal);
			}
			handler.postDelayed(new ExamDetailAutoPageRunnable(this), 500);
		}
	}

	class QuestionPagerAdapter extends PagerAdapter {
		private final List<View> views;

		QuestionPagerAdapter(List<View> views) {
			this.views = views;
		}

		int getPageCount() {
			return views.size();
		}

		@Override
		public int getCount() {
			return getPageCount();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));
			return views.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
