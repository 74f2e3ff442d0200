/*
 * Main tab screen: onCreate reads the "ver" extra into versionInfo, builds six tabs in initViews,
 * pushes offline course progress and stored crash logs to the server, starts the message push
 * service and registers a connectivity receiver, then posts ActivityInitRunnable to run two
 * seconds later. The five bottom LinearLayouts drive tab selection through TabClickListener, which
 * recolors every icon and label and switches the CustomTabHost by tag. The back key and the
 * update, exit and logout prompts all go through showDialog/onCreateDialog, keyed by integer ids.
 * onResume uses versionInfo and dialogState to decide whether to post a refresh message to
 * RefreshHandler.
 */
package evtenia.net.mobile.chinaunicom.activity.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.HomePageActivity;
import evtenia.net.mobile.chinaunicom.activity.main.learn.CourseCenterActivity;
import evtenia.net.mobile.chinaunicom.activity.main.myself.MyselfActivity;
import evtenia.net.mobile.chinaunicom.activity.main.myself.downLoad.DownloadSourcesFragmentActivity;
import evtenia.net.mobile.chinaunicom.activity.main.question.QuestionPlateActivity;
import evtenia.net.mobile.chinaunicom.database.DbHelper;
import evtenia.net.mobile.chinaunicom.database.EnrollDao;
import evtenia.net.mobile.chinaunicom.database.PerformanceDao;
import evtenia.net.mobile.chinaunicom.account.Account;
import evtenia.net.mobile.chinaunicom.model.course.CourseInfo;
import evtenia.net.mobile.chinaunicom.model.log.ErrorLog;
import evtenia.net.mobile.chinaunicom.model.user.User;
import evtenia.net.mobile.chinaunicom.msgpush.MsgReceiver;
import evtenia.net.mobile.chinaunicom.service.PhoneNetReceiver;
import evtenia.net.mobile.chinaunicom.utils.CourseDownloader;
import evtenia.net.mobile.chinaunicom.utils.CrashLogUtil;
import evtenia.net.mobile.chinaunicom.utils.HttpRequest2;
import evtenia.net.mobile.chinaunicom.utils.LogUtil;
import evtenia.net.mobile.chinaunicom.utils.TextUtil;
import evtenia.net.proto.request.ProgressRecordProto.ProgressRecord;
import evtenia.net.proto.mobile.message.request.SyncRequestProto.SyncRequest;

/**
 * 主界面，对键盘事件进行监听处理
 */
@SuppressWarnings("deprecation")
public class NewMainActivity extends TabActivity implements TabHost.OnTabChangeListener {
	CustomTabHost tabHost;

	String externalStoragePath;

	/**
	 * Stays null unless the launching intent carried a non-null "ver" extra; a non-null value
	 * enables the update dialog and changes what onResume does.
	 */
	Account versionInfo = null;// 软件版本信息
	private String flag;

	private MlsApplication app;

	private String homeTag;
	private String learnTag;
	private String classesTag;
	private String testTag;
	private String questionTag;
	private String moreTag;
	private PhoneNetReceiver netReceiver; // 手机网络监听

	private Intent myselfIntent;

	private Resources resources;
	private ImageView homeIcon;// 首页图标
	private ImageView learnIcon;// 学习图标
	private ImageView classesIcon;// 班级图标
	private ImageView testIcon;// 测试图标
	private ImageView questionIcon;// 问题图标

	private TextView homeText;// 首页文字
	private TextView learnText;// 学习文字
	private TextView classesText;// 班级文字
	private TextView testText;// 测试文字
	private TextView questionText;// 问题文字

	private LinearLayout homeLayout;// 首页
	private LinearLayout learnLayout;// 课程
	private LinearLayout classesLayout;
	private LinearLayout testLayout;// 练习
	private LinearLayout questionLayout;// 问答

	private EnrollDao downloadStore;

	private HttpRequest2 syncTask = null;

	public boolean updateChecked = false;

	PerformanceDao courseStore;

	Handler handler;// 定义Handler对象

