/*
 * Runs a background service that mirrors the rows of the downloads content provider into in-memory
 * DownloadRecord objects, keyed by row id. Start commands and a content observer both call
 * scheduleUpdate, which sets a pending flag and starts one UpdateThread through the clock. That
 * thread keeps re-querying the table while the flag is set: it creates, refreshes or drops records
 * and keeps one ongoing notification current. When a record turns complete, updateDownload either
 * marks the enrollment finished and broadcasts the id, or removes the course's data for code 498
 * or an unknown size. Once no change is pending, the thread may stop the service and set a wakeup
 * alarm.
 */
package evtenia.net.mobile.chinaunicom.utils.download.downloads;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.main.myself.downLoad.DownloadSourcesFragmentActivity;
import evtenia.net.mobile.chinaunicom.database.ChapterRelationDao;
import evtenia.net.mobile.chinaunicom.database.DbHelper;
import evtenia.net.mobile.chinaunicom.database.EnrollDao;
import evtenia.net.mobile.chinaunicom.database.ResourceDao;
import evtenia.net.mobile.chinaunicom.utils.FileUtils;
import evtenia.net.mobile.chinaunicom.utils.LogUtil;
import evtenia.net.mobile.chinaunicom.utils.ToastUtil;

public class DownloadService extends Service {
	/**
	 * Keyed by provider row id and touched only by methods the update thread calls, which keep it
	 * in step with the table.
	 */
	private Map<Long, DownloadRecord> downloads = new HashMap<Long, DownloadRecord>();

	TimeSource clock;

	/**
	 * Guarded by the service's monitor; a change signalled during a pass sets it again, so the
	 * thread runs one more pass instead of losing it.
	 */
	private boolean updatePending;
	UpdateThread updateThread;
	/**
	 * Set when a row is first seen, and cleared when it lets updateNotification create the
	 * notification. After the notification is dropped for lack of active downloads, it is not
	 * recreated until a new row appears.
	 */
	private boolean notificationPending = false;

	// download Service 名称
	private static final String DOWNLOAD_SERVICE = "evtenia.net.mobile.chinaunicom.service.DownloadService";
	private NotificationManager notificationManager;
	private EnrollDao downloadDao;
	private ChapterRelationDao downloadFileDao;

	// 媒资Dao
	private ResourceDao mediaIndexer;
	private Notification notification;
	/**
	 * One id is shared by every notify and cancel, so each notify replaces the previous one.
	 */
	int notificationId = 100;

	@Override
	public IBinder onBind(Intent i) {
		// Binding is refused; the service is driven only by start commands and the content
		// observer.
		throw new UnsupportedOperationException("Cannot bind to Download Manager Service");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		if (DownloadDebug.debug) {
			Log.v("DownloadManager", "Service onCreate");
		}

		// The default clock is built only if none was assigned before onCreate.
		if (clock == null) {
			clock = new ServiceClock(this);
		}

		changeObserver = new ChangeObserver();
		// Registered with descendants set to true, so a change to any single download's URI also
		// triggers a pass.
		getContentResolver().registerContentObserver(DownloadsContract.CONTENT_URI, true, changeObserver);

		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		MlsApplication application = (MlsApplication) getApplication();
		downloadDao = new EnrollDao(DbHelper.getInstance(application), application);
		downloadFileDao = new ChapterRelationDao(DbHelper.getInstance(application), application);
		mediaIndexer = new ResourceDao(DbHelper.getInstance(application));
		// Runs a first pass as soon as the service exists.
		scheduleUpdate();
	}

	@Override
	public void onDestroy() {
		LogUtil.logDebug("onDestroy");
		// Unregistered first so the observer cannot schedule passes on a destroyed service.
		getContentResolver().unregisterContentObserver(changeObserver);

		notificationManager.cancelAll();
		if (DownloadDebug.debug) {
			Log.v("DownloadManager", "Service onDestroy");
		}
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The intent's content is ignored; each start only requests another pass.
		int rc = super.onStartCommand(intent, flags, startId);
		if (DownloadDebug.debug) {
			Log.v("DownloadManager", "Service onStart");
		}
		scheduleUpdate();
		return rc;
	}

	/**
	 * The new record is put in the map before refresh, under the id the factory read from the
	 * cursor's current row.
	 */
	private DownloadRecord insertDownload(DownloadRecord.RecordFactory factory, long now) {
		DownloadRecord download = factory.create(this, clock);
		downloads.put(download.id, download);
		if (DownloadDebug.debug) {
			download.dump();
		}
		download.refresh(now);
		return download;
	}

