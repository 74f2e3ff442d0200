/*
 * Stand-in for the learning platform's server, which the app reaches over HTTP with encrypted
 * protocol-buffer bodies. It serves the paths ServerConfig builds (/ilearn/mlearn/<name>, the exam
 * actions under /ilearn/, files under /public/mlearn/) on a loopback port, reads a request the way
 * HttpRequest2 sends it and answers the way HttpRequest2 reads a reply (the pages, servlets and
 * uploads the app reaches otherwise go unencrypted), from a Store that starts from the seed files
 * in stubs/server/seed and that the calls change. Run on its own:
 *   mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=stub.platform.PlatformServer -Dexec.args=PORT
 */
package stub.platform;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import evtenia.net.mobile.chinaunicom.utils.FileXorUtil;

public class PlatformServer {
    /** The key HttpRequest2 encrypts request bodies and decrypts replies with. */
    static final String KEY = "CRYPTO_KEY_PLACEHOLDER";
    static final Path DEFAULT_SEED = Paths.get("stubs/server/seed");
    static final Path FILES = Paths.get("stubs/server/files");

    public final Store store;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    /** Endpoints the app reaches without HttpRequest2 (web pages, servlets, uploads): bodies as they are. */
    private final Set<String> plain = new HashSet<>();
    private final Map<String, Call.Session> sessions = new ConcurrentHashMap<>();
    private HttpServer http;

    public PlatformServer(Path seedDir) throws Exception {
        store = new Store(seedDir);
        Accounts.register(this);
        CourseLists.register(this);
        Training.register(this);
        MainHome.register(this);
        CourseCenter.register(this);
        Questions.register(this);
        Discuss.register(this);
        Exams.register(this);
        Surveys.register(this);
        Media.register(this);
        Myself.register(this);
        Messages.register(this);
    }

    public PlatformServer() throws Exception {
        this(DEFAULT_SEED);
    }

    public void register(String name, Endpoint endpoint) {
        if (endpoints.putIfAbsent(name, endpoint) != null) {
            throw new IllegalStateException("two handlers for " + name);
        }
    }

    /** An endpoint whose request and reply are not encrypted. */
    public void registerPlain(String name, Endpoint endpoint) {
        register(name, endpoint);
        plain.add(name);
    }

    /** Starts on 127.0.0.1 at the given port (0 picks a free one) and returns the port. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/ilearn/", this::call);
        http.createContext("/public/mlearn/", this::file);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void call(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            Endpoint endpoint = endpoints.get(name);
            if (endpoint == null) {
                reply(exchange, 404, new byte[0]);
                return;
            }
            byte[] body = readAll(exchange.getRequestBody());
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            boolean encrypted = !plain.contains(name);
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(parse(new String(body, StandardCharsets.UTF_8)));
                body = new byte[0];
            } else if (encrypted) {
                body = FileXorUtil.xorWithKey(body, KEY);
            }
            byte[] answer = endpoint.handle(new Call(name, body, params, store,
                    exchange.getRequestHeaders().getFirst("Host"), session(exchange)));
            if (!encrypted) {
                exchange.getResponseHeaders().add("Content-Type", "text/html; charset=UTF-8");
            }
            reply(exchange, 200, encrypted ? FileXorUtil.xorWithKey(answer, KEY) : answer);
        } catch (Exception e) {
            e.printStackTrace();
            reply(exchange, 500, new byte[0]);
        }
    }

    private void file(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/public/mlearn/".length());
        Path file = FILES.resolve(path).normalize();
        if (!file.startsWith(FILES) || !Files.isRegularFile(file)) {
            reply(exchange, 404, new byte[0]);
        } else {
            reply(exchange, 200, Files.readAllBytes(file));
        }
    }

    /**
     * The session named by the request's cookie, JSESSIONID as the exam pages name it or SESSIONID
     * as the course player does; a request without one starts a new session.
     */
    private Call.Session session(HttpExchange exchange) {
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                String[] pair = part.trim().split("=", 2);
                if (pair.length == 2 && (pair[0].equals("JSESSIONID") || pair[0].equals("SESSIONID")) && sessions.containsKey(pair[1])) {
                    return sessions.get(pair[1]);
                }
            }
        }
        String id = UUID.randomUUID().toString();
        Call.Session session = new Call.Session();
        sessions.put(id, session);
        exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + id + "; Path=/");
        exchange.getResponseHeaders().add("Set-Cookie", "SESSIONID=" + id + "; Path=/");
        return session;
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv[0].length() > 0) {
                    params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                            kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
                }
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        PlatformServer server = new PlatformServer();
        int port = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("platform stand-in listening on 127.0.0.1:" + port);
    }
}
