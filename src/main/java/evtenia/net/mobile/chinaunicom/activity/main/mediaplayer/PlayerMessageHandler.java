/*
 * Does Mp4PlayerFragment's UI work for numbered messages from its timers and callbacks, writing
 * the fragment's fields and views directly. Code 5 refreshes progress, 0 shows download speed and
 * 1 swaps in a long-loading hint. Code 3 switches to the error layout, 4 and 6 show the play
 * error, and 7 sets the chapter buttons; other codes are ignored.
 */
package evtenia.net.mobile.chinaunicom.activity.main.mediaplayer;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.utils.proxy.ProxyServer;

// 定时器执行的消息传递逻辑
@SuppressLint("HandlerLeak")
class PlayerMessageHandler extends Handler {
	final Mp4PlayerFragment activity;

	PlayerMessageHandler(Mp4PlayerFragment mp4playerfragment) {
		activity = mp4playerfragment;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 5:
			activity.updateProgress();
			break;
		// 网速全局定时器
		case 0:
			// bytesServed is a running total and startTime holds the total from the last tick, so
			// 1,250,000 then 1,500,000 shows 250,000; the new total is stored even when no speed
			// view is visible.
			long speed = (ProxyServer.bytesServed - activity.startTime);
			if (activity.mediaLayerLogo.getVisibility() == View.VISIBLE) {
				activity.showSpeed(speed, activity.bufferingText1);
			}
			if (activity.refreshLayout.getVisibility() == View.VISIBLE) {
				activity.showSpeed(speed, activity.bufferingText2);
			}
			if (activity.bufferingLayout.getVisibility() == View.VISIBLE) {
				activity.showSpeed(speed, activity.bufferingText3);
			}
			activity.startTime = ProxyServer.bytesServed;
			break;
		// 缓冲监听
		case 1:
			// controlMode picks which text view gets the hint: 0, 1, or any other value.
			if (activity.controlMode == 0) {
				activity.loadingRemindText.setText(R.string.mp4player_loading_long_time);
			} else if (activity.controlMode == 1) {
				activity.errorText.setText(R.string.mp4player_loading_long_time);
			} else {
				activity.mp4LoadingRemindText.setText(R.string.mp4player_loading_long_time);
			}
			break;
		// 显示错误布局
		case 3:
			// Clears the playback and proxy flags and the buffering count before replacing the
			// buffering layout with the refresh layout.
			activity.cancelControlTimers();
			activity.hasError = false;
			activity.showError = true;
			activity.stopped = true;
			activity.killed = false;
			activity.proxyStarted = false;
			activity.bufferingCount = 0;
			activity.bufferingLayout.setVisibility(View.GONE);
			activity.refreshLayout.setVisibility(View.VISIBLE);
			activity.releaseAudioTask();
			// Mode 0 only hides the logo layer; other modes show the error text and a static image
			// in place of the progress bar and speed text.
			if (activity.controlMode == 0) {
				activity.mediaLayerLogo.setVisibility(View.GONE);
			} else {
				activity.errorText.setText(R.string.mp4player_video_error);
				activity.loadingProgressBar.setVisibility(View.GONE);
				activity.bufferingText2.setVisibility(View.GONE);
				activity.loadingImage.setVisibility(View.VISIBLE);
			}
			break;
		case 4:
			// htmlFlag is shared with PlayerErrorListener, so only the first error of either kind
			// saves a nonzero position.
			activity.htmlFlag++;
			if (activity.htmlFlag == 1 && activity.position != 0) {
				long currentTime = System.currentTimeMillis();
				activity.recordSyncService.savePlayTimeAndUpdate(activity.courseId, activity.chapterId, activity.position, currentTime);
			}
			activity.showPlayError();
			break;
		case 6:
			// Shows the play error without counting it or saving the position.
			activity.showPlayError();
			break;
		case 7:
			//设置播放界面上章节的按钮
			if (activity.currentPoint == 0) {
				// At the first chapter the previous controls get the plain icon and stop taking
				// clicks, focus and input.
				activity.btnPre.setBackgroundResource(R.drawable.video_back);
				activity.btnPreLayout.setClickable(false);
				activity.btnPreLayout.setFocusable(false);
				activity.btnPreLayout.setEnabled(false);
				activity.preImg.setBackgroundResource(R.drawable.video_back);
				activity.preLayout.setClickable(false);
				activity.preLayout.setFocusable(false);
				activity.preLayout.setEnabled(false);
			} else {
				activity.btnPre.setBackgroundResource(R.drawable.video_back_on);
				activity.btnPreLayout.setClickable(true);
				activity.btnPreLayout.setFocusable(true);
				activity.btnPreLayout.setEnabled(true);
				activity.preImg.setBackgroundResource(R.drawable.video_back_on);
				activity.preLayout.setClickable(true);
				activity.preLayout.setFocusable(true);
				activity.preLayout.setEnabled(true);
			}
			// currentPoint is zero-based against chapterList, so with 5 chapters index 4 disables
			// next, and a single chapter disables both directions.
			if (activity.currentPoint + 1 == activity.chapterList.size()) {
				activity.btnNext.setBackgroundResource(R.drawable.video_forward);
				activity.btnNextLayout.setClickable(false);
				activity.btnNextLayout.setFocusable(false);
				activity.btnNextLayout.setEnabled(false);
				activity.nextImg.setBackgroundResource(R.drawable.video_forward);
				activity.nextLayout.setClickable(false);
				activity.nextLayout.setFocusable(false);
				activity.nextLayout.setEnabled(false);
			} else {
				activity.btnNext.setBackgroundResource(R.drawable.video_forward_on);
				activity.btnNextLayout.setClickable(true);
				activity.btnNextLayout.setFocusable(true);
				activity.btnNextLayout.setEnabled(true);
				activity.nextImg.setBackgroundResource(R.drawable.video_forward_on);
				activity.nextLayout.setClickable(true);
				activity.nextLayout.setFocusable(true);
				activity.nextLayout.setEnabled(true);
			}
			break;
		default:
			break;
		}
	}

}
