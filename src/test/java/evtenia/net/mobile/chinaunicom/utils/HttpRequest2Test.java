package evtenia.net.mobile.chinaunicom.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.proto.mobile.message.request.TokenRequestProtos.TokenRequest;
import evtenia.net.proto.mobile.message.response.LoginResponseProto;
import evtenia.net.proto.mobile.message.response.TokenResponseProtos.TokenResponse;
import evtenia.net.proto.request.ProtocolRequest;
import stub.platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class HttpRequest2Test {
    private PlatformServer server;

    @Before
    public void start() throws Exception {
        server = new PlatformServer();
        ServerConfig.setServerHost("127.0.0.1:" + server.start(0));
        HttpRequest2.cookieStore = null;
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Sends as the app does (runAsync) and waits for the callback. */
    static Reply send(String url, byte[] body) throws InterruptedException {
        HttpRequest2 request = new HttpRequest2(url, null);
        request.setBody(body);
        Reply reply = new Reply();
        request.setCallback(reply);
        request.runAsync();
        assertTrue(reply.done.await(30, TimeUnit.SECONDS));
        return reply;
    }

    static class Reply implements RequestCallback {
        final CountDownLatch done = new CountDownLatch(1);
        byte[] data;
        boolean error;

        public void onFinish(byte[] data) {
            this.data = data;
            done.countDown();
        }

        public void onError() {
            error = true;
            done.countDown();
        }

        public void onCancel() {
        }
    }

    static byte[] login(String name, String password) {
        Encryptor encryptor = Encryptor.getInstance(RuntimeEnvironment.getApplication());
        return ProtocolRequest.Request.newBuilder()
                .setUserName(encryptor.encrypt(name))
                .setPassword(encryptor.encrypt(password))
                .setVersion("1")
                .setClientType("AP")
                .build().toByteArray();
    }

    @Test
    public void loginReplyIsReadForTheRightPassword() throws Exception {
        LoginResponseProto.Response ok = LoginResponseProto.Response.parseFrom(
                send(ServerConfig.loginUrl, login("zhangsan", "123456")).data);
        assertEquals(1, ok.getHeader().getCode());
        assertEquals(1001, ok.getUserId());
        assertEquals("张三", ok.getRealName());
    }

    @Test
    public void theSessionCookieIsKeptFromOneRequestToTheNext() throws Exception {
        byte[] tokenRequest = TokenRequest.newBuilder().setUsername("1001").setPassword("123456").build().toByteArray();
        // before a login the session knows no user
        assertEquals(0, TokenResponse.parseFrom(send(ServerConfig.getPushTokenUrl, tokenRequest).data).getHeader().getCode());

        send(ServerConfig.loginUrl, login("zhangsan", "123456"));
        TokenResponse token = TokenResponse.parseFrom(send(ServerConfig.getPushTokenUrl, tokenRequest).data);
        assertEquals(1, token.getHeader().getCode());
        assertTrue(token.getContent().length() > 0);
    }

    @Test
    public void nothingListeningReachesOnError() throws Exception {
        int closed;
        try (ServerSocket free = new ServerSocket(0)) {
            closed = free.getLocalPort();
        }
        ServerConfig.setServerHost("127.0.0.1:" + closed);
        assertTrue(send(ServerConfig.loginUrl, login("zhangsan", "123456")).error);
    }
}
