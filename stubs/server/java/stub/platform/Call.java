/*
 * Stand-in for the learning platform's server (see PlatformServer): one request as an endpoint
 * sees it.
 */
package stub.platform;

import java.util.Map;

public class Call {
    /** The last path segment: "login" for /ilearn/mlearn/login. */
    public final String name;
    /** The request body, decrypted. */
    public final byte[] body;
    /** Query parameters of the URL, and form fields of a form-encoded POST. */
    public final Map<String, String> params;
    public final Store store;
    /** The address the app reached the server at ("127.0.0.1:8090"), for the full URLs it opens itself. */
    public final String host;
    final Session session;

    Call(String name, byte[] body, Map<String, String> params, Store store, String host, Session session) {
        this.name = name;
        this.host = host;
        this.body = body;
        this.params = params;
        this.store = store;
        this.session = session;
    }

    /** The user id this session logged in as, or null before a login. */
    public Long userId() {
        return session.userId;
    }

    public void login(long userId) {
        session.userId = userId;
    }

    /** The session's user id; refuses the call when nobody logged in on this session. */
    public long requireUser() {
        if (session.userId == null) {
            throw new IllegalStateException("not logged in");
        }
        return session.userId;
    }

    static class Session {
        Long userId;
    }
}