	/**
	 * Locked together with the thread's exit check. Either the running thread sees the flag and
	 * runs again, or it has already cleared updateThread and a new thread is started here.
	 */
	private void scheduleUpdate() {
		synchronized (this) {
			updatePending = true;
			if (updateThread == null) {
				updateThread = new UpdateThread();
				clock.start(updateThread);
			}
		}
	}

	private class UpdateThread extends Thread {
		public UpdateThread() {
			super("Download Service");
		}

		/**
		 * Schedules a wakeup broadcast after the given delay
		 */
		private void scheduleRetry(long when) {
			AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			if (am == null) {
				Log.e("DownloadManager", "couldn't get alarm manager");
				return;
			}

			if (DownloadDebug.verbose) {
				Log.v("DownloadManager", "scheduling retry in " + when + "ms");
			}

			Intent intent = new Intent("android.intent.action.DOWNLOAD_WAKEUP");
			intent.setClassName(getPackageName(), DownloadReceiver.class.getName());
			// RTC_WAKEUP takes an absolute wall-clock time, so the delay is added to clock.now().
			// For example, now 1,000,000 with when 5,000 sets the alarm for 1,005,000.
			am.set(AlarmManager.RTC_WAKEUP, clock.now() + when, PendingIntent.getBroadcast(DownloadService.this, 0,
					intent, PendingIntent.FLAG_ONE_SHOT));
		}

