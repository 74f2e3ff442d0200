/*
 * Keeps per-user rows in learn_enroll, keyed by courseId and userid, that track a course's
 * download, finish, unzip and learning state. saveEnroll creates or resets a row with finishSum 0,
 * downloadState 5 and, on insert, downloadid 0. updateDownloadId then attaches the download id and
 * zip path, markFinished sets finishSum=1 and finishDate by download id, and markUnzipped sets
 * finishUnzip=1. Readers split rows by finishSum: 1 means finished, any other non-null value means
 * in progress. Some methods hold a static lock shared by all instances, while others read or write
 * without it.
 */
package evtenia.net.mobile.chinaunicom.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.model.course.ContentInfo;
import evtenia.net.mobile.chinaunicom.utils.LogUtil;
import evtenia.net.mobile.chinaunicom.utils.download.info.DownloadInfo;

/**
 * Every statement also filters on the current user's id, so each user sees only their own rows.
 */
public class EnrollDao {
	/**
	 * Being static, it makes the synchronized sections exclusive across every EnrollDao instance.
	 * The empty array serves only as a monitor.
	 */
	private static final byte[] lock = new byte[0];
	
	private DbHelper dbHelper;
	MlsApplication app;
	
	public EnrollDao(DbHelper dbHelper,MlsApplication app) {
		super();
		this.dbHelper = dbHelper;
		this.app=app;
	}

	/**
	 * Uses the caller's db and has no catch, so failures propagate. Returns null when the user has
	 * no row for the course, and otherwise the first row's path.
	 */
	public String getZipSavePath(SQLiteDatabase db, long courseId) {
		String zipSavePath=null;
		Cursor cursor = db.rawQuery("SELECT  c.zipSavePath  FROM learn_enroll c WHERE  c.courseId=?  and c.userid=?",
				new String[]{String.valueOf(courseId),String.valueOf(app.getCurrentUser().getUserId())});
		if(cursor.getCount()!=0){
			cursor.moveToFirst();
			zipSavePath = cursor.getString(0);
		}
		cursor.close();
		return zipSavePath;
	}

