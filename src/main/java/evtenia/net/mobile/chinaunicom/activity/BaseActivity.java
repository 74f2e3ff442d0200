/*
 * Base for the app's screens: each activity built on it is locked to landscape, registered with
 * the application's CommonUtils activity stack on creation, and popped from that stack instead of
 * finished when back is pressed. Dialogs go through the managed showDialog/onCreateDialog path, so
 * each show method first stores its text id or listener in a field and then calls showDialog,
 * which onCreateDialog reads. The logged-in user and the server host and protocol flag are written
 * to the saved-state bundle and put back into the application and ServerConfig on restore. Many
 * public methods are empty hooks that subclasses override.
 */
package evtenia.net.mobile.chinaunicom.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.activity.main.myself.MyselfActivity;
import evtenia.net.mobile.chinaunicom.model.course.ContentInfo;
import evtenia.net.mobile.chinaunicom.model.user.User;
import evtenia.net.mobile.chinaunicom.utils.LogUtil;
import evtenia.net.mobile.chinaunicom.view.ConfirmDialog;
import evtenia.net.mobile.chinaunicom.view.LoadingDialog;
import evtenia.net.mobile.chinaunicom.view.ScrollLayout;

public class BaseActivity extends Activity {
	/**
	 * Ids passed to showDialog and switched on in onCreateDialog; DIALOG_BASE falls through with
	 * no dialog, so onCreateDialog returns null for it.
	 */
	public static final int DIALOG_BASE = 0;

	public static final int EXIT_DIALOG = 1;
	public static final int NETWORK_ERROR_DIALOG = 2;
	public static final int LOGOUT_DIALOG = 4;
	public static final int DIALOG_WAIT = 5; // 全屏等待
	public static final int DIALOG_LOGIN_WAIT = 6; // 登录
	public   static final int DIALOG_CONFIRM = 7; // 确认
	public static final int DIALOG_RELOGIN_OR_OFFLINE = 8; // 重登出
	public static final int DIALOG_NETWORK_STATE = 9; // 网络状态

	/**
	 * Click listener wired to the submit button of the network-state dialog; showNetWorkTip sets
	 * it before the dialog is built.
	 */
	View.OnClickListener				 linister			 = null;
	public Context mContext;
	private LoadingDialog oWaitDialog = null;
	/**
	 * String resource id read by onCreateDialog when DIALOG_WAIT is built. It must be set to a
	 * real string id before showDialog, because getString on the initial 0 cannot resolve.
	 */
	private int m_wWaitText = 0; // 等待对话框上的文字
	/**
	 * String resource id read by onCreateDialog for DIALOG_CONFIRM; showConfirmDialog sets it
	 * before showDialog.
	 */
	private int confirmText = 0; // 确认对话框上的文字
	/**
	 * Read by FinishOnDismissListener when the confirm button is pressed; true makes the confirm
	 * dialog close this activity.
	 */
	boolean isFinish = true;
	/**
	 * Assigned in onCreate and used by the dialog listeners, LoginRedirectListener and the
	 * saved-state methods, so it is only valid after onCreate.
	 */
	MlsApplication application = null;
	public ContentInfo currentCourse; // 当前课程信息
	public boolean isRefresh = true; 
	
