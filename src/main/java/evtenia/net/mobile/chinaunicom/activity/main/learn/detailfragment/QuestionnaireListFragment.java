/*
 * Shows a paged list of questionnaires for one train id and opens a detail dialog for a chosen
 * entry. Every load goes through loadIfIdle, whose requesting flag allows one list request at a
 * time. The reply returns to onFinish or onError on this fragment, which fill items and post
 * message 0 to QuestionnaireHandler for the view update. The adapter gets the same handler, and
 * its messages 11 and 12 lead to checkExamStatus or to showQuestionnaireDialog, which also fetches
 * survey detail through startExam.
 */
package evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import evtenia.net.proto.mobile.message.request.ApiRequestProto.ApiRequest;
import evtenia.net.proto.request.ValueRecordProto;
import evtenia.net.proto.mobile.api.response.QuestionnaireItemProto;
import evtenia.net.proto.mobile.api.response.QuestionnaireListProto;
import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.activity.main.base.BaseFragment;
import evtenia.net.mobile.chinaunicom.activity.main.base.BaseFragmentActivity;
import evtenia.net.mobile.chinaunicom.activity.main.base.util.DateFormatUtil;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.electronicbook.ElectronicBookActivity;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.trainclass.TrainClassDetailActivity;
import evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.adapter.ExamListAdapter;
import evtenia.net.mobile.chinaunicom.model.info.DetailInfo;
import evtenia.net.mobile.chinaunicom.trip.TripDetail;
import evtenia.net.mobile.chinaunicom.utils.HttpRequest2;
import evtenia.net.mobile.chinaunicom.view.xlistview.XListView;