	/**
	 * Returns "" when no row matches. If several rows match, the loop keeps the last title.
	 */
	public String getCourseTitleByDownloadId(String downloadid) {
		String title = "";
		synchronized (lock) {
			try {
				/** 1、创建或打开一个现有的数据库（如果数据库存在直接打开，否则创建一个新数据库） */
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				Cursor cursor = db.rawQuery(
								"SELECT  c.title FROM learn_enroll  r ,implement_class_relation c WHERE downloadid=? and c.courseId = r.courseId and userid=?",
								new String[] { downloadid,String.valueOf(app.getCurrentUser().getUserId())});
				while (cursor.moveToNext()) {
					title = cursor.getString(0);
				}
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return title;
	}

	/**
	 * Lists in-progress rows, newest finishDate first. Rows whose finishSum is NULL are left out
	 * too, because NULL<>1 is not true in SQL.
	 */
	public List<DownloadInfo> getDownloadingCourses() {
		List<DownloadInfo> infos = new ArrayList<DownloadInfo>();
		try {
			synchronized (lock) {
				/** 1、创建或打开一个现有的数据库（如果数据库存在直接打开，否则创建一个新数据库） */
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				Cursor cursor = db
						.rawQuery(
								"SELECT  d.courseId,d.downloadid,d.zipSavePath ,c.imagepath ,c.title ,c.period ,d.finishSum FROM implement_class_relation c ,learn_enroll d WHERE d.finishSum<>1 and d.courseId=c.courseId and d.userid=? order by d.finishDate desc",
								new String[] {String.valueOf(app.getCurrentUser().getUserId())});
				while (cursor.moveToNext()) {
					DownloadInfo info = new DownloadInfo();
					// Values go into DownloadInfo by position: courseId into currentBytes,
					// downloadid into totalBytes, and so on. A null or non-numeric value makes
					// Long.valueOf throw, and the outer catch then returns only the rows added
					// before it.
					info.setCurrentBytes(Long.valueOf(cursor.getString(0)));
					info.setTotalBytes(Long.valueOf(cursor.getString(1)));
					info.setFileName(cursor.getString(2));
					info.setTitle(cursor.getString(3));
					info.setUrl(cursor.getString(4));
					info.setPath(cursor.getString(5));
					// finishSum is only logged and is not stored on the DownloadInfo.
					LogUtil.logDebug(cursor.getString(6));
					infos.add(info);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return infos;
	}

	/**
	 * 保存学习记录
	 */
	public void saveEnroll(SQLiteDatabase db, ContentInfo course,String zipSavePath) {
		// Counting and then inserting under the lock keeps two locked callers from both seeing
		// count 0 and inserting duplicate rows.
		synchronized (lock) {
			try{
				Cursor cursor = db.rawQuery("SELECT count(*)  FROM learn_enroll WHERE courseId=? and userid=?",
						new String[]{String.valueOf(course.getCourseId()),String.valueOf(app.getCurrentUser().getUserId())});
				cursor.moveToFirst();
				int count = cursor.getInt(0);
				cursor.close();
				// Insert sets finishDate to null, createDate to the current time in milliseconds,
				// finishSum to 0, downloadState to 5 and downloadid to 0.
				if(count==0){
					db.execSQL("INSERT INTO learn_enroll(courseId,userid ,finishDate,zipSavePath,createDate,finishSum ,ltimes,downloadState,isSelected,earnedCredit,learningStatus,downloadid,progress) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?)", 
							new Object[]{course.getCourseId(), app.getCurrentUser().getUserId(),null,zipSavePath,System.currentTimeMillis(),0,course.getLearnTimes(),5,course.getIsSelected(),course.getEarnedCredit(),course.getLearningStatus(),0,course.getProgress()});
				}else{
					// Update also clears finishDate and sets finishSum to 0, so saving an already
					// finished course makes it in progress again. downloadid is left unchanged.
					db.execSQL("update learn_enroll set  finishDate=?,zipSavePath=?,createDate=?,finishSum=?,ltimes=?,downloadState=?,isSelected=?,earnedCredit=?,learningStatus=?,progress=? WHERE courseId=? and userid=?", 
							new Object[]{null,zipSavePath,System.currentTimeMillis(),0,course.getLearnTimes(),5,course.getIsSelected(),course.getEarnedCredit(),course.getLearningStatus(),course.getProgress(),course.getCourseId(),app.getCurrentUser().getUserId()});
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * 
	 * @Description 更新学习次数
	 */
	public void updateLearnTimes(String count, long courseId) {
		// Runs without the lock and stores the count string as given.
		try {
			/** 1、创建或打开一个现有的数据库（如果数据库存在直接打开，否则创建一个新数据库） */
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.execSQL("update learn_enroll set ltimes=? where courseId=? and userid=? ",
							new Object[] { count, courseId,String.valueOf(app.getCurrentUser().getUserId())});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @Description 更新downloadid
	 */
	public void updateDownloadId(String downloadid, String zipSavePath,long courseId) {
		// Binds downloadid and zipSavePath as given, so passing null writes NULL to the row.
		try {
			synchronized (lock) {
				/**
				 * 1、创建或打开一个现有的数据库（如果数据库存在直接打开，否则创建一个新数据库）
				 */
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				db.execSQL("update learn_enroll set downloadid = ? ,zipSavePath = ?  where courseId=? and userid=? ",
								new Object[] { downloadid,zipSavePath, courseId,String.valueOf(app.getCurrentUser().getUserId())});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断课程是否已下载
	 */
	public boolean isFinished(long courseId) {
		/** 1、创建或打开一个现有的数据库（如果数据库存在直接打开，否则创建一个新数据库） */
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Returns true only when finishSum is exactly 1. No row, any other value, or an exception
		// all give false.
		int count = 0;
		try {
			Cursor cursor = db.rawQuery(
							"SELECT  c.finishSum  FROM learn_enroll c WHERE  c.courseId=? and userid=? ",
							new String[] { String.valueOf(courseId),String.valueOf(app.getCurrentUser().getUserId())});
			if(cursor.getCount()!=0){
				cursor.moveToFirst();
				count = cursor.getInt(0);
			}
			cursor.close();
			if (1 == count) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public long getCourseIdByDownloadId(String downloadId) {
		// Returns 0 when nothing matches. If Long.valueOf fails on a row, the exception is caught
		// and the last value set before it is returned.
		long courseId=0;
		synchronized (lock) {
			try {
				/** 1、创建或打开一个现有的数据库（如果数据库存在直接打开，否则创建一个新数据库） */
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				Cursor cursor = db.rawQuery(
								"SELECT  c.courseId FROM learn_enroll  r ,implement_class_relation c WHERE downloadid=? and c.courseId = r.courseId and userid=?",
								new String[] {downloadId,String.valueOf(app.getCurrentUser().getUserId())});
				while (cursor.moveToNext()) {
					courseId = Long.valueOf(cursor.getString(0));
				}
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return courseId;
	}

	/**
	 * Returns null unless the course is finished (finishSum=1). There is no catch, so query errors
	 * reach the caller.
	 */
	public String getFinishedZipSavePath(long courseId) {
		String zipSavePath=null;
		/**1、创建或打开一个现有的数据库（如果数据库存在直接打开，否则创建一个新数据库）*/
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT  c.zipSavePath  FROM learn_enroll c WHERE  c.courseId=? and c.userid=?  and finishSum=1",
				new String[]{String.valueOf(courseId),String.valueOf(app.getCurrentUser().getUserId())});
		if(cursor.getCount()!=0){
			cursor.moveToFirst();
			zipSavePath = cursor.getString(0);
		}
		cursor.close();
		return zipSavePath;
	}

	/**
	 * Uses the same column-to-field mapping as getDownloadingCourses, but only for rows with
	 * finishSum=1.
	 */
	public List<DownloadInfo> getFinishedDownloads() {
		List<DownloadInfo> infos = new ArrayList<DownloadInfo>();
		try {
			synchronized (lock) {
				/**1、创建或打开一个现有的数据库（如果数据库存在直接打开，否则创建一个新数据库）*/
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				Cursor cursor = db.rawQuery(
					"SELECT  d.courseId,d.downloadid,d.zipSavePath ,c.imagepath ,c.title ,c.period ,d.finishSum FROM implement_class_relation c ,learn_enroll d WHERE d.finishSum=1 and d.courseId=c.courseId and d.userid=? order by d.finishDate desc",
					new String[]{String.valueOf(app.getCurrentUser().getUserId())});
				while (cursor.moveToNext()) {
					DownloadInfo info = new DownloadInfo();
					info.setCurrentBytes(Long.valueOf(cursor.getString(0)));
					info.setTotalBytes(Long.valueOf(cursor.getString(1)));
					info.setFileName(cursor.getString(2));
					info.setTitle(cursor.getString(3));
					info.setUrl(cursor.getString(4));
					info.setPath(cursor.getString(5));
					LogUtil.logDebug(cursor.getString(6));
					infos.add(info);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return infos;
	}

	/**
	 * 更新是否已选课程
	 */
	public void updateSelected(String count, long courseId) {
		// Stores the given string as isSelected for this user's row of the course.
		try {
			synchronized (lock) {
				/**
				 * 1、创建或打开一个现有的数据库（如果数据库存在直接打开，否则创建一个新数据库）
				 */
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				db.execSQL("update learn_enroll set isSelected=? where courseId=? and userid=? ",
								new Object[] { count, courseId,String.valueOf(app.getCurrentUser().getUserId())});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Column 17 (rcoid) goes to setSeq and column 18 (r.isSelected) to setCoverPath. Only finished
	 * courses are listed, newest finishDate first.
	 */
	public List<ContentInfo> getEnrolledCourses() {
		/**1、创建或打开一个现有的数据库（如果数据库存在直接打开，否则创建一个新数据库）*/
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		List<ContentInfo> infos = new ArrayList<ContentInfo>();
		try{
			Cursor cursor = db.rawQuery("SELECT  c.courseId,c.imagepath,c.savePath,c.title,c.decribe,c.cobject,c.ctarget,c.cNum,c.classroomid,c.period,c.level,c.sortName,c.stime,c.etime," +
			"c.hits,c.isElectives,r.ltimes,c.rcoid,r.isSelected  from  learn_enroll  r ,implement_class_relation c where c.courseId = r.courseId and r.finishSum=1 and r.userid=?  order by r.finishDate desc ",
			new String[]{String.valueOf(app.getCurrentUser().getUserId())});
			while (cursor.moveToNext()) {
				ContentInfo info = new ContentInfo();
				info.setId(cursor.getLong(0));
				info.setPageUrl(cursor.getString(1));
				info.setMd5(cursor.getString(2));
				info.setKind(cursor.getString(3));
				info.setDesc2(cursor.getString(4));
				info.setLabel(cursor.getString(5));
				info.setDetail(cursor.getString(6));
				info.setChecksum(cursor.getString(7));
				info.setRegion(cursor.getString(8));
				info.setHash(cursor.getString(9));
				info.setUpdatedAt(cursor.getString(10));
				info.setExtra1(cursor.getString(11));
				info.setExtra2(cursor.getString(12));
				info.setExtra3(cursor.getString(13));
				info.setKey(cursor.getString(14));
				info.setCount(cursor.getInt(15));
				info.setExtra4(cursor.getString(16));
				info.setSeq(cursor.getLong(17));
				info.setCoverPath(cursor.getString(18));
				infos.add(info);
			}
			cursor.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return infos;
	}

	/**
	 * Matches by downloadid rather than courseId, so every row this user has with that id is
	 * marked finished. It has no catch, so SQL errors propagate.
	 */
	public void markFinished(String finishDate, long downloadid) {
		synchronized (lock) {
			/**1、创建或打开一个现有的数据库（如果数据库存在直接打开，否则创建一个新数据库）*/
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.execSQL("update learn_enroll set finishDate=? ,finishSum=1  where downloadid=? and userid=? ", new Object[]{finishDate,downloadid,String.valueOf(app.getCurrentUser().getUserId())});
		}
	}

	/**
	 * Returns true only when a finished row exists and its zipSavePath is not null. An
	 * empty-string path still counts as true.
	 */
	public boolean hasZipSavePath(long courseId) {
		String zipSavePath=null;
		/**1、创建或打开一个现有的数据库（如果数据库存在直接打开，否则创建一个新数据库）*/
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT  c.zipSavePath  FROM learn_enroll c WHERE  c.courseId=?  and c.userid=? and finishSum=1",
				new String[]{String.valueOf(courseId),String.valueOf(app.getCurrentUser().getUserId())});
		if(cursor.getCount()!=0){
			cursor.moveToFirst();
			zipSavePath = cursor.getString(0);
		}
		cursor.close();
		if(null==zipSavePath){
			return false;
		}else{
			return true;
		}
	}

	/**
	 * 获取所有未完成的downloadIds
	 */
	public List<Long> getUnfinishedDownloadIds() {
		// Rows saved but not yet given an id return 0 here. A NULL downloadid makes Long.valueOf
		// throw, and the list is returned with only the ids read before that row.
		List<Long> downloadIds = new ArrayList<Long>();
		try {
			synchronized (lock) {
				/**1、创建或打开一个现有的数据库（如果数据库存在直接打开，否则创建一个新数据库）*/
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				Cursor cursor = db.rawQuery("SELECT  downloadid FROM learn_enroll WHERE finishSum<>1 and userid=? ",
						new String[]{String.valueOf(app.getCurrentUser().getUserId())});
				while (cursor.moveToNext()) {
					downloadIds.add(Long.valueOf(cursor.getString(0)));
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return downloadIds;
	}

	/**
	 * Removes the user's row for the course without the lock and without a catch.
	 */
	public void deleteEnroll(long courseId) {
	    SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("DELETE FROM learn_enroll   WHERE   courseId=?  and  userid=?", new String[]{String.valueOf(courseId),String.valueOf(app.getCurrentUser().getUserId())});
	}

	/**
	 * Only updates an existing row; if the user has no row for the course, nothing changes.
	 */
	public void markUnzipped(long courseId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("update learn_enroll set finishUnzip=1 where courseId=? and userid=?", new Object[]{courseId,String.valueOf(app.getCurrentUser().getUserId())});
	}

	/**
	 * Returns 0 when no row exists or the query throws. Otherwise it returns the stored
	 * finishUnzip value, which markUnzipped sets to 1.
	 */
	public int getUnzipState(long courseId) {
		/**1、创建或打开一个现有的数据库（如果数据库存在直接打开，否则创建一个新数据库）*/
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int unzipState = 0;
		try{
			Cursor cursor = db.rawQuery("SELECT  c.finishUnzip  FROM learn_enroll c WHERE  c.courseId=? and c.userid=?  ",
					new String[]{String.valueOf(courseId),String.valueOf(app.getCurrentUser().getUserId())});
			if(cursor.getCount()!=0){
				cursor.moveToFirst();
				unzipState = cursor.getInt(0);
			}
			cursor.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return unzipState;
	}
}
