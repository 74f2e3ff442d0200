/*
 * Reads the current user's course and download records from local SQLite tables, mostly by joining
 * learn_enroll with implement_class_relation on courseId. Every query binds the id from
 * app.getCurrentUser(), so a user must be set before any call. Each method opens the database
 * through dbHelper itself, except getDownloadInfos, which uses the handle the caller passes. Rows
 * are copied into ContentInfo or ReadStats objects by column position. Most methods catch any
 * exception, print it, and return what was built so far: 0, a partial list, or a partly filled
 * ContentInfo.
 */
package evtenia.net.mobile.chinaunicom.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.model.course.ContentInfo;
import evtenia.net.mobile.chinaunicom.model.stats.ReadStats;

/**
 * Holds no cursors or connections between calls; each method opens, reads and closes its own
 * cursor.
 */
public class CourseDao2 {
	
	private final DbHelper dbHelper;
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Supplies the user id bound as the userid parameter in every query below.
	 */
	MlsApplication app;
	
	public CourseDao2(DbHelper dbHelper,MlsApplication app) {
		super();
		this.dbHelper = dbHelper;
		this.app=app;
	}
	
	/**
	 * Returns how many learn_enroll rows joined to a course have finishSum=1 for this user, or 0
	 * if the query throws.
	 */
	public int getFinishedCount(){
		int count = 0;
		/**1、创建或打开一个现有的数据库（如果数据库存在直接打开，否则创建一个新数据库）*/
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try{
			Cursor cursor = db.rawQuery(
			"SELECT  count(*) from  learn_enroll  r ,implement_class_relation c where c.courseId = r.courseId and r.finishSum=1 and r.userid=? ",
			new String[]{String.valueOf(app.getCurrentUser().getUserId())});
			// count(*) always yields exactly one row, so moveToFirst succeeds and getInt(0) reads
			// 0 when nothing matches.
			cursor.moveToFirst();
			count = cursor.getInt(0);
			cursor.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * 获取下载列表
	 */
	public List<ReadStats> getDownloadInfos(SQLiteDatabase db,Long courseId) {
		// Has no try/catch, so a failing query throws to the caller, and the caller owns db and
		// must keep it open until this returns.
		List<ReadStats> downloadInfos = new ArrayList<ReadStats>();
		Cursor cursor = db.rawQuery(
				"select start_pos , end_pos   ,path , thid  , done ,size  ,state ,savePath  ,courseId from downloadinfo where courseId=? and userid=? ",
				new String[] { String.valueOf(courseId),String.valueOf(app.getCurrentUser().getUserId())});
		// Reads are by index in SELECT order (start_pos is 0, courseId is 8), so reordering the
		// column list shifts the value each setter receives.
		while (cursor.moveToNext()) {
			ReadStats infos = new ReadStats();
			infos.setErrorCode(cursor.getInt(0));
			infos.setRetryCount(cursor.getInt(1));
			infos.setSessionName(cursor.getString(2));
			infos.setPageIndex(cursor.getInt(3));
			infos.setReadSeconds(cursor.getInt(4));
			infos.setTotalPages(cursor.getInt(5));
			infos.setWordCount(cursor.getInt(6));
			infos.setSource(cursor.getString(7));
			infos.setTimestamp(cursor.getLong(8));
			downloadInfos.add(infos);
		}
		cursor.close();
		return downloadInfos;
	}
	
	public List<ContentInfo> searchCourses(String key) {
		/**1、创建或打开一个现有的数据库（如果数据库存在直接打开，否则创建一个新数据库）*/
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		List<ContentInfo> infos = new ArrayList<ContentInfo>();
		// With no key, only userid is bound; with a key, the LIKE placeholder comes first in the
		// SQL, so the pattern must come first in the array. For example, key "java" binds
		// {"%java%", userId}. A null or empty key returns all finished courses.
		String condition = "";
		String[] conditionStr={String.valueOf(app.getCurrentUser().getUserId())};
		if(key!=null&&!"".equals(key)){
			condition = " and c.title like ? ";
			conditionStr = new String[]{"%"+key+"%",String.valueOf(app.getCurrentUser().getUserId())};
		}
		try{
			// Results are ordered by r.finishDate, newest first.
			Cursor cursor = db.rawQuery(
			"SELECT  c.courseId,c.imagepath,c.savePath,c.title,c.decribe,c.cobject,c.ctarget,c.cNum,c.classroomid,c.period,c.level,c.sortName,c.stime,c.etime," +
			"c.hits,c.isElectives,r.ltimes,c.rcoid,c.trainTeacher,c.credit,c.supportSum,c.evaluateSum,c.dateStr from  learn_enroll  r ,implement_class_relation c where c.courseId = r.courseId "+condition+" and r.finishSum=1 and r.userid=?  order by r.finishDate desc ",
			conditionStr);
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
				// Column 17 (rcoid) is read as an int and stored as text, and column 16 (ltimes)
				// is read after it; the indexes matter, not the order of the calls.
				info.setCoverPath((cursor.getInt(17))+"");
				info.setExtra4(cursor.getString(16));
				info.setName(cursor.getString(18));
				// Column 19 (credit) becomes the price. "2.5" gives 2.5f. Null or non-numeric text
				// makes parseFloat throw, and the price is set to 0f instead.
				String price = cursor.getString(19);
				try{
					info.setPrice(Float.parseFloat(price));
				}catch(Exception e){
					info.setPrice(0f);
				}
				info.setFormat(cursor.getString(20));
				info.setWriter(cursor.getString(21));
				info.setFileName(cursor.getString(22));
				infos.add(info);
			}
			cursor.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return infos;
	}

	/**
	 * Uses the same finished-course query narrowed to one courseId. A new ContentInfo is returned
	 * even when no row matches, so callers cannot test for null. If several rows match, the last
	 * one's values remain.
	 */
	public  ContentInfo getCourseById(long courseId){
		/**1、创建或打开一个现有的数据库（如果数据库存在直接打开，否则创建一个新数据库）*/
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentInfo info = new ContentInfo();
		String[] conditionStr={String.valueOf(courseId),String.valueOf(app.getCurrentUser().getUserId())};
		try{
			Cursor cursor = db.rawQuery(
			"SELECT  c.courseId,c.imagepath,c.savePath,c.title,c.decribe,c.cobject,c.ctarget,c.cNum,c.classroomid,c.period,c.level,c.sortName,c.stime,c.etime," +
			"c.hits,c.isElectives,r.ltimes,c.rcoid,c.trainTeacher,c.credit,c.supportSum,c.evaluateSum,c.dateStr from  learn_enroll  r ,implement_class_relation c where c.courseId = r.courseId  and r.finishSum=1 and c.courseId=? and r.userid=?  order by r.finishDate desc ",
			conditionStr);
			while (cursor.moveToNext()) {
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
				info.setCoverPath((cursor.getInt(17))+"");
				info.setExtra4(cursor.getString(16));
				info.setName(cursor.getString(18));
				String price = cursor.getString(19);
				try{
					info.setPrice(Float.parseFloat(price));
				}catch(Exception e){
					info.setPrice(0f);
				}
				info.setFormat(cursor.getString(20));
				info.setWriter(cursor.getString(21));
				// Here column 22 (dateStr) goes to setPath, while searchCourses stores it with
				// setFileName.
				info.setPath(cursor.getString(22));
			}
			cursor.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return info;
	}
	
	/**
	 * Has no finishSum filter, so it also returns a course that is not finished. Fields not
	 * selected keep their ContentInfo defaults, and if no row matches the whole object stays at
	 * defaults.
	 */
	public  ContentInfo getCourseRecord(long courseId){
		/**1、创建或打开一个现有的数据库（如果数据库存在直接打开，否则创建一个新数据库）*/
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentInfo info = new ContentInfo();
		try{
			// The WHERE clause joins r to c on courseId and ties c to courseId and r to userid.
			// The r columns (ltimes, progress) therefore come from the user's learn_enroll row
			// for this course.
			Cursor cursor = db.rawQuery(
					"SELECT  c.rcoid, c.classroomid,c.period,c.level,r.ltimes,c.decribe,r.progress,c.dateStr from learn_enroll  r ,implement_class_relation c where c.courseId = r.courseId and c.courseId=? and r.userid=?",
					new String[]{String.valueOf(courseId),String.valueOf(app.getCurrentUser().getUserId())});
			while (cursor.moveToNext()) {
				info.setSeq(cursor.getLong(0));
				info.setRegion(cursor.getString(1));
				info.setHash(cursor.getString(2));
				info.setUpdatedAt(cursor.getString(3));
				info.setExtra4(cursor.getString(4));
				info.setDesc2(cursor.getString(5));
				info.setSign(cursor.getString(6));
				info.setFileName(cursor.getString(7));
			}
			cursor.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return info;
	}
}
