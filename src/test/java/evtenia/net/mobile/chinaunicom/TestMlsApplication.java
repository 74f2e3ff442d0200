package evtenia.net.mobile.chinaunicom;

import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * The app as the Robolectric host runs it (Robolectric picks this class for MlsApplication): on a
 * device whose external storage is mounted, as the app expects of a phone.
 */
public class TestMlsApplication extends MlsApplication {
    @Override
    public void onCreate() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        super.onCreate();
    }
}
