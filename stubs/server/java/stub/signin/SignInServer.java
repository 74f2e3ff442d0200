/*
 * Stand-in for the sign-in server that the single sign-on SDK (cn.evberia.umiopsdk) asks, a host of
 * its own (UmiSdkManager.serverUrl). It trades the user token another app hands over for an access
 * token, checking the app's id and signature, and answers the user's details for an access token.
 * Form-encoded POSTs, JSON replies, from a store that starts from stubs/server/seed/signin. Run on
 * its own:
 *   mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=stub.signin.SignInServer -Dexec.args=PORT
 */
package stub.signin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import stub.platform.Store;

public class SignInServer {
    static final Path DEFAULT_SEED = Paths.get("stubs/server/seed/signin");

    public final Store store;
    private HttpServer http;

    public SignInServer(Path seedDir) throws Exception {
        store = new Store(seedDir);
    }

    public SignInServer() throws Exception {
        this(DEFAULT_SEED);
    }

    /** Starts on 127.0.0.1 at the given port (0 picks a free one) and returns the port. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/api/platform/get_access_token", exchange -> answer(exchange, this::accessToken));
        http.createContext("/api/user/get_info", exchange -> answer(exchange, this::userInfo));
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    JSONObject accessToken(Map<String, String> params) throws Exception {
        synchronized (store) {
            JSONObject app = store.find("apps", "appid", params.get("appid"));
            if (app == null || !app.getString("appsign").equals(params.get("appsign"))) {
                return new JSONObject().put("ret", 2).put("msg", "应用验证失败");
            }
            JSONObject user = store.find("users", "usertoken", params.get("usertoken"));
            if (user == null) {
                return new JSONObject().put("ret", 3).put("msg", "用户令牌无效");
            }
            String token = UUID.randomUUID().toString();
            store.add("accessTokens", new JSONObject().put("accesstoken", token)
                    .put("appid", app.getString("appid")).put("userid", user.getString("userid")));
            return new JSONObject().put("ret", 0).put("msg", "").put("accesstoken", token);
        }
    }

    JSONObject userInfo(Map<String, String> params) throws Exception {
        synchronized (store) {
            JSONObject token = store.find("accessTokens", "accesstoken", params.get("accesstoken"));
            if (token == null || !token.getString("appid").equals(params.get("appid"))) {
                return new JSONObject().put("ret", 4).put("msg", "访问令牌无效");
            }
            JSONObject user = store.find("users", "userid", token.getString("userid"));
            return new JSONObject().put("ret", 0).put("userid", user.getString("userid"))
                    .put("name", user.getString("name")).put("dept", user.getString("dept"));
        }
    }

    interface Handler {
        JSONObject handle(Map<String, String> params) throws Exception;
    }

    private static void answer(HttpExchange exchange, Handler handler) throws IOException {
        int status = 200;
        byte[] body;
        try {
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(in);
            body = handler.handle(parse(in.toString(StandardCharsets.UTF_8))).toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = new byte[0];
        }
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv[0].length() > 0) {
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    public static void main(String[] args) throws Exception {
        SignInServer server = new SignInServer();
        int port = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("sign-in stand-in listening on 127.0.0.1:" + port);
    }
}
