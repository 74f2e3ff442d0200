/*
 * Handles the server reply for a scanned training-course link. It closes the wait dialog on every
 * outcome; a response header code of 1 opens the training-class details screen for trainId and
 * finishes the scanner, while any other code opens url in a web view. An error posts message 0 so
 * the scanner restarts.
 */
package evtenia.net.mobile.chinaunicom.zxing.activity;

import android.content.Intent;

import evtenia.net.mobile.chinaunicom.activity.main.DataWebViewAcitvity;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.trainclass.TrainClassDetailActivity;
import evtenia.net.mobile.chinaunicom.song.Song;
import evtenia.net.mobile.chinaunicom.utils.RequestCallback;
import evtenia.net.proto.mobile.message.response.CommonResponseProto;

class TrainLoadCallback implements RequestCallback {
	final CaptureActivity activity;
	final String trainId;
	final String url;

	TrainLoadCallback(CaptureActivity activity, String trainId, String url) {
		this.activity = activity;
		this.trainId = trainId;
		this.url = url;
	}

	@Override
	public void onCancel() {
		activity.closeDialog();
	}

	@Override
	public void onError() {
		activity.closeDialog();
		// Message 0 closes the dialog again and reopens the camera that handleDecode closed.
		activity.resultHandler.sendEmptyMessage(0);
	}

	@Override
	public void onFinish(byte[] data) {
		activity.closeDialog();
		// A null body, or a parse failure caught below, leaves the scanner open with its camera
		// closed.
		if (data != null) {
			try {
				if (CommonResponseProto.CommonResponse.parseFrom(data).getHeader().getCode() == 1) {
					Intent intent = new Intent();
					intent.setClass(activity, TrainClassDetailActivity.class);
					Song song = new Song();
					// trainId already passed Integer.parseInt before the request was sent, so it
					// parses as a long here too.
					song.setId(Long.valueOf(trainId).longValue());
					intent.putExtra("trainClass", song);
					intent.putExtra("stateFlag", "training");
					activity.startActivity(intent);
					activity.finish();
				} else {
					Intent intent = new Intent();
					intent.putExtra("url", url);
					intent.setClass(activity, DataWebViewAcitvity.class);
					activity.startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
