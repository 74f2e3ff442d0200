package evtenia.net.mobile.chinaunicom.activity.main.myself.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.main.myself.Steps;
import host.App;

/**
 * The profile's photo changed from the album: the picker can't run here, so the test hands the
 * Myself screen the result a picker returns. (Starting the camera can't run here either: the
 * system hands its file to a media scanner this host lacks.)
 */
@RunWith(RobolectricTestRunner.class)
public class InformationActivityTest {
    private App app;
    private Activity myself;
    private Dialog choice;

    @Before
    public void tapTheAvatar() throws Exception {
        app = new App(0);
        myself = app.tab(Steps.logIn(app), 4, "张三");
        Activity information = ((ActivityGroup) myself).getLocalActivityManager().getCurrentActivity();
        information.findViewById(R.id.info_avatar_img).performClick();
        choice = ShadowDialog.getLatestDialog();
    }

    @After
    public void stop() {
        app.stop();
    }

    /** Taps the choice's button and returns what it started for its result. */
    private Intent choose(int button) {
        choice.findViewById(button).performClick();
        return shadowOf(myself).getNextStartedActivityForResult().intent;
    }

    private void assertUploaded() throws Exception {
        App.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("头像上传成功 ", ShadowToast.getTextOfLatestToast());
        // the stand-in holds the picture, scaled to 320 x 320, where the user's avatar now points
        String avatar = ((MlsApplication) myself.getApplication()).getCurrentUser().getAvatar();
        try (InputStream served = new URL(avatar).openStream()) {
            Bitmap stored = BitmapFactory.decodeStream(served);
            assertEquals(320, stored.getWidth());
            assertEquals(320, stored.getHeight());
        }
        assertTrue(app.context.getSharedPreferences("data", 0).getString("faceURL", "").startsWith("/public/mlearn/uploads/"));
    }

    /** What the album hands back: a picture on the device's storage. */
    private static Intent picture() throws Exception {
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/me.png");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new Intent().setData(Uri.fromFile(picture));
    }

    @Test
    public void aPictureFromTheAlbumBecomesTheUploadedAvatar() throws Exception {
        shadowOf(myself).receiveResult(choose(R.id.phone_album_btn), Activity.RESULT_OK, picture());
        assertUploaded();
    }

    @Test
    public void aCancelledPickUploadsNothing() throws Exception {
        shadowOf(myself).receiveResult(choose(R.id.phone_album_btn), Activity.RESULT_CANCELED, picture());
        // an upload would have shown its progress dialog
        assertEquals(choice, ShadowDialog.getLatestDialog());
        assertEquals("", app.context.getSharedPreferences("data", 0).getString("faceURL", ""));
    }
}
