/*
 * Stores and reads per-chapter learning progress in cst_performance, with every query scoped to
 * the user from MlsApplication.getCurrentUser(). saveOfflineRecord creates a row for a chapter's
 * first offline session and adds later sessions onto it. getOfflineCourses, getOfflineRecords and
 * hasOfflineRecords look at rows whose offltimes, time and timestamp are all non-zero.
 * resetUserPerformance zeroes those three columns, which takes all of the user's rows out of that
 * set.
 */
package evtenia.net.mobile.chinaunicom.database;

import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.model.course.CourseInfo;

/**
 * 学习记录（cst_performance）数据访问
 */
public class PerformanceDao {

    private DbHelper dbHelper;
    MlsApplication application;
    public PerformanceDao(DbHelper dbHelper, MlsApplication application) {
        this.dbHelper = dbHelper;
        this.application=application;
    }

    /**
     * 获取课程章节信息
     */
    public CourseInfo getPerformance(long courseId, long chapterId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        CourseInfo courseInfo=new CourseInfo();
        try {
            // When several rows match, the loop leaves the values of the last one. When none
            // match, or the query throws, the new CourseInfo is returned without being filled in.
            Cursor cursor = db.rawQuery("SELECT suspendData ,grade ,status, location from cst_performance where courseId=? and chapterId=? and userid=? ", new String[]{String.valueOf(courseId), String.valueOf(chapterId), String.valueOf(application.getCurrentUser().getUserId())});

            while (cursor.moveToNext()) {
                courseInfo.setSuspendData(cursor.getString(0));
                courseInfo.setGrade(cursor.getFloat(1));
                courseInfo.setStatus(cursor.getString(2));
                courseInfo.setLocation(cursor.getString(3));
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return courseInfo;

    }
    public void resetUserPerformance() {
        try
        {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // suspendData, grade, status and location are kept. Zeroing these three columns hides
            // the rows from every offline query, since those queries need all three non-zero.
            String sql = "update cst_performance set offltimes=0 ,time=0 ,timestamp=0 where userid=? ";
            db.execSQL(sql, new String[]{String.valueOf(application.getCurrentUser().getUserId())});

        } catch (Exception e) {

            e.printStackTrace();
        }

    }
    /**
     * 根据课程删除
     */
    public void deleteByCourse(long courseId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try
        {
            // Only the current user's rows for the course are removed; other users' progress
            // stays.
            String sql = "delete from cst_performance  where courseId=? and  userid=?";
            db.execSQL(sql, new String[]{String.valueOf(courseId),String.valueOf(application.getCurrentUser().getUserId())});

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * 存储课程记录
     *
     */
    public void saveOfflineRecord(CourseInfo courseInfo) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The existence check matches on chapterId and userid without courseId, and the update
        // below matches the same way.
        Cursor cursor = db.rawQuery("SELECT  count(*) FROM cst_performance  WHERE  chapterId=?  and  userid=? ", new String[]{String.valueOf(courseInfo.getChapterId()),String.valueOf(application.getCurrentUser().getUserId())});
        cursor.moveToFirst();
        System.out.println("插入离线数据 之前,查看离线信息个数："+cursor.getInt(0));
        if(cursor.getInt(0)==0)
        {
            // For the first session, offltimes starts at 1 and time at the session's time.
            db.execSQL("INSERT INTO cst_performance(userid ,courseId, classroomId ,chapterId,offltimes,time,timestamp ,suspendData ,grade ,status, location) VALUES(?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{String.valueOf(application.getCurrentUser().getUserId()),courseInfo.getCourseId(), courseInfo.getClassroomId(), courseInfo.getChapterId(),1, courseInfo.getTime(),courseInfo.getTimestamp(), courseInfo.getSuspendData(), courseInfo.getGrade(),courseInfo.getStatus(),courseInfo.getLocation()});

        }
        else
        {
            // Later sessions add to offltimes and time and overwrite the other fields. For
            // example, sessions of 30 and then 45 leave time 75 and offltimes 2, with the second
            // session's timestamp.
            String sql = "update cst_performance set offltimes=offltimes+1,time=time+?,timestamp=? ,suspendData=? ,grade=? ,status=?, location=? where chapterId=? and userid=? ";
            db.execSQL(sql, new Object[]{

                    courseInfo.getTime(), courseInfo.getTimestamp(),courseInfo.getSuspendData(), courseInfo.getGrade(),courseInfo.getStatus(),courseInfo.getLocation(),
                    courseInfo.getChapterId(),application.getCurrentUser().getUserId()
            });

        }




    }
    /**
     * 获取有离线课程课程列表
     */
    public List<CourseInfo> getOfflineCourses() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        List<CourseInfo> infos = new ArrayList<CourseInfo>();
        try {
            // distinct gives one entry per (courseId, classroomId) pair, so a course with several
            // pending chapters appears once for each classroom.
            Cursor cursor = db.rawQuery("SELECT distinct courseId ,classroomId from cst_performance where offltimes<>0 and time<>0 and timestamp<>0 and userid=? ", new String[]{String.valueOf(application.getCurrentUser().getUserId())});

            while (cursor.moveToNext()) {
                CourseInfo record = new CourseInfo();

                record.setCourseId(cursor.getLong(0));
                record.setClassroomId(cursor.getString(1));
                infos.add(record);
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return infos;

    }
    /**
     * 获取某离线课程附属的离线数据
     */
    public List<CourseInfo> getOfflineRecords(long courseId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        List<CourseInfo> records = new ArrayList<CourseInfo>();
        try {
            // Uses the same non-zero filter as getOfflineCourses, narrowed to one course. Column
            // positions 0 to 9 match the setter calls below.
            Cursor cursor = db.rawQuery("SELECT courseId,chapterId,offltimes,time,timestamp,classroomId,suspendData ,grade ,status, location from cst_performance where offltimes<>0 and time<>0 and timestamp<>0 and courseId=? and userid=? ", new String[]{String.valueOf(courseId), String.valueOf(application.getCurrentUser().getUserId())});

            while (cursor.moveToNext()) {
                CourseInfo record = new CourseInfo();
                record.setCourseId(cursor.getLong(0));
                record.setChapterId(cursor.getLong(1));
                record.setOfflineTimes(cursor.getInt(2));
                record.setTime(cursor.getInt(3));
                record.setTimestamp(cursor.getInt(4));
                record.setClassroomId(cursor.getString(5));
                record.setSuspendData(cursor.getString(6));
                record.setGrade(cursor.getFloat(7));
                record.setStatus(cursor.getString(8));
                record.setLocation(cursor.getString(9));
                records.add(record);
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return records;

    }

    /**
     * 获取课程的学习的时间
     */
    public int getTime(long courseId)
    {
        // Sums time over all matching rows. With no rows, 0 is returned. Any exception also
        // yields 0.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        int timeSum = 0;
        try
        {
            cursor = db.rawQuery("SELECT time FROM cst_performance where courseId=? and userid=? ", new String[]{String.valueOf(courseId), String.valueOf(application.getCurrentUser().getUserId())});
            while (cursor.moveToNext())
            {
                timeSum += cursor.getInt(0);
            }
            return timeSum;
        }
        catch (CursorIndexOutOfBoundsException ex)
        {
            return  timeSum;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return  timeSum;
        }
        finally
        {
            // Runs after each return above, so the cursor is closed on success and on error.
            if(cursor != null)
                cursor.close();
        }

    }

    public boolean hasOfflineRecords()
    {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try
        {
            // Uses the same filter as getOfflineCourses but counts instead of listing. Any
            // non-zero count returns true.
            Cursor cursor = db.rawQuery("SELECT count(*) FROM cst_performance where offltimes<>0 and time<>0 and timestamp<>0 and userid=? ", new String[]{String.valueOf(application.getCurrentUser().getUserId())});
            cursor.moveToFirst();
            System.out.println("离线信息个数："+cursor.getInt(0));
            if(cursor.getInt(0)!=0)
                return true;
            cursor.close();
            return false;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }
}
