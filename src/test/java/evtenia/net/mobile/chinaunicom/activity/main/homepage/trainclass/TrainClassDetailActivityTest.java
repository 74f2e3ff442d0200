package evtenia.net.mobile.chinaunicom.activity.main.homepage.trainclass;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.ListScreens;
import evtenia.net.mobile.chinaunicom.pdf.PdfViewerActivity;
import host.App;

/** An online class's detail, opened from the home page's online classes. */
@RunWith(RobolectricTestRunner.class)
public class TrainClassDetailActivityTest {
    private App app;
    private Activity detail;

    @Before
    public void open() throws Exception {
        app = new App(0);
        Activity home = ListScreens.home(app);
        Activity classes = ListScreens.open(app, home, home.findViewById(R.id.home_train_class_lyt), "新业务在线培训班");
        ListScreens.tap(classes, "新业务在线培训班");
        detail = app.open(ListScreens.started(classes));
        ListScreens.await(() -> ListScreens.shows(detail, "赵老师"));
    }

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void showsTheCoursesAndDownloadsAFile() throws Exception {
        assertTrue(ListScreens.shows(detail, "政企客户营销"));

        ListScreens.tap(detail, "资料");
        ListScreens.await(() -> ListScreens.shows(detail, "学习指南.pdf"));
        ListScreens.tap(detail, "学习指南.pdf");
        ListScreens.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent viewer = ListScreens.started(detail);
        assertEquals(PdfViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/files/guide701.pdf")),
                Files.readAllBytes(new File(viewer.getData().getPath()).toPath()));
    }

    @Test
    public void listsTheStudents() throws Exception {
        Activity students = ListScreens.open(app, detail, detail.findViewById(R.id.trainclass_detail_student_img), "李四");
        assertTrue(ListScreens.shows(students, "张三"));
    }
}
