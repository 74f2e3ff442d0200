package evtenia.net.mobile.chinaunicom.activity.main.myself.downLoad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.activity.main.LoggedIn;
import evtenia.net.mobile.chinaunicom.database.DbHelper;
import evtenia.net.mobile.chinaunicom.database.EnrollDao;
import evtenia.net.mobile.chinaunicom.pdf.PdfViewerActivity;
import evtenia.net.mobile.chinaunicom.utils.CourseDownloader;
import evtenia.net.mobile.chinaunicom.utils.FileUtils;
import evtenia.net.mobile.chinaunicom.utils.download.DownloadRecords;
import evtenia.net.mobile.chinaunicom.utils.download.DownloadRecords.DownloadQuery;
import evtenia.net.mobile.chinaunicom.utils.download.downloads.DownloadService;
import evtenia.net.mobile.chinaunicom.utils.download.info.DownloadInfo;
import host.App;

/** A course package downloaded from the course screen, and the Downloads tab that lists it. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    private App app;

    @Before
    public void start() throws Exception {
        app = new App(0);
        forgetDownloader();
    }

    @After
    public void stop() throws Exception {
        app.stop();
        forgetDownloader();
    }

    /** The downloader lives as long as the process, which the tests of one JVM share: each test gets its own. */
    private static void forgetDownloader() {
        ReflectionHelpers.setStaticField(CourseDownloader.class, "instance", null);
        ReflectionHelpers.setStaticField(CourseDownloader.class, "context", null);
    }

    private EnrollDao downloads(Activity screen) {
        MlsApplication application = (MlsApplication) screen.getApplication();
        return new EnrollDao(DbHelper.getInstance(application), application);
    }

    /** Opens the course of the given title from the Learn tab; returns its screen once the chapter shows. */
    private Activity openCourse(Activity main, String course, String chapter) throws Exception {
        Activity centre = app.tab(main, 1, "沟通技巧与团队协作");
        App.tap(centre.getWindow().getDecorView(), course);
        Activity detail = app.open(shadowOf(centre).getNextStartedActivity());
        LoggedIn.waitForText(detail, chapter);
        return detail;
    }

    /** Opens course 101 from the Learn tab and asks for its package; returns the course screen. */
    private Activity askForDownload(Activity main) throws Exception {
        Activity detail = openCourse(main, "沟通技巧与团队协作", "2.1 角色与分工   ");
        App.tap(detail.getWindow().getDecorView(), "下载");
        App.waitFor(() -> "已加入下载列表".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已加入下载列表", ShadowToast.getTextOfLatestToast());
        return detail;
    }

    /** Starts the download service the app asked for since, as the system does. */
    private static void runService(Activity screen) {
        for (Intent next; (next = shadowOf(screen).getNextStartedService()) != null; ) {
            if (DownloadService.class.getName().equals(next.getComponent().getClassName())) {
                Robolectric.buildService(DownloadService.class, next).create().startCommand(0, 1);
            }
        }
    }

    private static int status(Activity screen) {
        try (Cursor cursor = CourseDownloader.getInstance(screen).getDownloadRecords().query(new DownloadQuery())) {
            assertTrue(cursor.moveToFirst());
            return cursor.getInt(cursor.getColumnIndexOrThrow("status"));
        }
    }

    /** How many downloads the downloader holds: it adds one only once the course is saved. */
    private static int records(Activity screen) {
        try (Cursor cursor = CourseDownloader.getInstance(screen).getDownloadRecords().query(new DownloadQuery())) {
            return cursor.getCount();
        }
    }

    @Test
    public void aDownloadPausedInTheDownloadingTabWaitsUntilItIsResumed() throws Exception {
        Activity main = LoggedIn.main(app);
        Activity detail = askForDownload(main);
        // the system reports the Wi-Fi network the learner is on
        Intent wifi = new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, State.CONNECTED));
        main.sendBroadcast(wifi);
        detail.finish();
        Activity tab = app.tab(main, 3, "沟通技巧与团队协作");
        assertEquals(DownloadRecords.STATUS_PENDING, status(tab));

        tab.findViewById(R.id.downloaded_item_download_btn).performClick();
        assertEquals(DownloadRecords.STATUS_PAUSED, status(tab));
        runService(detail);
        App.waitFor(() -> downloads(tab).isFinished(101));
        assertFalse(downloads(tab).isFinished(101));
        assertEquals(DownloadRecords.STATUS_PAUSED, status(tab));

        tab.findViewById(R.id.downloaded_item_download_btn).performClick();
        runService(tab);
        App.waitFor(() -> downloads(tab).isFinished(101));
        assertTrue(downloads(tab).isFinished(101));
        assertEquals(DownloadRecords.STATUS_SUCCESSFUL, status(tab));
    }

    @Test
    public void aDownloadCancelledOnConfirmationLeavesTheDownloadingTabAndIsNeverFetched() throws Exception {
        Activity main = LoggedIn.main(app);
        Activity detail = askForDownload(main);
        detail.finish();
        Activity tab = app.tab(main, 3, "沟通技巧与团队协作");

        tab.findViewById(R.id.removeDownloadTask).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要删除吗？", shadowOf(confirm).getTitle().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.waitFor(() -> !App.texts(tab.getWindow().getDecorView()).contains("沟通技巧与团队协作"));
        assertFalse(App.texts(tab.getWindow().getDecorView()).contains("沟通技巧与团队协作"));
        try (Cursor cursor = CourseDownloader.getInstance(tab).getDownloadRecords().query(new DownloadQuery())) {
            assertEquals(0, cursor.getCount());
        }
        runService(detail);
        App.waitFor(() -> downloads(tab).isFinished(101));
        assertFalse(downloads(tab).isFinished(101));
    }

    @Test
    public void aRemovalConfirmedBeforeAnotherEntryIsChosenDeletesTheConfirmedDownload() throws Exception {
        Activity main = LoggedIn.main(app);
        askForDownload(main).finish();
        // a second course: taken, then its package asked for
        Activity detail = openCourse(main, "5G网络基础", "1.1 5G的发展   ");
        detail.findViewById(R.id.course_detail_select_btn).performClick();
        LoggedIn.waitForText(detail, "已选");
        App.tap(detail.getWindow().getDecorView(), "下载");
        App.waitFor(() -> records(detail) == 2);
        detail.finish();
        Activity tab = app.tab(main, 3, "5G网络基础");
        String first = ((TextView) tab.findViewById(R.id.downloaded_item_courseSubjectTitle_tv)).getText().toString();
        String second = first.equals("5G网络基础") ? "沟通技巧与团队协作" : "5G网络基础";

        // a removal's background delete waits while an earlier one holds the list: here, until both taps are done
        synchronized (((ListView) tab.findViewById(R.id.downloading_listview)).getAdapter()) {
            tab.findViewById(R.id.removeDownloadTask).performClick();
            ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            App.waitFor(() -> !App.texts(tab.getWindow().getDecorView()).contains(first));
            assertEquals(second, ((TextView) tab.findViewById(R.id.downloaded_item_courseSubjectTitle_tv)).getText().toString());
            tab.findViewById(R.id.removeDownloadTask).performClick();
        }
        App.waitFor(() -> downloads(tab).getDownloadingCourses().size() < 2);
        List<DownloadInfo> left = downloads(tab).getDownloadingCourses();
        assertEquals(1, left.size());
        assertEquals(second, left.get(0).getUrl());
    }

    @Test
    public void aCoursePackageDownloadsShowsAmongTheDownloadedAndIsDeletedOnConfirmation() throws Exception {
        // the device's storage: 8 GB of 4 KB blocks, 2 GB of them free
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2_097_152, 524_288, 524_288);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2_097_152, 524_288, 524_288);
        Activity main = LoggedIn.main(app);
        Activity detail = askForDownload(main);
        runService(detail);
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

    @Test
    public void aDownloadedCoursesPdfAndVideoOpenFromItsUnpackedPackageAndGoWithTheCourse() throws Exception {
        // the device's external storage is the /mnt/sdcard the app also names
        File storage = new File("/mnt/sdcard");
        boolean storageMade = !storage.exists();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        // frames are drawn as the clock passes; the device's video decoder takes whatever address it is given
        ShadowChoreographer.setPaused(true);
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        File unpacked = new File(storage, "UnicomMobileLearning/download/101");
        try {
            Activity main = LoggedIn.main(app);
            Activity detail = askForDownload(main);
            runService(detail);
            App.waitFor(() -> downloads(detail).isFinished(101));
            assertTrue(downloads(detail).isFinished(101));

            App.tap(detail.getWindow().getDecorView(), "1.2 学会倾听");
            App.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
            Intent viewer = shadowOf(detail).getNextStartedActivity();
            assertEquals(PdfViewerActivity.class.getName(), viewer.getComponent().getClassName());
            assertEquals("application/pdf", viewer.getType());
            assertEquals(unpacked, new File(viewer.getData().getPath()).getParentFile());
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/course/101/1-2.pdf")),
                    Files.readAllBytes(Paths.get(viewer.getData().getPath())));

            App.tap(detail.getWindow().getDecorView(), "1.1 沟通的意义");
            App.waitFor(() -> !players.isEmpty() && players.get(players.size() - 1).isPlaying());
            String source = ReflectionHelpers.getField(shadowOf(players.get(players.size() - 1)).getDataSource(), "dataSource");
            assertEquals("http://127.0.0.1:" + ServerConfig.cityTotal + "/UnicomMobileLearning/download/101/1-1.mp4", source);
            try (InputStream played = new URL(source).openStream()) {
                assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/course/101/1-1.mp4")), played.readAllBytes());
            }

            detail.finish();
            Activity tab = app.tab(main, 3, "沟通技巧与团队协作");
            tab.findViewById(R.id.removeDownloadTask).performClick();
            ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            App.waitFor(() -> !unpacked.exists());
            assertFalse(unpacked.exists());
        } finally {
            FileUtils.deleteFile(storageMade ? storage : new File(storage, "UnicomMobileLearning"));
        }
    }
}
