/*
 * Shows a survey's questions three per page and builds widgets for each question type from the
 * TripDetail list passed in the launching intent. The user's choices are written straight into the
 * TripItem option objects, and the tagged widgets read them back, so answers survive page changes.
 * onCreate reads the extras, computes the page count and calls showCurrentPage, which hands each
 * of up to three questions to addQuestion for a type-specific builder. nextPage and submitSurvey
 * validate against the stored checked flags. doSubmit turns the answers into a protobuf request
 * sent over HTTP, and onFinish or onError report the outcome. When answeredState is nonzero, every
 * builder disables its inputs and leaving returns that state as the activity result.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.mysurvey;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.activity.BaseActivity;
import evtenia.net.mobile.chinaunicom.trip.TripDetail;
import evtenia.net.mobile.chinaunicom.trip.TripGroup;
import evtenia.net.mobile.chinaunicom.trip.TripItem;
import evtenia.net.mobile.chinaunicom.utils.HttpRequest2;
import evtenia.net.mobile.chinaunicom.utils.RequestCallback;
import evtenia.net.mobile.chinaunicom.utils.ToastUtil;
import evtenia.net.proto.request.SurveyRequestMessage;
import evtenia.net.proto.mobile.message.response.ResponseHeaderProto;
import evtenia.net.proto.mobile.message.response.CommonResponseProto;

/**
 * The activity is its own listener for clicks, checkbox changes, radio group changes and request
 * callbacks, so every user event and server reply comes back to this one instance and its shared
 * fields.
 */
