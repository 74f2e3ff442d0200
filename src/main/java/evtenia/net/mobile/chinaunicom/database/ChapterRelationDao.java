/*
 * Keeps the links between courses and chapters in the icr_rco table, where each row is a
 * (courseId, chapterId) pair. getChapterIds and findOtherCourseId read links. saveChapters adds
 * missing links on a database the caller passes in, and deleteByCourse drops every link of a
 * course.
 */
package evtenia.net.mobile.chinaunicom.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.model.chapter.Chapter;

/**
 * 课程与章节关系（icr_rco）数据访问
 */
public class ChapterRelationDao {

    private DbHelper dbHelper;
    MlsApplication application;
    public ChapterRelationDao(DbHelper dbHelper, MlsApplication application) {
        this.dbHelper = dbHelper;
        this.application=application;
    }

    /**
     * 根据课程ID获取章节ID
     */
    public List<String> getChapterIds(long courseId) {
        // Each row for the course becomes one id, read as text from the INTEGER column. If the
        // query fails, the list built so far is returned, which is empty if nothing was read.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        List<String> ids = new ArrayList<String>();
        try {
            Cursor cursor = db.rawQuery("SELECT  c.chapterId  FROM icr_rco c WHERE  c.courseId=? ",
                    new String[]{String.valueOf(courseId)});
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ids;
    }
    /**
     * 存储章节
     */
    public void saveChapters(SQLiteDatabase db, long courseId,List<Chapter> chapters) {
        try {
            // Uses the caller's db rather than dbHelper, so the inserts run inside whatever
            // transaction the caller has open.
            for (Chapter c:chapters)
            {
                // Counting first keeps the (chapterId, courseId) primary key from being violated.
                // For example, saving chapters 5 and 7 when 5 is already linked inserts only 7.
                Cursor cursor = db.rawQuery("SELECT count(*)  FROM icr_rco WHERE courseId=? and chapterId=? ",
                        new String[]{String.valueOf(courseId),String.valueOf(c.getChapterId())});
                cursor.moveToFirst();
                int count = cursor.getInt(0);
                cursor.close();
                if(count == 0)
                {
                    db.execSQL("INSERT INTO icr_rco(courseId,chapterId) VALUES(?,?)",
                            new Object[]{courseId,c.getChapterId()});

                }
            }

        } catch (Exception e) {
            // An exception ends the loop, and links inserted before it are not undone here.
            e.printStackTrace();

        }
    }
    /**
     * 根据课程删除
     */
    public void deleteByCourse(long courseId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("DELETE FROM icr_rco  WHERE   courseId=? ",
                new String[]{String.valueOf(courseId)});
    }

    /**
     * 查找其他课程的ID
     */
    public synchronized String findOtherCourseId(long courseId)
    {
        String otherCourseId=null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The query has no ORDER BY, so the course returned is whichever matching row SQLite
        // yields first. null comes back when no other course has links.
        Cursor cursor = db.rawQuery("SELECT  c.courseId  FROM icr_rco c WHERE  c.courseId!=?" ,
                new String[]{String.valueOf(courseId)});
        if(cursor.getCount() != 0)
        {
            cursor.moveToFirst();
            otherCourseId = cursor.getString(0);
        }
        cursor.close();
        return otherCourseId;
    }
}
