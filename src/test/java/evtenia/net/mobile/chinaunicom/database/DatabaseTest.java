package evtenia.net.mobile.chinaunicom.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.model.chapter.Chapter;
import evtenia.net.mobile.chinaunicom.model.city.CityInfo;
import evtenia.net.mobile.chinaunicom.model.course.ContentInfo;
import evtenia.net.mobile.chinaunicom.model.course.CourseInfo;
import evtenia.net.mobile.chinaunicom.model.user.User;
import evtenia.net.mobile.chinaunicom.utils.Md5Util;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private MlsApplication app;
    private DbHelper dbHelper;

    @Before
    public void logIn() {
        app = (MlsApplication) RuntimeEnvironment.getApplication();
        dbHelper = DbHelper.getInstance(app);
        User user = new User();
        user.setUserId(1001);
        user.setSiteId(7);
        user.setUsername("zhangsan");
        user.setPassword("123456");
        user.setName("张三");
        user.setSiteName("site");
        app.setCurrentUser(user);
    }

    @Test
    public void userSavedAtLoginIsFoundForOfflineLogin() {
        UserDao users = new UserDao(dbHelper, app);
        // the session holds the typed password; the offline login looks it up by its MD5
        users.saveUser(app.getCurrentUser());

        User found = users.findUser("zhangsan", Md5Util.md5("123456"), "site");
        assertEquals(1001, found.getUserId());
        assertEquals("张三", found.getName());
        assertNull(users.findUser("zhangsan", Md5Util.md5("wrong"), "site"));
    }

    @Test
    public void courseWithChaptersAndProgressIsReadBack() {
        ContentInfo course = new ContentInfo();
        course.setId(42L);
        course.setKind("Java 入门");
        course.setRegion("3");
        course.setSeq(9L);
        course.setSign("50");
        Chapter first = chapter(421, "第一章");
        Chapter second = chapter(422, "第二章");
        course.setChapters(Arrays.asList(first, second));

        // the same steps the download of a course takes (AddCourseTask)
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        new ResourceDao(dbHelper).insertMissingResources(db, course.getChapters());
        new ChapterRelationDao(dbHelper, app).saveChapters(db, course.getId(), course.getChapters());
        assertEquals(1, new CourseDao(dbHelper, app).saveCourse(course, first));

        List<Chapter> chapters = new ResourceDao(dbHelper).getResourcesByCourse(42);
        assertEquals(2, chapters.size());
        assertEquals("第二章", chapters.get(1).getTitle());
        ContentInfo record = new CourseDao2(dbHelper, app).getCourseRecord(42);
        assertEquals(Long.valueOf(9), record.getSeq());
        assertEquals("50", record.getSign());
        // a second save of the same course is refused as already there
        assertEquals(100, new CourseDao(dbHelper, app).saveCourse(course, first));
        // once its download finishes the course reads back with its name
        EnrollDao enroll = new EnrollDao(dbHelper, app);
        enroll.updateDownloadId("77", "/sdcard/42.zip", 42);
        enroll.markFinished("2026-12-15", 77);
        assertEquals("Java 入门", new CourseDao2(dbHelper, app).getCourseById(42).getKind());

        CourseInfo progress = new CourseInfo();
        progress.setCourseId(42);
        progress.setChapterId(421);
        progress.setTime(30);
        progress.setTimestamp(1000);
        progress.setLocation("page-3");
        PerformanceDao performance = new PerformanceDao(dbHelper, app);
        performance.saveOfflineRecord(progress);
        progress.setTime(20);
        performance.saveOfflineRecord(progress);
        List<CourseInfo> records = performance.getOfflineRecords(42);
        assertEquals(1, records.size());
        assertEquals(50, records.get(0).getTime());
        assertEquals(2, records.get(0).getOfflineTimes());
        assertEquals("page-3", performance.getPerformance(42, 421).getLocation());
    }

    @Test
    public void aCoursesRecordHoldsItsOwnProgressAmongTheLearnersCourses() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        for (long id : new long[] {52, 53}) {
            ContentInfo course = new ContentInfo();
            course.setId(id);
            course.setKind("课程" + id);
            course.setRegion("3");
            course.setSign(id == 52 ? "50" : "80");
            Chapter chapter = chapter(id * 10 + 1, "第一章");
            new ResourceDao(dbHelper).insertMissingResources(db, Arrays.asList(chapter));
            new ChapterRelationDao(dbHelper, app).saveChapters(db, id, Arrays.asList(chapter));
            assertEquals(1, new CourseDao(dbHelper, app).saveCourse(course, chapter));
        }
        assertEquals("50", new CourseDao2(dbHelper, app).getCourseRecord(52).getSign());
    }

    @Test
    public void aCoursesTimeListenedAddsUpItsChapters() {
        PerformanceDao performance = new PerformanceDao(dbHelper, app);
        for (long chapter : new long[] {621, 622}) {
            CourseInfo progress = new CourseInfo();
            progress.setCourseId(62);
            progress.setChapterId(chapter);
            progress.setTime(chapter == 621 ? 30 : 20);
            performance.saveOfflineRecord(progress);
        }
        assertEquals(50, performance.getTime(62));
    }

    private static Chapter chapter(long id, String title) {
        Chapter chapter = new Chapter();
        chapter.setChapterId(id);
        chapter.setTitle(title);
        chapter.setType("video");
        chapter.setUrl("/res/" + id + ".mp4");
        chapter.setGroupId("/sdcard/" + id + ".zip");
        return chapter;
    }

    @Test
    public void cityIsLookedUpInTheCopiedCityDatabase() {
        File copied = new File(app.getFilesDir().getParent(), "city.db");
        assertTrue(copied.exists());
        CityDao cities = new CityDao(app, copied.getPath());
        boolean found = false;
        for (CityInfo city : cities.queryCities()) {
            found |= "beijing".equals(city.getSortKey());
        }
        assertTrue(found);
        cities.close();
    }
}
