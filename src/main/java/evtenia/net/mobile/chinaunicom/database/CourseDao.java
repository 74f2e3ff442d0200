/*
 * Saves a course's metadata inside one transaction, working with EnrollDao for the enrollment and
 * CourseDao2 for download information. saveCourse first checks for existing download info or a
 * stored zip path for the course; if either is found, it writes nothing and returns 100. Otherwise
 * it stores the enrollment, then inserts or updates the course row in implement_class_relation and
 * returns 1. Any exception rolls the transaction back and returns 0.
 */
package evtenia.net.mobile.chinaunicom.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.List;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.model.chapter.Chapter;
import evtenia.net.mobile.chinaunicom.model.course.ContentInfo;
import evtenia.net.mobile.chinaunicom.model.stats.ReadStats;

/**
 * 课程信息数据访问
 */
public class CourseDao {

    private DbHelper dbHelper;
    public DatabaseHolder dbHolder;
    public EnrollDao courseInfoDao;
    /**
     * 章节
     */
    public CourseDao2 chapterDao;

   MlsApplication application;

    public CourseDao(DbHelper dbHelper, MlsApplication application) {
        this.dbHelper = dbHelper;
        dbHolder = new DatabaseHolder(dbHelper);
        // Both sub-DAOs share this helper. saveCourse passes them the same db, so their writes
        // join its transaction.
        this.courseInfoDao = new EnrollDao(dbHelper, application);
        this.chapterDao = new CourseDao2(dbHelper, application);
        this.application = application;
    }

    public int saveCourse(ContentInfo content, Chapter chapter){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        int code = 1;
        try {
            // A non-empty list from getDownloadInfos means no new data is written and 100 is
            // returned.
            List<ReadStats> chapters = chapterDao.getDownloadInfos(db, content.getId());
            if (chapters != null && chapters.size() != 0) {
                code=100;
            } else {
                String zipPath = courseInfoDao.getZipSavePath(db,content.getId());
                // A non-null zip path also leads to code 100; new data is written only when the
                // path is null.
                if(zipPath==null){
                    courseInfoDao.saveEnroll(db, content, chapter.getGroupId());
                    // Counting rows for the courseId chooses between INSERT and UPDATE, because
                    // courseId is the table's primary key.
                    Cursor course = db.rawQuery("SELECT count(*)  FROM implement_class_relation WHERE courseId=? ", new String[]{String.valueOf(content.getId())});
                    course.moveToFirst();
                    int courseCount = course.getInt(0);
                    course.close();
                    if(courseCount==0){
                        // The 24 values map in order onto the 24 listed columns. tbcId gets the
                        // region parsed with Integer.parseInt, and classroomid gets the same
                        // region as text, so a non-numeric region throws and ends in the catch.
                        db.execSQL("INSERT INTO implement_class_relation( courseId,imagepath,savePath,title,decribe,cobject,ctarget,cNum,tbcId,classroomid,period,level,sortName,stime,etime,hits,isElectives,rcoId,zipUrl,trainTeacher,credit,supportSum,evaluateSum,dateStr) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                                new Object[]{content.getId(),content.getPageUrl(),content.getMd5(),content.getKind(),content.getDesc2(),content.getLabel(),
                                        content.getDetail(),content.getChecksum(),Integer.parseInt(content.getRegion()),
                                        content.getRegion(),content.getHash(),content.getUpdatedAt(),content.getExtra1(),content.getExtra2(),content.getExtra3(),content.getKey(),content.getCount(),content.getSeq(),content.getTag(),content.getName(),String.valueOf(content.getPrice()),content.getFormat(),content.getWriter(),content.getFileName()});
                    }else{
                        // Takes the same values as the insert except courseId, which moves to the
                        // end to fill the WHERE placeholder.
                        db.execSQL("update  implement_class_relation set imagepath=?,savePath=?,title=?,decribe=?,cobject=?,ctarget=?,cNum=?,tbcId=?,classroomid=?,period=?,level=?,sortName=?,stime=?,etime=?,hits=?,isElectives=? ,rcoId=?,zipUrl=?,trainTeacher=?,credit=?,supportSum=?,evaluateSum=?,dateStr=? where courseId=?",
                                new Object[]{content.getPageUrl(),content.getMd5(),content.getKind(),content.getDesc2(),content.getLabel(),
                                        content.getDetail(),content.getChecksum(),Integer.parseInt(content.getRegion()),content.getRegion(),content.getHash(),content.getUpdatedAt(),content.getExtra1(),content.getExtra2(),content.getExtra3(),content.getKey(),content.getCount(),content.getSeq(),content.getTag(),content.getName(),String.valueOf(content.getPrice()),content.getFormat(),content.getWriter(),content.getFileName(),content.getId()});
                    }

                }else{
                    code=100;
                }

            }
            // Marked successful only after all writes; without this call, endTransaction in
            // finally rolls everything back.
            db.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("CourseDAO", e.getMessage());
            // The finally block runs before this return and ends the unmarked transaction, so
            // every write made by this call is rolled back.
            return 0;
        } finally {
            db.endTransaction();

        }
        return code;

    }

}
