/*
 * Stand-in for the learning platform's server (see PlatformServer): its side of the XMPP push
 * server, Debian's prosody as stubs/xmpp/start.sh runs it (stubs/xmpp/prosody.cfg.lua, domain
 * 127.0.0.1, port $XMPP_PORT or 5222). A user's account there is created, or its password set,
 * with prosodyctl when the platform hands out the user's push token; a push is a normal message
 * sent from the platform's own account, its subject the JSON the app's MsgReceiver reads. Where
 * prosody is not installed or not running, what can't be done is logged.
 */
package stub.platform;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.json.JSONObject;

import evtenia.net.mobile.chinaunicom.utils.Md5Util;

public class XmppPush {
    public static final String HOST = "127.0.0.1";
    static final String CONFIG = "stubs/xmpp/prosody.cfg.lua";
    /** The account pushes are sent from; its password is set again before each push. */
    static final String SENDER = "platform";
    static final String SENDER_PASSWORD = UUID.randomUUID().toString();

    public static int port() {
        String port = System.getenv("XMPP_PORT");
        return port == null || port.isEmpty() ? 5222 : Integer.parseInt(port);
    }

    /** The name the app's PushLoginTask logs in with: HMAC-SHA1 of the user id keyed with itself, MD5'd. */
    static String name(long userId) throws Exception {
        byte[] id = String.valueOf(userId).getBytes(StandardCharsets.UTF_8);
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(id, "HmacSHA1"));
        return Md5Util.md5OrRaw(mac.doFinal(id));
    }

    /** Gives the user an account whose password is the push token. */
    public static void account(long userId, String token) {
        try {
            register(name(userId), token);
        } catch (Exception e) {
            System.err.println("XMPP account for user " + userId + " not set: " + e.getMessage());
        }
    }

    static void register(String name, String password) throws Exception {
        Process prosodyctl = new ProcessBuilder("prosodyctl", "--config", CONFIG, "register", name, HOST, password)
                .redirectErrorStream(true).start();
        String output = new String(prosodyctl.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (prosodyctl.waitFor() != 0) {
            throw new IllegalStateException("prosodyctl register " + name + ": " + output.trim());
        }
    }

    /** Sends the subject to the user; prosody keeps it for the user until the user is online. */
    public static synchronized void push(long userId, JSONObject subject) {
        try {
            register(SENDER, SENDER_PASSWORD);
            XMPPTCPConnection connection = new XMPPTCPConnection(new ConnectionConfiguration(HOST, port(), HOST));
            connection.connect();
            try {
                connection.login(SENDER, SENDER_PASSWORD);
                Message message = new Message(name(userId) + "@" + HOST, Message.Type.normal);
                message.setSubject(subject.toString());
                connection.sendPacket(message);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            System.err.println("XMPP push to user " + userId + " not sent: " + e.getMessage());
        }
    }
}