public class StartSurveyActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener,
		RadioGroup.OnCheckedChangeListener, RequestCallback {

	/**
	 * Each column holds the widgets of one question on the current page; clearPageViews empties
	 * all three before another page is drawn.
	 */
	private RelativeLayout columnOne = null;
	private RelativeLayout columnTwo = null;
	private RelativeLayout columnThree = null;
	private Button previousButton;
	private Button nextButton;
	/**
	 * Taken from the application's current user in onCreate and sent to the server as a decimal
	 * string in doSubmit.
	 */
	private long userId;
	private LinearLayout backLayout;
	final int NO_VALUE = -1;
	final int NO_INDEX = -1;
	/**
	 * onCreate replaces this list with the intent's "questionList" extra; if that extra is absent
	 * the field becomes null and questionCount stays 0, so the empty-survey layout is shown
	 * instead.
	 */
	private List<TripDetail> questions = new ArrayList<TripDetail>();
	/**
	 * One-based page number; previousPage and nextPage clamp it to the range 1..pageCount.
	 */
	private int currentPage = 1;
	private int questionsPerPage = 3;
	/**
	 * Ceiling of questionCount / questionsPerPage: 7 questions give 3 pages, 6 give 2 and 0 give
	 * 0.
	 */
	private int pageCount;
	private int questionCount = 0;
	/**
	 * Screen density from the application, used to scale the left padding of options: 50*density
	 * for radio buttons and 30*density for checkboxes, so density 2.0 gives 100 and 60 pixels.
	 */
	float density = 0;


	private LinearLayout examLayout;
	private LinearLayout noOfflineExamLayout;
	private Button submitButton;

	/**
	 * Holds the submit request once doSubmit has started it; its result arrives through onFinish
	 * or onError.
	 */
	private HttpRequest2 submitTask = null;

	/**
	 * Questions currently drawn in columns one to three; a slot stays null when the page has fewer
	 * questions, and isCurrentPageValid then skips it.
	 */
	private TripDetail firstQuestion;
	private TripDetail secondQuestion;
	private TripDetail thirdQuestion;

	private View firstDivider = null;
	private View secondDivider = null;

	//判断答案是否已修改，只有修改过答案才能提交
	boolean answerChanged = false; 
	
	/**
	 * Read from the "curCdtime" extra. 0 means the survey is still open: inputs are enabled, pages
	 * are validated and submission is allowed. Any other value disables inputs, skips page
	 * validation and blocks submission. onFinish increments it after a successful submit.
	 */
	int answeredState;
	private long surveyId;
	/**
	 * "1" and "2" choose the screen title in bindViews; doSubmit also parses this value as an
	 * integer.
	 */
	private String surveyType;
	private String targetId;
	private String targetType;

	private Handler pageHandler = null;

	public StartSurveyActivity() {
		this.pageHandler = new StartSurveyHandler(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start_survey);
		Intent intent = getIntent();
		// Unchecked cast; the extra is expected to be a serialized List of TripDetail.
		questions = (List<TripDetail>) intent.getSerializableExtra("questionList");
		surveyId = intent.getLongExtra("surveyId", 0L);
		answeredState = intent.getIntExtra("curCdtime", 0);
		surveyType = intent.getStringExtra("qtype");
		targetId =intent.getStringExtra("qtargetId");
		targetType =intent.getStringExtra("qtargetType");
		if (questions != null) {
			questionCount = questions.size();
		}

		// Rounds the page count up: with 7 questions, 7 % 3 = 1 > 0, so pageCount = 7 / 3 + 1 = 3.
		if (questionCount % questionsPerPage > 0) {
			pageCount = (questionCount / questionsPerPage) + 1;
		} else {
			pageCount = questionCount / questionsPerPage;
		}



		MlsApplication application = (MlsApplication) getApplication();
		// Requires the application to have a current user at this point; getUserId is called on it
		// directly.
		userId = application.getCurrentUser().getUserId();

		density = application.getDensity();

		// Both calls must come after setContentView and before the visibility changes below, which
		// use the bound fields.
		bindViews();
		bindClickListeners();

		// With at most one page the next button is hidden from the start; for example, 3 questions
		// give pageCount 1.
		if (currentPage >= pageCount) {
			nextButton.setVisibility(View.INVISIBLE);
		}
		// Only a non-empty survey draws its first page; otherwise the exam layout is swapped for
		// the empty-survey layout.
		if (questionCount != 0) {
			examLayout.setVisibility(View.VISIBLE);
			noOfflineExamLayout.setVisibility(View.GONE);
			showCurrentPage();
		} else {
			examLayout.setVisibility(View.GONE);
			noOfflineExamLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Binds every view field used later. The title changes only for survey types "1" and "2"; any
	 * other type keeps the layout's own text.
	 */
	private void bindViews() {
		examLayout = (LinearLayout) findViewById(R.id.exam_layout);
		noOfflineExamLayout = (LinearLayout) findViewById(R.id.no_offline_exam);
		columnOne = (RelativeLayout) findViewById(R.id.start_survey_one);
		columnTwo = (RelativeLayout) findViewById(R.id.start_survey_two);
		columnThree = (RelativeLayout) findViewById(R.id.start_survey_three);
		firstDivider = (View) findViewById(R.id.survey_first_diviver);
		secondDivider = (View) findViewById(R.id.survey_second_diviver);
		previousButton = (Button) findViewById(R.id.previous_button);
		nextButton = (Button) findViewById(R.id.next_button);
		backLayout = (LinearLayout) findViewById(R.id.start_survey_back_layout);
		submitButton = (Button) findViewById(R.id.submit);
		TextView textView = (TextView)findViewById(R.id.survey_title_tview);
		if ("1".equals(surveyType)) {
			textView.setText("评估问卷");
		}else if("2".equals(surveyType)){
			textView.setText("调查问卷");
		}
	}

	/**
	 * Builds a single-choice block: a type heading, the numbered title with a red required marker
	 * when required is "Y", and one RadioGroup holding a RadioButton per option, each tagged with
	 * its TripItem.
	 */
	private void addSingleChoiceQuestion(RelativeLayout parentLayout,
			final TripDetail question, int questionIndex) {
		LinearLayout singleLayout = new LinearLayout(this);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		singleLayout.setLayoutParams(layoutParams);
		singleLayout.setOrientation(LinearLayout.VERTICAL);
		// Used for the RadioGroup added further down, not for singleLayout itself.
		LinearLayout.LayoutParams singleLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		parentLayout.addView(singleLayout);

		final TextView title = new TextView(this);
		title.setText("单选题");
		title.setTextAppearance(this, R.style.course_listview_item_title_h);
		LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		titleLayoutParams.setMargins(0, 0, 0, 30);
		singleLayout.addView(title, titleLayoutParams);

		final TextView questionContent = new TextView(this);
		if ("Y".equals(question.getRequired())) {
			// Html.fromHtml is needed only on this branch so that the red bold marker renders; the
			// plain branch shows the title text as is.
			questionContent.setText(Html.fromHtml(questionIndex + "."
					+ question.getTitle()
					+ "<font color='red'><b>[必答]</b></font>"));
		} else {
			questionContent.setText(questionIndex + "." + question.getTitle());
		}
		questionContent.setTextAppearance(this,
				R.style.course_listview_item_title);
		LinearLayout.LayoutParams questionLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		questionLayoutParams.setMargins(0, 0, 0, 10);
		singleLayout.addView(questionContent, questionLayoutParams);

		RadioGroup radioGroup = new RadioGroup(this);
		radioGroup.setOrientation(LinearLayout.VERTICAL);
		singleLayout.addView(radioGroup, singleLayoutParams);

		RadioGroup.LayoutParams radioButtonParams = new RadioGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		radioButtonParams.setMargins(0, 0, 0, 5);

		List<TripItem> options = question.getOptions();
		for (final TripItem option : options) {
			final RadioButton radioButton = new RadioButton(this);
			radioButton.setText(option.getContent());
			radioButton.setTag(option);
			 radioButton.setButtonDrawable(R.drawable.survey_radio);
			radioButton.setTextAppearance(this,
					R.style.course_listview_item_other);
			radioButton.setOnTouchListener(new ExamRadioTouchListener(this));
			radioButton.setButtonDrawable(R.drawable.survey_radio);
			radioButton.setTextAppearance(this,
					R.style.survey_listview_item_other);
			radioButton.setPadding((int) (50*density), 20, 0, 20);
			// Restores an earlier choice from the option's stored flag. The button takes the
			// option id as its view id so that the group can track it as checked.
			if (option.isChecked()) {
				radioButton.setId((int) option.getId());
				radioButton.setChecked(true);
			}
			// A survey that has already been answered is read-only, so each option is shown but
			// cannot be changed.
			if (answeredState != 0) {
				radioButton.setEnabled(false);
			}
			radioGroup.addView(radioButton, radioButtonParams);
		}
		// The listener is attached only after every button exists, so the restoring setChecked
		// calls above do not reach onCheckedChanged(RadioGroup, int) and do not set answerChanged.
		radioGroup.setOnCheckedChangeListener(this);
	}

	/**
	 * Dispatches on the type code. "S", "M", "N" and "O" must match exactly, while "Q" matches in
	 * either case; any other code draws nothing, and the column stays empty.
	 */
	private void addQuestion(TripDetail question,
			RelativeLayout questionLayout, int index) {
		String typeCode = question.getType();
		if ("S".equals(typeCode)) {
			// 单选题
			addSingleChoiceQuestion(questionLayout, question, index);
		} else if ("M".equals(typeCode)) {
			// 多选题
			addMultipleChoiceQuestion(questionLayout, question, index);
		} else if ("N".equals(typeCode)) {
			// 矩阵单选
			addMatrixSingleQuestion(questionLayout, question, index);
		} else if ("O".equals(typeCode)) {
			// 矩阵多选
			addMatrixMultipleQuestion(questionLayout, question, index);
		} else if ("Q".equalsIgnoreCase(typeCode)) {
			// 问答题
			addTextQuestion(questionLayout, question, index);
		}
	}

	/**
	 * Only questions whose required value is exactly "Y" need an answer; every other question
	 * passes.
	 */
	private boolean isQuestionValid(TripDetail question) {
		if ("Y".equals(question.getRequired())) {
			return isQuestionAnswered(question);
		} else {
			return true;
		}
	}

	private void bindClickListeners() {
		previousButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	/**
	 * Builds a multiple-choice block: a heading, the numbered title and one CheckBox per option,
	 * all stacked in one vertical layout and each tagged with its TripItem.
	 */
	private void addMultipleChoiceQuestion(RelativeLayout questionLayout,
			final TripDetail question, int questionIndex) {
		final LinearLayout multipleLayout = new LinearLayout(this);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		multipleLayout.setLayoutParams(layoutParams);
		multipleLayout.setOrientation(LinearLayout.VERTICAL);
		questionLayout.addView(multipleLayout);

		final TextView title = new TextView(this);
		title.setText("多选题");
		title.setTextAppearance(this, R.style.course_listview_item_title_h);
		LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		titleLayoutParams.setMargins(0, 0, 0, 30);
		multipleLayout.addView(title, titleLayoutParams);

		final TextView questionContent = new TextView(this);
		if ("Y".equals(question.getRequired())) {
			questionContent.setText(Html.fromHtml(questionIndex + "."
					+ question.getTitle()
					+ "<font color='red'><b>[必答]</b></font>"));
		} else {
			questionContent.setText(questionIndex + "." + question.getTitle());
		}
		questionContent.setTextAppearance(this,
				R.style.course_listview_item_title);
		LinearLayout.LayoutParams questionLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		questionLayoutParams.setMargins(0, 0, 0, 10);
		multipleLayout.addView(questionContent, questionLayoutParams);

		LinearLayout.LayoutParams checkBoxParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		checkBoxParams.setMargins(0, 0, 0, 5);

		List<TripItem> options = question.getOptions();
		// Here the change listener is attached before setChecked(true), so restoring a stored
		// choice runs onCheckedChanged, which leaves the option's flag as it was but sets
		// answerChanged.
		for (final TripItem option : options) {
			final CheckBox checkBox = new CheckBox(this);
			checkBox.setText(option.getContent());
			checkBox.setOnCheckedChangeListener(this);
			checkBox.setTag(option);
			 checkBox.setButtonDrawable(R.drawable.survey_checkbox);
			checkBox.setTextAppearance(this,
					R.style.course_listview_item_other);
			checkBox.setOnTouchListener(new ExamCheckBoxTouchListener(this));
			checkBox.setButtonDrawable(R.drawable.survey_checkbox);
			checkBox.setTextAppearance(this,
					R.style.survey_listview_item_other);
			checkBox.setPadding((int) (30*density), 20, 0, 20);
			checkBox.setOnCheckedChangeListener(this);
			if (option.isChecked()) {
				checkBox.setChecked(true);
			}
			if (answeredState != 0) {
				checkBox.setEnabled(false);
			}
			multipleLayout.addView(checkBox, checkBoxParams);
		}
	}

	/**
	 * Single- and multiple-choice questions count as answered when any option is checked. Text
	 * questions count as answered unless their note equals the empty string. Every other type is
	 * treated as a matrix: each group must have a checked option, and a question with no groups
	 * passes.
	 */
	private boolean isQuestionAnswered(TripDetail question) {
		boolean answered = false;
		if ("S".equals(question.getType()) || "M".equals(question.getType())) {
			for (TripItem option : question.getOptions()) {
				if (option.isChecked()) {
					answered = true;
				}
			}
		} else if("Q".equalsIgnoreCase(question.getType())){
			// Only the exact empty string counts as unanswered, so a note made only of spaces is
			// accepted.
			if("".equals(question.getNote())){
				answered = false;
			}else {
				answered = true;
			}
		}else{
			// every row of a matrix question needs at least one checked option
			for (TripGroup group : question.getGroups()) {
				boolean hasChecked = false;

				for (TripItem option : group.getOptions()) {
					if (option.isChecked()) {
						hasChecked = true;
					}
				}
				// One unanswered row fails the whole matrix at once.
				if (!hasChecked) {
					return false;
				}

			}
			answered = true;
		}

		return answered;
	}

	/**
	 * Draws the questions of currentPage starting at index (currentPage-1)*3 and numbers them from
	 * index+1. With 7 questions, page 2 shows indexes 3, 4 and 5 as numbers 4, 5 and 6, while page
	 * 3 shows only index 6 as number 7 and hides both dividers.
	 */
	private void showCurrentPage() {
		// The size check guards questions.get: on page 3 of 7, 3*3-3+1 = 7 <= 7, so index 6 is
		// drawn. A null entry in the list leaves its column empty.
		if (currentPage * questionsPerPage - questionsPerPage + 1 <= questions
				.size()
				&& questions.get(currentPage * questionsPerPage
						- questionsPerPage) != null) {
			firstQuestion = questions.get(currentPage * questionsPerPage
					- questionsPerPage);
			addQuestion(firstQuestion, columnOne, currentPage
					* questionsPerPage - questionsPerPage + 1);
		}

		if (currentPage * questionsPerPage - questionsPerPage + 2 <= questions
				.size()
				&& questions.get(currentPage * questionsPerPage
						- questionsPerPage + 1) != null) {
			secondQuestion = questions.get(currentPage * questionsPerPage
					- questionsPerPage + 1);
			addQuestion(secondQuestion, columnTwo, currentPage
					* questionsPerPage - questionsPerPage + 2);
			// The first divider separates columns one and two, so it is shown only when a second
			// question exists.
			firstDivider.setVisibility(View.VISIBLE);
		} else {
			firstDivider.setVisibility(View.GONE);
		}

		if (currentPage * questionsPerPage - questionsPerPage + 3 <= questions
				.size()
				&& questions.get(currentPage * questionsPerPage
						- questionsPerPage + 2) != null) {
			thirdQuestion = questions.get(currentPage * questionsPerPage
					- questionsPerPage + 2);
			addQuestion(thirdQuestion, columnThree, currentPage
					* questionsPerPage - questionsPerPage + 3);
			// Likewise, the second divider appears only when the page has a third question.
			secondDivider.setVisibility(View.VISIBLE);
		} else {
			secondDivider.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds a matrix single-choice block. Each TripGroup gets its own RadioGroup, with the row
	 * title as the first child and that row's radio buttons after it, so every row keeps its own
	 * single selection.
	 */
	private void addMatrixSingleQuestion(RelativeLayout questionLayout,
			final TripDetail question, int questionIndex) {

		final LinearLayout matrixSignedLayout = new LinearLayout(this);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		matrixSignedLayout.setLayoutParams(layoutParams);
		matrixSignedLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams albumLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		questionLayout.addView(matrixSignedLayout);

		final TextView typeName = new TextView(this);
		typeName.setText("矩阵单选题");
		typeName.setTextAppearance(this, R.style.course_listview_item_title_h);

		LinearLayout.LayoutParams typeNameLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		typeNameLayoutParams.setMargins(0, 0, 0, 30);
		matrixSignedLayout.addView(typeName, typeNameLayoutParams);

		final TextView title = new TextView(this);
		if ("Y".equals(question.getRequired())) {
			title.setText(Html.fromHtml(questionIndex + "."
					+ question.getTitle() + "<font color='red'><b>[必答]</b></font>"));
		} else {
			title.setText(questionIndex + "." + question.getTitle());
		}
		title.setTextAppearance(this, R.style.course_listview_item_title);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		titleParams.setMargins(0, 0, 0, 10);
		matrixSignedLayout.addView(title, titleParams);

		RadioGroup.LayoutParams groupParams = new RadioGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		groupParams.setMargins(0, 10, 0, 10);

		RadioGroup.LayoutParams radioButtonParams = new RadioGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		radioButtonParams.setMargins(0, 0, 0, 5);

		for (TripGroup group : question.getGroups()) {
			// The row title TextView is a non-RadioButton child of this group, which is why the
			// group listener checks instanceof before casting children.
			final RadioGroup questionGrouplayout = new RadioGroup(this);
			questionGrouplayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			matrixSignedLayout.addView(questionGrouplayout, layoutParams2);

			TextView groupTitle = new TextView(this);
			groupTitle.setText(group.getTitle());
			groupTitle.setTextAppearance(this,
					R.style.course_listview_item_other_h);
			questionGrouplayout.addView(groupTitle, groupParams);
			
			List<TripItem> options = group.getOptions();
			for (TripItem option : options) {
				final RadioButton radioButton = new RadioButton(this);
				radioButton.setText(option.getContent());
				radioButton.setTag(option);
				 radioButton.setButtonDrawable(R.drawable.survey_radio);
				radioButton.setTextAppearance(this,
						R.style.course_listview_item_other);
				radioButton
						.setOnTouchListener(new SurveyRadioTouchListener(this));
				radioButton.setButtonDrawable(R.drawable.survey_radio);
				radioButton.setTextAppearance(this,
						R.style.survey_listview_item_other);
				radioButton.setPadding((int) (50*density), 20, 0, 20);
				if (option.isChecked()) {
					radioButton.setId((int) option.getId());
					radioButton.setChecked(true);
				}
				if (answeredState != 0) {
					radioButton.setEnabled(false);
				}
				questionGrouplayout.addView(radioButton, radioButtonParams);
			}
			// As in the plain single-choice builder, the listener is added after restoring, so
			// restored checks do not set answerChanged.
			questionGrouplayout.setOnCheckedChangeListener(this);
		}
	}

	/**
	 * Removes the page's widgets and forgets which questions were drawn. Answers stay in the
	 * TripDetail and TripItem objects, so drawing the page again restores them.
	 */
	private void clearPageViews() {
		columnOne.removeAllViews();
		columnTwo.removeAllViews();
		columnThree.removeAllViews();

		firstQuestion = null;
		secondQuestion = null;
		thirdQuestion = null;

	}

	/**
	 * Going back does no validation. The page number stops at 1, where the previous button is
	 * hidden, and the next button is always shown again.
	 */
	private void previousPage() {
		clearPageViews();

		--currentPage;
		if (currentPage <= 1) {
			currentPage = 1;
			previousButton.setVisibility(View.INVISIBLE);
		}
		nextButton.setVisibility(View.VISIBLE);
		showCurrentPage();
	}

	/**
	 * Builds a matrix multiple-choice block. Unlike the matrix single-choice builder, row titles
	 * and checkboxes all go into one vertical layout, and rows are told apart only by which
	 * TripGroup owns each tagged TripItem.
	 */
	private void addMatrixMultipleQuestion(RelativeLayout questionLayout,
			final TripDetail question, int questionIndex) {
		final LinearLayout matrixMultipleLayout = new LinearLayout(this);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		matrixMultipleLayout.setLayoutParams(layoutParams);

		matrixMultipleLayout.setOrientation(LinearLayout.VERTICAL);

		questionLayout.addView(matrixMultipleLayout);

		final TextView typeName = new TextView(this);
		typeName.setText("矩阵多选题");
		typeName.setTextAppearance(this, R.style.course_listview_item_title_h);
		LinearLayout.LayoutParams typeNameLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		typeNameLayoutParams.setMargins(0, 0, 0, 30);
		matrixMultipleLayout.addView(typeName, typeNameLayoutParams);

		final TextView title = new TextView(this);
		if ("Y".equals(question.getRequired())) {
			title.setText(Html.fromHtml(questionIndex + "."
					+ question.getTitle()
					+ "<font color='red'><b>[必答]</b></font>"));
		} else {
			title.setText(questionIndex + "." + question.getTitle());
		}
		title.setTextAppearance(this, R.style.course_listview_item_title);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		titleParams.setMargins(0, 0, 0, 10);
		matrixMultipleLayout.addView(title, titleParams);

		

		LinearLayout.LayoutParams checkboxParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		checkboxParams.setMargins(0, 0, 0, 5);

		LinearLayout.LayoutParams groupParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		groupParams.setMargins(0, 10, 0, 10);
		
		for (TripGroup group : question.getGroups()) {
			
			TextView groupTitle = new TextView(this);
			groupTitle.setText(group.getTitle());
			groupTitle.setTextAppearance(this,
					R.style.course_listview_item_other_h);
			matrixMultipleLayout.addView(groupTitle, groupParams);
			
			List<TripItem> options = group.getOptions();

			for (TripItem option : options) {
				final CheckBox checkBox = new CheckBox(this);
				// The change listener comes before the restoring setChecked below, so a stored
				// check sets answerChanged through onCheckedChanged.
				checkBox.setOnCheckedChangeListener(this);
				checkBox.setText(option.getContent());
				checkBox.setTag(option);
				checkBox.setButtonDrawable(R.drawable.survey_checkbox);
				checkBox.setTextAppearance(this,
						R.style.course_listview_item_other);
				checkBox.setOnTouchListener(new SurveyCheckBoxTouchListener(this));
				checkBox.setButtonDrawable(R.drawable.survey_checkbox);
				checkBox.setTextAppearance(this,
						R.style.survey_listview_item_other);
				checkBox.setPadding((int) (30*density), 20, 0, 20);
				if (option.isChecked()) {
					checkBox.setChecked(true);
				}
				if (answeredState != 0) {
					checkBox.setEnabled(false);
				}
				matrixMultipleLayout.addView(checkBox, checkboxParams);
			}
		
		}
		
	}

	/**
	 * Moves forward only when every required question on this page is answered. Otherwise a toast
	 * is shown and the page stays as it is. At the last page the number is clamped to pageCount
	 * and the next button is hidden.
	 */
	private void nextPage() {
	if (isCurrentPageValid()) {

		clearPageViews();
		++currentPage;
		if (currentPage >= pageCount) {
			currentPage = pageCount;
			nextButton.setVisibility(View.INVISIBLE);
		}
		previousButton.setVisibility(View.VISIBLE);
		showCurrentPage();

	} else {
		Toast.makeText(this, R.string.survey_check_page_answer,
				Toast.LENGTH_SHORT).show();
	}
	}

	/**
	 * Builds a free-text question: a heading, the numbered title and an EditText tagged with the
	 * question. Its text changes go to an AnswerTextWatcher built with this activity and the
	 * question.
	 */
	private void addTextQuestion(RelativeLayout questionLayout,
			final TripDetail question, int questionIndex) {
		final LinearLayout matrixMultipleLayout = new LinearLayout(this);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		matrixMultipleLayout.setLayoutParams(layoutParams);

		matrixMultipleLayout.setOrientation(LinearLayout.VERTICAL);

		questionLayout.addView(matrixMultipleLayout);

		final TextView typeName = new TextView(this);
		typeName.setText("问答题");
		typeName.setTextAppearance(this, R.style.course_listview_item_title_h);
		LinearLayout.LayoutParams typeNameLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		typeNameLayoutParams.setMargins(0, 0, 0, 30);
		matrixMultipleLayout.addView(typeName, typeNameLayoutParams);

		final TextView title = new TextView(this);
		if ("Y".equals(question.getRequired())) {
			title.setText(Html.fromHtml(questionIndex + "."
					+ question.getTitle()
					+ "<font color='red'><b>[必答]</b></font>"));
		} else {
			title.setText(questionIndex + "." + question.getTitle());
		}
		title.setTextAppearance(this, R.style.course_listview_item_title);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		titleParams.setMargins(0, 0, 0, 10);
		matrixMultipleLayout.addView(title, titleParams);

		

		LinearLayout.LayoutParams editTextParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		editTextParams.setMargins(0, 0, 0, 5);
		
		
		EditText editText = new EditText(this);
	    LayoutParams etLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	
		matrixMultipleLayout.addView(editText, etLayoutParams);	
		editText.addTextChangedListener(new AnswerTextWatcher(this, question));
		editText.setTag(question);
		// The watcher is attached before setText, so it also receives the stored note as it is
		// filled in. The two branches differ only in whether the field can be edited.
		if (answeredState != 0) {
			editText.setText(question.getNote());
			editText.setEnabled(false);
		} else { 
			editText.setText(question.getNote());
			editText.setEnabled(true);
		}
	}

	/**
	 * Checks every question in the survey, not just the current page, so a required question on a
	 * page never visited blocks submission.
	 */
	private boolean allQuestionsAnswered() {
		for (TripDetail question : questions) {
			if (!isQuestionValid(question)) {
				return false;
			}
		}

		return true;
	}
	
	/**
	 * Validation applies only while the survey is open; for an already answered survey, navigation
	 * is never blocked.
	 */
	private boolean isCurrentPageValid() {
		if (answeredState == 0) {
			if (firstQuestion != null) {
				if (!isQuestionValid(firstQuestion)) {
					return false;
				}
			}

			if (secondQuestion != null) {
				if (!isQuestionValid(secondQuestion)) {
					return false;
				}
			}

			if (thirdQuestion != null) {
				if (!isQuestionValid(thirdQuestion)) {
					return false;
				}
			}
		}

		return true;
	}
	/**
	 * Submission passes three gates in order: the survey is still open, answerChanged has been
	 * set, and all required questions are answered. Only then does the confirmation dialog appear.
	 */
	private void submitSurvey() {
		if (answeredState == 0) {
			if (!answerChanged) {
				ToastUtil.showToast("不能提交白卷！");
			} else if (allQuestionsAnswered()) {
				showSubmitDialog();
			} else {
				Toast.makeText(this, R.string.survey_submit_check_all_answer,
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, R.string.survey_is_answered, Toast.LENGTH_SHORT)
					.show();
		}
	}
	/**
	 * Sends the answered questions of this survey to the server.
	 */
	final void doSubmit() {
		try {
			SurveyRequestMessage.SubmitRequest.Builder requestBuilder = SurveyRequestMessage.SubmitRequest
					.newBuilder();
			requestBuilder.setSurveyId(surveyId);
			// surveyType must be a numeric string. A null or non-numeric value throws here, and
			// the catch below reports the error without sending anything.
			requestBuilder.setType(Integer.valueOf(surveyType));
			requestBuilder.setTargetId(targetId);
			requestBuilder.setTargetType(targetType);
			// The user id is sent as its decimal text, for example 42 becomes "42".
			requestBuilder.setUserId(userId+"");
			List<SurveyRequestMessage.SubmitRequest.Answer> answers = new ArrayList<SurveyRequestMessage.SubmitRequest.Answer>();
			for (TripDetail question : questions) {
				// Questions that were not answered, which can only be optional ones at this point,
				// are left out of the request entirely.
				if (isQuestionAnswered(question)) {
					SurveyRequestMessage.SubmitRequest.Answer.Builder answerBuilder = SurveyRequestMessage.SubmitRequest.Answer
							.newBuilder();
					answerBuilder.setQuestionId(question.getId());
					answerBuilder.setQuestionType(question.getType());

					if ("S".equals(question.getType()) || "M".equals(question.getType())) {
						// Checked option ids are joined with ";" and the trailing separator is
						// cut: options 12 and 15 give "12;15;" and then "12;15". With nothing
						// checked the string stays empty and the substring step is skipped.
						String answerIds = "";
						for (TripItem option : question.getOptions()) {
							if (option.isChecked()) {
								answerIds += option.getId() + ";";
							}
						}

						if (!answerIds.equals("")) {
							answerIds = answerIds.substring(0,
									answerIds.length() - 1);
						}

						answerBuilder.setAnswer(answerIds);
					} else if("Q".equalsIgnoreCase(question.getType())){
						// Text answers are sent as the stored note, unchanged.
						answerBuilder.setAnswer(question.getNote());
					}else {
						// Matrix answers carry one MatrixAnswer per group with that row's checked
						// ids joined the same way. Questions reaching this branch passed
						// isQuestionAnswered, so every row has at least one checked id.
						List<SurveyRequestMessage.SubmitRequest.Answer.MatrixAnswer> matrixAnswers = new ArrayList<SurveyRequestMessage.SubmitRequest.Answer.MatrixAnswer>();

						for (TripGroup group : question.getGroups()) {
							SurveyRequestMessage.SubmitRequest.Answer.MatrixAnswer.Builder matrixAnswer = SurveyRequestMessage.SubmitRequest.Answer.MatrixAnswer
									.newBuilder();
							matrixAnswer.setGroupId(group.getId());

							String answerIds = "";
							for (TripItem option : group.getOptions()) {
								if (option.isChecked()) {
									answerIds += option.getId() + ";";
								}
							}

							if (!answerIds.equals("")) {
								answerIds = answerIds.substring(0,
										answerIds.length() - 1);
							}

							matrixAnswer.setAnswer(answerIds);
							matrixAnswers.add(matrixAnswer.build());
						}
						answerBuilder.addAllMatrixAnswers(matrixAnswers);
					}
					answers.add(answerBuilder.build());
				}
			}
			requestBuilder.addAllAnswers(answers);
			SurveyRequestMessage.SubmitRequest request = requestBuilder.build();
			// The protobuf bytes form the request body. Because this activity is the callback, the
			// reply comes back in onFinish or onError.
			submitTask = new HttpRequest2(ServerConfig.surveyCommitUrl, null);
			submitTask.setBody(request.toByteArray());
			submitTask.setCallback(this);
			submitTask.executeAsync(this);
		} catch (Exception e) {
			e.printStackTrace();
			onError();
		}
	}

	/**
	 * Asks for confirmation before leaving an open survey. The dialog cannot be dismissed by back
	 * or by touching outside, so the user must pick one of the two buttons, whose listeners
	 * receive this activity.
	 */
	private void showExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.friendship_prompt);
		builder.setMessage(R.string.exit_survey).setCancelable(false)
				.setPositiveButton(R.string.confirm, new ConfirmExitListener(this))
				.setNegativeButton(R.string.cencel,new CancelDialogListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * Asks for confirmation before submitting. It is cancelable-false like the exit dialog, and
	 * its confirm and cancel actions are handled by separate listener classes given this activity.
	 */
	private void showSubmitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.friendship_prompt);
		builder.setMessage(R.string.survey_submit_answer_hint).setCancelable(false)
				.setPositiveButton(R.string.confirm, new SubmitClickListener(this))
				.setNegativeButton(R.string.cencel,new DismissDialogListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Starts as consumed, so the intercepted back press is not passed on. Every other event,
		// including back key release and repeats, goes to the superclass.
		boolean isConsumed = true;

		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			// An open survey asks before leaving. An answered one finishes at once, with result
			// code 1 and the state in the "isAnswered" extra.
			if (answeredState == 0) {
				showExitDialog();
			} else {
				Intent intent = new Intent();
				intent.putExtra("isAnswered", answeredState);
				setResult(1, intent);
				this.finish();
			}
		} else {
			isConsumed = super.dispatchKeyEvent(event);
		}

		return isConsumed;
	}

	/**
	 * A cancelled request only closes the progress dialog; the answers remain so the user can
	 * submit again.
	 */
	@Override
	public void onCancel() {
		closeDialog();
	}

	/**
	 * Handles the checkboxes of multiple-choice and matrix multiple-choice questions by writing
	 * the new state into the tagged TripItem. The drawable is swapped only when the stored flag
	 * differs, so a restored check changes nothing visible. Any check sets answerChanged, while
	 * unchecking does not clear it: a user who checks then unchecks one box can still pass the
	 * blank-submission gate.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			answerChanged = true;
			TripItem option = (TripItem) buttonView.getTag();
			if (!option.isChecked()) {
				option.setChecked(true);
				buttonView
						.setButtonDrawable(R.drawable.exam_checkbox_active);
			}
		} else {
			TripItem option = (TripItem) buttonView.getTag();
			if (option.isChecked()) {
				option.setChecked(false);
				buttonView
						.setButtonDrawable(R.drawable.exam_checkbox_normal);
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Looks up the checked button by id within its own group.
		RadioButton checkedRadioButton = (RadioButton) group.findViewById(group
				.getCheckedRadioButtonId());

		// A newly chosen option is marked checked, and every other radio button in the same group
		// is unmarked below. A repeated event for an option already marked changes nothing.
		TripItem item = (TripItem) checkedRadioButton.getTag();
		if (!item.isChecked()) {
			checkedRadioButton
					.setButtonDrawable(R.drawable.exam_radio_active);
			item.setChecked(true);
			// 将没分组中选择的选项设置为false
			for (int i = 0; i < group.getChildCount(); i++) {
				// Skips the row title TextView that matrix single-choice groups hold as their
				// first child.
				if (group.getChildAt(i) instanceof RadioButton) {
					RadioButton radioButton = (RadioButton) group
							.getChildAt(i);
					if (radioButton.getId() != checkedId) {
						TripItem otherItem = (TripItem) radioButton
								.getTag();
						otherItem.setChecked(false);
						radioButton
								.setButtonDrawable(R.drawable.exam_radio_normal);

						answerChanged = true;
					}
				}
			}
		}

	}

	/**
	 * The back area behaves like the back key: an open survey asks before leaving, an answered one
	 * returns its state with result code 1.
	 */
	@Override
	public void onClick(View v) {
		int widgetId = v.getId();
		switch (widgetId) {
		case R.id.start_survey_back_layout:
			if (answeredState == 0) {
				showExitDialog();
			} else {
				Intent intent = new Intent();
				intent.putExtra("isAnswered", answeredState);
				setResult(1, intent);
				this.finish();
			}
			break;
		case R.id.previous_button:
			previousPage();
			break;
		case R.id.next_button:
			nextPage();
			break;
		case R.id.submit:
			submitSurvey();
			break;
		default:
			break;
		}

	}

	/**
	 * Used for failed requests and for exceptions in doSubmit; shows the submit error and closes
	 * the progress dialog.
	 */
	@Override
	public void onError() {
		Toast.makeText(StartSurveyActivity.this,
				R.string.survey_submit_error, Toast.LENGTH_SHORT).show();
		closeDialog();

	}

	/**
	 * Parses the reply as a CommonResponse and acts on the header code. Code 1 is success:
	 * answeredState is incremented and the activity finishes. Codes 0, 10 and 3 show failure,
	 * error and already-answered messages. Any other code shows nothing.
	 */
	@Override
	public void onFinish(byte[] respBytes) {
		if (respBytes != null) {
			closeDialog();
			try {
				// A reply that cannot be parsed lands in the catch below and shows the submit
				// error.
				CommonResponseProto.CommonResponse response = CommonResponseProto.CommonResponse.parseFrom(respBytes);
						ResponseHeaderProto.ResponseHeader header = response.getHeader();
				if (header.getCode() == 1) {
					++answeredState;
					Toast.makeText(StartSurveyActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
					finish();
				} else if (header.getCode() == 0) {
					Toast.makeText(StartSurveyActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
				} else if (header.getCode() == 10) {
					Toast.makeText(StartSurveyActivity.this, R.string.survey_submit_error, Toast.LENGTH_SHORT).show();
				}else if(header.getCode() == 3){
					Toast.makeText(StartSurveyActivity.this, R.string.survey_is_answered, Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(StartSurveyActivity.this,
						R.string.survey_submit_error, Toast.LENGTH_SHORT).show();
				closeDialog();

			}

		}
		// Also runs when respBytes is null, so the progress dialog is closed whatever reply
		// arrives.
		closeDialog();

	}
}
