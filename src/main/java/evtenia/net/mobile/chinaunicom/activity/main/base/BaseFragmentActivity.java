/*
 * Base activity that fixes landscape orientation and hides the title bar. onCreate registers the
 * activity with the application's common utils and records the screen size and input method
 * manager. A list of tab views can be linked to a ViewPager, so clicking one selects the page at
 * that view's index. Dialogs use the framework's managed showDialog and onCreateDialog ids. The
 * current user, server host and protocol flag pass through the saved-instance bundle.
 */
package evtenia.net.mobile.chinaunicom.activity.main.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.model.user.User;
import evtenia.net.mobile.chinaunicom.utils.LogUtil;
import evtenia.net.mobile.chinaunicom.view.LoadingDialog;
import evtenia.net.mobile.chinaunicom.view.MessageDialog;

public class BaseFragmentActivity extends FragmentActivity implements android.view.View.OnClickListener {
	protected InputMethodManager inputMethodManager;
	protected int screenWidth;
	protected int screenHeight;
	protected MlsApplication app;
	protected DisplayMetrics metrics;
	private List<View> pageViews;
	private ViewPager viewPager;
	protected void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
	}

	/**
	 * The list is sized on the first call and reused after that, so each call replaces the tabs
	 * rather than adding to them. Each view gets this activity as its click listener.
	 */
	protected void setPageViews(List<View> views) {
		if (pageViews == null)
			pageViews = new ArrayList<View>(views.size());
		pageViews.clear();
		pageViews.addAll(views);
		for (View view : pageViews) {
			view.setOnClickListener(this);
		}
	}

	/**
	 * onCreateDialog reads this message resource when it builds the loading and message dialogs.
	 */
	private int dialogMessageRes = 0;
	protected boolean dialogShowing = false;
	public boolean autoRefresh = true;

	/**
	 * A managed dialog is built only the first time its id is shown, so a new message appears only
	 * after dismissDialogs removes the old loading dialog.
	 */
	public void showLoadingDialog(int messageRes) {
		dialogMessageRes = messageRes;
		showDialog(DIALOG_LOADING);
	}

	protected static final int DIALOG_NO_NETWORK = 2;// 没有网络
	public static final int DIALOG_LOADING = 5;// 加载
	private static final int DIALOG_CONFIRM_EXIT_OFFLINE_LEARN = 11;// 确认退出离线登录
	private static final int DIALOG_SHOW_MSG_DIALOG = 10;// 消息对话框

	public void dismissDialogs() {
		removeDialog(DIALOG_LOADING);
		removeDialog(9);
	}

	@Override
	public void onClick(View v) {
		// The clicked view's list index becomes the page. For example, the second tab view selects
		// page 1. Clicks on other views are ignored.
		if (pageViews != null && pageViews.contains(v)) {
			if (viewPager != null) {
				viewPager.setCurrentItem(pageViews.indexOf(v));
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This has to run before a subclass calls setContentView, which is why it sits in the base
		// onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		metrics = new DisplayMetrics();
		// 设置横屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		app = (MlsApplication) getApplication();
		app.getCommonUtils().pushActivity(this);
		// The screen size is read after the landscape request and stored in screenWidth and
		// screenHeight for subclasses.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Unknown ids fall through to default and return null, so showDialog with them shows
		// nothing.
		Dialog dialog = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (id) {
		case DIALOG_LOADING:
			LoadingDialog loadingDialog = new LoadingDialog(this);
			dialog = loadingDialog;
			loadingDialog.setCancelable(false);
			loadingDialog.setMessage(getString(dialogMessageRes));
			break;
		case DIALOG_SHOW_MSG_DIALOG:
			MessageDialog messageDialog = new MessageDialog(this, R.style.add_dialog);
			dialog = messageDialog;
			messageDialog.setCancelable(false);
			messageDialog.setMessage(getString(dialogMessageRes));
			break;
		case DIALOG_CONFIRM_EXIT_OFFLINE_LEARN:
			// Confirm finishes the activity through FinishClickListener. Cancel only closes the
			// dialog.
			builder.setMessage(R.string.confirm_exit_offline_login)
					.setCancelable(false)
					.setPositiveButton(R.string.confirm, new FinishClickListener(this))
					.setNegativeButton(R.string.cencel, new NegativeClickListener(this));
			dialog = builder.create();
			break;
		case DIALOG_NO_NETWORK:
			// This dialog has one button, and that button only closes it.
			builder.setMessage(R.string.network_error)
					.setCancelable(false)
					.setPositiveButton(R.string.confirm, new PositiveCancelListener(this));
			dialog = builder.create();
			break;
		default:
			break;
		}
		return dialog;
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		LogUtil.logDebug("onRestoreInstanceState---------------");
		// These keys must match the ones written in onSaveInstanceState, which restores the user
		// and the server settings after the process is recreated.
		if (savedInstanceState != null) {
			User user = (User) savedInstanceState.getSerializable("user");
			app.setCurrentUser(user);
			String ip = (String) savedInstanceState.getSerializable("ip");
			Boolean isHttpConnect = (Boolean) savedInstanceState.getSerializable("isHttpConnect");
			ServerConfig.useHttp = isHttpConnect;
			ServerConfig.setServerHost(ip);
		}
		// Only the width is re-measured here, so screenHeight keeps the value from onCreate.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		LogUtil.logDebug("onSaveInstanceState---------------");
		// The user must be Serializable, because it is stored with putSerializable.
		outState.putSerializable("user", app.getCurrentUser());
		outState.putSerializable("ip", ServerConfig.serverHost);
		outState.putSerializable("isHttpConnect", ServerConfig.useHttp);
		super.onSaveInstanceState(outState);
	}
}