public class QuestionnaireListFragment extends BaseFragment {
	XListView listView;
	BaseFragmentActivity activity2;
	String userName, password;
	private TextView titleView;
	TextView countView, answerView, instructionView;
	private Button startButton, returnButton;
	private int loadStatus;
	/**
	 * pageIndex2 starts at 1 and grows by one for each non-empty page. Only the value 1 matters to
	 * loadQuestionnaires. totalCount is the server's total and decides the no-more-data state.
	 */
	int pageIndex2 = 1, totalCount = 0;
	private RelativeLayout rootView;
	Date refreshDate;
	ExamListAdapter adapter;
	private Long userId, trainId;
	private int savedLoadStatus = -1, savedPageIndex = -1,
			savedTotalCount = -1, examType;
	public boolean autoLoadEnabled = true, reloadOnResume = false;
	private HttpRequest2 request = null;
	/**
	 * items holds only the page most recently parsed in onFinish; it is cleared before each parse
	 * and on error. questions is filled by QuestionnaireListCallback.
	 */
	ArrayList<DetailInfo> items = new ArrayList<DetailInfo>();
	List<TripDetail> questions = new ArrayList<TripDetail>();
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// If the adapter has a filter active, returning clears the filter and redraws from the
		// adapter's own data without a request. Only an empty, unfiltered adapter triggers the
		// first load.
		if (adapter.filterOn) {
			adapter.filterOn = false;
			adapter.refreshVisibleItems();
			adapter.notifyDataSetChanged();
		} else if (0 == adapter.getCount()) {
			loadIfIdle(String.valueOf(trainId));
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any returned intent starts a fresh status check; a missing extra gives exam id 0, and
		// resultCode is not inspected.
		if (data != null) {
			long examId = data.getLongExtra("examId", 0);
			checkExamStatus(examId);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onCreateView and the dialog code reach the application and dismissDialogs through
		// activity2, so the fragment depends on one of these two hosts.
		if (activity instanceof TrainClassDetailActivity) {
			activity2 = (TrainClassDetailActivity) activity;
		} else if (activity instanceof ElectronicBookActivity) {
			activity2 = (ElectronicBookActivity) activity;
		}
	}

	@Override
	public void onCancel() {
		loadStatus = 1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		/**
		 * 防止rootView销毁后重新加载，提高fragment载入效率
		 */
		if (rootView != null) {
			// The cached rootView may still be attached to the previous container. Detaching it
			// lets the same view tree be returned without the framework's
			// child-already-has-a-parent exception.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			// Arguments, user credentials, views and the adapter are set up only on first creation
			// and kept across view recreations.
			trainId = getArguments().getLong("trainId");
			examType = getArguments().getInt("examType");
			MlsApplication application = (MlsApplication) activity2
					.getApplication();
			userId = application.getCurrentUser().getUserId();
			userName = application.getCurrentUser().getUsername();
			password = application.getCurrentUser().getPassword();
			rootView = (RelativeLayout) inflater.inflate(
					R.layout.activity_notice_system_listview, container, false);
			rootView.addView(loadingView, centerParams);
			rootView.addView(errorView, fullScreenParams);
			listView = (XListView) rootView
					.findViewById(R.id.notice_system_listView);
			listView.setClickRefreshEnable(true);
			listView.setPullRefreshEnable(true);
			listView.setPullLoadEnable(true);
			listView.setXListViewListener(new QuestionnaireRefreshListener(this));
			listView.setErrorView(errorView, new RetryClickListener(this));
			adapter = new ExamListAdapter(activity2, handler);
			listView.setAdapter(adapter);
		}
		return rootView;

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		totalCount = 0;
		// Dropping pending message 0 keeps a late load reply from touching views that no longer
		// exist.
		handler.removeMessages(0);
		title= "";
		// The zero written to totalCount above is overwritten here. The saved fields start at -1,
		// so pageIndex2 and totalCount become -1 unless something saved other values; later loads
		// then start after the adapter's count.
		pageIndex2 = savedPageIndex;
		savedPageIndex = -1;
		totalCount = savedTotalCount;
		savedTotalCount = -1;
		items.clear();
		loadStatus = 0;
	}

	@Override
	public void onError() {
		this.loadStatus = 1;
		errorView.setTag(1);
		items.clear();
		Message msg = handler.obtainMessage();
		msg.what = 0;
		// Message 0 is posted even on error, so the cleared list reaches the adapter and the
		// loading view is hidden.
		handler.sendMessage(msg);
	}

	@Override
	public void onFinish(byte[] result) {
		// Cleared before parsing, so a parse exception still leaves loadIfIdle open; case 0 of the
		// handler clears it again.
		requesting = false;
		if (result != null) {
			try {
				items.clear();
				QuestionnaireListProto.QuestionnaireList questionnaireList = QuestionnaireListProto.QuestionnaireList
						.parseFrom(result);
				// Only header code 1 with at least one item advances pageIndex2. An empty list,
				// any other code or a null reply is treated as no more data, with status 2 kept in
				// both loadStatus and the error view tag.
				if (1 == questionnaireList.getHeader().getCode()) {
					totalCount = questionnaireList.getTotalCount();
					List<QuestionnaireItemProto.QuestionnaireItem> list = questionnaireList
							.getItemsList();
					if (list != null && list.size() > 0) {
						for (QuestionnaireItemProto.QuestionnaireItem item : list) {
							DetailInfo detailInfo = new DetailInfo();
							detailInfo.setId(item.getId());
							detailInfo.setTitle(item.getTitle());
							detailInfo.setAuthor(item.getAuthor());
							detailInfo.setPublisher(item.getPublisher());
							detailInfo.setIsbn(item.getIsbn());
							detailInfo.setCoverUrl(item.getCoverUrl());
							detailInfo.setSummary(item.getSummary());
							detailInfo.setCategory(item.getCategory());
							detailInfo.setLanguage(item.getLanguage());
							detailInfo.setRegion(item.getRegion());
							// The label is stored as a string. showQuestionnaireDialog compares it
							// with "0", and StartSurveyClickListener parses it back to an int.
							detailInfo.setLabel(item.getLabel() + "");
							detailInfo.setRating(item.getRating());
							detailInfo.setPrice(item.getPrice());
							detailInfo.setVersion(item.getVersion());
							detailInfo.setChapterCount(item.getChapterCount());
							detailInfo.setExtra(item.getExtra());
							detailInfo.setOrderNo(item.getOrderNo());
							detailInfo.setUpdatedAt(item.getUpdatedAt());
							items.add(detailInfo);
						}
						pageIndex2++;

						Message msg = handler.obtainMessage();
						msg.what = 0;
						handler.sendMessage(msg);

					} else {
						this.loadStatus = 2;
						errorView.setTag(2);
						adapter.needsReload = false;
						Message msg = handler.obtainMessage();
						msg.what = 0;
						handler.sendMessage(msg);
					}

				} else {
					this.loadStatus = 2;
					errorView.setTag(2);
					adapter.needsReload = false;
					Message msg = handler.obtainMessage();
					msg.what = 0;
					handler.sendMessage(msg);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			this.loadStatus = 2;
			errorView.setTag(2);
			adapter.needsReload = false;
			Message msg = handler.obtainMessage();
			msg.what = 0;
			handler.sendMessage(msg);
		}
	}

	private void loadQuestionnaires(String orderValue) {
		try {
			ApiRequest.Builder builder = ApiRequest.newBuilder();

			builder.setTrainId(trainId);
			// Page 1 always starts at index 1. Later loads start after the adapter's current
			// count: for example, 12 loaded items give start index 13.
			if (1 == pageIndex2) {
				builder.setStartIndex(1);
			} else {
				builder.setStartIndex(adapter.getCount() + 1);
			}

			builder.setPageSize(Integer.parseInt("12"));
			builder.setExamType(examType);

			ApiRequest apiRequest = builder.build();
			request = new HttpRequest2(ServerConfig.examListUrl, null);
			request.setBody(apiRequest.toByteArray());
			request.setCallback(this);
			request.runAsync();
		} catch (Exception e) {
			// If building or sending throws here, the flag is released so a later loadIfIdle can
			// try again.
			requesting = false;
			e.printStackTrace();
		}

	}

	final void loadIfIdle(String orderValue) {
		// The flag is cleared by onFinish, by case 0 of the handler, or by a failure inside
		// loadQuestionnaires.
		if (!requesting) {
			requesting = true;
			loadQuestionnaires(orderValue);
		}
	}

	final void updateListState() {
		listView.setNoMoreData(adapter.getCount() >= totalCount);

		refreshDate = new Date();
		listView.setRefreshTime(DateFormatUtil.formatDate(refreshDate));
	}

	public void checkExamStatus(long examId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("exam_id", String.valueOf(examId)));
		params.add(new BasicNameValuePair("user_id", String.valueOf(userId)));
		HttpRequest2 request2 = new HttpRequest2(ServerConfig.checkExamUrl,
				params, true);
		request2.setCallback(new ExamStatusCallback(this));
		request2.executeAsync(getActivity());
	}

	Handler handler = new QuestionnaireHandler(this);

	/**
	 * recordId receives the questionnaire id and examType the author string; both are packed into
	 * a ValueRecord body. A non-numeric author makes Integer.valueOf throw, and the catch closes
	 * the dialogs.
	 */
	private void startExam(long recordId, String examType) {
		try {
			ValueRecordProto.ValueRecord.ValueRecordBuilder builder = ValueRecordProto.ValueRecord
					.newBuilder();
			builder.setTimeMillis(recordId);
			builder.setValue(Integer.valueOf(examType));
			ValueRecordProto.ValueRecord record = builder.buildChecked();
			request = new HttpRequest2(ServerConfig.surveyDetailUrl, null);
			request.setBody(record.toByteArray());
			request.setCallback(new QuestionnaireListCallback(this));
			request.executeAsync(activity2);
		} catch (Exception e) {
			e.printStackTrace();
			activity2.dismissDialogs();
		}

	}

	public void showQuestionnaireDialog(final DetailInfo entity) {
		// The dialog's text views are kept in fragment fields so that QuestionnaireListCallback
		// can fill the count, answer and instruction when the detail reply arrives.
		View v = LayoutInflater.from(appContext).inflate(
				R.layout.dialog_questionnaire_common, null);
		final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
		titleView = (TextView) v
				.findViewById(R.id.questionnaire_listitem_title);
		countView = (TextView) v
				.findViewById(R.id.questionnaire_listitem_count);
		answerView = (TextView) v
				.findViewById(R.id.questionnaire_listitem_answer);
		instructionView = (TextView) v
				.findViewById(R.id.questionnaire_listitem_instru);
		startButton = (Button) v.findViewById(R.id.questionnaire_start_btn);

		startButton.setOnClickListener(new StartSurveyClickListener(this,
				entity, dialog));
		// Author "1" and "2" choose assessment or survey wording. A label other than "0" chooses
		// the review text, and "0" the enter text. Other authors keep the layout's text.
		if ("1".equals(entity.getAuthor())) {
			if (!"0".equals(entity.getLabel())) {
				startButton.setText("回顾评估");
			} else {
				startButton.setText("进入评估");
			}
		} else if ("2".equals(entity.getAuthor())) {
			if (!"0".equals(entity.getLabel())) {
				startButton.setText("回顾调查");
			} else {
				startButton.setText("进入调查");
			}
		}
		returnButton = (Button) v.findViewById(R.id.return_btn);
		returnButton.setOnClickListener(new DismissDialogClickListener(this,
				dialog));

		titleView.setText(entity.getTitle());
		dialog.setContentView(v);
		dialog.setCancelable(false);
		dialog.show();
		// The detail request starts after the dialog is shown, so its views exist when the
		// callback writes to them. The start button sends whatever fragment.questions holds at the
		// moment it is clicked.
		startExam(entity.getId(), entity.getAuthor().toString().trim());
	}

	@Override
	public void onResume() {
		// Runs once for each time case 13 of the handler sets the flag: the loading view is shown
		// and loading restarts from page 1.
		if (reloadOnResume) {
			reloadOnResume = false;
			this.loadingView.setVisibility(View.VISIBLE);
			this.errorView.setVisibility(View.INVISIBLE);
			pageIndex2 = 1;
			adapter.needsReload = false;
			if (TextUtils.isEmpty(title)||!adapter.filterOn) {
				loadIfIdle("");
			} else {
				loadIfIdle(title);
			}
		}
		super.onResume();
	}

}
