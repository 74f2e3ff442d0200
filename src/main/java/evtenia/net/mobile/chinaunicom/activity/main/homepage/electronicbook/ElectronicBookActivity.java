/*
 * Shows one training class in five tabs backed by a ViewPager, with header actions for map,
 * discussion, classmates, sign-in and refresh. onCreate takes a serialized Song from the
 * "trainClass" extra and builds views and fragments; it does nothing more if that extra is
 * missing. reloadData then shows the loading layout and posts a LoadRunnable. Responses that reach
 * onFinish are parsed as a CourseDetailResponseMessage and copied into the shared trainClass. The
 * parsed lists are then routed to the tab fragments through onDataTransfer, keyed by request id 0
 * to 3. A scanned QR result or a sign-in lookup starts separate requests whose results go to
 * DetailCallback or SignInCallback.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.electronicbook;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import evtenia.net.proto.request.ValueRecordProto.ValueRecord;
import evtenia.net.proto.mobile.message.response.CourseItemProto.CourseItem;
import evtenia.net.proto.mobile.message.response.DataItemProto.DataItem;
import evtenia.net.proto.mobile.api.response.ScheduleResponse.ScheduleResponseMessage;
import evtenia.net.proto.mobile.message.response.BookInfoMessage.ClassItem;
import evtenia.net.proto.mobile.message.response.CourseDetailResponse.CourseDetailResponseMessage;
import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.activity.main.base.BaseFragmentActivity;
import evtenia.net.mobile.chinaunicom.activity.main.base.widget.UnderLineLayout;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.signin.SigninListActivity;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.trainclass.StudentActivity;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.view.SigninConfirmDialog;
import evtenia.net.mobile.chinaunicom.activity.main.learn.adapter.CoursePagerAdapter;
import evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.CourseListFragment;
import evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.DetailDataFragment;
import evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.QuestionnaireListFragment;
import evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.DetailIntroduceFragment;
import evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.DetailScheduleFragment;
import evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.callback.ChapterCallback;
import evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.callback.DataTransferListener;
import evtenia.net.mobile.chinaunicom.activity.main.myself.discuss.DiscussTopicActivity;
import evtenia.net.mobile.chinaunicom.route.RouteInfo;
import evtenia.net.mobile.chinaunicom.model.course.ContentInfo;
import evtenia.net.mobile.chinaunicom.model.data.DeviceInfo;
import evtenia.net.mobile.chinaunicom.song.Song;
import evtenia.net.mobile.chinaunicom.map.MapActivity;
import evtenia.net.mobile.chinaunicom.utils.DateUtils;
import evtenia.net.mobile.chinaunicom.utils.HttpRequest2;
import evtenia.net.mobile.chinaunicom.utils.FileIntentUtils;
import evtenia.net.mobile.chinaunicom.utils.RequestCallback;
import evtenia.net.mobile.chinaunicom.utils.ToastUtil;
import evtenia.net.mobile.chinaunicom.view.BadgeView;
import evtenia.net.mobile.chinaunicom.zxing.activity.CaptureActivity;

/**
 * 课程详情
 */
