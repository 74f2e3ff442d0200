package evtenia.net.mobile.chinaunicom.activity.main.question;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import evtenia.net.mobile.chinaunicom.R;
import host.App;

/** What a learner does on the question, discussion and map screens, as the tests of those screens take it. */
public final class Steps {
    private Steps() {
    }

    /** Logs the seed user in from the launcher and returns the main screen. */
    public static Activity logIn(App app, String name, String password) throws Exception {
        Activity login = app.launch();
        Intent next = app.logIn(login, name, password);
        if (next == null) {
            // a toast (the mobile network notice) may come before the main screen opens
            App.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
            next = shadowOf(login).getNextStartedActivity();
        }
        return app.open(next);
    }

    /** Opens the screen an activity started last. */
    public static Activity next(App app, Activity from) throws Exception {
        App.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return app.open(shadowOf(from).getNextStartedActivity());
    }

    /** Picks a photo in the album the screen asked for: a small JPEG the device holds. */
    public static void pickPhoto(Activity screen, String name) throws Exception {
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        File photo = new File(Environment.getExternalStorageDirectory(), name);
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(image, "jpg", photo);
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /**
     * Taps the camera button and takes a photo: the camera writes a small JPEG where it was told.
     * The device's media store, which the system asks to scan that file first, hands its path back.
     */
    public static void takePhoto(Activity screen, View cameraButton) throws Exception {
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        cameraButton.performClick();
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        Uri output = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", new File(output.getPath()));
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, null);
    }

    /** The media store's file scan: the file stays where it is. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Taps the face of a face panel (a dialog's pager of face grids) at the position of its first page. */
    public static void tapFace(View dialogRoot, int position) {
        ViewPager pager = (ViewPager) dialogRoot.findViewById(R.id.viewpager);
        GridView grid = (GridView) pager.getAdapter().instantiateItem((View) pager, 0);
        grid.performItemClick(null, position, position);
    }

    /** Scrolls a list to its end and lets it come to rest there. */
    public static void scrollToEnd(AbsListView list) {
        list.smoothScrollToPosition(list.getCount() - 1);
        App.waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
    }

    /** Taps the row of a list that shows the text. */
    public static void tapRow(AdapterView<?> list, String text) {
        layOut(list, 480, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (App.find(row, text) != null) {
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        throw new AssertionError("no row shows " + text + ": " + App.texts(list));
    }

    /** Measures and places a view in a box of the size, so that it holds the rows it shows. */
    public static void layOut(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }
}
