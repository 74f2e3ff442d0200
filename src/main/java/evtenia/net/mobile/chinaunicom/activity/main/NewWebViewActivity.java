/*
 * Shows one course chapter in a WebView, either online through the server's player.jsp page with
 * the session cookie, or offline through a local HTTP server that serves copied player assets from
 * external storage. The page talks back through the "android" JavaScript bridge: loaded() pushes
 * stored progress into the page, saveStudy() saves progress, and closeWebView() ends the activity.
 * Progress is saved either to PerformanceDao or as a protobuf sync request to the server, and a
 * failed upload falls back to the local save. Two Timers run next to this flow. One counts study
 * seconds into time and can auto-close the activity. The other hides the title bar a few seconds
 * after a downward swipe shows it. The fields type, path, time and isQuitHtml are shared by all
 * these paths, so changes to one path must respect how the others read them.
 */
package evtenia.net.mobile.chinaunicom.activity.main;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.cookie.Cookie;
import org.json.JSONException;
import org.json.JSONObject;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.activity.BaseActivity;
import evtenia.net.mobile.chinaunicom.database.DbHelper;
import evtenia.net.mobile.chinaunicom.database.PerformanceDao;
import evtenia.net.mobile.chinaunicom.model.user.User;
import evtenia.net.mobile.chinaunicom.model.course.CourseInfo;
import evtenia.net.mobile.chinaunicom.server.ListenerThread;
import evtenia.net.mobile.chinaunicom.server.LocalProxyServer;
import evtenia.net.mobile.chinaunicom.server.ProxyRegistry;
import evtenia.net.mobile.chinaunicom.utils.FileUtils;
import evtenia.net.mobile.chinaunicom.utils.HttpRequest2;
import evtenia.net.mobile.chinaunicom.utils.LogUtil;
import evtenia.net.mobile.chinaunicom.utils.RequestCallback;
import evtenia.net.mobile.chinaunicom.utils.proxy.ProxyServer;
import evtenia.net.proto.mobile.message.response.CommonResponseProto;
import evtenia.net.proto.request.ProgressRecordProto;
import evtenia.net.proto.mobile.message.request.SyncRequestProto;

public class NewWebViewActivity extends BaseActivity {

    /**
     * Filled from the "classroomid" extra with a default of 0, so it is never null after onCreate;
     * it is saved and restored with the instance state and used as the course id in every progress
     * record.
     */
    private Long classroomid;
    /**
     * Filled from the "cid" extra with a default of 0; it is sent as the chapter id in both local
     * and server progress records.
     */
    private Long rcoId;
    /**
     * Filled from the "parentChapterId" extra; it is the first item of the player URL's enurl list
     * and the rco id handed to LocalProxyServer.
     */
    private long parentRcoId;
    private String tcid;
    /**
     * Defaults to "C" when the extra is missing. "C" turns on the save button and the JavaScript
     * save-on-exit flow; any other value counts seconds from the start and returns them as the
     * result on exit.
     */
    String type;
    /**
     * Seconds counted by mTimerTask while isStop is false; startTimer, stopTimer and every
     * completed save set it back to 0.
     */
    int time;
    /**
     * Read through requestSharedPre(); when it is not "" (null included), saveOffineLineData
     * always stores records locally instead of sending them.
     */
    private String offlogin;
    /**
     * offltimes is parsed as an int and stored plus one as the offline count of a local record;
     * isSelectedFlag must be "1" before goBack or the debug save button will call the page's
     * saveStudy.
     */
    String offltimes, isSelectedFlag;
    PerformanceDao cstPerformanceDao;
    TextView saveBtn;
    /**
     * A non-empty value, or null, selects the offline route through the local server; loaded()
     * later rewrites its "/mnt/sdcard" prefix into a local server URL.
     */
    String path;
    WebView webView;
    /**
     * 20000 ms after the online load starts, the wait dialog is closed even if the page never
     * reached 100 percent or called loaded().
     */
    protected int loadUrlTimeoutValue = 20 * 1000;
    LinearLayout goBack;
    RelativeLayout webTitleLyt;
    GestureDetector gestureDetector;
    View.OnTouchListener gestureListener;
    /**
     * Fling thresholds in pixels (distance and sideways drift) and pixels per second (velocity)
     * used by MyGestureDetector.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    /**
     * Number of one-second hide-timer ticks the title bar stays visible after it is shown.
     */
    private final int titleHideTime = 3;
    /**
     * The full-screen custom view that replaces webView while it is shown; while it is non-null,
     * back closes it instead of leaving the page.
     */
    private View myView = null;
    private WebChromeClient chromeClient = null;
    private IX5WebChromeClient.CustomViewCallback myCallBack = null;
    private FrameLayout frameLayout = null;
    final String mimeType = "text/html";
    final String encoding = "utf-8";
    ProgressDialog progresDialog = null;
    /**
     * Copies of the SESSIONID and oracle.ila.player cookies taken from HttpRequest2.cookieStore,
     * so the WebView shares the app's HTTP session.
     */
    Cookie sessionCookie = null;
    Cookie playerCookie = null;
    String sessionValue = "";
    CookieManager cookieManager = CookieManager.getInstance();
    int height;
    int width;
    /**
     * Set by onPause and cleared by onResume, so study time does not grow while the activity is in
     * the background.
     */
    boolean isStop;
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    /**
     * The local server created by startHttpServer(true) and registered with ProxyRegistry;
     * onDestroy unregisters it.
     */
    private LocalProxyServer simpleWebServer;
    private long startTimeMills;

