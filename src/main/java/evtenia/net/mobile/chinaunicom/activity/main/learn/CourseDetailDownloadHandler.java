/*
 * Runs on the UI thread and turns download thread messages into progress dialog updates. When the
 * download is done, it saves a decoded temp copy of the file and opens it with a viewer chosen by
 * extension. Code 100 is failure, 0 sets the maximum, 1 sets the progress, and any other code
 * means complete.
 */
package evtenia.net.mobile.chinaunicom.activity.main.learn;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.Locale;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.utils.FileIntentUtils;
import evtenia.net.mobile.chinaunicom.utils.FileXorUtil;

class CourseDetailDownloadHandler extends Handler {
	final CourseDetailActivity activity;

	CourseDetailDownloadHandler(CourseDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Failure from the thread, either a non-200 reply or an exception: the dialog closes and a
		// network error toast shows.
		if (msg.what == 100) {
			activity.progressDialog.cancel();
			Toast.makeText(activity, "更新失败，网络连接异常", Toast.LENGTH_SHORT).show();
		} else if (msg.what == 0) {
			// Message 0 gives the total length in KB as the maximum; message 1 gives the KB read
			// so far.
			activity.progressDialog.setMax(msg.getData().getInt("fileLen"));
		} else if (msg.what == 1) {
			activity.progressDialog.setProgress(msg.getData().getInt("sum"));
		} else {
			// Any other code, sent as 10 by the thread, fills the bar and closes the dialog.
			activity.progressDialog.setProgress(activity.progressDialog
					.getMax());
			activity.progressDialog.cancel();
			// Extension from the last dot: for "notes.pdf" the prefix is "notes" (length 5), so
			// the substring from 5 is ".pdf".
			String ex = activity.downloadFileName.substring(0,
					activity.downloadFileName.lastIndexOf("."));
			ex = activity.downloadFileName.substring(ex.length());
			// Uses the same key string the thread used to write the file. An empty returned path
			// counts as failure.
			String tmpPath = FileXorUtil.saveTempCopy(activity.downloadUrl,
					"mobileilearning" + activity.course.getSeq());
			if ("".equals(tmpPath)) {
				Toast.makeText(activity, "解密文件失败", Toast.LENGTH_SHORT).show();
			} else {
				// The temp path is kept on a static field of the activity.
				CourseDetailActivity.tempFilePath = tmpPath;
				try {
					Intent intent;
					// Only the pdf, Word, Excel and PowerPoint extensions open a viewer; any other
					// extension does nothing.
					if (".pdf".equals(ex)) {
						intent = FileIntentUtils.getPdfFileIntent(tmpPath);
						activity.startActivity(intent);
					} else if (".doc".equals(ex)
							|| ".docx".equals(ex.toLowerCase(Locale.CHINA))) {
						intent = FileIntentUtils.getWordFileIntent(tmpPath);
						activity.startActivity(intent);
					} else if (".xls".equals(ex)
							|| ".xlsx".equals(ex.toLowerCase(Locale.CHINA))) {
						intent = FileIntentUtils.getExcelFileIntent(tmpPath);
						activity.startActivity(intent);
					} else if (".ppt".equals(ex)
							|| ".pptx".equals(ex.toLowerCase(Locale.CHINA))) {
						intent = FileIntentUtils.getPptFileIntent(tmpPath);
						activity.startActivity(intent);
					}
				} catch (Exception e) {
					// When no app can handle the intent, startActivity throws and the not-found
					// toast is shown.
					Toast.makeText(activity, R.string.other_course_tool_notfind,
							Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
		}
		super.handleMessage(msg);
	}
}
