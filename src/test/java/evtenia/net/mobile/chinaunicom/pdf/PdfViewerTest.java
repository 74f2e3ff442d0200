package evtenia.net.mobile.chinaunicom.pdf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.main.LoggedIn;
import evtenia.net.mobile.chinaunicom.database.ChapterRelationDao;
import evtenia.net.mobile.chinaunicom.database.CourseDao;
import evtenia.net.mobile.chinaunicom.database.DbHelper;
import evtenia.net.mobile.chinaunicom.database.EnrollDao;
import evtenia.net.mobile.chinaunicom.database.ResourceDao;
import evtenia.net.mobile.chinaunicom.model.chapter.Chapter;
import evtenia.net.mobile.chinaunicom.model.course.ContentInfo;
import evtenia.net.mobile.chinaunicom.utils.FileXorUtil;
import host.App;

/**
 * A downloaded course's document lesson that the app's own PDF viewer does not show, handed to the
 * device's viewer; the PDF lesson, from a package downloaded and unpacked, is DownloadsTest's.
 */
@RunWith(RobolectricTestRunner.class)
public class PdfViewerTest {
    private App app;

    @Before
    public void start() throws Exception {
        app = new App(0);
    }

    @After
    public void stop() throws Exception {
        app.stop();
    }

    /**
     * Leaves on the device what it keeps once course 101's package has downloaded and unpacked, with the lesson
     * 1.2 as the given file (documents are kept encoded with the course's key, and decoded to a copy for reading),
     * and opens the lesson from the Learn tab; returns the course screen.
     */
    private Activity openDownloaded(String fileName, String type, byte[] lesson) throws Exception {
        Activity main = LoggedIn.main(app);
        File saved = new File(Environment.getExternalStorageDirectory(), "UnicomMobileLearning/download/101/" + fileName);
        saved.getParentFile().mkdirs();
        Files.write(saved.toPath(), FileXorUtil.xorWithKey(lesson.clone(), "mobileilearning70101"));
        String url = "/public/mlearn/course/101/" + fileName;
        synchronized (app.server.store) {
            app.server.store.find("courseChapters", "id", 10102).put("url", url).put("type", type).put("fileName", fileName);
        }
        MlsApplication application = (MlsApplication) main.getApplication();
        DbHelper db = DbHelper.getInstance(application);
        ContentInfo course = new ContentInfo();
        course.setId(101L);
        course.setKind("沟通技巧与团队协作");
        course.setRegion("9101");
        course.setSeq(70101L);
        course.setUpdatedAt("4.5");
        Chapter zip = new Chapter();
        zip.setGroupId(new File(saved.getParentFile().getParentFile(), "101.zip").getPath());
        new CourseDao(db, application).saveCourse(course, zip);
        EnrollDao enroll = new EnrollDao(db, application);
        enroll.updateDownloadId("21", zip.getGroupId(), 101);
        enroll.markFinished("2026-01-10 10:00:00", 21);
        enroll.markUnzipped(101);
        Chapter chapter = new Chapter();
        chapter.setChapterId(10102);
        chapter.setTitle("1.2 学会倾听");
        chapter.setType(type);
        chapter.setSavePath(saved.getPath());
        chapter.setUrl(url);
        new ResourceDao(db).insertMissingResources(db.getWritableDatabase(), Collections.singletonList(chapter));
        new ChapterRelationDao(db, application).saveChapters(db.getWritableDatabase(), 101, Collections.singletonList(chapter));

        Activity centre = app.tab(main, 1, "沟通技巧与团队协作");
        App.tap(centre.getWindow().getDecorView(), "沟通技巧与团队协作");
        Activity detail = app.open(shadowOf(centre).getNextStartedActivity());
        LoggedIn.waitForText(detail, "1.2 学会倾听   ");
        App.tap(detail.getWindow().getDecorView(), "1.2 学会倾听");
        return detail;
    }

    @Test
    public void aDownloadedSlideLessonOpensInTheDevicesViewerOrTellsThatNoneIsThere() throws Exception {
        byte[] lesson = "slides".getBytes(StandardCharsets.UTF_8);
        // a device with no app that shows slides
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Activity detail = openDownloaded("1-2.ppt", "ppt", lesson);
        App.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(detail.getString(R.string.other_course_tool_notfind), ShadowToast.getTextOfLatestToast());

        // once one is installed, the lesson opens in it
        ComponentName slides = new ComponentName("com.example.slides", "com.example.slides.Show");
        IntentFilter shows = new IntentFilter(Intent.ACTION_VIEW);
        shows.addCategory(Intent.CATEGORY_DEFAULT);
        shows.addDataType("application/vnd.ms-powerpoint");
        shadowOf(detail.getPackageManager()).addActivityIfNotPresent(slides);
        shadowOf(detail.getPackageManager()).addIntentFilterForActivity(slides, shows);
        App.tap(detail.getWindow().getDecorView(), "1.2 学会倾听");
        App.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent view = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/vnd.ms-powerpoint", view.getType());
        assertArrayEquals(lesson, Files.readAllBytes(Paths.get(view.getData().getPath())));
    }
}
