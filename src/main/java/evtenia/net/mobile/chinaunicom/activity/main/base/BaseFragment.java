/*
 * Base fragment for screens that load data over the network. onCreate inflates a loading overlay
 * and an error view from the host activity, storing the error view's refresh button and text view
 * as tags under their own view ids. onDestroyView hides whichever overlay is visible, clears the
 * requesting flag and cancels the pending request task. The request callbacks and item-click
 * handler are empty hooks for subclasses.
 */
package evtenia.net.mobile.chinaunicom.activity.main.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Date;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.utils.HttpRequest2;
import evtenia.net.mobile.chinaunicom.utils.LogUtil;
import evtenia.net.mobile.chinaunicom.utils.RequestCallback;

public class BaseFragment extends Fragment implements AdapterView.OnItemClickListener, RequestCallback {
	public Context appContext;
	public FrameLayout loadingView;
	public View errorView;

	public Activity activity;
	protected RelativeLayout.LayoutParams fullScreenParams;
	public int stateFlag;
	public boolean requesting = false;
	public Date lastUpdateTime;
	protected boolean viewCreated = false;

	protected int retryCount = 0;
	protected RelativeLayout.LayoutParams centerParams;
	protected HttpRequest2 requestTask;
	public String title = "";
	public int pageIndex = 1;
	protected int dataState;
	protected int statusCode = -1;
	protected int widthState = -1;
	protected int heightState = -1;
	protected int layoutFlag;
	
	
	/**
	 * The layout params are built here, but their centering rule is only added in onCreate, so
	 * they are not centered until then.
	 */
	public BaseFragment() {
		centerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The fragment lifecycle calls this after onCreateView, so the true set there reads false
		// from this point on.
		viewCreated = false;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs after the fragment is attached, so getActivity is non-null here and the
		// inflater uses the activity's theme.
		activity = getActivity();
		appContext = activity.getApplicationContext();
		LayoutInflater inflater = LayoutInflater.from(activity);
		loadingView = (FrameLayout) inflater.inflate(R.layout.clock_loading_layout, null);
		centerParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		errorView = inflater.inflate(R.layout.error_hand_layout, null);
		// An Integer -1 tag marks the error view; keyed tags below are stored separately and do
		// not replace it.
		errorView.setTag(-1);
		fullScreenParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		final ImageView refreshBtn = (ImageView) (errorView.findViewById(R.id.refresh_hand_btn));
		// With the child views stored as keyed tags, callers can use getTag(R.id.refresh_hand_btn)
		// instead of repeating findViewById.
		errorView.setTag(R.id.refresh_hand_btn, refreshBtn);
		final TextView loadingText = (TextView) (errorView.findViewById(R.id.txt_loading));
		errorView.setTag(R.id.txt_loading, loadingText);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		viewCreated = true;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// This relies on onCreate having inflated both overlays; without it these calls would
		// throw a NullPointerException.
		if (loadingView.getVisibility() == View.VISIBLE) {
			loadingView.setVisibility(View.INVISIBLE);
		}

		if (errorView.getVisibility() == View.VISIBLE) {
			errorView.setVisibility(View.INVISIBLE);
		}
		
		requesting = false;
		// The task is cancelled but the field keeps its reference, so a later destroy cancels the
		// same task again.
		if (requestTask != null) {
			requestTask.cancel();
			LogUtil.logError("请求取消了");
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	
	@Override
	public void onCancel() {
		
	}
	
	@Override
	public void onError() {

	}
	@Override
	public void onFinish(byte[] data) {

	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

	}
}