		@Override
		public void run() {
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

			// Database trimming and orphan-file cleanup run once per thread, before its first
			// pass.
			trimDatabase();
			removeOrphanFiles();

			boolean keepService = false;
			// MAX_VALUE means no future status change is known, so no alarm is needed.
			long nextStatusChangeDelay = Long.MAX_VALUE;
			// for each finished iteration
			while (true) {
				// pull SQL data
				synchronized (DownloadService.this) {
					if (updateThread != this) {
						throw new IllegalStateException("multiple UpdateThreads in DownloadService");
					}
					// The thread exits only under the lock. Clearing updateThread here lets the
					// next scheduleUpdate start a fresh thread. The service survives only if the
					// last pass found a record needing attention or due now.
					if (!updatePending) {
						updateThread = null;
						if (!keepService) {
							stopSelf();
						}
						if (nextStatusChangeDelay != Long.MAX_VALUE) {
							scheduleRetry(nextStatusChangeDelay);
						}
						return;
					}
					// Cleared before querying, so changes made during this pass request another
					// one.
					updatePending = false;
				}

				// one pass through the table
				long now = clock.now();
				// Holds a copy of the known ids. Each id seen in the cursor is removed, so the ids
				// left afterwards belong to rows deleted from the table.
				Set<Long> idSet = new HashSet<Long>(downloads.keySet());
				Cursor cursor = getContentResolver().query(DownloadsContract.CONTENT_URI, null, null, null, null);
				// With no cursor, the flags are reset and the loop returns to its check. It exits
				// unless another change arrived meanwhile.
				if (cursor == null) {
					keepService = false;
					nextStatusChangeDelay = Long.MAX_VALUE;
					continue;
				}
				try {
					DownloadRecord.RecordFactory factory = new DownloadRecord.RecordFactory(getContentResolver(), cursor);
					int dbIdColumn = cursor.getColumnIndexOrThrow("_id");
					nextStatusChangeDelay = Long.MAX_VALUE;
					keepService = false;
					for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
						// get current rows from sql cursor
						long id = cursor.getLong(dbIdColumn);
						idSet.remove(id);
						DownloadRecord download = downloads.get(id);
						if (download != null) {
							updateDownload(factory, download, now);
						} else {
							// A newly seen row allows the notification to be created once.
							notificationPending = true;
							download = insertDownload(factory, now);
						}
						if (download.needsAttention()) {
							keepService = true;
						}
						// A result of 0 means the record is due now and keeps the service.
						// Positive values compete for the smallest delay: results of 30000 and
						// 5000 give a 5000 ms retry. Negative results are ignored.
						long next = download.nextTime(now);
						if (next == 0) {
							keepService = true;
						} else if ((next > 0) && (next < nextStatusChangeDelay)) {
							nextStatusChangeDelay = next;
						}
					}
				} finally {
					cursor.close();
				}

				// clean up downloads that were removed from the db
				for (Iterator<Long> iter = idSet.iterator(); iter.hasNext();) {
					// Drops records whose rows vanished from the table.
					deleteDownload(iter.next());
				}

				// have a list of downloads that need updating in the media
				// content provider.  finish that now.
				for (DownloadRecord download : downloads.values()) {
					// A pending media-store update keeps the service alive.
					if (download.mediaUpdatePending) {
						keepService = true;
						break;
					}
				}
				updateNotification(downloads.values());
				for (DownloadRecord download : downloads.values()) {
					if (download.mediaUpdatePending) {
						MediaStoreUpdater.update(getContentResolver(), download.id, download.filePath, download.mimeType);
					}
				}
			}
		}
	}

	/**
	 * Called with ids taken from the map. A record in status 192 is set to 490 first. Its file is
	 * deleted only when destination is non-zero and a path is known, and any clock schedule for
	 * the id is cancelled.
	 */
	private void deleteDownload(long id) {
		DownloadRecord download = downloads.get(id);
		if (download.status == 192) {
			download.status = 490;
		}
		if (download.destination != 0 && download.filePath != null) {
			new File(download.filePath).delete();
		}
		clock.cancel(download.id);
		downloads.remove(download.id);
	}

	/**
	 * A record counts as active when its status is 100–199 but not 193 and its scanState is not 2.
	 * Status 192 with scanState 0 counts; status 193 does not.
	 */
	private boolean isActive(DownloadRecord download) {
		return (100 <= download.status && download.status < 200)
				&& (download.status != 193)
				&& download.scanState != 2;
	}

	private void updateNotification(Collection<DownloadRecord> downloads) {
		Collection<DownloadRecord> downloadingDownloads = new ArrayList<DownloadRecord>();
		for (DownloadRecord download : downloads) {
			if (isActive(download)) {
				downloadingDownloads.add(download);
			}
		}

		LogUtil.logDebug("downloadingsize::" + downloadingDownloads.size());
		if (downloadingDownloads.size() != 0) {
			// A missing notification is created only when a new row was seen. Otherwise it stays
			// hidden even while downloads are active.
			if (notification == null) {
				if (notificationPending) {
					notificationPending = false;
					showNotification();
					LogUtil.logDebug("notify--------------------");
				} else {
					return;
				}
			}
			Intent intent = new Intent(this, DownloadSourcesFragmentActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("notify", true);
			intent.putExtra("download", true);
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
			// Both title and text carry the active count, e.g. 3 active records give "3个任务进行中".
			notification.setLatestEventInfo(this, downloadingDownloads.size() + "个任务进行中", downloadingDownloads.size()
					+ "个任务下载中，点击进入下载管理", contentIntent);
			notificationManager.notify(notificationId, notification);
		} else {
			// The notification is dropped, so later activity needs notificationPending again to
			// bring it back.
			notification = null;
			notificationManager.cancel(notificationId);
		}

	}

	/**
	 * Updates a DownloadRecord from a new row in the database.
	 */
	private void updateDownload(DownloadRecord.RecordFactory factory, DownloadRecord download, long now) {
		// The old values are taken before factory.update overwrites them, so transitions can be
		// detected.
		int oldMediaStatus = download.scanState;
		int oldStatus = download.status;
		factory.update(download);
		// True when scanState leaves 1 while the status is completed.
		boolean mediaNotificationNeeded = oldMediaStatus == 1
				&& download.scanState != 1
				&& DownloadsContract.isStatusCompleted(download.status);

		// True only on the pass where the status first becomes completed.
		boolean completed = !DownloadsContract.isStatusCompleted(oldStatus) && DownloadsContract.isStatusCompleted(download.status);
		if (mediaNotificationNeeded || completed) {

			// The success path needs a status other than 498 and a known total size. The size
			// toast uses MiB with one decimal: 5,242,880 bytes shows as 5.0M.
			if (download.status != 498 && download.totalBytes != -1) {
				String date = dateFormat.format(new Date());
				notificationManager.cancel(notificationId);
				downloadDao.markFinished(date, download.id);
				String courseTitle = downloadDao.getCourseTitleByDownloadId(String.valueOf(download.id));

				// The broadcast action is the DOWNLOAD_SERVICE string, and it carries the id under
				// "downloadid".
				Intent intent = new Intent(DOWNLOAD_SERVICE);
				intent.putExtra("downloadid", download.id);
				sendBroadcast(intent);

				ToastUtil.showToast(courseTitle + "下载完成\n 大小：" + sizeFormat.format(download.totalBytes / (1024.0 * 1024))
						+ "M");
				LogUtil.logDebug("DownloadCompleted-----------------------" + "downloadid::" + download.id + "nowDate::"
						+ date);
			} else {
				// On the other path the course's enrollment is deleted. Chapter relations and
				// their resources are removed only when findOtherCourseId returns null. The course
				// folder is deleted either way.
				long CourseID = downloadDao.getCourseIdByDownloadId(String.valueOf(download.id));
				downloadDao.deleteEnroll(CourseID);
				if (downloadFileDao.findOtherCourseId(CourseID) == null) {
					downloadFileDao.deleteByCourse(CourseID);
					List<String> chapterIds = downloadFileDao.getChapterIds(CourseID);
					if (chapterIds.size() > 0) {
						mediaIndexer.deleteResources(chapterIds);
					}
				}
				FileUtils.deleteFile(new File("/mnt/sdcard/UnicomMobileLearning/download/" + CourseID));

				// Status 498 shows the no-space message; any other status here shows the overtime
				// one.
				if (download.status == 498) {
					ToastUtil.showResToast(R.string.download_no_space);
				} else {
					ToastUtil.showResToast(R.string.download_overtime);
				}

			}
		}
		// Every path ends by refreshing the record against the pass's time.
		download.refresh(now);
	}

	/**
	 * Creates an ongoing, vibrating notification and stores it in the field. updateNotification
	 * then fills in the count text and click intent.
	 */
	private void showNotification() {
		// 创建Notification对象，通知栏显示图片，提示信息，通知时间
		notification = new Notification();
		notification.icon = R.drawable.logo;
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		// 表示震动
		notification.defaults = Notification.DEFAULT_VIBRATE;

		// 滚动显示在状态栏上，拉开状态栏显示内容和点击，是不会消失的
		notification.tickerText = "通知来了";
		// 设置时间为当前时间
		notification.when = System.currentTimeMillis();

		Intent intent = new Intent(this, DownloadSourcesFragmentActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("notify", true);
		intent.putExtra("download", true);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
		notification.setLatestEventInfo(this, "移动学习下载任务提醒", "", null);

		notificationManager.notify(notificationId, notification);
	}

	
	
	/**
	 * Drops old rows from the database to prevent it from growing too large.
	 */
	private void trimDatabase() {
		// Finished rows (status 200 and up) are sorted by lastmod, oldest first, and all but the
		// newest 1000 are deleted. For example, 1,250 rows give numDelete 250, removing the oldest
		// 250.
		Cursor cursor = getContentResolver().query(DownloadsContract.CONTENT_URI, new String[] { "_id" },
				"status >= '200'", null, "lastmod");
		if (cursor == null) {
			Log.e("DownloadManager", "null cursor in trimDatabase");
			return;
		}
		if (cursor.moveToFirst()) {
			int numDelete = cursor.getCount() - 1000;
			int columnId = cursor.getColumnIndexOrThrow("_id");
			while (numDelete > 0) {
				Uri downloadUri = ContentUris.withAppendedId(DownloadsContract.CONTENT_URI, cursor.getLong(columnId));
				getContentResolver().delete(downloadUri, null, null);
				if (!cursor.moveToNext()) {
					break;
				}
				numDelete--;
			}
		}
		cursor.close();
	}

	/**
	 * Removes files that may have been left behind in the cache directory
	 */
	private void removeOrphanFiles() {
		// Deletes every file in the download cache directory except lost+found, recovery and any
		// path stored in a row's _data column. An unreadable directory returns null, and nothing
		// is deleted.
		File[] files = Environment.getDownloadCacheDirectory().listFiles();
		if (files == null) {
			return;
		}
		Set<String> fileset = new HashSet<String>();
		for (int i = 0; i < files.length; i++) {
			if (!files[i].getName().equals("lost+found") && !files[i].getName().equalsIgnoreCase("recovery")) {
				fileset.add(files[i].getPath());
			}
		}
		Cursor cursor = getContentResolver().query(DownloadsContract.CONTENT_URI, new String[] { "_data" },
				null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					fileset.remove(cursor.getString(0));
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		for (String filename : fileset) {
			if (DownloadDebug.verbose) {
				Log.v("DownloadManager", "deleting spurious file " + filename);
			}
			new File(filename).delete();
		}
	}

	private class ChangeObserver extends ContentObserver {
		public ChangeObserver() {
			// The Handler binds to the looper of the thread constructing it, which is the thread
			// running onCreate. onChange is delivered there.
			super(new Handler());
		}

		@Override
		public void onChange(boolean selfChange) {
			if (DownloadDebug.debug) {
				Log.v("DownloadManager", "Service ContentObserver received notification");
			}
			scheduleUpdate();
		}
	}

	private ChangeObserver changeObserver;
	/**
	 * Formats the completion time passed to markFinished.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private static DecimalFormat sizeFormat = new DecimalFormat("#0.0");

}
