/*
 * Maps chapter resources between the rco table and Chapter objects. It reads the chapters of a
 * course by joining rco with icr_rco on chapterId, inserts chapters that rco does not have yet,
 * deletes chapters by id, and looks up a chapter's savePath. Errors are caught and printed, and
 * the read methods then return what they have.
 */
package evtenia.net.mobile.chinaunicom.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinaunicom.model.chapter.Chapter;

public class ResourceDao {

	private DbHelper	dbHelper;

	public ResourceDao(DbHelper dbHelper) {
		this.dbHelper = dbHelper;

	}

	public List<Chapter> getResourcesByCourse(long contentId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		List<Chapter> resources = new ArrayList<Chapter>();
		try {
			// The join keeps only rco rows whose chapterId is linked to the course in icr_rco; the
			// column order here must match the getString and getLong indexes below.
			Cursor c = db
					.rawQuery(
							"SELECT  a.title,a.url,a.savePath,a.chapterId,a.parentId,a.level,a.state ,a.type from rco a ,icr_rco c" +
									" WHERE c.courseId=? " +
									"and a.chapterId= c.chapterId  ",
							new String[] { String.valueOf(contentId) });
			while (c.moveToNext()) {
				Chapter chapter = new Chapter();
				chapter.setTitle(c.getString(0));
				chapter.setUrl(c.getString(1));
				chapter.setSavePath(c.getString(2));
				chapter.setChapterId(c.getLong(3));
				chapter.setParentId(c.getLong(4));
				chapter.setLevel(c.getInt(5));
				chapter.setState(c.getString(6));
				chapter.setType(c.getString(7));
				resources.add(chapter);
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Empty when the course has no linked chapters; if the query throws partway, the chapters
		// read so far are returned.
		return resources;
	}

	/**
	 * Uses the caller's database handle, so the inserts run inside whatever transaction the caller
	 * has open.
	 */
	public void insertMissingResources(SQLiteDatabase db, List<Chapter> chapters) {
		try{
			Cursor c;
			for (Chapter chapter : chapters) {
				c = db.rawQuery("SELECT count(*)  from rco  WHERE chapterId=?", new String[] { String.valueOf(chapter.getChapterId() ) });
				c.moveToFirst(); 
				int count = c.getInt(0);
				c.close();
				// Only chapters whose chapterId is not yet in rco are inserted, and existing rows
				// are never updated. For example, with chapters 5 and 7 and only 5 present, just 7
				// is inserted. An exception stops the rest of the list.
				if(0 == count){
					db.execSQL("INSERT INTO rco( chapterId,type,title,url,savePath,parentId,level,state) VALUES(?,?,?,?,?,?,?,?)", 
							new Object[] {chapter.getChapterId(),chapter.getType(),chapter.getTitle(),chapter.getUrl(),chapter.getSavePath(),chapter.getParentId(),chapter.getLevel(),chapter.getState()});
				}
			} 
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void deleteResources(List<String> resourceIds) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// All deletes run in one transaction and commit together at endTransaction. Each
		// statement's exception is caught, so the loop goes on to the next id.
		db.beginTransaction();
		for (String resourceId : resourceIds) {
			try{
				db.execSQL("DELETE FROM rco WHERE chapterId=? ", new Object[] { resourceId });
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		db.setTransactionSuccessful();
		db.endTransaction();

	}
	/**
	 * 获得资源保存的路径
	 */
	public String getSavePath(long resourceId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String savePath = "";
		try{
			Cursor c = db.rawQuery("SELECT   savePath   from rco  WHERE  chapterId=?", new String[] {String.valueOf(resourceId) });
			// With no matching row, or when the query throws, the result stays an empty path; with
			// several rows the first one is used.
			if (c.getCount() != 0) {
				c.moveToFirst();
				savePath = c.getString(0);
			} else
				savePath = "";
			c.close();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return savePath;
	}

 

}
