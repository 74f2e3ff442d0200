/*
 * Saves a course and its chapters in the local database on a background thread. Back on the UI
 * thread, it then reports that the course already exists, reports a database failure, or starts a
 * download through the owning CourseDownloader. It reads the DAOs, the database and the storage
 * path from that CourseDownloader. The result code links the two halves: 100 means the course is
 * already present, 0 means the insert failed, and any other value starts the download.
 */
package evtenia.net.mobile.chinaunicom.utils;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.List;
import java.util.UUID;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.model.chapter.Chapter;
import evtenia.net.mobile.chinaunicom.model.course.ContentInfo;
import evtenia.net.mobile.chinaunicom.utils.download.info.DownloadInfo;

class AddCourseTask extends AsyncTask<ContentInfo, Void, Integer> {
	final CourseDownloader manager;
	final Chapter course;
	final ContentInfo courseInfo;

	AddCourseTask(CourseDownloader courseDownloader, Chapter course, ContentInfo courseInfo) {
		super();
		this.manager = courseDownloader;
		this.course = course;
		this.courseInfo = courseInfo;
	}

	protected Integer saveCourse(ContentInfo... params) {
		int result;

		ContentInfo courseInfo = params[0];

		// strip a trailing ".0" from the hash
		String hash = courseInfo.getHash();
		// A hash such as "12345.0" becomes "12345"; a hash without a ".0" ending is stored
		// unchanged.
		if (hash.endsWith(".0")) {
			int lastIndexOf = hash.lastIndexOf(".");
			LogUtil.logDebug("lastIndexOf" + ":" + lastIndexOf + "");

			hash = hash.substring(0, lastIndexOf);
		}
		courseInfo.setHash(hash);

		List<Chapter> chapterList = courseInfo.getChapters();
		manager.chapterDao.insertMissingResources(manager.database, chapterList);
		manager.fileDao.saveChapters(manager.database, courseInfo.getId(), chapterList);

		result = manager.courseDao.saveCourse(courseInfo, course);
		// When saveCourse returns anything but 100, a zip save path already recorded for this
		// course id still counts as an existing course, so the result becomes 100 and no second
		// download starts.
		if (result != 100) {
			if (manager.downloadItemDao.hasZipSavePath(courseInfo.getId())) {
				result = 100;
			}
		}

		return Integer.valueOf(result);
	}

	@Override
	protected Integer doInBackground(ContentInfo... params) {
		return saveCourse(params);
	}

	protected void handleResult(Integer result) {
		if (result == 100) {
			Toast.makeText(CourseDownloader.context, R.string.download_chapter_exist,
					Toast.LENGTH_SHORT).show();
			LogUtil.logError("课程已存在");
		} else if (result == 0) {
			Toast.makeText(CourseDownloader.context, "插入数据库异常", Toast.LENGTH_SHORT)
					.show();
		} else {
			String savepath = manager.sdcardPath + "/UnicomMobileLearning/download/";
			// The dashless UUID gives a 32-character hex name, so each download gets its own zip;
			// the same name goes to startDownload and into saveFilePath.
			String fileName = UUID.randomUUID().toString().replaceAll("-", "") + ".zip";
			String saveFilePath = savepath + fileName;

			long downloadId = manager.startDownload(courseInfo, fileName); // 开始下载！
			// startDownload returns -1 when storage is not mounted or enqueueing threw; only a
			// real id is written back for this course id, together with the full save path.
			if (downloadId != -1) { // 加入下载列表
				Toast.makeText(CourseDownloader.context,
						R.string.add_to_downloadlist_success, Toast.LENGTH_SHORT).show();

				DownloadInfo downItem = new DownloadInfo();
				downItem.setTotalBytes(downloadId);
				downItem.setCurrentBytes(courseInfo.getId());

				LogUtil.logDebug("downloadId::" + downloadId + "courseid::" + courseInfo.getId());
				manager.downloadItemDao.updateDownloadId(String.valueOf(downloadId), saveFilePath, courseInfo.getId());
			}
		}
	}

	@Override
	protected void onPostExecute(Integer result) {
		handleResult(result);
	}
}
