package evtenia.net.mobile.chinaunicom.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.model.log.ErrorLog;
import stub.platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class CrashLogUtilTest {
    private PlatformServer server;

    @Before
    public void start() throws Exception {
        server = new PlatformServer();
        ServerConfig.setServerHost("127.0.0.1:" + server.start(0));
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aWrittenCrashLogReachesTheServerAndIsThenDeleted() throws Exception {
        ErrorLog crash = new ErrorLog();
        crash.setUsername("zhangsan");
        crash.setUserid(1001);
        crash.setProtocol("http");
        crash.setBrand("robolectric");
        crash.setModel("host");
        crash.setAppVer("1.0");
        crash.setSystemVer("35,15");
        crash.setSiteid(7);
        crash.setErrorContent("java.lang.IllegalStateException: boom");
        CrashLogUtil.writeCrashLog(crash);
        assertTrue(CrashLogUtil.hasCrashLog());

        List<ErrorLog> logs = CrashLogUtil.readCrashLogs();
        assertEquals(1, logs.size());
        CrashLogUtil.uploadCrashLogs(logs, true);

        JSONArray stored = server.store.list("crashLogs");
        for (int i = 0; i < 100 && (stored.length() == 0 || CrashLogUtil.hasCrashLog()); i++) {
            Thread.sleep(100);
        }
        assertEquals(1, stored.length());
        assertEquals("java.lang.IllegalStateException: boom", stored.getJSONObject(0).getString("errorContent"));
        assertEquals(1001, stored.getJSONObject(0).getLong("userid"));
        // the server took it (status 1), so the local file goes
        assertFalse(CrashLogUtil.hasCrashLog());
    }
}
