package evtenia.net.mobile.chinaunicom.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import evtenia.net.mobile.chinaunicom.utils.FileXorUtil;

@RunWith(RobolectricTestRunner.class)
public class ListenerThreadTest {
    private ListenerThread listener;

    @Before
    public void start() throws Exception {
        try (ServerSocket free = new ServerSocket(0)) {
            ListenerThread.port = free.getLocalPort();
        }
        listener = new ListenerThread();
        listener.context = RuntimeEnvironment.getApplication();
        listener.start();
        for (int i = 0; i < 50 && !listener.running; i++) {
            Thread.sleep(100);
        }
    }

    @After
    public void stop() throws Exception {
        listener.running = false;
        listener.join(10000);
    }

    @Test
    public void servesADownloadedFileDecrypted() throws Exception {
        byte[] plain = "<html>第一章</html>".getBytes(StandardCharsets.UTF_8);
        File file = new File(Environment.getExternalStorageDirectory(), "course/42/index.html");
        file.getParentFile().mkdirs();
        // downloaded course files are kept encrypted
        Files.write(file.toPath(), FileXorUtil.xorWithKey(plain.clone(), "KEY_PLACEHOLDER"));

        HttpURLConnection get = open("/course/42/index.html");
        assertEquals(200, get.getResponseCode());
        try (InputStream in = get.getInputStream()) {
            assertArrayEquals(plain, in.readAllBytes());
        }
    }

    @Test
    public void aRangeRequestGetsThePartFromTheOffset() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "UnicomMobileLearning/download/cmi/clip.mp4");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "0123456789abcdef".getBytes(StandardCharsets.US_ASCII));

        HttpURLConnection get = open("/UnicomMobileLearning/download/cmi/clip.mp4");
        get.setRequestProperty("Range", "bytes=10-");
        assertEquals(206, get.getResponseCode());
        assertEquals("bytes 10-15/16", get.getHeaderField("Content-Range"));
        try (InputStream in = get.getInputStream()) {
            assertArrayEquals("abcdef".getBytes(StandardCharsets.US_ASCII), in.readAllBytes());
        }
    }

    @Test
    public void aMissingFileGetsTheNotFoundPage() throws Exception {
        HttpURLConnection get = open("/course/none.html");
        try (InputStream in = get.getResponseCode() < 400 ? get.getInputStream() : get.getErrorStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("未找到文件"));
        }
    }

    private static HttpURLConnection open(String path) throws Exception {
        return (HttpURLConnection) new URL("http://127.0.0.1:" + ListenerThread.port + path).openConnection();
    }
}
