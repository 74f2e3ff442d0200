/*
 * Keeps the course WebView inside the app and carries the login session along. Every link is
 * loaded by the same view. Before each load, the activity's SESSIONID value is written as a cookie
 * for that URL when the host matches the session cookie's domain or the configured server. A load
 * error shows a long toast and closes the activity.
 */
package evtenia.net.mobile.chinaunicom.activity.main;

import android.net.Uri;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import evtenia.net.mobile.chinaunicom.ServerConfig;

class CourseWebViewClient extends WebViewClient {
    final WebViewAcitvity activity;

    CourseWebViewClient(WebViewAcitvity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        Toast.makeText(activity,
                "课程加载失败，请与管理员联系！", Toast.LENGTH_LONG)
                .show();
        activity.finish();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (activity.sessionCookie != null && isSessionHost(url)) {
            String sessionInfo = "SESSIONID=" + activity.sessionCookie.getValue();
            activity.cookieManager.setCookie(url, sessionInfo);
            CookieSyncManager.getInstance().sync();
        }
        view.loadUrl(url);
        return true;
    }

    /**
     * Leading dots are stripped, so ".example.com" matches "example.com" exactly and
     * "a.example.com" by suffix, but not "badexample.com". Otherwise ServerConfig.serverHost must
     * equal the host or the host:port authority. A URL with no host gives false.
     */
    private boolean isSessionHost(String url) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (host == null) {
            return false;
        }
        String domain = activity.sessionCookie.getDomain();
        if (domain != null) {
            while (domain.startsWith(".")) {
                domain = domain.substring(1);
            }
            if (domain.length() > 0 && (host.equalsIgnoreCase(domain)
                    || host.toLowerCase().endsWith("." + domain.toLowerCase()))) {
                return true;
            }
        }
        String server = ServerConfig.serverHost;
        return server != null && (server.equalsIgnoreCase(host)
                || server.equalsIgnoreCase(uri.getAuthority()));
    }
}
