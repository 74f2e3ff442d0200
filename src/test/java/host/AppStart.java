package host;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import evtenia.net.mobile.chinaunicom.ServerConfig;
import stub.platform.XmppPush;

/**
 * The start (README): the platform stand-in on a loopback port (system property platform.port,
 * 8090 when unset), the app's XMPP setting pointed at the XMPP stand-in, the manifest's launcher
 * launched under Robolectric with its site setting pointed at the platform stand-in, and what the
 * screen shows saved as target/start-login.png. Run by build/start.sh, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        ServerConfig.xmppHost = XmppPush.HOST;
        ServerConfig.xmppPort = XmppPush.port();
        App app = new App(Integer.getInteger("platform.port", 8090));
        try {
            Activity login = app.launch();
            App.waitFor(() -> false); // lets the screen settle: its delayed tasks run, its images load
            View screen = login.getWindow().getDecorView();
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            try (OutputStream out = new FileOutputStream("target/start-login.png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            app.stop();
        }
    }
}
