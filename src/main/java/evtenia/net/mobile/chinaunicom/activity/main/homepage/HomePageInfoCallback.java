/*
 * Handles the course-detail response, and every outcome first closes the activity's dialog. A body
 * whose header code is 1 becomes a Song passed to showActionDialog. Code 0 shows the server's
 * message or a fixed fallback, and any other code, a parse failure or a network error shows the
 * generic network-error toast. A null body only closes the dialog.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage;

import android.widget.Toast;

import evtenia.net.proto.mobile.message.response.BookInfoMessage.ClassItem;
import evtenia.net.proto.mobile.message.response.CourseDetailResponse.CourseDetailResponseMessage;
import evtenia.net.proto.mobile.message.response.ResponseHeaderProto.ResponseHeader;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.song.Song;
import evtenia.net.mobile.chinaunicom.utils.RequestCallback;
import evtenia.net.mobile.chinaunicom.utils.TextUtil;

/** 阅读课程 **/
class HomePageInfoCallback implements RequestCallback {
	final HomePageActivity activity;

	HomePageInfoCallback(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		activity.closeDialog();

	}

	@Override
	public void onError() {
		Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT)
				.show();
		activity.closeDialog();
	}

	@Override
	public void onFinish(byte[] result) {
		activity.closeDialog();
		if (result != null) {
			try {
				CourseDetailResponseMessage response = CourseDetailResponseMessage
						.parseFrom(result);
				ResponseHeader header = response.getHeader();

				// Code 1 is handled as success, and 0 as a rejected request with an optional
				// message.
				if (header.getCode() == 1) {
					ClassItem classItem = response.getClassItem();
					Song song = new Song();
					song.setTitle(classItem.getTitle());
					song.setId(classItem.getId());
					song.setArtist(classItem.getArtist());
					song.setAlbum(classItem.getAlbum());
					song.setMediaPath(classItem.getMediaPath());
					song.setDownloadUrl(classItem.getDownloadUrl());
					activity.showActionDialog(song);
				} else if (header.getCode() == 0) {
					if (!TextUtil.isEmpty(header.getMessage())) {
						Toast.makeText(activity, header.getMessage(),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(activity, "信息校验失败",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(activity, R.string.network_error,
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				// Any parse or field error lands here and is shown as a network error.
				e.printStackTrace();
				Toast.makeText(activity, R.string.network_error,
						Toast.LENGTH_SHORT).show();
			}
		}

	}
}
