package evtenia.net.mobile.chinaunicom.pdf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import evtenia.net.mobile.chinaunicom.MlsApplication;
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
 * A downloaded course's PDF lesson, opened in the app's own viewer. The viewer draws pages with the
 * device's PDF renderer, which this host lacks: the test goes as far as the file handed to it.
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
        LoggedIn.forgetDatabase();
    }

    @Test
    public void aDownloadedPdfLessonOpensInTheAppsViewer() throws Exception {
        Activity main = LoggedIn.main(app);
        // what the app keeps once course 101's package has downloaded and unpacked
        // (documents are kept encoded with the course's key, and decoded to a copy for reading)
        byte[] lesson = Files.readAllBytes(Paths.get("stubs/server/files/course/101/1-2.pdf"));
        File saved = new File(Environment.getExternalStorageDirectory(), "UnicomMobileLearning/download/101/1-2.pdf");
        saved.getParentFile().mkdirs();
        Files.write(saved.toPath(), FileXorUtil.xorWithKey(lesson.clone(), "mobileilearning70101"));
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
        Chapter pdf = new Chapter();
        pdf.setChapterId(10102);
        pdf.setTitle("1.2 学会倾听");
        pdf.setType("pdf");
        pdf.setSavePath(saved.getPath());
        pdf.setUrl("/public/mlearn/course/101/1-2.pdf");
        new ResourceDao(db).insertMissingResources(db.getWritableDatabase(), Collections.singletonList(pdf));
        new ChapterRelationDao(db, application).saveChapters(db.getWritableDatabase(), 101, Collections.singletonList(pdf));

        Activity centre = app.tab(main, 1, "沟通技巧与团队协作");
        LoggedIn.tap(centre.getWindow().getDecorView(), "沟通技巧与团队协作");
        Activity detail = app.open(shadowOf(centre).getNextStartedActivity());
        LoggedIn.waitForText(detail, "1.2 学会倾听   ");
        LoggedIn.tap(detail.getWindow().getDecorView(), "1.2 学会倾听");
        App.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("application/pdf", viewer.getType());
        File shown = new File(viewer.getData().getPath());
        assertEquals(saved.getParentFile(), shown.getParentFile());
        assertArrayEquals(lesson, Files.readAllBytes(shown.toPath()));
    }
}
