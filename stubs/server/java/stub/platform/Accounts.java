/*
 * Stand-in for the learning platform's server (see PlatformServer): accounts. Login (name and
 * password checked against the store's users, or for single sign-on the user's id, with the
 * version check), the crash logs the app uploads, and the push token the message service asks for.
 */
package stub.platform;

import java.util.UUID;

import org.json.JSONObject;

import evtenia.net.mobile.chinaunicom.utils.Base64Encoder;
import evtenia.net.mobile.chinaunicom.utils.FileXorUtil;
import evtenia.net.mobile.chinaunicom.utils.Md5Util;
import evtenia.net.proto.mobile.message.request.TokenRequestProtos.TokenRequest;
import evtenia.net.proto.mobile.message.response.CommonResponseProto.CommonResponse;
import evtenia.net.proto.mobile.message.response.LoginResponseProto;
import evtenia.net.proto.mobile.message.response.ResponseHeaderProto.ResponseHeader;
import evtenia.net.proto.mobile.message.response.TokenResponseProtos.TokenResponse;
import evtenia.net.proto.mobile.message.response.VersionInfoProto.VersionInfo;
import evtenia.net.proto.request.DeviceRecordProto.DeviceRecord;
import evtenia.net.proto.request.ProtocolRequest;

public class Accounts {
    static final int OK = 1;
    static final int FAILED = 0;
    static final int LOCKED = 3;

    static void register(PlatformServer server) {
        server.register("login", Accounts::login);
        server.register("senderrorlogs", Accounts::crashLogs);
        server.register("getpushtoken", Accounts::pushToken);
    }

    static ResponseHeader header(int code, String message) {
        return ResponseHeader.newBuilder().setCode(code).setMessage(message).build();
    }

    /** The app sends name and password as its Encryptor writes them; the store's are encoded alike to compare. */
    static String encode(String content) {
        String key = Md5Util.md5("key-placeholder1");
        String temp = Base64Encoder.encode(content.getBytes());
        return Base64Encoder.encode(FileXorUtil.xorRolling(temp.getBytes(), key.getBytes(), temp.length(),
                "key-placeholder1".length()));
    }

    static byte[] login(Call call) throws Exception {
        ProtocolRequest.Request request = ProtocolRequest.Request.parseFrom(call.body);
        LoginResponseProto.Response.Builder reply = LoginResponseProto.Response.newBuilder();
        JSONObject user = null;
        synchronized (call.store) {
            for (JSONObject candidate : call.store.findAll("users", "locked", false)) {
                if (encode(candidate.getString("username")).equals(request.getUserName())) {
                    user = candidate;
                }
            }
            JSONObject locked = null;
            for (JSONObject candidate : call.store.findAll("users", "locked", true)) {
                if (encode(candidate.getString("username")).equals(request.getUserName())) {
                    locked = candidate;
                }
            }
            if (locked != null) {
                return reply.setHeader(header(LOCKED, "账号已被锁定")).build().toByteArray();
            }
        }
        // single sign-on (channel "w") has no password: the app sends the user's id in its place
        String secret = user == null ? null
                : "w".equals(request.getChannel()) ? user.getString("id") : user.getString("password");
        if (user == null || !encode(secret).equals(request.getPassword())) {
            return reply.setHeader(header(FAILED, "用户名或密码错误")).build().toByteArray();
        }
        call.login(user.getLong("id"));
        reply.setHeader(header(OK, ""))
                .setToken(UUID.randomUUID().toString())
                .setRealName(user.getString("realName"))
                .setNickname(user.getString("nickname"))
                .setRole(user.getBoolean("role"))
                .setUserId(user.getLong("id"))
                .setScore(user.getString("score"))
                // the app keeps these two as the head image path and the "profile filled" flag (Y/N)
                .setDisplayName(user.getString("avatar"))
                .setExpireTime(user.getString("profileFilled"))
                .setDownloadEnabled(user.getBoolean("downloadEnabled"))
                .addItems(LoginResponseProto.Response.Item.newBuilder()
                        .setType("2").setValue(String.valueOf(user.getInt("unreadMessages"))))
                .setServerTime(System.currentTimeMillis() / 1000);
        JSONObject newest = newestVersion(call.store);
        if (newest != null && request.hasVersion()
                && newest.getInt("versionCode") > Integer.parseInt(request.getVersion())) {
            reply.setVersionInfo(VersionInfo.newBuilder()
                    .setToken("http://" + call.host + newest.getString("url"))
                    .setUsername(newest.getString("versionName"))
                    .setNickname(newest.getString("note"))
                    .setStatus(newest.getBoolean("force") ? 1 : 0));
        }
        return reply.build().toByteArray();
    }

    static JSONObject newestVersion(Store store) throws Exception {
        JSONObject newest = null;
        synchronized (store) {
            for (int i = 0; i < store.list("versions").length(); i++) {
                JSONObject version = store.list("versions").getJSONObject(i);
                if (newest == null || version.getInt("versionCode") > newest.getInt("versionCode")) {
                    newest = version;
                }
            }
        }
        return newest;
    }

    static byte[] crashLogs(Call call) throws Exception {
        DeviceRecord record = DeviceRecord.parseFrom(call.body);
        for (DeviceRecord.UserRecord log : record.getErrorLogList()) {
            call.store.add("crashLogs", new JSONObject()
                    .put("brand", record.getBrand())
                    .put("model", record.getModel())
                    .put("username", log.getUsername())
                    .put("userid", log.getUserid())
                    .put("appVer", log.getAppVer())
                    .put("systemVer", log.getSystemVer())
                    .put("errorContent", log.getErrorContent()));
        }
        return CommonResponse.newBuilder().setHeader(header(OK, "")).build().toByteArray();
    }

    /** The token the message service logs in to the XMPP server with; one per user, kept. */
    static byte[] pushToken(Call call) throws Exception {
        TokenRequest request = TokenRequest.parseFrom(call.body);
        TokenResponse.Builder reply = TokenResponse.newBuilder();
        if (call.userId() == null || !String.valueOf(call.userId()).equals(request.getUsername())) {
            return reply.setHeader(header(FAILED, "未登录")).build().toByteArray();
        }
        synchronized (call.store) {
            JSONObject token = call.store.find("pushTokens", "userId", call.userId());
            if (token == null) {
                token = new JSONObject().put("userId", call.userId()).put("token", UUID.randomUUID().toString());
                call.store.add("pushTokens", token);
            }
            XmppPush.account(call.userId(), token.getString("token"));
            return reply.setHeader(header(OK, "")).setContent(token.getString("token")).build().toByteArray();
        }
    }
}
