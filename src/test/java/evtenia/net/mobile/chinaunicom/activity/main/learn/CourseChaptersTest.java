package evtenia.net.mobile.chinaunicom.activity.main.learn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.main.NewWebViewActivity;
import evtenia.net.mobile.chinaunicom.activity.main.mediaplayer.MP3PlayerActivity;
import evtenia.net.mobile.chinaunicom.utils.download.downloads.DownloadsContract;
import host.App;

/**
 * A course's chapters as a learner starts them (web, audio, video and document lessons) and the
 * course package downloaded, on a tablet's screen as the app lays it out. The players and viewers
 * are checked up to what they are handed: no media decoder or document viewer runs on this host.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class CourseChaptersTest {
    /** Where the app keeps a course's document lessons: a device's storage, at the path the code names. */
    private static final File STORAGE = new File("/mnt/sdcard");
    private static final File COURSE_FILES = new File(STORAGE, "UnicomMobileLearning/download/101");
    private boolean storageMade;
    private Learner learner;
    private CourseCenterActivity centre;
    private CourseDetailActivity detail;
    private View screen;

    @Before
    public void openLearnTab() throws Exception {
        storageMade = !STORAGE.exists();
        learner = new Learner();
        centre = learner.courseCentre();
    }

    @After
    public void stop() throws Exception {
        learner.stop();
        delete(storageMade ? STORAGE : new File(STORAGE, "UnicomMobileLearning"));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }

    private void open(String title) throws Exception {
        detail = learner.openCourse(centre, title);
        screen = detail.getWindow().getDecorView();
    }

    /** Taps a chapter of the list (its row shows the title with the file type's icon after it). */
    private void start(String chapter) {
        App.tap(screen, chapter + "   ");
    }

    /** The prompt a dialog shows, once it has been answered with its OK button. */
    private static String confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        String prompt = ((TextView) dialog.findViewById(R.id.select_course_dialog_content)).getText().toString();
        dialog.findViewById(R.id.submit_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return prompt;
    }

    @Test
    public void aWebLessonOpensInTheWebView() throws Exception {
        open("沟通技巧与团队协作");
        start("2.2 协作案例");

        Intent lesson = shadowOf(detail).getNextStartedActivity();
        assertEquals(NewWebViewActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals(learner.fileUrl("/public/mlearn/course/101/2-2.html"), lesson.getStringExtra("url"));
        assertEquals(10112, lesson.getLongExtra("cid", 0));
        assertTrue(App.texts(screen).contains("即将浏览：2.2 协作案例"));
    }

    @Test
    public void anAudioLessonPlaysInTheAudioPlayerOnceTheMobileNetworkIsAccepted() throws Exception {
        open("沟通技巧与团队协作");
        start("2.1 角色与分工");
        assertTrue(confirm().contains("运营商网络"));

        Intent lesson = shadowOf(detail).getNextStartedActivity();
        assertEquals(MP3PlayerActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals(learner.fileUrl("/public/mlearn/course/101/2-1.mp3"), lesson.getStringExtra("path"));
        assertEquals(1, ((List<?>) lesson.getSerializableExtra("rootList")).size());
    }

    @Test
    public void aVideoLessonPlaysInThePageAfterAnAudioLessonWasLeft() throws Exception {
        String video = learner.fileUrl("/public/mlearn/course/101/1-1.mp4");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        open("沟通技巧与团队协作");

        start("2.1 角色与分工");
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();
        start("1.1 沟通的意义");
        confirm();
        App.waitFor(() -> !players.isEmpty() && players.get(0).isPlaying());

        assertEquals(DataSource.toDataSource(video), shadowOf(players.get(0)).getDataSource());
        assertTrue(players.get(0).isPlaying());
    }

    @Test
    public void aDocumentLessonIsFetchedKeptEncryptedAndOpenedDecrypted() throws Exception {
        open("沟通技巧与团队协作");
        start("1.2 学会倾听");
        App.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);

        Intent viewer = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        byte[] served = Files.readAllBytes(Paths.get("stubs/server/files/course/101/1-2.pdf"));
        assertArrayEquals(served, Files.readAllBytes(Paths.get(viewer.getData().getPath())));
        // the kept copy is not the file as served
        byte[] kept = Files.readAllBytes(new File(COURSE_FILES, "1-2.pdf").toPath());
        assertEquals(served.length, kept.length);
        assertTrue(served[0] != kept[0]);
    }

    @Test
    public void aDocumentLessonTheServerLacksIsToldAndNotKept() throws Exception {
        synchronized (learner.app.server.store) {
            learner.app.server.store.find("courseChapters", "id", 10102).put("url", "/public/mlearn/course/101/lost.pdf");
        }
        open("沟通技巧与团队协作");
        start("1.2 学会倾听");

        assertTrue(Learner.toasted("更新失败，网络连接异常"));
        assertFalse(new File(COURSE_FILES, "lost.pdf").exists());
    }

    @Test
    public void aLessonOfACourseNotTakenAsksToTakeTheCourseFirst() throws Exception {
        open("5G网络基础");
        start("1.1 5G的发展");
        assertEquals(detail.getString(R.string.confirm_select_course_down), confirm());
        App.waitFor(() -> "已选".equals(((TextView) detail.findViewById(R.id.select_course_state)).getText().toString()));

        JSONObject enrollment = null;
        for (JSONObject item : learner.app.server.store.findAll("enrollments", "courseId", 102)) {
            enrollment = item.getLong("userId") == 1001 ? item : enrollment;
        }
        assertNotNull(enrollment);
        // then the lesson starts: on a mobile network, with its prompt
        App.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.select_course_dialog_content) != null
                && confirmShown("运营商网络"));
        assertTrue(confirmShown("运营商网络"));
    }

    private static boolean confirmShown(String words) {
        TextView prompt = ShadowDialog.getLatestDialog().findViewById(R.id.select_course_dialog_content);
        return prompt != null && prompt.getText().toString().contains(words) && ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    public void theCoursePackageIsQueuedForDownload() throws Exception {
        open("沟通技巧与团队协作");
        App.tap(screen, "下载");

        assertTrue(Learner.toasted("已加入下载列表"));
        try (Cursor queued = detail.getContentResolver().query(DownloadsContract.CONTENT_URI,
                new String[] {DownloadsContract.COLUMN_URI}, null, null, null)) {
            assertTrue(queued.moveToFirst());
            assertEquals(learner.fileUrl("/public/mlearn/course/101/course101.zip"), queued.getString(0));
        }
    }

    @Test
    public void aCourseWithoutAPackageSaysSoOnceTaken() throws Exception {
        open("客户服务规范");
        App.tap(screen, "下载");
        assertEquals(detail.getString(R.string.confirm_select_course_down), confirm());
        assertTrue(Learner.toasted("此课程暂时无法下载!"));
    }
}