	/**
	 * Becomes 1 once the update dialog (id 3) is built; while it is still 0, onResume may post a
	 * tab refresh for a status other than 1.
	 */
	private int dialogState = 0;

	private Handler tabHandler = new RefreshHandler(this);

	ProgressDialog progressDialog;

	/**
	 * Opens the profile web page only when the user's expire time is exactly "N" and no version
	 * info arrived, so pending version info takes precedence over this page.
	 */
	final void openUserInfoIfNeeded() {
		User user = app.getCurrentUser();
		String collect = user.getExpireTime();
		if (TextUtil.isNotEmpty(collect)) {
			if (collect.equals("N")) {// 资料没填写过
				if (versionInfo == null) {
					Intent intent = new Intent();
					intent.setClass(NewMainActivity.this, UserInfoWebActivity.class);
					NewMainActivity.this.startActivity(intent);
				}
			}
		}
	}

	/**
	 * Deletes download records for every id the store reports as unfinished; each delete has its
	 * own try, so one failing id does not stop the rest.
	 */
	final void removeDownloadedCourses() {
		List<Long> list = downloadStore.getUnfinishedDownloadIds();
		for (Long val : list) {
			try {
				CourseDownloader.getInstance(NewMainActivity.this).getDownloadRecords().delete(val);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Shows dialog 3 only when version info exists, which also keeps onCreateDialog from reading a
	 * null versionInfo in case 3.
	 */
	final void showUpdateDialog() {
		if (versionInfo != null) {
			System.out.println("更新");
			showDialog(3);
		}
	}

	final void startBackgroundTask() {
		// Each call starts a new ApkDownloadThread; nothing in this class keeps a reference to it
		// or stops it.
		new ApkDownloadThread(NewMainActivity.this).start();
	}

	/**
	 * 发送TAB切换信息
	 */
	private void sendTabMessage() {
		// Posts what=0 to RefreshHandler, which holds this activity; the message is handled later
		// on the handler's looper, not inside this call.
		tabHandler.sendEmptyMessage(0);
	}

	/**
	 * 启动消息推送服务
	 */
	private void startMsgService() {
		// The extras hand the push service the current user's id and token, a "password" taken
		// from getTempPath, and flag set to 1.
		Intent service = new Intent();
		service.setClass(this, MsgReceiver.class);
		User user = app.getCurrentUser();
		service.putExtra("flag", 1);
		service.putExtra("userId", user.getUserId());
		service.putExtra("password", user.getTempPath());
		service.putExtra("token", user.getToken());

		startService(service);
	}

	/**
	 * 同步未上传的课程学习信息
	 */
	public void syncCourses() {
		// Any exception is printed and swallowed below, including a NumberFormatException from a
		// non-numeric classroom id in Long.valueOf, and in that case no request is sent at all.
		try {
			User user = ((MlsApplication) getApplication()).getCurrentUser();
			List<CourseInfo> started = courseStore.getOfflineCourses();
			List<ProgressRecord> sendList = new ArrayList<ProgressRecord>();
			// Builds one ProgressRecord per offline course, holding one CourseMessageHolder per
			// offline chapter record of that course; for example, two courses with three records
			// each give two records carrying six holders in total.
			for (CourseInfo sc : started) {
				List<ProgressRecord.CourseMessageHolder> courseItems = new ArrayList<ProgressRecord.CourseMessageHolder>();
				List<CourseInfo> scis = courseStore.getOfflineRecords(sc.getCourseId());
				for (CourseInfo sci : scis) {
					ProgressRecord.CourseMessageHolder.Builder courseItemBuilder = ProgressRecord.CourseMessageHolder.newBuilder();
					courseItemBuilder.setChapterId(sci.getChapterId());
					courseItemBuilder.setTimestamp(sci.getTimestamp());
					courseItemBuilder.setLtimes(sci.getOfflineTimes());
					courseItemBuilder.setTime(sci.getTime());
					// 没有状态时默认为 "D"
					if (sci.getStatus() != null) {
						courseItemBuilder.setStatus(sci.getStatus());
					} else {
						courseItemBuilder.setStatus("D");
					}
					courseItems.add(courseItemBuilder.build());
				}

				ProgressRecord.Builder courseListBuilder = ProgressRecord.newBuilder();
				courseListBuilder.addAllUpdProgress(courseItems);
				courseListBuilder.setCourseId(sc.getCourseId());
				courseListBuilder.setTcId(Long.valueOf(sc.getClassroomId()));

				sendList.add(courseListBuilder.build());
			}

			SyncRequest.Builder syncRequestBuilder = SyncRequest.newBuilder();
			syncRequestBuilder.addAllProgressRecords(sendList);
			// The downloaded-size field is filled with the user's site id.
			syncRequestBuilder.setDownloadedSize(user.getSiteId());

			syncRequestBuilder.setTotalSize(user.getUserId()); // user_id

			SyncRequest syncRequest = syncRequestBuilder.build();
			// The body is the serialized protobuf; the answer goes asynchronously to
			// ResponseCallback, so this method returns before the server replies.
			syncTask = new HttpRequest2(ServerConfig.updateDownProgressUrl, null);
			syncTask.setBody(syncRequest.toByteArray());
			syncTask.setCallback(new ResponseCallback(this));
			syncTask.executeAsync(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initViews() {
		Resources res = resources;
		// Reads the resources field, so onCreate must assign it before calling this method.
		tabHost = (CustomTabHost) this.findViewById(android.R.id.tabhost);

		// Tab tags are the label strings from resources; setCurrentTabByTag looks tabs up by these
		// strings, so the six texts must stay distinct.
		homeTag = res.getText(R.string.homepage).toString();
		learnTag = res.getText(R.string.learn).toString();
		classesTag = res.getText(R.string.classes).toString();
		testTag = res.getText(R.string.test).toString();
		questionTag = res.getText(R.string.question).toString();
		moreTag = res.getText(R.string.more).toString();

		homeIcon = (ImageView) findViewById(R.id.img_homepage);// 首页图标
		homeLayout = (LinearLayout) findViewById(R.id.layout_homepage);
		homeText = (TextView) findViewById(R.id.text_homepage);// 首页

		learnIcon = (ImageView) findViewById(R.id.img_learn);// 课程图标
		learnLayout = (LinearLayout) findViewById(R.id.layout_learn);
		learnText = (TextView) findViewById(R.id.text_learn);// 课程

		classesIcon = (ImageView) findViewById(R.id.img_classes);// 班级图标
		classesLayout = (LinearLayout) findViewById(R.id.layout_classes);
		classesText = (TextView) findViewById(R.id.text_classes);// 班级

		testIcon = (ImageView) findViewById(R.id.img_test);// 练习图标
		testLayout = (LinearLayout) findViewById(R.id.layout_test);
		testText = (TextView) findViewById(R.id.text_test);// 练习

		questionIcon = (ImageView) findViewById(R.id.img_question);// 问题图标
		questionLayout = (LinearLayout) findViewById(R.id.layout_question);
		questionText = (TextView) findViewById(R.id.text_question);

		// Indices 0 to 4 match both the order of the first five addTab calls below and the cases
		// in TabClickListener.
		homeLayout.setOnClickListener(new TabClickListener(0));
		learnLayout.setOnClickListener(new TabClickListener(1));
		classesLayout.setOnClickListener(new TabClickListener(2));
		testLayout.setOnClickListener(new TabClickListener(3));
		questionLayout.setOnClickListener(new TabClickListener(4));

		// Each tag shows the activity given here; for example, the classes tag shows
		// QuestionPlateActivity and the test tag shows DownloadSourcesFragmentActivity.
		tabHost.addTab(tabHost.newTabSpec(homeTag).setIndicator(homeTag).setContent(new Intent(this, HomePageActivity.class)));
		tabHost.addTab(tabHost.newTabSpec(learnTag).setIndicator(learnTag).setContent(new Intent(this, CourseCenterActivity.class)));
		tabHost.addTab(tabHost.newTabSpec(classesTag).setIndicator(classesTag).setContent(new Intent(this, QuestionPlateActivity.class)));
		tabHost.addTab(tabHost.newTabSpec(testTag).setIndicator(testTag).setContent(new Intent(this, DownloadSourcesFragmentActivity.class)));
		tabHost.addTab(tabHost.newTabSpec(questionTag).setIndicator(questionTag).setContent(new Intent(this, MyselfActivity.class)));

		// A sixth tab under moreTag also shows MyselfActivity, with FLAG_ACTIVITY_SINGLE_TOP; no
		// bottom button selects it.
		myselfIntent = new Intent(this, MyselfActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		tabHost.addTab(tabHost.newTabSpec(moreTag).setIndicator(moreTag).setContent(myselfIntent));
	}

	/**
	 * 屏幕键盘按下事件监听 KEYCODE_BACK 退回键
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The back key is always consumed: returning true for both down and up events stops the
		// default finish, and only the first down press (repeat count 0) opens exit dialog 1, so
		// holding the key does not open more prompts.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
				showDialog(1);
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShareSDK.initSDK(getApplicationContext());
		setContentView(R.layout.activity_main);

		// Must come before initViews, which reads this field.
		resources = this.getResources();

		// 屏幕的一些参数
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		app = (MlsApplication) getApplication();
		Intent intent = getIntent();
		this.flag = intent.getStringExtra("flag");
		externalStoragePath = Environment.getExternalStorageDirectory().getPath();
		initViews();

		if (intent != null) {
			Account newVersionInfo;
			// versionInfo keeps its null default when the "ver" extra is missing.
			newVersionInfo = (Account) intent.getSerializableExtra("ver");
			if (newVersionInfo != null) {
				this.versionInfo = newVersionInfo;
			}
		}

		courseStore = new PerformanceDao(DbHelper.getInstance(this), app);
		downloadStore = new EnrollDao(DbHelper.getInstance(this), app);
		// Offline progress is uploaded only outside debug mode and only when the course store
		// reports offline records.
		if (MlsApplication.debugMode == false) { // 本地保存的课程信息同步到服务器
			if (courseStore.hasOfflineRecords()) {
				syncCourses();
			}
		}

		// 发送用户在App使用过程中积累的所有异常信息
		if (CrashLogUtil.hasCrashLog()) {
			// Logs are uploaded only if reading them back gave at least one entry.
			List<ErrorLog> logs = CrashLogUtil.readCrashLogs();
			if (logs.size() != 0) {
				CrashLogUtil.uploadCrashLogs(logs, false);
			}
		}

		startMsgService();
		// 实例化过滤器并设置要过滤的广播
		IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		intentFilter.setPriority(Integer.MAX_VALUE);
		// Registered here and unregistered in onDestroy, so the receiver lives as long as this
		// activity.
		netReceiver = new PhoneNetReceiver();
		// 注册广播
		registerReceiver(netReceiver, intentFilter);
		// ActivityInitRunnable runs on the main thread two seconds after creation, after all the
		// setup above has finished.
		new Handler().postDelayed(new ActivityInitRunnable(this), 2000);
	}

	/**
	 * 创建对话框
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// showDialog caches each dialog by id, so each case is built once per activity instance
		// and side effects such as setting dialogState run only the first time.
		switch (id) {
		case 3:
			int iconId = R.string.cencel;
			// Status 1 relabels the negative button from cancel to exit; both labels use
			// StopServiceClickListener.
			if (versionInfo.getStatus() == 1) {
				iconId = R.string.exit;
			}
			dialogState = 1;
			builder.setTitle("友情提示").setMessage(versionInfo.getNickname()).setCancelable(false).setPositiveButton(R.string.update, new UpdateClickListener(this))
					.setNegativeButton(iconId, new StopServiceClickListener(this));
			dialog = builder.create();
			break;
		case 4:
			// Dialog 4 offers update and cancel; update is wired to NoOpClickListener and cancel
			// to DismissClickListener.
			builder.setMessage(R.string.version_is_update).setCancelable(false).setPositiveButton(R.string.update, new NoOpClickListener(this)).setNegativeButton(R.string.cencel, new DismissClickListener(this));
			dialog = builder.create();
			break;
		case 1:
			builder.setTitle(R.string.exit);
			builder.setMessage(R.string.confirm_exit).setCancelable(false)// 点击后退关闭对话框
					.setPositiveButton(R.string.confirm, new ExitAnimationListener(this)).setNegativeButton(R.string.cencel, new CloseDialogListener(this));
			dialog = builder.create();
			break;
		case 2:
			// Dialog 2 has only a confirm button, wired to DialogCancelListener.
			builder.setMessage(R.string.confirm_exit).setCancelable(false).setPositiveButton(R.string.confirm, new DialogCancelListener(this));
			dialog = builder.create();
			break;
		case 5:
			builder.setTitle(R.string.logout);
			// Dialog 5 asks to log out; confirm goes to LogoutClickListener and cancel to
			// CancelDialogListener.
			builder.setMessage(R.string.islogout).setCancelable(false).setPositiveButton(R.string.confirm, new LogoutClickListener(this)).setNegativeButton(R.string.cencel, new CancelDialogListener(this));
			dialog = builder.create();
			break;
		}
		// An id not listed above returns null.
		return dialog;
	}

	@Override
	protected void onDestroy() {
		// Both calls share one try with an empty catch, so a failure such as unregistering a
		// receiver that is not registered is ignored and super.onDestroy always runs; if
		// clearStack throws, the unregister is skipped.
		try {
			LogUtil.logDebug("onDestroy");
			app.getCommonUtils().clearStack();
			unregisterReceiver(netReceiver);
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// With versionInfo null, no refresh is posted. With status 1, a refresh is posted on every
		// resume; with any other status, only while dialogState is still 0, that is, before dialog
		// 3 was built.
		if (app.getNetworkType() != -1) {// 有网的情况下才刷新tab页面
			if (versionInfo != null && versionInfo.getStatus() != 1) {
				if (dialogState == 0) {
					sendTabMessage();// 发送一条空消息用于更改TAB之间的显示内容
				}
			} else {
				if (versionInfo != null && versionInfo.getStatus() == 1) {
					sendTabMessage();
				}
			}
		}
	}

	/**
	 * TAB切换事件处理
	 */
	@Override
	public void onTabChanged(String tabId) {
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Each instance is bound to one bottom button index; onClick sets that button's icon to its
	 * active drawable and its label to top_title_color, resets the other four to their normal
	 * drawables and mainnormalitemtext, then switches tabs by tag.
	 */
	public class TabClickListener implements View.OnClickListener {
		private int tabIndex = 0;

		public TabClickListener(int index) {
			tabIndex = index;
		}

		@Override
		public void onClick(View v) {
			// Exceptions are printed and swallowed, so a failure partway through can leave icons
			// and labels partly updated without the tab switching.
			try {
				switch (tabIndex) {
				case 0:// 首页按钮
					homeIcon.setImageDrawable(resources.getDrawable(R.drawable.maintab_homepage_active));
					learnIcon.setImageDrawable(resources.getDrawable(R.drawable.maintab_course_normal));
					classesIcon.setImageDrawable(resources.getDrawable(R.drawable.maintab_question_normal));
					testIcon.setImageDrawable(resources.getDrawable(R.drawable.maintab_down_normal));
					questionIcon.setImageDrawable(resources.getDrawable(R.drawable.maintab_mine_normal));

					homeText.setTextColor(resources.getColor(R.color.top_title_color));
					learnText.setTextColor(resources.getColor(R.color.mainnormalitemtext));
					classesText.setTextColor(resources.getColor(R.color.mainnormalitemtext));
					testText.setTextColor(resources.getColor(R.color.mainnormalitemtext));
					questionText.setTextColor(resources.getColor(R.color.mainnormalitemtext));
					tabHost.setCurrentTabByTag(homeTag);
					break;
				case 1:// 课程按钮
					homeIcon.setImageDrawable(resources.getDrawable(R.drawable.maintab_homepage_normal));
					learnIcon.setImageDrawable(resources.getDrawable(R.drawable.maintab_course_active));
					classesIcon.setImageDrawable(resources.getDrawable(R.drawable.maintab_question_normal));
					testIcon.setImageDrawable(resources.getDrawable(R.drawable.maintab_down_normal));
					questionIcon.setImageDrawable(resources.getDrawable(R.drawable.maintab_mine_normal));

					homeText.setTextColor(resources.getColor(R.color.mainnormalitemtext));
					learnText.setTextColor(resources.getColor(R.color.top_title_color));
					classesText.setTextColor(resources.getColor(R.color.mainnormalitemtext));
					testText.setTextColor(resources.getColor(R.color.mainnormalitemtext));
					questionText.setTextColor(resources.getColor(R.color.mainnormalitemtext));
					tabHost.setCurrentTabByTag(learnTag);
					break;
				case 2:// 班级按钮
					homeIcon.setImageDrawable(resources.getDrawable(R.drawable.maintab_homepage_normal));
					learnIcon.setImageDrawable(resources.getDrawable(R.drawable.maintab_course_normal));
					classesIcon.setImageDrawable(resources.getDrawable(R.drawable.maintab_question_active));
					testIcon.setImageDrawable(resources.getDrawable(R.drawable.maintab_down_normal));
					questionIcon.setImageDrawable(resources.getDrawable(R.drawable.maintab_mine_normal));

					homeText.setTextColor(resources.getColor(R.color.mainnormalitemtext));
					learnText.setTextColor(resources.getColor(R.color.mainnormalitemtext));
					classesText.setTextColor(resources.getColor(R.color.top_title_color));
					testText.setTextColor(resources.getColor(R.color.mainnormalitemtext));
					questionText.setTextColor(resources.getColor(R.color.mainnormalitemtext));
					tabHost.setCurrentTabByTag(classesTag);
					break;
				case 3:// 下载按钮
					homeIcon.setImageDrawable(resources.getDrawable(R.drawable.maintab_homepage_normal));
					learnIcon.setImageDrawable(resources.getDrawable(R.drawable.maintab_course_normal));
					classesIcon.setImageDrawable(resources.getDrawable(R.drawable.maintab_question_normal));
					testIcon.setImageDrawable(resources.getDrawable(R.drawable.maintab_down_active));
					questionIcon.setImageDrawable(resources.getDrawable(R.drawable.maintab_mine_normal));

					homeText.setTextColor(resources.getColor(R.color.mainnormalitemtext));
					learnText.setTextColor(resources.getColor(R.color.mainnormalitemtext));
					classesText.setTextColor(resources.getColor(R.color.mainnormalitemtext));
					testText.setTextColor(resources.getColor(R.color.top_title_color));
					questionText.setTextColor(resources.getColor(R.color.mainnormalitemtext));

					tabHost.setCurrentTabByTag(testTag);
					break;
				case 4:// 问答按钮
					homeIcon.setImageDrawable(resources.getDrawable(R.drawable.maintab_homepage_normal));
					learnIcon.setImageDrawable(resources.getDrawable(R.drawable.maintab_course_normal));
					classesIcon.setImageDrawable(resources.getDrawable(R.drawable.maintab_question_normal));
					testIcon.setImageDrawable(resources.getDrawable(R.drawable.maintab_down_normal));
					questionIcon.setImageDrawable(resources.getDrawable(R.drawable.maintab_mine_active));

					homeText.setTextColor(resources.getColor(R.color.mainnormalitemtext));
					learnText.setTextColor(resources.getColor(R.color.mainnormalitemtext));
					classesText.setTextColor(resources.getColor(R.color.mainnormalitemtext));
					testText.setTextColor(resources.getColor(R.color.mainnormalitemtext));
					questionText.setTextColor(resources.getColor(R.color.top_title_color));

					tabHost.setCurrentTabByTag(questionTag);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