    String HSType = "";
    private long waittime = 8000;
    private String id = null;
    ListenerThread httpServer = null;
    /**
     * Once true, later show animations only reset hideTime instead of scheduling the hide task
     * again.
     */
    boolean hasHTimerStart;
    int hideTime = 0;
    private Timer hideTimer = null;
    private TimerTask hideTimerTask = null;
    /**
     * Set when the user leaves in offline mode; after a save completes it makes the activity
     * finish, and it is sent to the server as valueInt 1.
     */
    boolean isQuitHtml;
    private ProxyServer proxy;

    @Override
    @SuppressLint("JavascriptInterface")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        // Screen shape picks HSType: width greater than height gives "H", anything else "S", so
        // 1920x1080 gives "H" and 1080x1920 gives "S". The value is passed to the player URL.
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
        Log.e("width+height", width + ":" + height);
        if (width > height) {
            HSType = "H";
        } else {
            HSType = "S";
        }
        showWaitDialog(R.string.course_loading_wait);
        // Sensor orientation applies only until onResume, which forces landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        Intent intent = getIntent();
        // modulePath is loaded as it is for non-"C" types, or URL-encoded into the rcourl
        // parameter of the player URL.
        String modulePath = intent.getStringExtra("url");
        path = intent.getStringExtra("path");
        parentRcoId = intent.getLongExtra("parentChapterId", 0);
        classroomid = intent.getLongExtra("classroomid", 0);
        tcid = intent.getStringExtra("tcid");
        rcoId = intent.getLongExtra("cid", 0);
        isSelectedFlag = intent.getStringExtra("isSelected");
        offltimes = intent.getStringExtra("ltimes");
        type = intent.getStringExtra("type");
        if (type == null)
            type = "C";
        // Non-"C" types count study time from the start; "C" starts the timer only in the online
        // exit flow, where it also acts as a close deadline.
        if (!"C".equals(type)) {
            startTimer();
        }
        MlsApplication mlsApp = (MlsApplication) getApplication();
        DbHelper dbHelper = DbHelper.getInstance(mlsApp);
        cstPerformanceDao = new PerformanceDao(dbHelper, mlsApp);
        frameLayout = (FrameLayout) findViewById(R.id.framelayout);
        offlogin = requestSharedPre();
        webView = (WebView) findViewById(R.id.webview);
        webTitleLyt = (RelativeLayout) findViewById(R.id.webview_title);
        goBack = (LinearLayout) findViewById(R.id.goBack);
        // Same exit flow as the back key. For "C" offline, the page is asked to run saveStudy, and
        // the bridge's save then finishes the activity because isQuitHtml is set. For "C" online,
        // the timer starts and the page's onExitStudyAndroid runs; if the activity is still open
        // after 10 ticks, the timer task finishes it. Other types return the elapsed time and
        // chapterId with result code 1.
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.logError("onClick");
                try {
                    if ("C".equals(type)) {
                        if (MlsApplication.debugMode || !"".equals(path)) {
                            isQuitHtml = true;
                            LogUtil.logError("函数：javascript:saveStudy(android)");
                            if ("1".equals(isSelectedFlag)) {
                                webView.loadUrl("javascript:saveStudy(android)");
                            }
                        } else {
                            startTimer();
                            LogUtil.logError("函数：javascript:onExitStudyAndroid()");
                            webView.loadUrl("javascript:onExitStudyAndroid()");
                        }
                    } else {
                        Intent intent2 = new Intent();
                        intent2.putExtra("time", time);
                        intent2.putExtra("chapterId", rcoId);
                        setResult(1, intent2);
                        stopTimer();
                        stopHideTimer();
                        finish();
                    }
                } catch (Exception e) {
                    finish();
                }
            }
        });
        saveBtn = (TextView) findViewById(R.id.course_title_save_btn);
        if (!"C".equals(type)) {
            saveBtn.setVisibility(View.GONE);
        } else {
            saveBtn.setVisibility(View.VISIBLE);
            saveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // In debug mode the save is only requested when the chapter is flagged
                        // "1"; online it is always requested. Either way the page's save ends up
                        // in JavaScriptinterface.saveStudy.
                        if (MlsApplication.debugMode) {
                            if ("1".equals(isSelectedFlag)) {
                                webView.loadUrl("javascript:saveStudy('android')");
                            }
                        } else {
                            webView.loadUrl("javascript:saveStudy()");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // Touch events reach this detector through dispatchTouchEvent, which forwards every event
        // before normal dispatch.
        gestureDetector = new GestureDetector(new MyGestureDetector());
        gestureListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        };

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // The bridge object is exposed to page script as window.android, giving the page loaded,
        // saveStudy and closeWebView.
        webView.addJavascriptInterface(new JavaScriptinterface(this), "android");
        webView.setDownloadListener(new WebViewDownLoadListener());
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        webView.loadDataWithBaseURL(null, "", mimeType, encoding, null);
        // no cache
        settings.setCacheMode(2);
        settings.setDomStorageEnabled(true);
        // Passing true also clears the disk cache, so course files from an earlier session are
        // fetched again.
        webView.clearCache(true);
        webView.destroyDrawingCache();
        chromeClient = new MyChromeClient();
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // serverHost is parsed as an http URL so that only its host part is compared; a
                // URL with no host gives null, and String.valueOf turns that into "null".
                if (sessionCookie != null && String.valueOf(Uri.parse("http://" + ServerConfig.serverHost).getHost()).equals(Uri.parse(url).getHost())) {
                    String sessionValue = "SESSIONID=" + sessionCookie.getValue();
                    cookieManager.setCookie(url, sessionValue);
                    CookieSyncManager.getInstance().sync();
                }
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(NewWebViewActivity.this, "课程加载失败，请与管理员联系！", Toast.LENGTH_LONG).show();
                finish();
            }
        });

        // Offline route: the local server plus copied player assets. The online route below needs
        // the session cookies.
        if (MlsApplication.debugMode || !"".equals(path)) {
            initOfflineProxyServer();
        } else {
            @SuppressWarnings("rawtypes")
            List cookies = HttpRequest2.cookieStore.getCookies();
            if (cookies != null) {
                for (@SuppressWarnings("rawtypes")
                Iterator iterator = cookies.iterator(); iterator.hasNext(); ) {
                    Cookie ck = (Cookie) iterator.next();
                    if ("SESSIONID".equals(ck.getName())) {
                        sessionCookie = ck;
                    }
                    if ("oracle.ila.player".equals(ck.getName())) {
                        playerCookie = ck;
                    }
                }
            }
            // The sync manager must exist before the CookieSyncManager.getInstance().sync() calls
            // below.
            CookieSyncManager.createInstance(this);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            try {
                // Backstop for the wait dialog in case progress never reaches 100 and loaded() is
                // never called.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        closeDialog();
                    }
                }, loadUrlTimeoutValue);
                // Non-"C" modules load modulePath directly, with each cookie bound to its own
                // domain.
                if (!"C".equals(type)) {
                    if (sessionCookie != null) {
                        String sessionValue = "SESSIONID=" + sessionCookie.getValue();
                        cookieManager.setCookie(sessionCookie.getDomain(), sessionValue);
                        if (playerCookie != null) {
                            String playerValue = playerCookie.getName() + "=" + playerCookie.getValue();
                            cookieManager.setCookie(playerCookie.getDomain(), playerValue);
                        }
                        CookieSyncManager.getInstance().sync();
                    }
                    webView.loadUrl(modulePath);
                } else {
                    // The session cookie is bound to the player.jsp URL before loading. In the
                    // URL, _dc carries the current time so each load differs. enurl lists
                    // parentRcoId, classroomid, rcoId, tcid and classroomid again; for example 5,
                    // 7, 9, "3" gives enurl=5,7,9,3,7.
                    if (sessionCookie != null) {
                        String sessionValue = "SESSIONID=" + sessionCookie.getValue();
                        cookieManager.setCookie("http://" + ServerConfig.serverHost + "/ilearn/mls/player/player.jsp", sessionValue);
                        CookieSyncManager.getInstance().sync();
                    }
                    String urlString = "http://" + ServerConfig.serverHost + "/ilearn/mls/player/player.jsp?_dc=" + System.currentTimeMillis() +
                            "&enurl=" + parentRcoId + "," + classroomid + "," + rcoId + "," + tcid + "," + classroomid +
                            "&rcourl=" + URLEncoder.encode(modulePath,"UTF-8") + "&width=" + width + "&height=" + height + "&HSType =" + HSType;
                    webView.loadUrl(urlString);
                    Log.e("HSTypeHSType", HSType);
                }

            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                finish();
                e.printStackTrace();
            }
        }
    }

    /**
     * Logs page console output, closes the wait dialog when loading completes, and swaps webView
     * with the page's full-screen view and back.
     */
    public class MyChromeClient extends WebChromeClient {

        @Override
        public boolean onConsoleMessage(ConsoleMessage cm) {
            Log.d("ZR", cm.message() + " at " + cm.sourceId() + ":" + cm.lineNumber());
            return super.onConsoleMessage(cm);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                closeDialog();
            }
        }

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            Log.d("onShowCustomView", "1111111111111111111");
            if (myView != null) {
                callback.onCustomViewHidden();
                return;
            }
            frameLayout.removeView(webView);
            frameLayout.addView(view);
            myView = view;
            myCallBack = callback;
        }

        @Override
        public void onHideCustomView() {
            Log.d("onShowCustomView", "2222222222");
            if (myView != null) {
                frameLayout.removeView(myView);
                myView = null;
                frameLayout.addView(webView);
                myCallBack.onCustomViewHidden();
            }
        }

        @Override
        public View getVideoLoadingProgressView() {
            FrameLayout frameLayout = new FrameLayout(NewWebViewActivity.this);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return frameLayout;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        path = savedInstanceState.getString("path");
        parentRcoId = savedInstanceState.getLong("parentRcoId");
        classroomid = savedInstanceState.getLong("classroomid");
        tcid = savedInstanceState.getString("tcid");
        rcoId = savedInstanceState.getLong("rcoId");
        type = savedInstanceState.getString("type");
        time = savedInstanceState.getInt("time");
        offlogin = savedInstanceState.getString("offlogin");
        isSelectedFlag = savedInstanceState.getString("isSelectedFlag");
        offltimes = savedInstanceState.getString("offltimes");
        MlsApplication.debugMode = savedInstanceState.getBoolean("isOffline");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the WebView's back/forward history with the activity fields; the fields below are
        // read back by onRestoreInstanceState.
        webView.saveState(outState);
        outState.putString("path", path);
        outState.putLong("parentRcoId", parentRcoId);
        outState.putLong("classroomid", classroomid);
        outState.putString("tcid", tcid);
        outState.putLong("rcoId", rcoId);
        outState.putString("isSelectedFlag", isSelectedFlag);
        outState.putString("offltimes", offltimes);
        outState.putString("type", type);
        outState.putInt("time", time);
        outState.putString("offlogin", offlogin);
        outState.putBoolean("isOffline", MlsApplication.debugMode);
        super.onSaveInstanceState(outState);
    }

    /**
     * Looks up a public no-argument WebView method by name through reflection and calls it on
     * webView. Every failure is only logged, and nothing happens once webView is null after
     * onDestroy.
     */
    private void callHiddenWebViewMethod(String name) {
        if (webView != null) {
            try {
                Method method = WebView.class.getMethod(name);
                method.invoke(webView);
            } catch (NoSuchMethodException e) {
                // No such method.
                Log.i("No such method: " + name, e.toString());
            } catch (IllegalAccessException e) {
                // Illegal Access.
                Log.i("Illegal Access: " + name, e.toString());
            } catch (InvocationTargetException e) {
                // Invocation Target Exception.
                Log.d("Invocation Target Exception: " + name, e.toString());
            }
        }
    }

    @Override
    protected void onPause() {
        isStop = true;
        if (isFinishing()) {
            webView.loadUrl("about:blank");
            setContentView(new FrameLayout(this));
        }
        callHiddenWebViewMethod("onPause");
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        isStop = false;
        callHiddenWebViewMethod("onResume");
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return false;
    }

    /**
     * Target of the page's window.android calls; it holds a Context only for showing toasts.
     */
    class JavaScriptinterface {
        private Context mContext;

        public JavaScriptinterface(Context context) {
            mContext = context;
        }

        @JavascriptInterface
        public void loaded() {
            closeDialog();
            LogUtil.logDebug("loaded-----------------------------");
            //根据id进行查询返回数据，将返回的json数据传递到页面上
            String path = NewWebViewActivity.this.path;
            if (!"".equals(path)) {
                try {
                    CourseInfo performance = cstPerformanceDao.getPerformance(classroomid, rcoId);
                    JSONObject param = new JSONObject();
                    param.putOpt("suspend_data", performance.getSuspendData() == null ? "" : performance.getSuspendData());
                    param.putOpt("lesson_status", performance.getStatus() == null ? "" : performance.getStatus());
                    param.putOpt("grade", performance.getGrade());
                    param.putOpt("lesson_location", performance.getLocation() == null ? "" : performance.getLocation());
                    param.putOpt("type", "android");
                    if (NewWebViewActivity.this.path != null && !"".equals(NewWebViewActivity.this.path)) {
                        NewWebViewActivity.this.path = NewWebViewActivity.this.path.replace("/mnt/sdcard", "http://127.0.0.1:" + ServerConfig.cityTotal);
                    }
                    param.putOpt("rco_url", NewWebViewActivity.this.path);
                    webView.loadUrl("javascript:initData(" + param.toString() + ")");
                    Log.d("url", param.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }


        @JavascriptInterface
        public void saveStudy(String param) {
            LogUtil.logError("saveStudy被调用");
            saveOffineLineData(param, false);
        }

        @SuppressWarnings("deprecation")
        @JavascriptInterface
        public void closeWebView(String result) {
            Intent intent = new Intent();
            intent.putExtra("html", 1);
            if ("success".equals(result)) {
                Toast.makeText(mContext, "学习记录保存成功", Toast.LENGTH_LONG).show();
                intent.putExtra("success", 1);
            } else {
                Toast.makeText(mContext, "学习记录保存失败", Toast.LENGTH_LONG).show();
                intent.putExtra("success", 0);
            }
            setResult(1, intent);
            stopTimer();
            stopHideTimer();
            finish();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector.onTouchEvent(ev)) {
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        if (myView == null) {
            super.onBackPressed();
        } else {
            chromeClient.onHideCustomView();
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            if (myView != null) {
                chromeClient.onHideCustomView();
            } else {
                try {
                    //设置返回按钮
                    if ("C".equals(type)) {
                        if (MlsApplication.debugMode || !"".equals(path)) {
                            isQuitHtml = true;
                            webView.loadUrl("javascript:saveStudy(android)");
                        } else {
                            startTimer();
                            webView.loadUrl("javascript:onExitStudyAndroid()");
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("time", time);
                        intent.putExtra("chapterId", rcoId);
                        setResult(1, intent);
                        stopTimer();
                        stopHideTimer();
                        finish();
                    }
                } catch (Exception e) {
                    finish();
                }
            }
        } else {
            return super.dispatchKeyEvent(event);
        }
        return true;
    }

    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                // A sideways drift over 250 px is not treated as a vertical swipe.
                if (Math.abs(e1.getX() - e2.getX()) > SWIPE_MAX_OFF_PATH)
                    return false;
                // Upward fling: e.g. from y=600 to y=450 is 150 px, over 120, so with a speed over
                // 200 px/s the title hides.
                if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                    if (webTitleLyt.getVisibility() == View.VISIBLE) {
                        Animation anim = AnimationUtils.loadAnimation(NewWebViewActivity.this, R.anim.popuwindow_hidden);
                        webTitleLyt.clearAnimation();
                        // Fill is not kept after the animation, so onAnimationEnd must set GONE to
                        // keep the bar hidden.
                        anim.setFillEnabled(true);
                        anim.setFillAfter(false);
                        webTitleLyt.invalidate();
                        webTitleLyt.setAnimation(anim);
                        anim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                Log.d("hideend---------------", "!!!");
                                webTitleLyt.setVisibility(View.GONE);
                            }
                        });
                    }
                } else

                if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                    if (View.GONE == webTitleLyt.getVisibility()) {
                        Animation anim = AnimationUtils.loadAnimation(NewWebViewActivity.this, R.anim.webviewtitle_show);
                        webTitleLyt.clearAnimation();
                        webTitleLyt.setAnimation(anim);
                        anim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                Log.d("showend---------------", "!!!");
                                // The first show starts the hide timer; later shows only reset its
                                // counter, so the running task counts to titleHideTime again.
                                if (!hasHTimerStart) {
                                    startHideTimer();
                                } else {
                                    hideTime = 0;
                                }
                                webTitleLyt.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }
    }

    private class WebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
        }
    }

    /**
     * Created on the activity's thread, so the Timer thread can hide the title bar by sending
     * message 0 here.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    webTitleLyt.setVisibility(View.GONE);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Resets the counter and creates the Timer and task on demand, then ticks once a second
     * starting at once. Ticks at 0 s, 1 s and 2 s bring hideTime to 3, so the title hides about 2
     * s after start. The equality test fires only once per reset.
     */
    final void startHideTimer() {
        hideTime = 0;
        if (hideTimer == null) {
            hideTimer = new Timer();
        }
        if (hideTimerTask == null) {
            hideTimerTask = new TimerTask() {
                @Override
                public void run() {
                    hideTime++;
                    if (hideTime == titleHideTime) {
                        mHandler.sendEmptyMessage(0);
                    }
                }
            };
        }
        if (hideTimer != null && hideTimerTask != null) {
            hideTimer.schedule(hideTimerTask, 0, 1000);
        }
        hasHTimerStart = true;

    }

    /**
     * Counts seconds into time while not paused. For "C" outside debug mode, the tick that makes
     * time exactly 10 (about 9 s after start) finishes the activity and stops both timers. Other
     * types keep counting until exit.
     */
    final void startTimer() {
        time = 0;
        if (mTimer == null) {
            mTimer = new Timer();
        }

        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    if (!isStop) {
                        time++;
                    }
                    if (time == 10 && "C".equals(type)){
                        if(!MlsApplication.debugMode){
                            finish();
                            stopTimer();
                            stopHideTimer();
                        }

                    }

                }
            };
        }

        if (mTimer != null && mTimerTask != null) {
            mTimer.schedule(mTimerTask, 0, 1000);
        }
    }

    /**
     * Cancels and drops both objects, because a cancelled Timer or TimerTask cannot be scheduled
     * again; the next start builds new ones.
     */
    final void stopHideTimer() {
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
        if (hideTimerTask != null) {
            hideTimerTask.cancel();
            hideTimerTask = null;
        }
        hideTime = 0;
    }

    /**
     * Same teardown as stopHideTimer, and it clears the counted time.
     */
    final void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        time = 0;
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        webView = null;

        startHttpServer(false);
        super.onDestroy();
    }

    /**
     * Registers an extra bridge object on the current webView under the given script name.
     */
    public void addJavaScriptMap(Object jsObject, String jsName) {
        webView.addJavascriptInterface(jsObject, jsName);
    }

    //离线js
    public void saveOffineLineData(String param, boolean isOffline) {
        Log.d("param", param);
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(param);
            if (isOffline || MlsApplication.debugMode || !"".equals(offlogin)) {
                CourseInfo tbStudyRecord = new CourseInfo();//学习记录
                tbStudyRecord.setCourseId(classroomid);
                tbStudyRecord.setChapterId(rcoId);
                tbStudyRecord.setClassroomId(tcid);
                tbStudyRecord.setTime(time);
                // The -1 timestamp and the incremented offline count mark a local record;
                // offltimes "2" is stored as 3, and null as 1.
                tbStudyRecord.setTimestamp(-1);
                int times = (offltimes == null ? 0 : Integer.parseInt(offltimes)) + 1;
                tbStudyRecord.setOfflineTimes(times);
                // Time is cleared once copied into the record, so the next save only counts new
                // seconds.
                time = 0;
                tbStudyRecord.setSuspendData((String) jsonObject.get("suspend_data"));
                tbStudyRecord.setStatus((String) jsonObject.get("lesson_status"));
                // Integer and other numeric grades are stored as floats, e.g. 85 becomes 85.0f;
                // any other type leaves the grade unset.
                if (jsonObject.get("grade") instanceof Integer) {
                    tbStudyRecord.setGrade((float) jsonObject.getInt("grade"));
                } else if (jsonObject.get("grade") instanceof Number) {
                    tbStudyRecord.setGrade(((Number) jsonObject.get("grade")).floatValue());
                }

                tbStudyRecord.setLocation((String) jsonObject.get("lesson_location"));
                cstPerformanceDao.saveOfflineRecord(tbStudyRecord);
                Toast.makeText(NewWebViewActivity.this, "学习记录保存在本地数据库，下次在线登录成功后，数据提交到服务器", Toast.LENGTH_LONG).show();
                // During an exit save, the activity closes after the local write with insertUpdata
                // 1.
                if (isQuitHtml) {
                    Intent intent = new Intent();
                    intent.putExtra("insertUpdata", 1);
                    setResult(1, intent);
                    stopTimer();
                    stopHideTimer();
                    finish();
                }
            } else {
                sendScromData(param);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //发送保存json数据
    public void sendScromData(final String param) {
        try {
            showWaitDialog(R.string.saving_learning_record);// 显示弹出框
            JSONObject jsonObject = null;
            User task = ((MlsApplication) getApplication()).getCurrentUser();//获取当前用户
            jsonObject = new JSONObject(param);
            ProgressRecordProto.ProgressRecord.Builder courseListBuilder = ProgressRecordProto.ProgressRecord.newBuilder();
            ProgressRecordProto.ProgressRecord.CourseMessageHolder.Builder courseMsgBuilder = ProgressRecordProto.ProgressRecord.CourseMessageHolder.newBuilder();

            courseMsgBuilder.setChapterId(rcoId);
            courseMsgBuilder.setTime(time);
            // Type -1 goes with the chapter's data; valueInt is 1 only when the save is part of
            // leaving the page.
            courseMsgBuilder.setType(-1);
            if (isQuitHtml) {
                courseMsgBuilder.setValueInt(1);
            } else {
                courseMsgBuilder.setValueInt(0);
            }
            courseMsgBuilder.setValueStr((String) jsonObject.get("lesson_status"));
            courseMsgBuilder.setLocation((String) jsonObject.get("lesson_location"));
            // The grade is sent as text, e.g. 85 becomes "85" and a missing-number case keeps
            // whatever JSON value was given.
            courseMsgBuilder.setGrade(String.valueOf(jsonObject.get("grade")));
            courseMsgBuilder.setSuspendData((String) jsonObject.get("suspend_data"));
            courseListBuilder.addUpdProgress(courseMsgBuilder.build());
            courseListBuilder.setClassroomid(classroomid);
            // tcid must be numeric; otherwise the outer catch closes the dialog and nothing is
            // saved or sent.
            courseListBuilder.setTcId(Long.valueOf(tcid));
            SyncRequestProto.SyncRequest.Builder syncRequestBuilder = SyncRequestProto.SyncRequest.newBuilder();
            syncRequestBuilder.addProgressRecords(courseListBuilder.build());
            syncRequestBuilder.setDownloadedSize(task.getSiteId());
            syncRequestBuilder.setTotalSize(task.getUserId());
            SyncRequestProto.SyncRequest syncRequest = syncRequestBuilder.build();
            HttpRequest2 request = new HttpRequest2(ServerConfig.updateDownProgressUrl, null);
            request.setBody(syncRequest.toByteArray());
            request.setCallback(new RequestCallback() {
                @Override
                public void onFinish(byte[] data) {
                    if (data != null) {
                        try {
                            CommonResponseProto.CommonResponse response = CommonResponseProto.CommonResponse.parseFrom(data);
                            if (response.getHeader().getCode() == 1) {
                                Toast.makeText(NewWebViewActivity.this, "学习记录保存成功", Toast.LENGTH_LONG).show();
                                // Time is cleared only after a confirmed upload; on fallback,
                                // saveOffineLineData stores the same seconds locally and clears
                                // them there.
                                time = 0;
                                if (isQuitHtml) {
                                    Intent intent = new Intent();
                                    setResult(1, intent);
                                    stopTimer();
                                    stopHideTimer();
                                    finish();
                                }
                            } else {
                                saveOffineLineData(param, true);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    closeDialog();
                }

                @Override
                public void onError() {
                    saveOffineLineData(param, true);
                    closeDialog();
                }

                @Override
                public void onCancel() {
                    closeDialog();
                }

            });
            request.executeAsync(this);

        } catch (Exception e) {
            e.printStackTrace();
            closeDialog();
        }

    }

    /**
     * Without mounted external storage no page is loaded. Otherwise the old cmi folder is deleted
     * and the "cmi" assets are copied fresh, so the player files match the app's assets. Any
     * earlier server is unregistered before a new one starts, and the local scorm_cmi.html page is
     * then loaded.
     */
    private void initOfflineProxyServer() {
        if (!FileUtils.isExternalStorageMounted()) {
            Toast.makeText(this, "内存卡不可用", Toast.LENGTH_SHORT).show();
        } else {
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/UnicomMobileLearning/download/cmi/");
            if (file.exists())
                FileUtils.deleteFile(file);

            FileUtils.copyAssets(this, "cmi", Environment.getExternalStorageDirectory().getAbsolutePath() + "/UnicomMobileLearning/download/");
            startHttpServer(false);
            startHttpServer(true);
            webView.loadUrl("http://127.0.0.1:" + ServerConfig.cityTotal + "/UnicomMobileLearning/download/cmi/scorm_cmi.html");
        }

    }

    public void startHttpServer(boolean isStart) {
        int port = ServerConfig.cityTotal;
        File wwwRoot = Environment.getExternalStorageDirectory();
        if (isStart) {
            simpleWebServer = new LocalProxyServer("127.0.0.1", port, wwwRoot, false);
            // The static rco id is set before registration, so the server sees this chapter's
            // parent id.
            LocalProxyServer.setRcoId(parentRcoId);
            ProxyRegistry.register(simpleWebServer);
        } else {
            if (simpleWebServer != null)
                ProxyRegistry.unregister(simpleWebServer);
        }
    }
}
