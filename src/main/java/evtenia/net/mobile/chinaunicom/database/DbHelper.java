/*
 * Defines the local download.db SQLite database at schema version 1 and creates its eight tables
 * on first open. getInstance hands out one shared helper, and the DAOs in this package read and
 * write these tables through it. The tables hold users, course metadata, per-user enrollment,
 * chapters, course–chapter links, learning progress, download rows and per-user chapter state.
 * onUpgrade does nothing, so raising the version number leaves existing tables unchanged.
 */
package evtenia.net.mobile.chinaunicom.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库操作类，管理数据库的创建。
 */
public class DbHelper extends SQLiteOpenHelper {

    /**
     * The constructor is public, so helpers can also be built outside getInstance; all of them
     * open the same download.db file.
     */
    public DbHelper(Context context) {
        super(context,
                "download.db",
                null,
                1);
    }
    private static DbHelper instance;
    /**
     * Synchronized so that two threads cannot both see null and each create a helper. The context
     * from the first call is the one kept.
     */
    public static synchronized DbHelper getInstance(Context context)
    {
        if(null == instance)
        {
            instance = new DbHelper(context);
        }
        return instance;
    }
    /**
     * 创建表结构
     */
    public void createTables(SQLiteDatabase db) {

        /** 用户信息表 **/
        String userSql = "CREATE TABLE IF NOT EXISTS user( "
                + "userid INTEGER,siteid  INTEGER, username VARCHAR(30),password VARCHAR(100),"
                + "name VARCHAR(100),department VARCHAR(100),lastlogintime  VARCHAR(100),siteName VARCHAR(100),PRIMARY KEY(userid))";
        // Every statement uses IF NOT EXISTS, so running createTables on an existing database
        // leaves existing tables as they are and adds no new columns.
        db.execSQL(userSql);

        // One row per course, keyed on courseId and filled by CourseDao.saveCourse through insert
        // or update. zipUrl has no declared type, which SQLite accepts.
        String courseSql = "CREATE TABLE IF NOT EXISTS  implement_class_relation( "
                + "courseId INTEGER,"
                + "imagepath VARCHAR(1024), "
                + "savePath VARCHAR(1024),"
                + "title" + "  VARCHAR(1000), "
                + "decribe VARCHAR(5000),"
                + "cobject VARCHAR(5000), "
                + "ctarget" + "   VARCHAR(5000), "
                + "cNum" + "  VARCHAR(30)," +
                "tbcId INTEGER, " +
                "classroomid VARCHAR(30), "
                + "period VARCHAR(10), "
                + "level VARCHAR(10), "
                + " sortName"
                + "  VARCHAR(200),"
                + "stime" + "  VARCHAR(20)," +
                "trainTeacher" + "   VARCHAR(20)," +
                "credit VARCHAR(10) DEFAULT '0'," +
                "etime" + "   VARCHAR(20), " +
                "hits VARCHAR(20),"
                + "isElectives INTEGER,"
                + "size INTEGER,"
                + "rcoId INTEGER," +
                "zipUrl," +
                "supportSum VARCHAR(20)," +
                "evaluateSum VARCHAR(20)," +
                "dateStr VARCHAR(30)," +

                "PRIMARY KEY(courseId))";
        db.execSQL(courseSql);
        // One enrollment row per user and course, keyed on both. The defaults are '0' for ltimes,
        // 'N' for finishUnzip, and the Chinese status strings for earnedCredit and learningStatus.
        String couseGroup = "CREATE TABLE IF NOT EXISTS learn_enroll( "
                + "courseId INTEGER, "
                + "userid INTEGER,"
                + "zipSavePath VARCHAR(300),"
                + "finishSum INTEGER, "
                + "finishUnzip VARCHAR(1) default 'N',"
                + "downloadState INTEGER " + " ,"
                + "finishDate" + "  VARCHAR(20),"
                + " createDate INTEGER , "
                + "ltimes"
                + "  VARCHAR(10) DEFAULT '0',"
                + "earnedCredit"
                + " VARCHAR(10) DEFAULT '未获得'," +
                "learningStatus VARCHAR(10) DEFAULT '未学'," +
                "isSelected VARCHAR(10)," +
                "downloadId INTEGER," +
                "progress VARCHAR(20)," +
                "PRIMARY KEY(courseId,userid))";
        db.execSQL(couseGroup);
        /**rco表**/
        String rcoSql = "CREATE TABLE IF NOT EXISTS rco(" +
                " chapterId INTEGER, " + "num INTEGER,size INTEGER, type " +
                " VARCHAR(20),trackingType VARCHAR(1), title" + "  VARCHAR(1000), " +
                " url VARCHAR(1000),savePath VARCHAR(1000), parentId INTEGER,level INTEGER ,state VARCHAR(20)," +
                "PRIMARY KEY(chapterId))";
        db.execSQL(rcoSql);

        // The composite key lets a chapter belong to several courses but rejects a repeated pair;
        // ChapterRelationDao.saveChapters avoids the repeat by counting first.
        String icr_rcoSql = "CREATE TABLE IF NOT EXISTS icr_rco( "
                + "courseId  INTEGER," + "chapterId " + " INTEGER,"
                + "PRIMARY KEY(chapterId,courseId))";
        db.execSQL(icr_rcoSql);

        // Progress per user, course and chapter. PerformanceDao counts a row as pending offline
        // data while offltimes, time and timestamp are all non-zero.
        String cst_performanceSql = "CREATE TABLE IF NOT EXISTS cst_performance("  +
                "userid INTEGER ,"
                + "courseId  INTEGER," +
                "chapterId  INTEGER," +
                " classroomid VARCHAR(30),"
                + "tbcId  INTEGER," +
                "offltimes  INTEGER ," +
                "suspendData VARCHAR(4000)," +
                "grade float," +
                " time INTEGER ," +
                "status  VARCHAR(1)," +
                "timestamp INTEGER , " +
                "location VARCHAR(4000),"
                + " PRIMARY KEY(chapterId,courseId,userid))";
        db.execSQL(cst_performanceSql);
        // Rows are keyed on path, thid and userid, with start_pos and end_pos positions and the
        // courseId.
        String threadSql = "CREATE TABLE IF NOT EXISTS "
                + "downloadinfo( userid INTEGER,start_pos INTEGER, end_pos INTEGER ," +
                "path VARCHAR(1024), thid INTEGER, done INTEGER," +
                "size INTEGER,state INTEGER,savePath VARCHAR(300),courseId INTEGER," +
                "PRIMARY KEY(path, thid,userid))";
        // 创建downloadinfo表
        db.execSQL(threadSql);
        String user_icr_rco="CREATE TABLE IF NOT EXISTS   user_icr_rco ( "+
                "userid INTEGER  ,"+
                "courseId  INTEGER ,"+
                " chapterId INTEGER  ,"+
                "  state VARCHAR(10)  ,"+
                " grade VARCHAR(10)  ,"+
                " suspendData VARCHAR(4000), "+
                "playTime  INTEGER  ,"+
                " location   VARCHAR(4000),"+
                "lastupdatetime  INTEGER  ,"+
                "PRIMARY KEY(userid,courseId,chapterId))";
        db.execSQL(user_icr_rco);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this only when download.db does not exist yet.
        createTables(db);

    }

    /**
     * Left empty, so an install moving from an older version keeps its old schema, and tables
     * added later are created only on fresh installs.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVerison) {

    }

}
