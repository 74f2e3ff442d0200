/*
 * Reads and writes play-progress rows in the user_icr_rco table. Each row is keyed by the current
 * user's id, a course id and a chapter id, and holds playTime and, optionally, lastupdatetime. The
 * save methods check whether the row exists and then insert or update it. They are synchronized on
 * the DAO, so two saves through the same instance cannot both see a zero count and both insert.
 * Failures are caught and printed: reads return their defaults and writes are skipped.
 */
package evtenia.net.mobile.chinaunicom.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import evtenia.net.mobile.chinaunicom.MlsApplication;

public class PlayRecordDao {
	private DbHelper		 dbHelper;
	final MlsApplication application;
	/**
	 * Reassigned by getPlayTime and savePlayTime; the other methods use a local handle.
	 */
	private SQLiteDatabase db;
	 
	public PlayRecordDao(DbHelper dbHelper, MlsApplication application) {
		this.dbHelper = dbHelper;
		this.application = application;
	}

	/**
	 * 根据课程ID和章节ID取得播放进度
	 */
	public int getPlayTime(long programid, long classid) {
		// The user id is read from the application at each call, so results always follow whoever
		// is the current user at that moment.
		db = dbHelper.getWritableDatabase();
		int playingTime = 0;
		try {
			Cursor cursor = db
					.rawQuery(
							"SELECT  playTime  FROM user_icr_rco  WHERE  userid=? and courseId=? and chapterId=? ",
							new String[] {String.valueOf(application.getCurrentUser().getUserId())
									, String.valueOf(programid)
									, String.valueOf(classid) });
			// Returns 0 when no row matches or the query throws, so callers cannot tell "never
			// played" from a stored playTime of 0.
			if (cursor.getCount() != 0) {
				if (cursor.moveToNext())
					playingTime = cursor.getInt(0);
			}
			cursor.close();	
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return playingTime;
	}

	/**
	 * 获取最后一次学习的章节ID
	 * */
	public long getLastChapterId(long department) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long chapterId=-1;
		try{
			// Rows are sorted newest first by lastupdatetime. SQLite sorts NULL last in descending
			// order, so rows written by savePlayTime, which leaves lastupdatetime unset, are
			// picked only if no timed row exists. The department argument is matched against
			// courseId.
			Cursor cursor = db.rawQuery("SELECT  chapterId ,lastupdatetime FROM user_icr_rco  WHERE  userid=? and courseId=? order by lastupdatetime desc",
					new String[] { String.valueOf(application.getCurrentUser().getUserId()),String.valueOf(department) });
			// Yields -1 when the user has no row for this course or the query fails.
			if(cursor.getCount() != 0 && cursor.moveToFirst()){
				chapterId = cursor.getLong(0);
			}
			else
				chapterId=-1;
			cursor.close();	
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return chapterId;
	}
 

	/**
	 * 保存播放进度.
	 * */
	public synchronized void savePlayTime(long programid, long classid,final int playingTime) {
		db = dbHelper.getWritableDatabase();
		try {
			Cursor cursor = db.rawQuery(
					"SELECT count(*)  FROM user_icr_rco WHERE userid=? and courseId=? and chapterId=? ",
					new String[] {				
							String.valueOf(application.getCurrentUser().getUserId() )
							, String.valueOf(programid)
							, String.valueOf(classid) });
			if (cursor != null) {
				if (cursor.moveToFirst()) {
						// This check-then-write acts as an upsert. For example, savePlayTime(12,
						// 34, 90) with no row inserts (userId, 12, 34, 90); a later call with 120
						// finds count 1 and only updates playTime to 120.
						if (0 == cursor.getInt(0)) {
							db
							.execSQL("INSERT INTO user_icr_rco(userid,courseId,chapterId,playTime) VALUES(?,?,?,?)",
									new Object[] {application.getCurrentUser().getUserId(), programid,classid,playingTime});
						} else {
							// The update changes playTime only; any lastupdatetime already stored
							// is kept.
							db.execSQL("update user_icr_rco set playTime=? where userid=? and courseId=? and chapterId=?", 
										new Object[]{playingTime,application.getCurrentUser().getUserId(),programid,classid});
						} 
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 保存播放进度及最后更新时间.
	 * */
	public synchronized void savePlayTimeAndUpdate(long programid, long classid
			,final int playingTime,final long lastupdatetime) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try{
			Cursor cursor = db.rawQuery(
					"SELECT count(*)  FROM user_icr_rco WHERE userid=? and courseId=? and chapterId=? ",
					new String[] {				
							String.valueOf(application.getCurrentUser().getUserId() )
							, String.valueOf(programid)
							, String.valueOf(classid) });
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					if (0 == cursor.getInt(0)) { 
						db
						.execSQL("INSERT INTO user_icr_rco(userid,courseId,chapterId,playTime,lastupdatetime) VALUES(?,?,?,?,?)",
								new Object[] {application.getCurrentUser().getUserId(),programid,classid
								,playingTime,lastupdatetime});
					} else { 
						// The update overwrites both playTime and lastupdatetime, which moves this
						// chapter to the top of getLastChapterId's ordering when the new time is
						// the largest.
						db.execSQL("update user_icr_rco set playTime=? , lastupdatetime=? where userid=? and courseId=? and chapterId=? ", 
								new Object[]{playingTime,lastupdatetime,application.getCurrentUser().getUserId(),programid,classid});
					} 
				}
				cursor.close();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 删除当前用户某课程下某章节的播放记录
	 * 
	 */
	public synchronized void deletePlayRecord(
			final long programId
			, final long classroomId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Nothing is deleted unless the helper returns an open database.
		if(null != db && db.isOpen()){
			db.beginTransaction();
			try{
				db.execSQL(
						"DELETE FROM user_icr_rco " +
							"  WHERE   courseId=? and chapterId=?  and  userid=?"
						, new String[] { String.valueOf(programId)
										,String.valueOf(classroomId)
										, String.valueOf(application.getCurrentUser().getUserId())
										});
				// Marked successful only if the delete did not throw; otherwise endTransaction
				// rolls back.
				db.setTransactionSuccessful();
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			db.endTransaction();
		}
	}
}