	/** 当前搜索的关键字 */
	public String searchText = "";
	ProgressDialog progressDialog;
	/**
	 * Static, so the last preferences object loaded by any instance is shared by all of them.
	 */
	private static SharedPreferences sharedata = null;
	public boolean isback = true;
	public String cookie = "";
	public long courseId;
	public long chapterId; 
	public String fileSavePath;
	public String fileUrl;
	public String classroomId;
	public boolean isDownLoad;
	public long urlchapterId;
	public boolean isSelectCourse;
	public ScrollLayout mScrollLayout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Locks every subclass to landscape, starts with the soft keyboard hidden, and pans the
		// window instead of resizing it when the keyboard opens.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		application = (MlsApplication) this.getApplication();
		// Registers this activity on the application's stack; dispatchKeyEvent later removes it
		// through popActivity on the same object.
		application.getCommonUtils().pushActivity(this);
		mContext = this;

	}
	/**
	 * 显示等待对话框
	 */
	public void showWaitDialog(int m_wWaitText) {

		// Stored before showDialog because the managed dialog is built once per id and cached. A
		// second call with different text shows the cached dialog with the old message unless
		// closeDialog removed it first.
		this.m_wWaitText = m_wWaitText;
		showDialog(DIALOG_WAIT);
	}

	/**
	 * 显示登入等待对话框
	 */
	public void showLoginWiaitDialog() {

		m_wWaitText = R.string.login_now_please_wait;
		showDialog(DIALOG_WAIT);
	}	

	/**
	 * 显示单互动登入等待对话框
	 */
	public void showLocationWaitDilog() {

		m_wWaitText = R.string.location_now_please_wait;
		showDialog(DIALOG_WAIT);
	}	

	/**
	 * 显示确认对话框
	 * @param isFinish 确认后是否关闭当前界面
	 */
	public void showConfirmDialog(int textId, boolean isFinish) {
		// Both fields must be set before showDialog, since onCreateDialog and the confirm listener
		// read them rather than taking arguments.
		this.isFinish = isFinish;
		this.confirmText = textId;
		showDialog(DIALOG_CONFIRM);
	}

	/**
	 * 关闭对话框.
	 */
	public void closeDialog() {

		// removeDialog discards the cached instances, so the next showDialog rebuilds them with
		// the current text id and the current linister.
		removeDialog(DIALOG_WAIT);
		removeDialog(DIALOG_NETWORK_STATE);
	}

	/**
	 * 获取等待对话框.
	 */
	public LoadingDialog getWaitDialog() {

		return oWaitDialog;
	}
	@Override
	protected void onResume() {

		// Resets isback to true on every return to the foreground.
		isback = true;
		super.onResume();
	}

	/**
	 * 重新登入
	 */
	public int reLogin(Activity activity, String password) {
		return 0;
	}
	@Override
	protected Dialog onCreateDialog(int id) {
 
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		Dialog dialog = null;
		switch (id) {
		 
			case DIALOG_BASE: {
				break;
			}	
			case EXIT_DIALOG: {
				builder.setMessage(R.string.confirm_exit).setCancelable(false)
						.setPositiveButton(R.string.confirm,
								new ExitAppListener(BaseActivity.this))
						.setNegativeButton(R.string.cencel,
								new DismissOnCancelListener(BaseActivity.this));
				dialog = builder.create();
				break;
			}
			case NETWORK_ERROR_DIALOG: {
				builder.setMessage(R.string.network_error)
						.setCancelable(false)
						.setPositiveButton(R.string.confirm,
								new DismissOnRetryListener(BaseActivity.this));
				dialog = builder.create();
				break;
			}

			case LOGOUT_DIALOG: {
				builder.setTitle(R.string.logout);
				builder.setMessage(R.string.islogout).setCancelable(false)
						.setPositiveButton(R.string.confirm,
								new LoginRedirectListener(BaseActivity.this))
						.setNegativeButton(R.string.cencel,
								new DismissOnLogoutListener(BaseActivity.this));
				dialog = builder.create();
				break;
			}
			case DIALOG_WAIT: {
				// When the parent is a MyselfActivity, the loading dialog is created on the
				// parent's context instead of this one.
				if (getParent() instanceof MyselfActivity) {
					oWaitDialog = new LoadingDialog(getParent());
				} else {
					oWaitDialog = new LoadingDialog(this);
				}
				// Not cancelable, so the wait dialog stays until closeDialog or removeDialog is
				// called.
				oWaitDialog.setCancelable(false);
				oWaitDialog.setMessage(getString(m_wWaitText));
				dialog = oWaitDialog;
				break;
			}

			case DIALOG_CONFIRM: {
				// The confirm button gets FinishOnDismissListener, which finishes this activity
				// only if isFinish was true when showConfirmDialog ran.
				dialog = new ConfirmDialog(this);
				((ConfirmDialog)dialog).setTitle(R.string.friendship_prompt);
				((ConfirmDialog)dialog).setMessageResource(confirmText);
				((ConfirmDialog)dialog).setConfirmButton(R.string.confirm, 
						new FinishOnDismissListener(BaseActivity.this)); 
				break;
			}
			case DIALOG_NETWORK_STATE:
			{
				View net_dialog = LayoutInflater.from(BaseActivity.this).inflate(R.layout.select_course_dialog, null);
				Button cancel_btn = (Button)net_dialog.findViewById(R.id.cancel_btn);
				Button submit_btn = (Button)net_dialog.findViewById(R.id.submit_btn);
				TextView selectCourseContnt = (TextView)net_dialog.findViewById(R.id.select_course_dialog_content);
				// Fixed text warning that playing courseware on a carrier network may cost a lot,
				// set in place of the layout's default content.
				selectCourseContnt.setText("您当前处于运营商网络，播放课件将会产生较大资费，确定要播放吗。");
				dialog = new Dialog(this, R.style.dialog);
				dialog.setContentView(net_dialog);
				dialog.setCancelable(false);
				
				// Bound once when the dialog is built; a listener passed to a later showNetWorkTip
				// is only wired after closeDialog removes the cached dialog.
				submit_btn.setOnClickListener(linister);
				// Cancel only cancels the dialog; it stays cached under DIALOG_NETWORK_STATE.
				cancel_btn.setOnClickListener(new DismissDialogClickListener(BaseActivity.this, dialog));
				break;
			}
		}
		return dialog;
	}
 
	public boolean isLogin() {
		return false;
	}

	protected void startActivity(Class<? extends Activity> clz) {
		Intent startIntent = new Intent(BaseActivity.this, clz);
		if (startIntent != null) {
			startActivity(startIntent);
		}
	}

	public void alert(int msgstr, int titlestr, View.OnClickListener negbl) {
		Resources r = getResources();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(r.getText(msgstr));
		builder.setTitle(r.getText(titlestr));
		builder.show();
	}

	/**
	 * 重写activity的返回事件
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// Every back-key event is consumed here, so the Activity default of finishing on back
		// never runs.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {

				// Only the first key-down pops the activity from the application stack;
				// auto-repeat and key-up events are swallowed without action.
				if (event.getRepeatCount() == 0) {

					((MlsApplication) getApplication()).getCommonUtils().popActivity(this);
					return true;
				}
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * 提示使用网络的对话框
	 */
	public void showNetWorkTip(View.OnClickListener listener)
	{
		// The listener is stored first because onCreateDialog reads linister when it builds the
		// dialog.
		this.linister = listener;
		showDialog(DIALOG_NETWORK_STATE); 
	}
	
	/**
	 * 读取离线登录设置
	 */
	public String requestSharedPre()
	{
		// Mode 0 is private mode. An absent "offlinelogin" key yields the empty default, which is
		// also cached in offlogin.
		sharedata = getSharedPreferences("data", 0);
		offlogin = sharedata.getString("offlinelogin", ""); 
		return offlogin;
	}
	
	String offlogin = "";

	/** 显示提示框 */
	public  void showProgressDialog(int resId)
	{
		Resources r = getResources();
		// Any progress dialog still open is cancelled before it is replaced, so at most one stays
		// on screen.
		if (progressDialog != null) {
			progressDialog.cancel();
		}
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(r.getText(resId));
		progressDialog.setIcon(android.R.drawable.ic_dialog_map);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
	
	/**刷新内容界面*/
	public void searchCourse(String content)
	{
		
	}
	/** 刷新下载页面*/
	public void searchOfflineCourse(String content)
	{
		
	}
	
	public void changeLayoutState()
	{
		
	} 
	
	/**选择或取消某一课程用于批量下载*/
	public void setSelectCourse(boolean isSelect)
	{
		
	} 
	
	/**通知自己的adapter更新UI界面数据*/
	public void notifyAdapter()
	{
		
	} 
	
	/**设置自己的activity加载时不刷新数据*/
	public void setNotRefresh()
	{
		
	} 
	
	public void setUrlchapterId(long otherChapterId)
	{
		
	}
	public void updateMp4CourseProgress(int myPlayTime, int myCurrentTime, long instanceId, long courseId, int learnProgress, int percent)
	{
		
	}
	/**
	 * 通知界面更新自己的播放进度
	 */
	public void updateProgressRequest(int percent, int totalCount, long contentId, long courseId)
	{
		
	}
	public void updateProgressRequestWithFile(int percent, int totalCount, long contentId, long courseId)
	{
		
	}
	public void getDetailInfoRequest(ContentInfo contentInfo)
	{
		
	}
	
	public void downLoadUpdateMp4(String downLoadUrl, long contentId, long courseId, String resourePath)
	{
		
	}
	public void downLoadOpenFile(String openFileUrl, String openFilePath, long openContentId, long openCourseId)
	{
		
	}
	public void downLoadSelectFile(String DownLoadUrl, String DownLoadFilePath, long SelectContentId, long SelectCourseId)
	{
		
	}
	public void downLoadUpdateFile(String downLoadUrl, String resourePath, long contentId, long courseId, String fileTitle)
	{
		
	}
	public void downLoadDataFile(String downLoadUrl, String updateDataUrl)
	{
		
	}
	 
	/**
	 * 通知其他课程的播放进度
	 */
	public void setOtherCourseUpdateValue(long contentId, long courseId, long contentIdValue, String savePath, String percent)
	{
		
	}
	/**
	 * 通知其他课程的播放进度
	 */
	public void updateOthersOfflineProgress()
	{
		
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		LogUtil.logDebug("onRestoreInstanceState---------------");
		// Uses the same keys that onSaveInstanceState writes. The application user and the
		// ServerConfig host and protocol are reset before super restores the view state.
		if(savedInstanceState != null){

			User user = (User)savedInstanceState.getSerializable("user");
			application.setCurrentUser(user);

			String ip = (String)savedInstanceState.getSerializable("ip");
			Boolean isHttpConnect = (Boolean)savedInstanceState.getSerializable("isHttpConnect");
			ServerConfig.useHttp = isHttpConnect;
			ServerConfig.setServerHost(ip);
		}	
		super.onRestoreInstanceState(savedInstanceState);
	}	
	//保存应用的信息（用户登录及IP地址）
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		LogUtil.logDebug("onSaveInstanceState---------------");
		// Saves the logged-in user and the server host and protocol flag, so a recreated activity
		// can rebuild them in onRestoreInstanceState.
		outState.putSerializable("user", application.getCurrentUser());
		outState.putSerializable("ip", ServerConfig.serverHost);
		outState.putSerializable("isHttpConnect", ServerConfig.useHttp);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onDestroy() {
		LogUtil.logDebug("onDestroy");
		super.onDestroy();
	}
}
