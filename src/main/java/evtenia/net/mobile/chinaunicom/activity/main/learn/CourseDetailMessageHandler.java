/*
 * Updates the course detail buttons from result codes sent by the request callbacks and download
 * code. Codes 0 and 1 set the selection state, 2 and 3 the favorite state, 4 the like state and 10
 * the downloaded label.
 */
package evtenia.net.mobile.chinaunicom.activity.main.learn;

import android.os.Handler;
import android.os.Message;

import evtenia.net.mobile.chinaunicom.R;

class CourseDetailMessageHandler extends Handler {
	final CourseDetailActivity activity;

	CourseDetailMessageHandler(CourseDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Codes 0 and 1 come from CourseSelectionCallback, whose action value is used as the code.
		case 0:
			activity.selectImage
					.setImageResource(R.drawable.course_detail_elective_normal);
			activity.selectStateText.setText("未选");
			break;
		case 1:
			activity.selectImage.setImageResource(R.drawable.course_detail_elective);
			activity.selectStateText.setText("已选");
			// After the course is selected, a pending downloadState of "1" starts the download,
			// and "2" plays the stored chapter.
			if ("1".equals(activity.downloadState)) {
				activity.startDownload();
			}
			if ("2".equals(activity.downloadState)) {
				activity.chapterFragment.chapterAdapter
						.playChapter(activity.chapter);
			}
			break;
		case 2:
			activity.favoriteImage
					.setImageResource(R.drawable.course_detail_collect_active);
			activity.favoriteStateText.setText("已收藏");
			break;
		case 3:
			activity.favoriteImage.setImageResource(R.drawable.course_detail_collect);
			activity.favoriteStateText.setText("收藏");
			break;
		case 4:
			activity.supportImage
					.setImageResource(R.drawable.course_detail_support_active);
			activity.supportStateText.setText("已赞");
			break;
		// Sent by DownloadCompleteNotifier.
		case 10:
			activity.downloadStateText.setText("已下载");
			break;
		default:
			break;
		}
	}
}
