/*
 * Hosts a left-hand menu whose entries each load a different screen into a central frame, running
 * those screens as embedded child activities through the group's LocalActivityManager. onCreate
 * inflates the layout, wires the menu in initViews and then opens the personal information screen.
 * Tapping an entry first highlights it through setCurrentTab, then onTabSelected sets the title,
 * adjusts the search controls and swaps the content. Results delivered here are passed on to the
 * current child, and the logout button asks for confirmation before opening the login screen.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.activity.login.LoginActivity;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.MyRecordActivity;
import evtenia.net.mobile.chinaunicom.activity.main.myfavortie.MyFavoriteActivity;
import evtenia.net.mobile.chinaunicom.activity.main.myself.about.aboutActivity;
import evtenia.net.mobile.chinaunicom.activity.main.myself.discuss.DiscussTopicActivity;
import evtenia.net.mobile.chinaunicom.activity.main.myself.feedback.Feedback;
import evtenia.net.mobile.chinaunicom.activity.main.myself.help.HelpActivity;
import evtenia.net.mobile.chinaunicom.activity.main.myself.information.InformationActivity;
import evtenia.net.mobile.chinaunicom.activity.main.myself.setting.SettingCenterActivity;
import evtenia.net.mobile.chinaunicom.activity.main.myself.sign.MySignActivity;
import evtenia.net.mobile.chinaunicom.activity.main.question.QuestionActivity;
import evtenia.net.mobile.chinaunicom.utils.HttpRequest2;

public class MyselfActivity extends ActivityGroup implements View.OnClickListener {
	MlsApplication app = null;
	private LocalActivityManager tabManager;
	
	private LinearLayout pickTimeButton;
	private EditText searchEdit;
	private ImageButton searchButton;
	private TextView titleView;
	private LinearLayout leftTabs,topicTab;
	private FrameLayout contentContainer;
	
	private Button logoutButton;

	private void initViews() {
		leftTabs = (LinearLayout) findViewById(R.id.main_left_tab_lyt);
		topicTab =(LinearLayout) leftTabs.findViewById(R.id.info_topic_lyt);
		// The topic entry is hidden unless ServerConfig.logEnabled is true; it stays among the
		// children, so the tag indexes do not shift.
		if(!ServerConfig.logEnabled){
			topicTab.setVisibility(View.GONE);
		}
		pickTimeButton = (LinearLayout) findViewById(R.id.record_picktime_btn);
		searchEdit = (EditText) findViewById(R.id.search_et);
		searchButton = (ImageButton) findViewById(R.id.record_search_btn);
		titleView = (TextView) findViewById(R.id.title_information);
		contentContainer = (FrameLayout) findViewById(R.id.moreFL);
		logoutButton = (Button) findViewById(R.id.logout_btn);
		
		// 为左边菜单项绑定标签，并响应点击事件
		int tabCount = leftTabs.getChildCount();
		// Each LinearLayout child is tagged with its index among all children, non-LinearLayout
		// children included; setCurrentTab relies on this to highlight the tapped tab.
		for (int position = 0; position < tabCount; ++position) {
			View childView = leftTabs.getChildAt(position);
			if (childView instanceof LinearLayout) {
				childView.setTag(position);
				childView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Highlighting runs before the content switch; the first reads the clicked
						// view's tag, the second its id.
						setCurrentTab(v);
						onTabSelected(v);
					}
				});
			}
		}
		
		logoutButton.setOnClickListener(this);
	}
	
	private void onTabSelected(View v) {
		// If the time picker is showing, the search controls are hidden first; the record tab then
		// shows them again, since setSearchVisible(false) makes them visible.
		if (pickTimeButton.getVisibility() == View.VISIBLE || pickTimeButton.getVisibility() == View.VISIBLE) {
			setSearchVisible(true);
		}
		
		switch (v.getId()) {
		case R.id.info_information_lyt:// 个人信息
			titleView.setText("个人信息");
			showActivity(InformationActivity.class);
			break;
		case R.id.info_myrecord_lyt:// 学习记录
			titleView.setText(R.string.info_myrecord);
			setSearchVisible(false);
			showActivity(MyRecordActivity.class);
			break;
		// The topic entry leaves the title as it was.
		case R.id.info_topic_lyt:
			showActivity(DiscussTopicActivity.class);
			break;
		case R.id.info_myquestion_lyt:// 我的问答
			titleView.setText(R.string.info_myquestion);
			showActivity(QuestionActivity.class);
			break;
		case R.id.info_mysign_lyt:// 我的签到
			titleView.setText(R.string.info_mysign);
			showActivity(MySignActivity.class);
			break;
		case R.id.info_download_manager_lyt:// 我的收藏
			titleView.setText("我的收藏");
			showActivity(MyFavoriteActivity.class);
			break;
		case R.id.info_feedback_lyt:// 意见反馈
			titleView.setText("意见反馈");
			showActivity(Feedback.class);
			break;
		case R.id.info_aboutus_lyt:// 关于我们
			titleView.setText("关于我们");
			showActivity(aboutActivity.class);
			break;
		case R.id.info_help_lyt:// 使用帮助
			titleView.setText("使用帮助");
			showActivity(HelpActivity.class);
			
			break;
		case R.id.info_setting_lyt:// 功能设置
			titleView.setText(R.string.info_setting_center);
			showActivity(SettingCenterActivity.class);
			break;
		}
	}
	
	/**
	 * Removes the current content, starts the child through tabManager with its class name as the
	 * id, and puts the child's decor view into the frame. The intent carries isShowTopLayout set
	 * to 1.
	 */
	private void showActivity(Class<? extends Activity> clz) {
		contentContainer.removeAllViews();
		Intent intent = new Intent(this, clz).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("isShowTopLayout", 1);
		View contentView = tabManager.startActivity(clz.getName(), intent).getDecorView();
		contentContainer.addView(contentView);
	}
	
	/**
	 * Passing true hides the time picker, search field and search button; false shows all three.
	 */
	private void setSearchVisible(boolean isGone) {
		if (isGone) {
			pickTimeButton.setVisibility(View.GONE);
			searchEdit.setVisibility(View.GONE);
			searchButton.setVisibility(View.GONE);
		} else {
			pickTimeButton.setVisibility(View.VISIBLE);
			searchEdit.setVisibility(View.VISIBLE);
			searchButton.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The current child is the one last started through showActivity.
		Activity currentActivity = getLocalActivityManager().getCurrentActivity();
		
		//子类发生请求activity按返回调用本方法。要使子类得到结果通知，改变自己的界面
		if (currentActivity instanceof ActivityResultListener) {
			((ActivityResultListener)currentActivity).onChildResult(requestCode, resultCode, data);
		}
		
		// Request code 1 with result code 1 is also handed to the current child's
		// onActivityResult, cast to MyFavoriteActivity; the course list adapter uses request code
		// 1 when it starts the detail screen through its parent. A child that implements
		// ActivityResultListener and matches this test is notified both ways.
		if (requestCode == 1 && resultCode == 1) {
			((MyFavoriteActivity)currentActivity).onActivityResult(requestCode, resultCode, data);
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myself);
		
		app = (MlsApplication) getApplication();
		// Must be set before showActivity, which starts the first child through it.
		tabManager = getLocalActivityManager();
		
		initViews();

		// Runs after initViews, since showActivity needs contentContainer and the title needs
		// titleView.
		showActivity(InformationActivity.class);
		titleView.setText("个人信息");
	}
	
	/**
	 * Expects the index tag set in initViews; the LinearLayout child at that index gets the active
	 * colour and every other LinearLayout child the normal drawable.
	 */
	public void setCurrentTab(View v){
		int position = (Integer) v.getTag();
		int tabCount = leftTabs.getChildCount();
		
		for (int i = 0; i < tabCount; ++i) {
			View childView = leftTabs.getChildAt(i);
			if (childView instanceof LinearLayout) {
				if (i == position) {
					childView.setBackgroundResource(R.color.myselft_tab_bg_active);
				} else {
					childView.setBackgroundResource(R.drawable.myself_left_btn_normal);
				}
			}
		}
	}

	/**
	 * Only the logout button is registered with this listener, so a click here opens the logout
	 * confirmation. The back key cannot dismiss the dialog; confirm sets ServerConfig.debugLog to
	 * true, sets HttpRequest2.cookieStore to null and starts LoginActivity, while cancel just
	 * closes the dialog.
	 */
	@Override
	public void onClick(View v) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("注销");

		final AlertDialog.Builder alert2 = alert
				.setMessage(R.string.islogout)
				.setCancelable(false)
				.setPositiveButton(R.string.confirm,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								ServerConfig.debugLog = true;

								HttpRequest2.cookieStore = null;

								Intent intent = new Intent();
								intent.setClass(MyselfActivity.this, LoginActivity.class);
								startActivity(intent);
							}
						})
				.setNegativeButton(R.string.cencel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		AlertDialog alertDlg = alert2.create();
		alertDlg.show();
	}
}
