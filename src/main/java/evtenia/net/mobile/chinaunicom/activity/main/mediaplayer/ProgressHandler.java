package evtenia.net.mobile.chinaunicom.activity.main.mediaplayer;

import android.os.Handler;
import android.os.Message;

/**
 * 在线视频：把缓冲代理给出的地址装载到播放器，装载完成后由SurfacePreparedListener开始播放
 */
class ProgressHandler extends Handler {
	final SurfaceActivity activity;

	ProgressHandler(SurfaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		String url = msg.getData().getString("url");
		if (activity.mp == null || url == null) {
			return;
		}
		try {
			activity.mp.reset();
			activity.mp.setOnBufferingUpdateListener(activity);
			activity.mp.setDataSource(url);
			activity.mp.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			activity.showErrorDialog();
		}
	}
}
