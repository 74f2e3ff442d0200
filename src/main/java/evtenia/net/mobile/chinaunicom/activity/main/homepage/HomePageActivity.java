/*
 * Runs the home screen: a header of shortcut tiles sits above a pull-to-refresh list of
 * recommended course groups. The list is fetched as a protobuf request, and the reply is turned
 * into Category and ContentInfo objects, with UI updates posted to a handler as numeric message
 * codes. Loading flows from tryLoadCourses, which guards with isLoading, to requestCourseList, and
 * the reply comes back through the RequestCallback methods onFinish, onError or onCancel. onCreate
 * must run initLoadingViews, then initViews, then initBadge, since each uses views built by the
 * one before. It also prepares a WeChat share with a logo cached on external storage, a repeating
 * timer task, and a broadcast receiver that refreshes the unread message count.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lidroid.xutils.cache.FileNameGenerator;
import com.lidroid.xutils.cache.MD5FileNameGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import evtenia.net.proto.mobile.message.request.ApiRequestProto;
import evtenia.net.proto.request.ValueRecordProto;
import evtenia.net.proto.mobile.message.response.CourseItemProto.CourseItem;
import evtenia.net.proto.mobile.message.response.CourseListProto.CourseList;
import evtenia.net.proto.mobile.message.response.CourseListProto.CourseList.CourseGroup;
import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.activity.BaseActivity;
import evtenia.net.mobile.chinaunicom.activity.main.base.util.DateFormatUtil;
import evtenia.net.mobile.chinaunicom.activity.main.base.widget.RoundCornerDialog;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.adapter.HomePagerAdapter;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.adapter.PhotoGalleryAdapter;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.apply.QimoocWebActivity;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.coursegroup.CourseGroupActivity;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.faceclass.FaceClassActivity;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.mycourse.MyCourseListActivity;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam.ExamListActivity;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.mymessage.MyMessageTypeActivity;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.mysurvey.SurveyListActivity;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.onlineclass.OnLineClassActivity;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.themecolumn.ThemeColumnActivity;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.view.SigninConfirmDialog;
import evtenia.net.mobile.chinaunicom.database.UserDao;
import evtenia.net.mobile.chinaunicom.category.Category;
import evtenia.net.mobile.chinaunicom.model.course.ContentInfo;
import evtenia.net.mobile.chinaunicom.song.Song;
import evtenia.net.mobile.chinaunicom.utils.BadgeNotifier;
import evtenia.net.mobile.chinaunicom.utils.HttpRequest2;
import evtenia.net.mobile.chinaunicom.utils.LogUtil;
import evtenia.net.mobile.chinaunicom.utils.RequestCallback;
import evtenia.net.mobile.chinaunicom.utils.TextUtil;
import evtenia.net.mobile.chinaunicom.utils.ToastUtil;
import evtenia.net.mobile.chinaunicom.view.BadgeView;
import evtenia.net.mobile.chinaunicom.view.xlistview.XListView;
import evtenia.net.mobile.chinaunicom.zxing.activity.CaptureActivity;

public class HomePageActivity extends BaseActivity implements OnClickListener, RequestCallback {

	/**
	 * Pixel size of the display, read in onCreate; the "more apps" dialog panel is sized from it.
	 */
	private int screenWidth;
	private int screenHeight;

	/**
	 * Shared MD5 generator that isCachedFile uses to turn a URL into a cache file name.
	 */
	private static FileNameGenerator fileNameEncoder = new MD5FileNameGenerator();
	/**
	 * Written by isCachedFile only when it returns true, so configureShare reads it straight after
	 * a true result; the call and the read must stay paired.
	 */
	private static String cachedImagePath;
	/**
	 * Path where cacheLogoImage writes the logo, or null if writing failed.
	 */
	private static String logoSharePath;
	private Platform wechatPlatform;
	private Wechat.ShareParams shareParams;

	/**
	 * Used as both the first delay and the repeat period of the refresh timer, in milliseconds.
	 */
	private final static int DELAY_TIME = 5000; // 定时器轮询时间

	private RelativeLayout headerLayout, xlistLayout;
	private ImageView weatherImage, signinImage, refreshImage;
	private LinearLayout messageLayout, noteLayout, trainLayout, myCourseLayout, themeLayout, examLayout, surveyLayout,
			courseGroupLayout;

	RelativeLayout bannerLayout;
	XListView listView;
	HomePagerAdapter courseAdapter;
	PhotoGalleryAdapter bannerAdapter;

	/**
	 * Total reported by the server in the last successful reply; updateListState compares the
	 * adapter's count against it to decide whether more pages exist.
	 */
	private int totalCount = 0;

	FrameLayout loadingView;
	View errorView;
	private RelativeLayout.LayoutParams errorLayoutParams;
	/**
	 * Mirrored in the error view's tag, which starts at -1 and becomes 1 in onError or 2 when a
	 * reply holds no usable data.
	 */
	private int errorState;// 1，网络错误；2，空数据

	private RelativeLayout.LayoutParams fullLayoutParams;

	private BadgeView messageBadge;

	private HttpRequest2 courseRequest;

	private UserDao dataManager;

	private TimerTask refreshTask;

	private MsgUpdateReceiver msgReceiver;

	private List<Object> pendingItems = null;
	/**
	 * Flat list of courses from the reply's item list, rebuilt on each successful reply.
	 */
	ArrayList<ContentInfo> courseList;

	private ArrayList<ContentInfo> recommendCourses;

	/**
	 * Value 1 marks the first page: requestCourseList then starts at index 1, and onFinish clears
	 * groupList instead of appending to it.
	 */
	int pageIndex = 1;

	/**
	 * Blocks overlapping requests; tryLoadCourses sets it, and onFinish, onError, onCancel and the
	 * catch blocks clear it.
	 */
	boolean isLoading = false;

	protected DisplayMetrics displayMetrics;

	Date lastRefreshDate;
	protected Handler handler;

	/**
	 * Course groups handed to the adapter; onActivityResult scans it to update one course's cover.
	 */
	List<Category> groupList;

	/**
	 * Once stopRefreshTimer cancels it, a java.util.Timer rejects any further schedule call.
	 */
	public Timer refreshTimer = new Timer();
	/**
	 * Five colours cycled over the groups whose desc is "F" in onFinish.
	 */
	private int[] courseColors = { R.color.homepage_course_one_color, R.color.homepage_course_two_color,
			R.color.homepage_course_three_color, R.color.homepage_course_four_color, R.color.homepage_course_five_color };

	/**
	 * Runs before onCreate, so it builds only what needs no window: the two lists, the full-size
	 * layout params and the handler bound to this activity.
	 */
	public HomePageActivity() {
		courseList = new ArrayList<ContentInfo>();
		recommendCourses = new ArrayList<ContentInfo>();

		fullLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		handler = new HomePageHandler(HomePageActivity.this);
	}

	/**
	 * Needs loadingView, errorView and errorLayoutParams from initLoadingViews. The header is
	 * inflated from its own layout and added as the list's header view, so its tiles scroll with
	 * the list.
	 */
	private void initViews() {
		xlistLayout = (RelativeLayout) findViewById(R.id.xlist_layout);
		xlistLayout = (RelativeLayout) findViewById(R.id.xlist_layout);
		// The loading view fills the container, while the error view is wrap-sized and centred by
		// its own params.
		xlistLayout.addView(loadingView, fullLayoutParams);
		xlistLayout.addView(errorView, errorLayoutParams);

		weatherImage = (ImageView) findViewById(R.id.homepage_weather_img);
		signinImage = (ImageView) findViewById(R.id.homepage_signin_img);
		refreshImage = (ImageView) findViewById(R.id.homepage_refresh_img);
		headerLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.activity_homepager_header_rl, null);
		messageLayout = (LinearLayout) headerLayout.findViewById(R.id.home_mymessage_lyt);
		noteLayout = (LinearLayout) headerLayout.findViewById(R.id.home_electronic_note_lyt);
		trainLayout = (LinearLayout) headerLayout.findViewById(R.id.home_train_class_lyt);
		myCourseLayout = (LinearLayout) headerLayout.findViewById(R.id.home_mycourse_lyt);
		themeLayout = (LinearLayout) headerLayout.findViewById(R.id.home_theme_programa_lyt);
		surveyLayout = (LinearLayout) headerLayout.findViewById(R.id.home_survey_lyt);
		examLayout = (LinearLayout) headerLayout.findViewById(R.id.home_myexam_lyt);
		courseGroupLayout = (LinearLayout) headerLayout.findViewById(R.id.home_course_group_lyt);
		// bindHeaderClicks also uses the three top-bar images, so their lookups above must come
		// before this call.
		bindHeaderClicks();
		bannerLayout = (RelativeLayout) headerLayout.findViewById(R.id.homepage_vp_layout);

		listView = (XListView) findViewById(R.id.homepager_listView);
		listView.addHeaderView(headerLayout);
		listView.setClickRefreshEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.initFooter();
		// Taps on the error view are routed to ReloadClickListener, and pull and load events go to
		// HomeListListener.
		listView.setErrorView(errorView, new ReloadClickListener(this));
		listView.setXListViewListener(new HomeListListener(this));
		courseAdapter = new HomePagerAdapter(HomePageActivity.this);
		listView.setAdapter(courseAdapter);

	}

	/**
	 * Attaches the unread-count badge to the message tile, so it must run after initViews has set
	 * messageLayout.
	 */
	private void initBadge() {
		messageBadge = new BadgeView(this, messageLayout);
		messageBadge.setBackgroundResource(R.drawable.widget_count_bg);
		messageBadge.setIncludeFontPadding(false);
		messageBadge.setGravity(Gravity.CENTER);
		messageBadge.setTextSize(8);
		messageBadge.setTextColor(Color.WHITE);
		messageBadge.setBadgeMargin(0, 0);
	}

	private void initLoadingViews() {
		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
		loadingView = (FrameLayout) inflater.inflate(R.layout.clock_loading_layout, null);
		// Adds the centring rule to the shared fullLayoutParams, which initViews later uses when
		// adding loadingView.
		fullLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		errorView = inflater.inflate(R.layout.mycourse_error_hand_layout, null);
		// -1 means no error has been recorded yet; onError and onFinish replace it with 1 or 2.
		errorView.setTag(-1);
		errorLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		errorLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		ImageView refreshBtn = (ImageView) errorView.findViewById(R.id.refresh_hand_btn);
		// Stores the child views as keyed tags, so code that only holds errorView can reach them
		// without another lookup.
		errorView.setTag(R.id.refresh_hand_btn, refreshBtn);
		TextView loadingText = (TextView) errorView.findViewById(R.id.txt_loading);
		errorView.setTag(R.id.txt_loading, loadingText);
	}

	/**
	 * Builds the paged request. The first page starts at 1, and later pages start after the rows
	 * the adapter already holds: with 12 rows shown, the next start index is 13. Page size is 12
	 * and filter type is 0. The reply returns through this activity's callback methods.
	 */
	private void requestCourseList() {
		ApiRequestProto.ApiRequest.Builder builder = ApiRequestProto.ApiRequest.newBuilder();
		if (1 == pageIndex) {
			builder = builder.setStartIndex(1);
		} else {
			builder = builder.setStartIndex(courseAdapter.getCount() + 1);
		}

		builder.setPageSize(Integer.parseInt("12"));
		builder.setFilterType(0);
		courseRequest = new HttpRequest2(ServerConfig.recommendListUrl, null);
		courseRequest.setBody(builder.build().toByteArray());
		courseRequest.setCallback(HomePageActivity.this);
		courseRequest.runAsync();
	}

	/**
	 * Routes every header tile and top-bar icon to onClick, including the "more apps" tile, which
	 * is looked up directly.
	 */
	private void bindHeaderClicks() {
		weatherImage.setOnClickListener(this);
		signinImage.setOnClickListener(this);
		refreshImage.setOnClickListener(this);
		messageLayout.setOnClickListener(this);
		noteLayout.setOnClickListener(this);
		trainLayout.setOnClickListener(this);
		myCourseLayout.setOnClickListener(this);
		themeLayout.setOnClickListener(this);
		surveyLayout.setOnClickListener(this);
		examLayout.setOnClickListener(this);
		courseGroupLayout.setOnClickListener(this);
		headerLayout.findViewById(R.id.home_more_apply_lyt).setOnClickListener(this);
	}

	/**
	 * Shows a confirm dialog for the song. Confirm goes to CourseClickListener and cancel to
	 * CancelDialogClickListener, and both receive the dialog so they can dismiss it.
	 */
	final void showActionDialog(final Song song) {

		final SigninConfirmDialog singinDialog = new SigninConfirmDialog(HomePageActivity.this, song);
		singinDialog.setButtonClickListener(R.id.confirm, new CourseClickListener(HomePageActivity.this, singinDialog, song));
		singinDialog.setButtonClickListener(R.id.cancel, new CancelDialogClickListener(HomePageActivity.this, singinDialog));

		singinDialog.show();
	}

	/**
	 * On screens up to 1024 px wide, the footer reports no more data once the adapter count
	 * reaches totalCount: 12 of 30 keeps loading on, 30 of 30 stops it. Wider screens always
	 * report no more data. The refresh time is then stamped with the current date.
	 */
	final void updateListState() {
		listView.setVisibility(View.VISIBLE);
		int scrrenWidth = getResources().getDisplayMetrics().widthPixels;
		if (scrrenWidth <= 1024) {
			boolean status = (courseAdapter.getCount() < totalCount) ? false : true;
			listView.setNoMoreData(status);
		} else {
			listView.setNoMoreData(true);
		}
		lastRefreshDate = new Date();
		listView.setRefreshTime(DateFormatUtil.formatDate(lastRefreshDate));
	}

	/**
	 * Reads the unread count from the current user. A nonzero count sets both the launcher badge
	 * and the tile badge, with text from TextUtil.formatCount; zero clears and hides both.
	 */
	final void updateMessageBadge() {
		MlsApplication global = (MlsApplication) getApplication();
		int countValue = global.getCurrentUser().getUnreadCount();
		LogUtil.logDebug("messageValue::" + countValue);
		if (countValue != 0) {
			BadgeNotifier.setBadgeCount(getApplicationContext(), countValue);
			messageBadge.setText(TextUtil.formatCount(countValue));
			messageBadge.show();
		} else {
			BadgeNotifier.clearBadge(getApplicationContext());
			messageBadge.hide();
		}
	}

	/**
	 * Sends the id in the timeMillis field of a ValueRecord to the class sign-in URL, and
	 * SignInCallback handles the reply. If building or sending throws, the wait dialog is closed
	 * and isLoading reset, so callers are expected to show the dialog first.
	 */
	final void loadCourse(long id) {
		try {
			ValueRecordProto.ValueRecord.ValueRecordBuilder builder = ValueRecordProto.ValueRecord.newBuilder();
			builder.setTimeMillis(id);
			ValueRecordProto.ValueRecord request = builder.buildChecked();
			HttpRequest2 httpReq = new HttpRequest2(ServerConfig.classSignInUrl, null);
			httpReq.setBody(request.toByteArray());
			httpReq.setCallback(new SignInCallback(HomePageActivity.this));
			httpReq.executeAsync((Activity) HomePageActivity.this);
		} catch (Exception e) {
			closeDialog();
			isLoading = false;
			e.printStackTrace();
		}
	}

	/**
	 * Same pattern as loadCourse, but posts to the class-info URL with HomePageInfoCallback;
	 * onActivityResult shows the wait dialog before calling it.
	 */
	private void loadTrainClass(long trainId) {
		try {
			ValueRecordProto.ValueRecord.ValueRecordBuilder builder = ValueRecordProto.ValueRecord.newBuilder();
			builder.setTimeMillis(trainId);
			ValueRecordProto.ValueRecord request = builder.buildChecked();
			HttpRequest2 httpReq = new HttpRequest2(ServerConfig.classInfoUrl, null);
			httpReq.setBody(request.toByteArray());
			httpReq.setCallback(new HomePageInfoCallback(HomePageActivity.this));
			httpReq.executeAsync((Activity) HomePageActivity.this);
		} catch (Exception e) {
			isLoading = false;
			e.printStackTrace();
			closeDialog();
		}
	}

	/**
	 * Handles every result by its extras, whatever the request code. A nonzero "trainId" loads
	 * that class. A "currentCourse" copies its cover path onto each group entry with the same id,
	 * and the adapter is then given the whole group list again.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {

			// A default of 0 stands for an absent extra, so only nonzero ids trigger a load.
			long trainClassId = data.getLongExtra("trainId", 0);

			if (trainClassId != 0) {
				showWaitDialog(R.string.course_loading_wait);
				loadTrainClass(trainClassId);

			}

			ContentInfo currentCourse = (ContentInfo) data.getSerializableExtra("currentCourse");

			if (currentCourse != null) {
				List<ContentInfo> courses;
				for (int pos = 0; pos < groupList.size(); pos++) {
					courses = groupList.get(pos).getItems();
					for (int posit = 0; posit < courses.size(); posit++) {
						// Ids are boxed, so longValue is compared; == on the boxed objects would
						// test identity.
						if (courses.get(posit).getId().longValue() == currentCourse.getId().longValue()) {
							groupList.get(pos).getItems().get(posit).setCoverPath(currentCourse.getCoverPath());
						}
					}
				}
				courseAdapter.setItems(groupList);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Frees the guard and records a network-type error, but unlike onError it posts no handler
	 * message and leaves the error view tag unchanged.
	 */
	@Override
	public void onCancel() {
		isLoading = false;
		errorState = 1;
		ToastUtil.showToast("请求取消");
	}

	/**
	 * One listener serves the header tiles, the top-bar icons and the ids of the "more apps"
	 * dialog.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.homepage_refresh_img:
			// Scrolls to the top, shows the loading view, resets to the first page and reloads;
			// tryLoadCourses only toasts if a request is already running.
			listView.setSelection(0);
			loadingView.setVisibility(View.VISIBLE);
			errorView.setVisibility(View.INVISIBLE);
			pageIndex = 1;
			tryLoadCourses();
			break;
		case R.id.homepage_signin_img:
			intent = new Intent();
			intent.setClass(this, CaptureActivity.class);
			// Opens the scanner; its result comes back through onActivityResult, which reads only
			// extras and ignores request code 1.
			startActivityForResult(intent, 1);
			break;
		case R.id.homepage_weather_img:
			// Shares the parameters built in configureShare, and the result listener is attached
			// right after.
			wechatPlatform.share(shareParams);
			setShareListener(wechatPlatform);
			break;
		case R.id.home_mymessage_lyt:
			startActivity(MyMessageTypeActivity.class);
			break;
		case R.id.home_electronic_note_lyt:
			startActivity(FaceClassActivity.class);
			break;
		case R.id.home_train_class_lyt:
			startActivity(OnLineClassActivity.class);
			break;
		case R.id.home_mycourse_lyt:
			startActivity(MyCourseListActivity.class);
			break;
		case R.id.home_course_group_lyt:
			startActivity(CourseGroupActivity.class);
			break;
		case R.id.home_theme_programa_lyt:
			intent = new Intent();
			intent.putExtra("homepage", true);
			intent.setClass(this, ThemeColumnActivity.class);
			this.startActivity(intent);
			break;
		case R.id.home_myexam_lyt:
			startActivity(ExamListActivity.class);
			break;
		case R.id.home_survey_lyt:
			startActivity(SurveyListActivity.class);
			break;
		// Opens a dialog whose panel is sized from the screen: on a 1080x1920 display it becomes
		// 594x960 px (0.55 of the width and 0.5 of the height), centred vertically.
		case R.id.home_more_apply_lyt:
			RoundCornerDialog dialog = new RoundCornerDialog(HomePageActivity.this,
					R.layout.homepage_more_apple_dialog_layout);
			dialog.setButtonClickListener(R.id.home_qimooc_layout, new OpenWebDialogListener(HomePageActivity.this, dialog));
			dialog.setButtonClickListener(R.id.home_zhiniao_layout, new LaunchAppClickListener(HomePageActivity.this));
			dialog.setButtonClickListener(R.id.map_back_btn, new DismissDialogListener(HomePageActivity.this, dialog));
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();

			// The panel is looked up after show(), then resized through its FrameLayout params.
			LinearLayout android_detail_ll = (LinearLayout) dialog.findViewById(R.id.home_more_apply_layout);

			FrameLayout.LayoutParams android_detail_ll_params = (FrameLayout.LayoutParams) android_detail_ll
					.getLayoutParams();
			android_detail_ll_params.width = (int) (screenWidth * 0.55);
			android_detail_ll_params.height = (int) (screenHeight * 0.5);
			android_detail_ll_params.gravity = Gravity.CENTER_VERTICAL;
			android_detail_ll.setLayoutParams(android_detail_ll_params);

			WindowManager.LayoutParams params_full = dialog.getWindow().getAttributes();
			dialog.getWindow().setAttributes(params_full);

			break;
		case R.id.home_qimooc_layout:
			startActivity(QimoocWebActivity.class);
			break;

		case R.id.home_zhiniao_layout:
			// getLaunchIntentForPackage returns null when the package is not installed, which
			// leads to a dialog offering download or cancel.
			Intent launchAppIntent = getPackageManager().getLaunchIntentForPackage("com.pingan.xueyuan");
			if (launchAppIntent != null) {
				startActivity(launchAppIntent);
			} else {

				AlertDialog.Builder builder = new AlertDialog.Builder(HomePageActivity.this);
				builder.setMessage("未安装知鸟APP客户端").setCancelable(false)
						.setPositiveButton(R.string.download, new GooglePlayDownloadListener(HomePageActivity.this))
						.setNegativeButton(R.string.cencel, new DialogCancelListener(HomePageActivity.this));
				builder.create();
				builder.show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Order matters: cacheLogoImage sets logoSharePath before configureShare reads it, the view
	 * setup runs in dependency order, the first load starts, and the receiver and timer are set up
	 * last.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homepager_new);

		cacheLogoImage(this);

		ShareSDK.initSDK(this);

		wechatPlatform = ShareSDK.getPlatform(HomePageActivity.this, Wechat.NAME);

		shareParams = new Wechat.ShareParams();

		configureShare(wechatPlatform, shareParams);

		dataManager = new UserDao(this);

		displayMetrics = new DisplayMetrics();
		// Fills displayMetrics with pixel sizes; screenWidth and screenHeight are copied from it
		// only here.
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;

		groupList = new ArrayList<Category>();

		initLoadingViews();
		initViews();
		initBadge();

		tryLoadCourses();

		// The action string must match the one the push-message sender broadcasts, or the receiver
		// never fires.
		IntentFilter msgIntent = new IntentFilter("evtenia.net.mobile.chinaunicom.msgpush.MsgReceiver");
		msgReceiver = new MsgUpdateReceiver();
		registerReceiver(msgReceiver, msgIntent);
		startRefreshTimer();
	}

	/**
	 * RefreshTimerTask first runs 5000 ms after start and then every 5000 ms on the timer's own
	 * thread, not the UI thread.
	 */
	private void startRefreshTimer() {
		refreshTask = new RefreshTimerTask(HomePageActivity.this);
		refreshTimer.schedule(refreshTask, DELAY_TIME, DELAY_TIME);
	}

	/**
	 * Called from onDestroy and cancels the timer permanently.
	 */
	public void stopRefreshTimer() {
		refreshTimer.cancel();
	}

	/**
	 * 设置微信分享的内容
	 */
	private void configureShare(Platform paramPlatform, Wechat.ShareParams paramShareParams) {
		// Share type 4 is set with a fixed title, text and the server's mobile page URL. The image
		// path is the cached copy when isCachedFile finds one, and otherwise the logo path.
		paramShareParams.setShareType(4);
		String title = "沃学堂";
		String text = "沃学堂学习APP，一起来吧！";
		String url = "http://" + ServerConfig.serverHost + "/ilearn/mls/jsp/mobile.jsp";
		paramShareParams.setTitle(title);
		paramShareParams.setText(text);
		paramShareParams.setUrl(url);
		paramShareParams.setImageUrl("" + logoSharePath);
		paramShareParams.setImageData(null);
		paramShareParams.setImagePath(null);
		// A true result also sets cachedImagePath. The name checked is the MD5 of "logo_share.png"
		// with ".0" appended, a different file from the one cacheLogoImage writes.
		if (isCachedFile("logo_share.png", 0)) {
			paramShareParams.setImagePath(cachedImagePath);
		} else {
			paramShareParams.setImagePath(logoSharePath);
		}
	}

	/**
	 * ShareActionListener receives the platform's completion, error and cancel callbacks.
	 */
	private void setShareListener(Platform paramPlatform) {
		paramPlatform.setPlatformActionListener(new ShareActionListener(HomePageActivity.this));
	}

	/**
	 * Builds the file name as the MD5 of the url plus "." and the type, so ("logo_share.png", 0)
	 * becomes "<md5>.0" under the external cache folder. It returns whether that file exists.
	 */
	public static boolean isCachedFile(String url, int type) {
		String cachedFileName = fileNameEncoder.generate(url);
		File file = new File(Environment.getExternalStorageDirectory() + "/UnicomMobileLearning/cache/", cachedFileName
				+ "." + type);
		if (file.exists()) {
			cachedImagePath = Environment.getExternalStorageDirectory() + "/UnicomMobileLearning/cache/" + cachedFileName
					+ "." + type;
			return true;
		}

		return false;
	}

	/**
	 * 将图片缓存到本地
	 */
	private static void cacheLogoImage(Context ctx) {
		// Writes the logo drawable to a fixed path only if no file is there yet, so an existing
		// file is kept as it is.
		try {
			logoSharePath = Environment.getExternalStorageDirectory() + "/UnicomMobileLearning/cache/logo_share.png";
			File imageFile = new File(logoSharePath);
			if (!imageFile.exists()) {
				imageFile.createNewFile();
				Bitmap bitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.logo_share);
				FileOutputStream fos = new FileOutputStream(imageFile);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			// On any failure the path becomes null, and configureShare then receives null for its
			// logo fallback.
			logoSharePath = null;
		}
		Log.i("TEST_IMAGE path ==>>>", String.valueOf(logoSharePath));
	}

	/**
	 * Undoes onCreate's setup: it stops the timer and unregisters the receiver if one was
	 * registered.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.logDebug("onDestroy");
		stopRefreshTimer();
		if (msgReceiver != null) {
			unregisterReceiver(msgReceiver);
		}
	}

	/**
	 * Frees the guard, records code 1 in both the field and the error view tag, posts message 0 to
	 * the handler and shows a network-error toast.
	 */
	@Override
	public void onError() {
		isLoading = false;
		errorState = 1;
		errorView.setTag(1);
		Message message = handler.obtainMessage();
		message.what = 0;
		handler.sendMessage(message);
		ToastUtil.showResToast(R.string.network_error);
	}

	/**
	 * Clears the guard first so a retry can start. Empty data or a failed parse only logs. Header
	 * code 1 counts as success; any other code marks the empty-data state.
	 */
	@Override
	public void onFinish(byte[] data) {
		isLoading = false;
		if (data.length == 0) {
			LogUtil.logError("推荐课程读取失败！！！");
		} else {
			CourseList response = null;

			try {
				response = CourseList.parseFrom(data);
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
				LogUtil.logError("推荐课程读取失败！！！");
			}

			if (response == null) {
				LogUtil.logError("推荐课程读取失败！！！");
			} else {
				// The previous lists are cleared only once a reply has parsed.
				courseList.clear();
				recommendCourses.clear();
				if (response.getHeader().getCode() == 1) {
					totalCount = response.getTotal();
					List<CourseItem> items = response.getItemList();

					if (items != null && !items.isEmpty()) {

						// Each item becomes a ContentInfo: page and banner paths are prefixed with
						// hostUrl, and booleans become 1/0 counts or "1"/"0" strings.
						for (CourseItem item : items) {
							ContentInfo info = new ContentInfo();
							info.setPath(item.getPath());
							info.setToken(item.getToken());
							info.setCount(item.getElective() ? 1 : 0);
							info.setChecksum(item.getChecksum());
							info.setPageUrl(ServerConfig.hostUrl + item.getPageUrl());
							info.setBanner(ServerConfig.hostUrl + item.getBanner());
							info.setSource(ServerConfig.hostUrl + item.getPageUrl());
							info.setId(item.getId());
							info.setKind(item.getKind());
							info.setHash(String.valueOf(item.getHash()));
							info.setName(item.getName());
							info.setFileName(item.getFileName());
							info.setPrice(item.getPrice());
							info.setKey(String.valueOf(item.getKey()));
							// Concatenating with "" gives the string form of the value, and the
							// empty check falls back to "0".
							String updatedAt = item.getUpdatedAt() + "";
							if (updatedAt.isEmpty()) {
								updatedAt = "0";
							}
							info.setUpdatedAt(updatedAt);
							String region = item.getRegion() + "";
							if (!region.isEmpty()) {
								info.setRegion(region);
							}
							info.setPublishDate(item.getPublished() ? "1" : "0");
							info.setExtra1(item.getExtra1());
							info.setExtra2(item.getExtra2() + "");
							info.setExtra3(item.getExtra3() + "");
							info.setCoverPath(item.getSelected() ? "1" : "0");
							info.setAuthor(String.valueOf(item.getAuthor()));
							// The page-count field carries the default drawable's resource id, not
							// a count.
							info.setPageCount(R.drawable.my_course_default);
							info.setFormat(item.getFormat());
							info.setWriter(item.getWriter());
							info.setDesc2(item.getDesc2());
							info.setChecksum(item.getChecksum());
							info.setCategory(item.getCategory());
							info.setDetail(item.getDetail());
							info.setLabel(item.getLabel());
							info.setSign(item.getSign());
							courseList.add(info);
						}
					}

					// The first page replaces the groups, while later pages append to them.
					if (1 == pageIndex) {
						groupList.clear();
					}
					List<CourseGroup> groups = response.getGroupList();

					if (groups != null && !groups.isEmpty()) {
						// Only "F" groups advance the index, which wraps after 4, so the sixth "F"
						// group gets the first colour again. Groups of other types get no colour.
						int colorPosition = 0;
						for (CourseGroup group : groups) {
							Category item = new Category();
							item.setDesc(group.getDesc());
							item.setName(group.getName());
							item.setUrl(group.getUrl());
							item.setCover(group.getCover());
							// 类型为 "F" 的分组依次循环使用五种背景色
							if (group.getDesc().equals("F")) {
								item.setCount(courseColors[colorPosition]);
								colorPosition++;
								if (colorPosition > 4) {
									colorPosition = 0;
								}
							}
							// A group with courses is added and posts message 0, once per group. A
							// group without courses is dropped and sets error code 2, but groups
							// added earlier stay.
							List<CourseItem> courses = group.getCourseList();
							List<ContentInfo> courseData = new ArrayList<ContentInfo>();
							if (courses != null && !courses.isEmpty()) {
								for (CourseItem course : courses) {
									ContentInfo info = new ContentInfo();
									info.setPath(course.getPath());
									info.setToken(course.getToken());
									info.setCount(course.getElective() ? 1 : 0);
									info.setChecksum(course.getChecksum());
									info.setPageUrl(ServerConfig.hostUrl + course.getPageUrl());
									info.setBanner(ServerConfig.hostUrl + course.getBanner());
									info.setSource(ServerConfig.hostUrl + course.getPageUrl());
									info.setId(course.getId());
									info.setKind(course.getKind());
									info.setHash(String.valueOf(course.getHash()));
									info.setName(course.getName());
									info.setFileName(course.getFileName());
									info.setPrice(course.getPrice());
									info.setKey(String.valueOf(course.getKey()));
									String updatedAt = course.getUpdatedAt() + "";
									if (updatedAt.isEmpty()) {
										updatedAt = "0";
									}
									info.setUpdatedAt(updatedAt);
									String region = course.getRegion() + "";
									if (!region.isEmpty()) {
										info.setRegion(region);
									}
									info.setPublishDate(course.getPublished() ? "1" : "0");
									info.setExtra1(course.getExtra1());
									info.setExtra2(course.getExtra2() + "");
									info.setExtra3(course.getExtra3() + "");
									info.setCoverPath(course.getSelected() ? "1" : "0");
									info.setAuthor(String.valueOf(course.getAuthor()));
									info.setPageCount(R.drawable.my_course_default);
									info.setExtra4(course.getAuthor() + "");
									info.setFileName(course.getFileName() + "");
									info.setDesc2(course.getDesc2() + "");
									courseData.add(info);
								}
								item.setItems(courseData);
								groupList.add(item);
								handler.sendEmptyMessage(0);
							} else {
								errorState = 2;
								errorView.setTag(2);
								Message message = handler.obtainMessage();
								message.what = 0;
								handler.sendMessage(message);
							}
						}

					} else {
						// With no groups, only message 0 is posted, and groupList keeps whatever
						// the page check left.
						handler.sendEmptyMessage(0);
					}
				} else {
					// A non-success header code sets error code 2 in both the field and the tag,
					// then posts message 0.
					errorState = 2;
					errorView.setTag(2);
					handler.sendEmptyMessage(0);
				}
			}
		}
	}

	/**
	 * Single entry point for loads; it only toasts a wait message while a request is running.
	 */
	final void tryLoadCourses() {
		if (isLoading) {
			ToastUtil.showToast("正在加载请稍后...");
		} else {
			isLoading = true;
			requestCourseList();
		}
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so returning from other screens shows the current unread count.
		updateMessageBadge();
		super.onResume();
	}

	/**
	 * An inner class, so it can reach getApplication and the activity's handler. On each broadcast
	 * it recounts unread messages and posts message 3.
	 */
	public class MsgUpdateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.logDebug("MsgUpdateReceiver");

			MlsApplication global = (MlsApplication) getApplication();
			global.getCurrentUser().refreshUnreadMessageCount();
			handler.sendEmptyMessage(3);
		}

	}
}
