package evtenia.net.mobile.chinaunicom.activity.main.myself.downLoad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.main.LoggedIn;
import evtenia.net.mobile.chinaunicom.database.DbHelper;
import evtenia.net.mobile.chinaunicom.database.EnrollDao;
import evtenia.net.mobile.chinaunicom.utils.download.downloads.DownloadService;
import host.App;

/** A course package downloaded from the course screen, and the Downloads tab that lists it. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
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

    private EnrollDao downloads(Activity screen) {
        MlsApplication application = (MlsApplication) screen.getApplication();
        return new EnrollDao(DbHelper.getInstance(application), application);
    }

    @Test
    public void aCoursePackageDownloadsShowsAmongTheDownloadedAndIsDeletedOnConfirmation() throws Exception {
        // the device's storage: 8 GB of 4 KB blocks, 2 GB of them free
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2_097_152, 524_288, 524_288);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2_097_152, 524_288, 524_288);
        Activity main = LoggedIn.main(app);
        Activity centre = app.tab(main, 1, "沟通技巧与团队协作");
        LoggedIn.tap(centre.getWindow().getDecorView(), "沟通技巧与团队协作");
        Activity detail = app.open(shadowOf(centre).getNextStartedActivity());
        LoggedIn.waitForText(detail, "2.1 角色与分工   ");
        LoggedIn.tap(detail.getWindow().getDecorView(), "下载");
        App.waitFor(() -> "已加入下载列表".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已加入下载列表", ShadowToast.getTextOfLatestToast());

        // the system starts the download service the app asked for
        Intent download = null;
        for (Intent next; (next = shadowOf(detail).getNextStartedService()) != null; ) {
            if (DownloadService.class.getName().equals(next.getComponent().getClassName())) {
                download = next;
            }
        }
        assertNotNull(download);
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        App.waitFor(() -> downloads(detail).isFinished(101));
        assertTrue(downloads(detail).isFinished(101));
        File saved = new File(downloads(detail).getFinishedZipSavePath(101));
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/course/101/course101.zip")), Files.readAllBytes(saved.toPath()));

        detail.finish();
        Activity tab = app.tab(main, 3, "沟通技巧与团队协作");
        List<String> shown = App.texts(tab.getWindow().getDecorView());
        // nothing left downloading; the free storage is shown beside the total
        assertTrue(shown.toString(), shown.contains("暂无下载任务"));
        assertTrue(shown.toString(), shown.contains("8.00G") && shown.contains("2.00G"));

        tab.findViewById(R.id.removeDownloadTask).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要删除吗？", shadowOf(confirm).getTitle().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.waitFor(() -> !saved.exists());
        assertFalse(saved.exists());
        assertFalse(downloads(tab).isFinished(101));
        App.waitFor(() -> !App.texts(tab.getWindow().getDecorView()).contains("沟通技巧与团队协作"));
        assertFalse(App.texts(tab.getWindow().getDecorView()).contains("沟通技巧与团队协作"));
    }
}