public class ElectronicBookActivity extends BaseFragmentActivity implements
		RequestCallback, ViewPager.OnPageChangeListener,
		DataTransferListener, ChapterCallback {

	boolean flag;
	String trainName;
	/**
	 * Set in onCreate to the logged-in user's id from MlsApplication, not to a class id.
	 */
	private Long trainIdValue;


	
	private LinearLayout backLayout;// 栏目返回键
	
	/**
	 * Rebuilt by initBadge each time showContent runs, anchored on studentImage.
	 */
	private BadgeView badgeView;

	// 返回按钮和无网络布局
	private RelativeLayout loadingLayout;// 加载中布局
	/**
	 * Shown by showError and made clickable there, so its ElectronicBookClickListener only reacts
	 * after a failed load.
	 */
	private RelativeLayout errorLayout;// 出错后显示布局
	/**
	 * Looked up in onCreate rather than in initLoadingViews, and stays INVISIBLE until showContent
	 * succeeds.
	 */
	private LinearLayout contentLayout;// 显示内容布局

	private ImageView studentImage;
	private ImageView swipeImage; // 刷卡
	private ImageView signImage;
	
	// 标签布局的实现代码--------开始
	private DetailIntroduceFragment introFragment;
	private DetailScheduleFragment scheduleFragment;
	private CourseListFragment testFragment;
	private QuestionnaireListFragment dataFragment;
	private DetailDataFragment courseFragment;

	private TextView introText;
	private TextView scheduleText;
	private TextView courseText;
	private TextView testText;
	private TextView dataText;
	private TextView titleText;
	private TextView principalText;

	private final int initialTab = 1;

	/**
	 * Filled in initViews in pager order, from intro at index 0 to data at index 4, so a view's
	 * index matches its pager position and the branch in setTabColors.
	 */
	private List<View> tabViews;

	private UnderLineLayout underLineLayout;

	public FragmentManager fragmentManager;
	/**
	 * Built from the fragments list, so adapter position and list index are the same.
	 */
	private CoursePagerAdapter pagerAdapter;
	ViewPager viewPager2;
	/**
	 * Null until initFragments runs, which is why onDataTransfer and onActivityResult check it
	 * before use.
	 */
	private ArrayList<Fragment> fragments;
	
	public static String currentTitle="";

	/**
	 * defaultValue is the pixel width measured in initFragments, and becomes the underline's
	 * width.
	 */
	private void initUnderLine(int defaultValue) {
		// 滚动条
		underLineLayout = (UnderLineLayout) findViewById(R.id.underLiveLL);
		underLineLayout.setUnderLine(defaultValue);
	}

	/**
	 * Called from onPageSelected, so tab colours and the underline follow swipes as well as
	 * programmatic page changes.
	 */
	final void selectTab(int position) {
		/* Set item active */
		setTabColors(position);
		underLineLayout.setUnderLinePosition(position);
	}

	/**
	 * Exactly one of the five tabs turns red and the rest black. For example, position 2 reds
	 * courseText only. Positions outside 0 to 4 leave every colour as it was.
	 */
	private void setTabColors(int position) {
		if (position == 0) {
			introText.setTextColor(this.getResources().getColor(
					R.color.red));
			scheduleText.setTextColor(this.getResources().getColor(R.color.black));
			courseText.setTextColor(this.getResources().getColor(R.color.black));
			testText.setTextColor(this.getResources().getColor(R.color.black));
			dataText.setTextColor(this.getResources().getColor(R.color.black));
		} else if (position == 1) {
			introText.setTextColor(this.getResources().getColor(R.color.black));
			scheduleText
					.setTextColor(this.getResources().getColor(R.color.red));
			courseText.setTextColor(this.getResources().getColor(R.color.black));
			testText.setTextColor(this.getResources().getColor(R.color.black));
			dataText.setTextColor(this.getResources().getColor(R.color.black));
		} else if (position == 2) {
			introText.setTextColor(this.getResources().getColor(R.color.black));
			scheduleText.setTextColor(this.getResources().getColor(R.color.black));
			courseText.setTextColor(this.getResources().getColor(
					R.color.red));
			testText.setTextColor(this.getResources().getColor(R.color.black));
			dataText.setTextColor(this.getResources().getColor(R.color.black));
		} else if (position == 3) {
			introText.setTextColor(this.getResources().getColor(R.color.black));
			scheduleText.setTextColor(this.getResources().getColor(R.color.black));
			courseText.setTextColor(this.getResources().getColor(R.color.black));
			testText.setTextColor(this.getResources().getColor(
					R.color.red));
			dataText.setTextColor(this.getResources().getColor(R.color.black));
		} else if (position == 4) {
			introText.setTextColor(this.getResources().getColor(R.color.black));
			scheduleText.setTextColor(this.getResources().getColor(R.color.black));
			courseText.setTextColor(this.getResources().getColor(R.color.black));
			testText.setTextColor(this.getResources().getColor(R.color.black));
			dataText.setTextColor(this.getResources().getColor(
					R.color.red));
		}
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		studentImage = (ImageView) findViewById(R.id.electronic_detail_student_img);
		ImageView discussimage = (ImageView) findViewById(R.id.electronic_detail_discuss_img);
		// The discussion icon is hidden unless ServerConfig.logEnabled, but it still gets the
		// click listener below.
		if(!ServerConfig.logEnabled){
			discussimage.setVisibility(View.GONE);
		}
		swipeImage = (ImageView) findViewById(R.id.electronic_detail_swipe_img);
		ImageView mapImage = (ImageView) findViewById(R.id.electronic_detail_location_img);
		ImageView refreshImage = (ImageView) findViewById(R.id.electronic_detail_refresh_img);
		signImage = (ImageView) findViewById(R.id.electronic_detail_sign_img);
		
		
		// Starts hidden. onFinish shows it, hides signImage and attaches its click listener only
		// when the loaded class reports isHidden() as true.
		swipeImage.setVisibility(View.GONE);

		// All header icons share this activity as their listener, and onClick tells them apart by
		// view id.
		studentImage.setOnClickListener(this);
		discussimage.setOnClickListener(this);
		mapImage.setOnClickListener(this);
		refreshImage.setOnClickListener(this);
		signImage.setOnClickListener(this);
		
		titleText = (TextView) findViewById(R.id.electronic_detail_title);
		// Needs trainClass to be non-null, which holds because onCreate calls initViews only after
		// that check.
		titleText.setText(trainClass.getTitle());
		principalText = (TextView) findViewById(R.id.electronic_detail_principal);

		introText = (TextView) findViewById(R.id.introduct_content_tv);
		scheduleText = (TextView) findViewById(R.id.schedule_content_tv);
		courseText = (TextView) findViewById(R.id.course_content_tv);
		testText = (TextView) findViewById(R.id.test_content_tv);
		dataText = (TextView) findViewById(R.id.data_content_tv);
		
		tabViews = new ArrayList<View>();
		tabViews.add(introText);
		tabViews.add(scheduleText);
		tabViews.add(courseText);
		tabViews.add(testText);
		tabViews.add(dataText);

	}

	private void initBackButton() {
		backLayout = (LinearLayout) findViewById(R.id.electronicbook_detail_back_layout);
		// A click here reaches onClick, which finishes the activity.
		backLayout.setOnClickListener(this);
	}

	/**
	 * 初始化加载数据视图
	 */
	private void initLoadingViews() {
		loadingLayout = (RelativeLayout) findViewById(R.id.loadingView);
		errorLayout = (RelativeLayout) findViewById(R.id.error_hand_lyt);
		// Errors are retried through ElectronicBookClickListener rather than through onClick.
		errorLayout.setOnClickListener(new ElectronicBookClickListener(this));
	}

	/**
	 * 初始化各个fragment
	 */
	@SuppressWarnings("deprecation")
	private void initFragments() {
		// Passes the tab views to the base class. tabViews must already be filled, so initViews
		// has to run first.
		setPageViews(tabViews);
		Paint paint = new Paint();
		paint.setTextSize(scheduleText.getTextSize());
		// 滚动条

		int textlen = (int) paint.measureText(scheduleText.getText()
				.toString()); // 得到textview的中字符串的长度
		// The underline width is the on-screen width of the schedule tab's text at that tab's text
		// size, and one width is used for every tab.
		initUnderLine(textlen);

		// The pager adapter is built from this list, so list index equals pager position: 0
		// DetailIntroduceFragment, 1 DetailScheduleFragment, 2 DetailDataFragment, 3
		// CourseListFragment, 4 QuestionnaireListFragment. onActivityResult and onDataTransfer both
		// rely on that order.
		fragments = new ArrayList<Fragment>();

		fragmentManager = getSupportFragmentManager();// 当前的fragment管理器

		// for make the life cycle method of fragment be callback correct ,
		// create ,resume ,pause and so on
		introFragment = (DetailIntroduceFragment) fragmentManager
				.findFragmentByTag("android:switcher:2131427480:0");
		// Reuses a fragment the manager restored under the pager-style tag, whose last segment is
		// the position, so recreation does not leave a second instance beside it.
		if (introFragment != null) {
			fragments.add(introFragment);
		} else {
			fragments.add(new DetailIntroduceFragment());
		}

		scheduleFragment = (DetailScheduleFragment) fragmentManager
				.findFragmentByTag("android:switcher:2131427480:1");
		if (scheduleFragment != null) {
			fragments.add(scheduleFragment);
		} else {
			fragments.add(new DetailScheduleFragment());
		}

		// Position 2 is read back as a DetailDataFragment and kept in courseFragment, whatever the
		// field name says.
		courseFragment = (DetailDataFragment) fragmentManager
				.findFragmentByTag("android:switcher:2131427480:2");
		if (courseFragment != null) {
			fragments.add(courseFragment);
		} else {
			fragments.add(new DetailDataFragment());
		}

		testFragment = (CourseListFragment) fragmentManager
				.findFragmentByTag("android:switcher:2131427480:3");
		if (testFragment != null) {
			fragments.add(testFragment);
		} else {
			fragments.add(new CourseListFragment());
		}

		// Position 4 is read back as a QuestionnaireListFragment and kept in dataFragment.
		dataFragment = (QuestionnaireListFragment) fragmentManager
				.findFragmentByTag("android:switcher:2131427480:4");
		if (dataFragment != null) {
			fragments.add(dataFragment);
		} else {
			// Only a new QuestionnaireListFragment gets trainId and examType 1 as arguments. A
			// restored one keeps the arguments it was first given. trainClass is non-null here
			// because onCreate calls this only after that check.
			QuestionnaireListFragment examFragment = new QuestionnaireListFragment();
			Bundle data = new Bundle();
			data.putLong("trainId", trainClass.getId());
			data.putInt("examType", 1);
			examFragment.setArguments(data);
			fragments.add(examFragment);
		}

		viewPager2 = (ViewPager) findViewById(R.id.viewPager_vp);

		pagerAdapter = new CoursePagerAdapter(fragmentManager,
				fragments);

		viewPager2.setAdapter(pagerAdapter);
		viewPager2.setOnPageChangeListener(this);
		// The base class receives the pager after its adapter and listener are set.
		setViewPager(viewPager2);

		// The screen opens on position 3, the CourseListFragment. Because the listener is already
		// attached, moving there from 0 fires onPageSelected and selectTab(3).
		viewPager2.setCurrentItem(3);
	}

	/**
	 * 显示内容
	 */
	private void showContent() {
		// initBadge runs on every successful load, so the badge reflects the rank just copied into
		// trainClass.
		contentLayout.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		initBadge();
	}

	/**
	 * 显示出错误的视图
	 */
	private void showError() {
		// Hides only the loading layout. contentLayout keeps whatever visibility it had.
		loadingLayout.setVisibility(View.GONE);
		errorLayout.setClickable(true);
		errorLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Resets the screen to the loading state, then posts LoadRunnable after 300 ms on a Handler
	 * created on the calling thread. Both onCreate and the refresh icon go through here.
	 */
	final void reloadData() {
		errorLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.INVISIBLE);
		new Handler().postDelayed(new LoadRunnable(this), 300);
	}

	/**
	 * A new BadgeView is made on each call rather than reusing badgeView.
	 */
	private void initBadge() {
		// 角标显示
		badgeView = new BadgeView(this, studentImage);
		badgeView.setBackgroundResource(R.drawable.widget_count_bg);
		badgeView.setIncludeFontPadding(false);
		badgeView.setGravity(Gravity.CENTER);
		badgeView.setTextSize(8);
		badgeView.setTextColor(Color.WHITE);
		badgeView.setBadgeMargin(0, 0);
		// The badge is hidden only when getRank() equals the empty string. Any other value
		// is shown as its text.
		if (!"".equals(trainClass.getRank())) {
			badgeView.setText("" + trainClass.getRank());
			badgeView.show();
		} else {
			badgeView.hide();
		}
	}

	/**
	 * The empty Song is replaced in onCreate by the intent extra, and onFinish later overwrites
	 * its fields in place. Click handlers read whatever it holds at the time of the click.
	 */
	Song trainClass = new Song();
	
 

	/**
	 * Cleared and refilled on each successful onFinish, then handed to request 3 inside a Bundle.
	 */
	final List<ContentInfo> courseList = new ArrayList<ContentInfo>();
	
	/**
	 * Assigned only when the response's schedule has at least one stop, so it stays null or keeps
	 * its previous value otherwise.
	 */
	private RouteInfo bookInfo;

		/**
		 * Holds data items whose network type is "5". Every other item, including one with a null
		 * type, goes to dataList.
		 */
		private final List<DeviceInfo> scheduleList = new ArrayList<DeviceInfo>();
		private final List<DeviceInfo> dataList = new ArrayList<DeviceInfo>();
		/**
		 * Receives message 0 at the end of each successful onFinish.
		 */
		private final Handler uiHandler = new ElectronicBookHandler(this);
		@Override
		public void onPageSelected(int position) {
			selectTab(position);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

	
		
		/**
		 * The body is a ValueRecord carrying trainId in timeMillis, with type 3, posted to the
		 * timetable URL. The callback is this activity, so onFinish, onError or onCancel clears
		 * requesting. If building the request throws, requesting is reset and nothing is sent.
		 */
		public void startDownload(long trainId) {
			try {
				requesting = true;
				ValueRecord.ValueRecordBuilder tab = ValueRecord.newBuilder();
				tab.setTimeMillis(trainId);
				tab.setType(3);
				ValueRecord ucf = tab.buildChecked();
				requestTask = new HttpRequest2(ServerConfig.classTimetableUrl, null);
				requestTask.setBody(ucf.toByteArray());
				requestTask.setCallback(this);

				requestTask.executeAsync((Activity) this);
			} catch (Exception e) {
				requesting = false;
			}
		}
		
		 

		/**
		 * The request id picks the receiving fragment type: 0 intro, 1 schedule, 2 data list, 3
		 * course list. Other ids are dropped, and the QuestionnaireListFragment never receives data
		 * here.
		 */
		@Override
		public void onDataTransfer(Bundle data, int requestId, int resultCode) {
			// Every fragment of the matching type gets the bundle, found by instanceof over the
			// pager list. Ids 1 and 2 are sent by onFinish after the lists are split, and 0 and 3
			// before that.
			switch (requestId) {
			case 0:
				if (fragments != null && fragments.size() > 0) {
					for (Fragment fragment : fragments) {
						if (fragment instanceof DetailIntroduceFragment) {
							((DetailIntroduceFragment) fragment).onDataTransfer(data,
									requestId, resultCode);
						}
					}
				}
				break;
			case 1:
				if (fragments != null && fragments.size() > 0) {
					for (Fragment fragment : fragments) {
						if (fragment instanceof DetailScheduleFragment) {
							((DetailScheduleFragment) fragment).onDataTransfer(data,
									requestId, resultCode);
						}
					}
				}
				break;
			case 2:
				if (fragments != null && fragments.size() > 0) {
					for (Fragment fragment : fragments) {
						if (fragment instanceof DetailDataFragment) {
							((DetailDataFragment) fragment).onDataTransfer(data,
									requestId, resultCode);
						}
					}
				}
				if (courseFragment != null) {
					courseFragment.onDataTransfer(data, requestId,
							resultCode);
				}
				break;
			case 3:
				if (fragments != null && fragments.size() > 0) {
					for (Fragment fragment : fragments) {
						if (fragment instanceof CourseListFragment) {
							((CourseListFragment) fragment).onDataTransfer(data,
									requestId, resultCode);
						}
					}
				}
				break;
			default:
				break;
			}

		}
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	/**
	 * Any result with data is first forwarded to the fragment on the current page, and then
	 * request code 1 is handled here as well.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data != null){
			if(fragments != null){
				// viewPager2 is set in the same initFragments call as fragments, so it is non-null
				// whenever this line runs.
				fragments.get(viewPager2.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
			}
			switch (requestCode) {
			// Request code 1 comes from the sign icon's CaptureActivity launch.
			case 1:
				if(resultCode == 1){
					//扫码进入
					long trainId = data.getLongExtra("trainId", 0);
					//通过培训班ID拉取详情
					if(trainId != 0){
						showLoadingDialog(R.string.course_loading_wait);
						loadCourseDetail(trainId);
					}
				}
				break;

			default:
				break;
			}
		}
	}
	
	/**
	 * Created in onCreateDialog for id 1, together with progressHandler.
	 */
	ProgressDialog downloadDialog = null;
	private Handler progressHandler;

	@Override
	public void onCancel() {
		// A cancelled request is treated like a failed one, with requesting cleared and the error
		// layout shown.
		requesting = false;
		showError();
	}

	/**
	 * Ids not listed here fall through to the base class handler.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.electronicbook_detail_back_layout:
			this.finish();
			break;
		case R.id.electronic_detail_refresh_img:
			reloadData();
			break;
		case R.id.electronic_detail_location_img:
			Intent intent = new Intent();
            // The map screen receives the class description under the "trainAddress" key.
            intent.putExtra("trainAddress", trainClass.getDescription());
            //跳转到地图界面
            intent.setClass(ElectronicBookActivity.this, MapActivity.class);
            startActivity(intent);
			break;
		case R.id.electronic_detail_discuss_img:
			Intent discuss = new Intent();
			// This key is lowercase "trainid", as it is for StudentActivity, while
			// SigninListActivity gets "trainId".
			discuss.putExtra("trainid", trainClass.getId());
			discuss.setClass(this, DiscussTopicActivity.class);
			startActivity(discuss);
			break;
		case R.id.electronic_detail_swipe_img:
			// autoRefresh comes from the "canClick" extra, default true. When it is false, the
			// sign-in list is not opened and a toast is shown instead.
			if(autoRefresh){
				Intent swipe = new Intent();
				swipe.putExtra("trainId", trainClass.getId());
				swipe.setClass(this, SigninListActivity.class);
				startActivity(swipe);
			}else{
				ToastUtil.showResToast(R.string.finish_saosao);
			}
			break;
		case R.id.electronic_detail_student_img:
			Intent student = new Intent();
			student.putExtra("trainid",  trainClass.getId());
			student.setClass(this, StudentActivity.class);
			startActivity(student);
			break;
		case R.id.electronic_detail_sign_img:
			Intent signIntent = new Intent();
			signIntent.setClass(this, CaptureActivity.class);
			// Request code 1 ties this launch to the case 1 branch in onActivityResult.
			startActivityForResult(signIntent, 1);
			
			break;
		default:
			super.onClick(view);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The steps below run in a required order. initViews fills tabViews and scheduleText
		// before initFragments reads them, and the layouts must exist before reloadData toggles
		// them.
		setContentView(R.layout.activity_electronic_book);
		
		// This replaces the field's initial empty Song with the intent extra. It may be
		// null.
		trainClass = (Song)getIntent().getSerializableExtra(
				"trainClass");
		autoRefresh = getIntent().getBooleanExtra("canClick", true);
		if(trainClass != null){
			// Needs a current user in the application, since getUserId is called on it directly.
			trainIdValue = ((MlsApplication) getApplication()).getCurrentUser().getUserId();
			
			contentLayout = (LinearLayout) findViewById(R.id.detailLL);
			contentLayout.setVisibility(View.INVISIBLE);
			initBackButton();
			initViews();
			initLoadingViews();
			initFragments(); // 标签布局的具体内容
			reloadData();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only id 1 is built here, as a 0 to 100 horizontal progress dialog that can be closed
		// only through its cancel button. Other ids go to the base class.
		switch (id) {
		case 1: {
			progressHandler = new DownloadHandler(this);
			downloadDialog = new ProgressDialog(this);
			downloadDialog.setMax(100);
			downloadDialog
					.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			downloadDialog.setTitle(R.string.download_file);
			downloadDialog.setCancelable(false);
			downloadDialog.setButton("取消下载",new CancelDownloadListener(this));
			return downloadDialog;
		}
		}
		return super.onCreateDialog(id);
	}

	@Override
	public void onError() {
		// Same handling as onCancel, with requesting cleared before the error view is shown.
		requesting = false;
		showError();
	}
	
	@Override
	public void onFinish(byte[] msg) {
		// requesting is cleared first, so it ends false on every path, including the three error
		// paths below.
		requesting = false;
		if (msg != null) {
			try {
				CourseDetailResponseMessage response = CourseDetailResponseMessage
						.parseFrom(msg);
				// Only a header code of 1 counts as success. Any other code shows the error
				// layout, and so does a parse failure or a null body.
				if (response.getHeader().getCode() == 1) {
					ClassItem course = response
							.getClassItem();
					
					// Every ClassItem field is copied into the existing trainClass, including the
					// id, so later clicks and requests use the loaded class.
					trainClass.setId(course.getId());
					trainClass.setTitle(course.getTitle());
					trainClass.setArtist(course.getArtist());
					trainClass.setAlbum(course.getAlbum());
					trainClass.setLyricsUrl(course.getLyricsUrl());
					trainClass.setThumbnailUrl(course.getThumbnailUrl());
					trainClass.setMediaPath(course.getMediaPath());
					trainClass.setCoverUrl(course.getCoverUrl());
					trainClass.setMaxItems(course.getMaxItems());
					trainClass.setPlayUrl(course.getPlayUrl());
					trainClass.setRank(course.getRank());
					trainClass.setDescription(course.getDescription());
					trainClass.setDownloadUrl(course.getDownloadUrl());
					trainClass.setRating(course.getRating());
					trainClass.setHidden(course.getHidden());
					
					// The hidden flag selects the sign-in method: when true only swipeImage shows,
					// otherwise only signImage.
					if(trainClass.isHidden()){//刷卡签到
						swipeImage.setVisibility(View.VISIBLE);
						signImage.setVisibility(View.GONE);
						swipeImage.setOnClickListener(this);
					}else{//手动签到
						swipeImage.setVisibility(View.GONE);
						signImage.setVisibility(View.VISIBLE);
					}
				
					Bundle bundle = new Bundle();
					// The intro fragment, request 0, receives the play URL under the key
					// "decribe", spelled as here.
					bundle.putString("decribe", trainClass.getPlayUrl());
					onDataTransfer(bundle, 0, 0);
					
					titleText.setText(course.getTitle());
					// The principal line shows the cover URL field, or "无" when it is the empty
					// string.
					if (!"".equals(trainClass.getCoverUrl())) {
						principalText.setText(trainClass.getCoverUrl());
						
					} else {
						principalText.setText("无");
					}
					

					// Cleared before refilling so a reload does not append to the previous course
					// list.
					courseList.clear();
					for (CourseItem courseItem : response.getCourseList()) {
						ContentInfo contentInfo = new ContentInfo();
						// The raw course time is stored as a relative-time string in path.
						contentInfo.setPath(DateUtils
								.formatRelativeTime(courseItem.getTime()));
						contentInfo.setToken(courseItem.getToken());
						// The elective flag is stored as a count of 1 or 0.
						contentInfo.setCount(courseItem
								.getElective() ? 1 : 0);
						contentInfo.setChecksum(courseItem
								.getChecksum());
						// Page URLs from the server are relative and get ServerConfig.hostUrl
						// prepended.
						contentInfo.setPageUrl(ServerConfig.hostUrl
								+ courseItem
										.getPageUrl());
						contentInfo.setId(Long.valueOf(courseItem
								.getId()));
						contentInfo.setKind(courseItem
								.getKind());
						// The region defaults to the class id and is replaced below when the
						// item's own region is non-empty.
						contentInfo.setRegion(String.valueOf(trainClass.getId()));
						contentInfo.setHash(String.valueOf(courseItem.getHash()));
						contentInfo.setPrice(courseItem
								.getPrice());
						contentInfo.setScore(courseItem
								.getScore());
						contentInfo.setSeq(courseItem
								.getSeq());
						// The updated-at value falls back to "0" when the server sends an empty
						// string.
						String process = "0";
						if (!"".equals(courseItem.getUpdatedAt())) {
							process = String.valueOf(courseItem
									.getUpdatedAt());
						}
						if (!"".equals(courseItem.getRegion()))
							contentInfo.setRegion(String.valueOf(courseItem.getRegion()));
						contentInfo.setUpdatedAt(process);
						// Boolean flags are stored as "1" or "0" strings here and in coverPath
						// below.
						contentInfo.setPublishDate(courseItem.getPublished() ? "1" : "0");
						contentInfo.setExtra1(courseItem.getExtra1());
						contentInfo.setExtra2(String.valueOf(courseItem.getExtra2()));
						contentInfo.setExtra3(String.valueOf(courseItem.getExtra3()));
						contentInfo.setCoverPath(courseItem.getSelected() ? "1" : "0");
						// pageCount carries a drawable resource id used as the default image, not
						// a page count.
						contentInfo.setPageCount(R.drawable.my_course_default);
						contentInfo.setLanguage(courseItem.getLanguage());
						contentInfo.setAuthor(String.valueOf(courseItem.getAuthor()));
						contentInfo.setExtra4(courseItem.getAuthor()+"");
						contentInfo.setFormat(courseItem.getFormat());
						contentInfo.setWriter(courseItem.getWriter());
						contentInfo.setDesc2(courseItem.getDesc2());
						courseList.add(contentInfo);
					}
					Bundle bundles = new Bundle();
					bundles.putSerializable("courselist",
							(Serializable) courseList);
					// Request 3 delivers the list to CourseListFragment.
					onDataTransfer(bundles, 3, 0);

					/**
					 * 培训班签到 资料
					 */
					scheduleList.clear();
					dataList.clear();
					for (DataItem dataItem : response.getDataList()) {
						DeviceInfo deviceInfo = new DeviceInfo();
						deviceInfo.setId(dataItem
								.getId());
						deviceInfo.setModel(dataItem
								.getModel());
						deviceInfo.setBrand(dataItem
								.getBrand());
						deviceInfo.setOsVersion(dataItem
								.getBrand());
						deviceInfo.setAppVersion(dataItem
								.getAppVersion());
						deviceInfo.setNetworkType(dataItem
								.getNetworkType());
						deviceInfo.setIpAddress(dataItem
								.getIpAddress());
						deviceInfo.setMacAddress(dataItem
								.getMacAddress());
						// Items whose network type is "5" go to the schedule tab through request
						// 1; anything else goes to the data tab through request 2.
						if (dataItem.getNetworkType() != null && dataItem.getNetworkType().equals("5")) {
							scheduleList.add(deviceInfo);
						} else {
							dataList.add(deviceInfo);
						}
					}
					Bundle dataBundle = new Bundle();
					dataBundle.putSerializable("datalist", (Serializable) dataList);
					onDataTransfer(dataBundle, 2, 0);
					Bundle scheduleBundle = new Bundle();
					scheduleBundle.putSerializable("schedulelist", (Serializable) scheduleList);
					onDataTransfer(scheduleBundle, 1, 0);
					// Route data is kept only when there is at least one stop.
					ScheduleResponseMessage tripFileItem = response.getSchedule(); 
					if(tripFileItem != null){
						if(tripFileItem.getStopsList().size()!=0){
							bookInfo = new RouteInfo();
							bookInfo.setConditions(tripFileItem.getStopsList());
							bookInfo.setName(tripFileItem.getName());
							bookInfo.setCode(tripFileItem.getCode());
							bookInfo.setStrategyScore(tripFileItem.getStartTime());
							bookInfo.setStandardScore(tripFileItem.getEndTime());
							bookInfo.setCurrentScore(tripFileItem.getDistance());
							bookInfo.setExamScore(tripFileItem.getDuration());
							bookInfo.setRequirement(tripFileItem.getRemark());
						}
					}
					
					// The badge is shown before uiHandler gets message 0, so the handler runs
					// after the content is visible.
					showContent();
					uiHandler.sendEmptyMessage(0);
				} else {
					showError();
				}
			} catch (Exception e) {
				showError();
				e.printStackTrace();
			}
		} else {
			showError();
		}
	}
	private final boolean enabled = true;
	/**
	 * Set true only in startDownload, and cleared by startDownload's catch and by the callbacks
	 * onFinish, onError and onCancel.
	 */
	private boolean requesting = false;
	private HttpRequest2 requestTask = null;
	
	/*------------------------------------------------请求详情----------------------------------------------------------------*/
	

	
	
	private void loadCourseDetail(long trainId) {
		// The scanned class id goes in timeMillis with no type set, posted to the class info URL.
		// The result goes to DetailCallback, not to onFinish. A build failure closes the loading
		// dialog that onActivityResult opened.
		try {
			ValueRecord.ValueRecordBuilder tab = ValueRecord.newBuilder();
			tab.setTimeMillis(trainId);
			ValueRecord ucf = tab.buildChecked();

			HttpRequest2 detailTask = new HttpRequest2(ServerConfig.classInfoUrl,
					null);
			detailTask.setBody(ucf.toByteArray());
			detailTask.setCallback(new DetailCallback(this));
			detailTask.executeAsync((Activity) this);
		} catch (Exception e) {
			e.printStackTrace();
			dismissDialogs();
		}
	}

	
	/*------------------------------------------------请求详情-下载数据------------------------------------------------------------*/
	
		final void openFile(String filepath) {

			// The extension is everything from the last dot, lowercased, so "/files/Plan.DOCX"
			// yields ".docx" and opens the Word intent. A path without a dot makes substring
			// throw, and so does a start with no matching app; both cases show the not-found
			// toast.
			try {
				String extension = filepath.substring(filepath.lastIndexOf("."))
						.toLowerCase();
				if (".pdf".equals(extension)) {
					startActivity(FileIntentUtils.getPdfFileIntent(filepath));
				} else if (".doc".equals(extension) || ".docx".equals(extension)) {
					startActivity(FileIntentUtils.getWordFileIntent(filepath));
				} else if (".xls".equals(extension) || ".xlsx".equals(extension)) {
					startActivity(FileIntentUtils.getExcelFileIntent(filepath));
				} else if (".ppt".equals(extension) || ".pptx".equals(extension)) {
					startActivity(FileIntentUtils.getPptFileIntent(filepath));
				} else if (".txt".equals(extension)) {
					startActivity(FileIntentUtils.getTextFileIntent(filepath, true));
				} else if (".chm".equals(extension)) {
					startActivity(FileIntentUtils.getChmFileIntent(filepath));
				} else if (".mp4".equals(extension)) {
					startActivity(FileIntentUtils.getVideoFileIntent(filepath));
				} else {
					Toast.makeText(this, R.string.data_nonsupport_hint,
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Toast.makeText(this, R.string.other_course_tool_notfind,
						Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}
		
		/**
		 * This sends the same request shape as loadCourseDetail, but to the book file URL, with
		 * results going to SignInCallback.
		 */
		final void detail(long trainId) {
			// Posts to the sign-in URL, with the class id in timeMillis and no type. The reply
			// goes to SignInCallback, and a build failure closes open dialogs.
			try {
				ValueRecord.ValueRecordBuilder tab = ValueRecord.newBuilder();
				tab.setTimeMillis(trainId);
				ValueRecord ucf = tab.buildChecked();
				HttpRequest2 fileTask = new HttpRequest2(ServerConfig.classSignInUrl, null);
				fileTask.setBody(ucf.toByteArray());
				fileTask.setCallback(new SignInCallback(this));
				fileTask.executeAsync((Activity) this);
			} catch (Exception e) {
				dismissDialogs();
				e.printStackTrace();
			}
		}
		
		/**
		 * The parameter shadows the field. startTime is the id of the class on screen and endTime
		 * the id of the class just loaded, and both go to CourseClickListener together with the
		 * loaded Song.
		 */
		final void onDetailLoaded(Song trainClass) {
			SigninConfirmDialog dialog = new SigninConfirmDialog(this,trainClass);
			long startTime = this.trainClass.getId();
			long endTime = trainClass.getId();
			dialog.setButtonClickListener(R.id.confirm,
					new CourseClickListener(this, dialog, startTime, endTime,trainClass));
			// Cancel is handled by DialogCancelListener, which gets the dialog so it can act on
			// it.
			dialog.setButtonClickListener(R.id.cancel, new DialogCancelListener(this, dialog));
			
			
			dialog.show();
		}


}
