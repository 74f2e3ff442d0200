/*
 * Keeps one shared instance holding the writable database, the course DAOs and the download
 * records, and turns a course into a queued download. addCourse starts an AddCourseTask, which
 * saves the course through these DAOs and then calls startDownload on this instance. startDownload
 * hands the course URL to the download records. The static context is set by the first getInstance
 * call that passes an Activity, and every toast afterwards uses it.
 */
package evtenia.net.mobile.chinaunicom.utils;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.util.UUID;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.database.ChapterRelationDao;
import evtenia.net.mobile.chinaunicom.database.CourseDao;
import evtenia.net.mobile.chinaunicom.database.DbHelper;
import evtenia.net.mobile.chinaunicom.database.EnrollDao;
import evtenia.net.mobile.chinaunicom.database.ResourceDao;
import evtenia.net.mobile.chinaunicom.model.chapter.Chapter;
import evtenia.net.mobile.chinaunicom.model.course.ContentInfo;
import evtenia.net.mobile.chinaunicom.utils.download.DownloadRecords;

/**
 * 自动添加下载列表及下载课程
 */
public class CourseDownloader {
	
	private static DownloadRecords downloadRecords;

	private MlsApplication app;
	
	private AsyncTask<ContentInfo, Void, Integer> downloadTask;
	
	private static CourseDownloader instance = null;
	
	String sdcardPath = android.os.Environment.getExternalStorageDirectory()
			.getPath();

	SQLiteDatabase database;
	CourseDao courseDao;
	ResourceDao chapterDao;
	ChapterRelationDao fileDao;
	EnrollDao downloadItemDao;

	static Context context = null;

	private CourseDownloader(Activity context) {
		downloadRecords = new DownloadRecords(((Activity)context).getContentResolver(), ((Activity)context).getPackageName());
		database = DbHelper.getInstance(context).getWritableDatabase();
		app = (MlsApplication) ((Activity)context).getApplication();
		courseDao = new CourseDao(DbHelper.getInstance(this.app), this.app);
		chapterDao = new ResourceDao(DbHelper.getInstance(this.app));
		fileDao = new ChapterRelationDao(DbHelper.getInstance(this.app), this.app);
		downloadItemDao = new EnrollDao(DbHelper.getInstance(this.app), this.app);
	}

	/**
	 * Returns current over total as a whole-number percentage, where a total of -1 means unknown
	 * size and gives 0; for example, total 2000 and current 500 give 25.
	 */
	public static int percent(long downManagerDownloadTotal, long downManagerDownloadCurrent) {
		if (downManagerDownloadTotal == -1L) {
			return 0;
		} else {
			int percent = (int) ((downManagerDownloadCurrent * 100) / downManagerDownloadTotal);
			return percent;
		}
	}

	long startDownload(ContentInfo course, String fileName) {
		// Stays -1 when storage is unmounted or the enqueue throws, and callers read -1 as
		// failure.
		long downloadId = -1L;
		if (!isSdcardMounted()) {
			Toast.makeText(context, "外部存储空间不可用，请检查后再试",
					Toast.LENGTH_LONG).show();
		} else {
			try {
				LogUtil.logDebug("download url:" + course.getTag());
				Uri uri = Uri.parse(course.getTag());
				DownloadRecords.DownloadRequest request = new DownloadRecords.DownloadRequest(uri);
				// The file goes under /UnicomMobileLearning/download/ with the name AddCourseTask
				// generated, so it matches the save path that task records.
				request.setDestination(context.getApplicationContext(), "/UnicomMobileLearning/download/", fileName);
				request.setDescription("下载");
				downloadId = downloadRecords.enqueue(request);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return downloadId;
	}

	public static CourseDownloader getInstance(Activity context) {
		// Only the first non-null Activity is stored as the static context; later calls return the
		// existing instance and ignore their argument, and a null argument throws only while no
		// context has been stored.
		if (CourseDownloader.context == null) {
			if (context == null) {
				throw new RuntimeException("Context == null !!!");
			} else {
				CourseDownloader.context = context;
			}
		}
		if (instance == null) {
			instance = new CourseDownloader(context);
		}
		return instance;
	}

	public void addCourse(ContentInfo course) {

		// Once the last task has been cancelled, this and every later call only logs and returns,
		// because downloadTask is replaced only in the other branch.
		if (downloadTask != null && downloadTask.isCancelled()) {
			LogUtil.logError(downloadTask.isCancelled() + "");
		} else {
			// This Chapter carries the course URL, the course id and its own random zip path;
			// AddCourseTask hands it to courseDao.saveCourse.
			Chapter courseDownload = new Chapter();
			courseDownload.setUrl(course.getTag());
			courseDownload.setCourseId(course.getId());

			String savepath = sdcardPath + "/UnicomMobileLearning/download/";
			String saveFilePath = savepath
					+ UUID.randomUUID().toString().replaceAll("-", "") + ".zip";
			courseDownload.setSavePath(saveFilePath);

			downloadTask = new AddCourseTask(this, courseDownload, course);
			downloadTask.execute(course);
		}
	}

	public boolean isSdcardMounted() {
		return Environment.getExternalStorageState().equals("mounted");
	}

	public DownloadRecords getDownloadRecords() {
		return downloadRecords;
	}
}
