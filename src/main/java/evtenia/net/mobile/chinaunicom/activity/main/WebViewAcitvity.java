/*
 * Shows a course page in a WebView and measures how long it stays open. onCreate reads course ids
 * and a type from the intent. It then either loads the page from the server, with the login
 * cookies copied into the WebView, or copies bundled offline content to external storage and
 * serves it through a local proxy on 127.0.0.1. Two timers share the activity: one counts unpaused
 * seconds for the study time returned to the caller, the other auto-hides the title bar, which
 * swipes also hide and show. The back key and the back button leave type "C" courses through the
 * page's JavaScript and finish other types directly, returning the seconds counted.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.cookie.Cookie;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.activity.BaseActivity;
import evtenia.net.mobile.chinaunicom.database.DbHelper;
import evtenia.net.mobile.chinaunicom.database.PerformanceDao;
import evtenia.net.mobile.chinaunicom.server.ListenerThread;
import evtenia.net.mobile.chinaunicom.server.LocalProxyServer;
import evtenia.net.mobile.chinaunicom.server.ProxyRegistry;
import evtenia.net.mobile.chinaunicom.utils.FileUtils;
import evtenia.net.mobile.chinaunicom.utils.HttpRequest2;
import evtenia.net.mobile.chinaunicom.utils.LogUtil;

public class WebViewAcitvity extends BaseActivity {
    // loading timeout in ms, after that the wait dialog is closed
    protected int loadTimeout = 20000;
    private final int maxRetries = 3;
    /**
     * Filled from getLongExtra in onCreate, so a missing extra becomes 0 rather than null.
     */
    private Long classroomId, rcoId;
    //全局变量
    private View customView = null; //放置全屏的view
    /**
     * Kept so the back key handlers can call its onHideCustomView directly.
     */
    private WebChromeClient chromeClient = null;
    private WebChromeClient.CustomViewCallback customViewCallback = null;
    private FrameLayout videoContainer = null;
    /**
     * Fed every touch from dispatchTouchEvent, so swipes over the WebView still reach
     * GestureListener.
     */
    GestureDetector gestureDetector;
    final String mimeType = "text/html";
    final String encoding = "utf-8";
    WebView webView;
    String path;
    LinearLayout goBackButton;
    private LocalProxyServer localServer;
    TextView saveButton;
    RelativeLayout title;
    ProgressDialog waitDialog = null;
    /**
     * Taken from HttpRequest2.cookieStore in onCreate, only for online courses.
     * CourseWebViewClient reads sessionCookie to re-send the session on each navigation; while it
     * stays null that copying is skipped.
     */
    Cookie sessionCookie = null, playerCookie = null;
    String pendingUrl = "";
    CookieManager cookieManager = CookieManager.getInstance();
    PerformanceDao dataStore;
    private String tcId;
    /**
     * Set when leaving starts by asking the page to save its study record.
     */
    boolean exitRequested;
    String isSelected;
    // set while the activity is paused; study time is not counted then
    boolean paused;
    private Timer studyTimer;
    private TimerTask studyTimerTask;
    /**
     * Seconds counted by the title timer since the last reset; the bar is hidden when this reaches
     * 3.
     */
    int titleHideCount;
    private Timer titleTimer;
    private TimerTask titleTimerTask;
    /**
     * Set by startTitleTimer; the show animation checks it to either start the timer or only reset
     * the count.
     */
    boolean titleTimerRunning;
    int screenWidth, screenHeight;
    String orientation;
    private long parentChapterId2;

    //离线课程的标志
    private String offlineLogin;
    private long idleTimeout = 8000;
    /**
     * Unpaused seconds counted by the study timer; returned as the "time" extra and saved across
     * recreation.
     */
    int studyTime = 0;
    private String pendingPath = null;
    ListenerThread studyRecord = null;
    String courseType = "", learnTimes = "";
    View.OnTouchListener onTouchListener;
    // message 0 hides the title bar
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    title.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * Plays fullscreen content by swapping views in videoContainer: the WebView is removed while
     * the custom view is shown and put back when it is hidden. Only one custom view is kept; a
     * second request is declined at once through its callback.
     */
    public class CustomViewChromeClient extends WebChromeClient {

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            Log.d("ZR", consoleMessage.message() + " at " + consoleMessage.sourceId() + ":" + consoleMessage.lineNumber());
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            Log.d("onShowCustomView", "1111111111111111111");
            if (customView != null) {
                callback.onCustomViewHidden();
            } else {
                videoContainer.removeView(webView);
                videoContainer.addView(view);
                customView = view;
                customViewCallback = callback;
            }
        }

        @Override
        public void onHideCustomView() {
            Log.d("onShowCustomView", "2222222222");
            if (customView != null) {
                videoContainer.removeView(customView);
                customView = null;
                videoContainer.addView(webView);
                customViewCallback.onCustomViewHidden();
            }
        }

        @Override
        public void onProgressChanged(android.webkit.WebView view, int newProgress) {
            // Full progress closes the wait dialog; on the online path DialogDismissTask also
            // closes it after loadTimeout.
            if (newProgress == 100) {
                closeDialog();
            }
        }
    }

    /**
     * Reuses or creates the timer and task, resets the count and schedules one tick per second
     * starting at once. Example: ticks at 0 s, 1 s and 2 s raise the count to 1, 2 and 3, so the
     * bar hides about two seconds after start. Later ticks keep counting past 3 and do nothing
     * until the count is reset to 0.
     */
    final void startTitleTimer() {
        titleHideCount = 0;
        if (titleTimer == null) {
            titleTimer = new Timer();
        }

        if (titleTimerTask == null) {
            titleTimerTask = new TimerTask() {
                @Override
                public void run() {
                    titleHideCount++;
                    if (titleHideCount == 3) {
                        // Timer tasks run off the main thread, so hiding the bar is handed to
                        // handler.
                        handler.sendEmptyMessage(0);
                    }
                }

            };
        }

        if (titleTimer != null && titleTimerTask != null) {
            titleTimer.schedule(titleTimerTask, 0, 1000);
        }
        titleTimerRunning = true;
    }

    /**
     * A cancelled Timer cannot schedule again, so both objects are dropped and the next start
     * builds new ones.
     */
    final void stopTitleTimer() {
        if (titleTimer != null) {
            titleTimer.cancel();
            titleTimer = null;
        }

        if (titleTimerTask != null) {
            titleTimerTask.cancel();
            titleTimerTask = null;
        }
        titleHideCount = 0;
    }

    /**
     * Resets the count and schedules a one-second tick that starts at once; each tick adds a
     * second only while the activity is not paused.
     */
    final void startStudyTimer() {
        studyTime = 0;
        // 开始计时
        if (studyTimer == null) {
            studyTimer = new Timer();
        }

        if (studyTimerTask == null) {
            studyTimerTask = new TimerTask() {
                @Override
                public void run() {
                    if (paused == false) {
                        studyTime++;
                    }
                    // onCreate never starts this timer for type "C". For that type it is started
                    // only when leaving an online page, so it acts as an exit delay: after 10
                    // unpaused seconds the activity finishes and both timers stop. With debugMode
                    // set this does not happen.
                    if (studyTime == 10 && "C".equals(courseType) && !MlsApplication.debugMode) {
                        finish();
                        stopStudyTimer();
                        stopTitleTimer();
                    }
                }
            };
        }

        if (studyTimer != null && studyTimerTask != null) {
            studyTimer.schedule(studyTimerTask, 0, 1000);
        }
    }

    /**
     * Also zeroes studyTime, so any value to return must be read before this call, as the exit
     * paths do.
     */
    final void stopStudyTimer() {// 停止计时
        if (studyTimer != null) {
            studyTimer.cancel();
            studyTimer = null;
        }
        if (studyTimerTask != null) {
            studyTimerTask.cancel();
            studyTimerTask = null;
        }
        studyTime = 0;
    }

    /**
     * A gesture that drifts more than 250 px sideways is ignored. A vertical move over 120 px at
     * more than 200 px/s animates the bar: upward moves it out and marks it gone when the
     * animation ends; downward moves it in and starts or restarts the auto-hide count. It always
     * returns false, so a swipe is never reported as consumed.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            try {
                if (Math.abs(e1.getX() - e2.getX()) > 250) {
                    return false;
                }
                if ((e1.getY() - e2.getY()) > 120 && Math.abs(velocityY) > 200) { // 上移，隐藏标题栏
                    if (title.getVisibility() == View.VISIBLE) {
                        Animation anim = AnimationUtils.loadAnimation(WebViewAcitvity.this, R.anim.popuwindow_hidden);
                        title.clearAnimation();
                        anim.setFillEnabled(true);
                        anim.setFillAfter(false);
                        title.invalidate();
                        title.setAnimation(anim);
                        anim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                Log.d("hideend---------------", "!!!");
                                title.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }
                } else if ((e2.getY() - e1.getY()) > 120 && Math.abs(velocityY) > 200) { //下滑，显示标题栏
                    if (View.GONE == title.getVisibility()) {
                        Animation anim = AnimationUtils.loadAnimation(WebViewAcitvity.this, R.anim.webviewtitle_show);
                        title.clearAnimation();
                        title.setAnimation(anim);
                        anim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                Log.d("showend---------------", "!!!");

                                if (!titleTimerRunning) {
                                    startTitleTimer();
                                } else {
                                    titleHideCount = 0;
                                }
                                title.setVisibility(View.VISIBLE);

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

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

    @Override
    @SuppressWarnings("deprecation")
    @SuppressLint("JavascriptInterface")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // The screen size at creation decides the orientation string: wider than tall gives "H",
        // otherwise "S"; for example, 1920x1080 gives "H". Both sizes and the string go into the
        // player URL.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        screenWidth = dm.widthPixels;

        screenHeight = dm.heightPixels;
        Log.e("width+height", screenWidth + ":" + screenHeight);
        if (screenWidth > screenHeight) {
            orientation = "H";
        } else {
            orientation = "S";
        }

        showWaitDialog(R.string.course_loading_wait);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        //离线课程要用
        path = getIntent().getStringExtra("path");
        parentChapterId2 = getIntent().getLongExtra("parentChapterId", 0);
        classroomId = getIntent().getLongExtra("classroomid", 0);
        tcId = getIntent().getStringExtra("tcid");
        rcoId = getIntent().getLongExtra("cid", 0);
        isSelected = getIntent().getStringExtra("isSelected");
        learnTimes = getIntent().getStringExtra("ltimes");
        courseType = getIntent().getStringExtra("type");
        // A missing type is treated as "C", the player-page course; every other type is timed from
        // here on.
        if (courseType == null) {
            courseType = "C";
        }
        if (!"C".equals(courseType)) {
            startStudyTimer();
        }
        MlsApplication mlsApplication = (MlsApplication) getApplication();
        DbHelper dbHelper = DbHelper.getInstance(mlsApplication);
        dataStore = new PerformanceDao(dbHelper, mlsApplication);
        videoContainer = (FrameLayout) findViewById(R.id.framelayout);

        offlineLogin = requestSharedPre();
        webView = (WebView) findViewById(R.id.webview);
        title = (RelativeLayout) findViewById(R.id.webview_title);
        goBackButton = (LinearLayout) findViewById(R.id.goBack);
        // For type "C" with debugMode set or a path that is not empty (null counts), the page is
        // asked to save, only when isSelected is "1", and is passed the injected "android" object.
        // Online, it calls onExitStudyAndroid and starts the study timer, which finishes the
        // activity after 10 unpaused seconds. Other types return the counted seconds with result
        // code 1 and finish. Any exception finishes the activity.
        goBackButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                LogUtil.logError("onClick");
                try {
                    if ("C".equals(courseType)) {
                        if (MlsApplication.debugMode || !"".equals(path)) {
                            exitRequested = true;
                            LogUtil.logError("函数：javascript:saveStudy(android)");
                            if ("1".equals(isSelected)) {
                                webView.loadUrl("javascript:saveStudy(android)");
                            }
                        } else {
                            startStudyTimer();
                            LogUtil.logError("函数：javascript:onExitStudyAndroid()");
                            webView.loadUrl("javascript:onExitStudyAndroid()");
                        }
                    } else {
                        Intent i = new Intent();
                        i.putExtra("time", studyTime);
                        setResult(1, i);
                        stopStudyTimer();
                        stopTitleTimer();
                        finish();
                    }
                } catch (Exception e) {
                    finish();
                }
            }
        });

        saveButton = (TextView) findViewById(R.id.course_title_save_btn);
        // The save button appears only for type "C". In debugMode it passes the string 'android',
        // and only when isSelected is "1"; online it calls saveStudy with no argument.
        if (!"C".equals(courseType)) {
            saveButton.setVisibility(View.GONE);
        } else {
            saveButton.setVisibility(View.VISIBLE);
            saveButton.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        if (MlsApplication.debugMode) {
                            if ("1".equals(isSelected)) {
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
        gestureDetector = new GestureDetector(new GestureListener());
        onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return gestureDetector.onTouchEvent(motionEvent);
            }
        };
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Exposed to page script as the global "android"; the exit calls pass this object to
        // saveStudy.
        webView.addJavascriptInterface(new JavascriptBridge(this), "android");
        webView.setDownloadListener(new DownloadHandler());


        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.loadDataWithBaseURL(null, "", mimeType, encoding, null);

        WebSettings webSetting = webView.getSettings();
        // Caching is off and the cache is cleared, so every course load goes to the server or the
        // local proxy.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 开启 DOM storage 功能
        webSetting.setDomStorageEnabled(true);
        webView.clearCache(true);
        webView.destroyDrawingCache();


        chromeClient = new CustomViewChromeClient();

        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new CourseWebViewClient(this));

        // The online path runs only when debugMode is off and path is exactly empty; a null path
        // (no extra given) goes to the offline branch too.
        if (!MlsApplication.debugMode && "".equals(path)) {
            List<Cookie> cookieList = HttpRequest2.cookieStore.getCookies();
            if (cookieList != null) {
                // If several cookies share a name, the last one in the store wins.
                for (Cookie cookie : cookieList) {
                    if ("SESSIONID".equals(cookie.getName())) {
                        sessionCookie = cookie;
                    }
                    if ("oracle.ila.player".equals(cookie.getName())) {
                        playerCookie = cookie;
                    }
                }
            }

            CookieSyncManager.createInstance(this);
            // Shadows the field, but both come from CookieManager.getInstance().
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);

            try {
                // Shadows the title-bar handler field; this one only posts the dialog timeout.
                Handler handler = new Handler();
                // 超时后关闭dialog
                handler.postDelayed(new DialogDismissTask(WebViewAcitvity.this), loadTimeout);
                // Non-"C" courses load the given URL directly after the session and player cookies
                // are copied onto their own domains. The player cookie is copied only when a
                // session cookie exists.
                if (!"C".equals(courseType)) {
                    if (sessionCookie != null) {
                        String sessionInfo = "SESSIONID=" + sessionCookie.getValue();
                        cookieManager.setCookie(sessionCookie.getDomain(), sessionInfo);
                        if (playerCookie != null) {
                            cookieManager.setCookie(playerCookie.getDomain(), playerCookie.getName() + "=" + playerCookie.getValue());
                        }
                        CookieSyncManager.getInstance().sync();
                    }
                    webView.loadUrl(url);
                } else {
                    if (sessionCookie != null) {
                        String sessionInfo = "SESSIONID=" + sessionCookie.getValue();
                        cookieManager.setCookie("http://" + ServerConfig.serverHost + "/ilearn/mls/player/player.jsp", sessionInfo);
                        CookieSyncManager.getInstance().sync();
                    }
                    // Type "C" goes through the server's player page. Example: parentChapterId 5,
                    // classroomid 7, cid 9 and tcid "t" give enurl=5,7,9,t,7, with classroomid
                    // twice. The course URL is URL-encoded into rcourl, and _dc carries the
                    // current time so each request URL differs. Screen size and the orientation
                    // string follow.
                    webView.loadUrl("http://" + ServerConfig.serverHost + "/ilearn/mls/player/player.jsp?_dc=" + System.currentTimeMillis() + "&enurl=" + parentChapterId2 + "," + classroomId
                            + "," + rcoId + "," + tcId + "," + classroomId + "&rcourl=" + URLEncoder.encode(url, "UTF-8") + "&width=" + screenWidth + "&height=" + screenHeight + "&HSType =" + orientation);
                    Log.e("HSTypeHSType", orientation);
                }


            } catch (Exception e) {
                // Any failure here, such as encoding the URL, shows the exception message and
                // closes the activity.
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                finish();
                e.printStackTrace();
            }
        } else {
            loadOfflineCourse();
        }
    }

    /**
     * Replaces the cmi folder under external storage with a fresh copy of the bundled "cmi"
     * assets, restarts the local proxy and loads the entry page through it. The URL path maps onto
     * the storage root that the proxy serves. Without mounted storage only a short toast is shown
     * and nothing is loaded.
     */
    private void loadOfflineCourse() {
        if (!FileUtils.isExternalStorageMounted()) {
            Toast.makeText(WebViewAcitvity.this, "内存卡不可用", Toast.LENGTH_SHORT).show();
        } else {
            File filea = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/UnicomMobileLearning/download/cmi/");
            if (filea.exists()) {
                FileUtils.deleteFile(filea);
            }
            FileUtils.copyAssets(this, "cmi", Environment.getExternalStorageDirectory().getAbsolutePath() + "/UnicomMobileLearning/download/");
            // Stopping first unregisters any earlier proxy before the new one is registered.
            setLocalServerRunning(false);
            setLocalServerRunning(true);
            webView.loadUrl("http://127.0.0.1:" + ServerConfig.cityTotal + "/UnicomMobileLearning/download/cmi/scorm_cmi.html");
        }
    }

    public void setLocalServerRunning(boolean enable) {
        final int port = ServerConfig.cityTotal;
        final String host = "127.0.0.1";
        final File path = Environment.getExternalStorageDirectory();
        if (enable)   // 启动代理服务器
        {
            localServer = new LocalProxyServer(host, port, path, false);
            LocalProxyServer.setRcoId(parentChapterId2);
            ProxyRegistry.register(localServer);
        } else  // 关闭代理服务器
        {
            if (localServer == null) {
                return;
            }
            ProxyRegistry.unregister(localServer);
        }
    }

    // downloads are not handled; the URL is only parsed
    private class DownloadHandler implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            Uri.parse(url);
        }

    }

    /**
     * Keys here must match onRestoreInstanceState, and several differ from the intent extra names;
     * for example, parentChapterId is saved as "parentRcoId".
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        webView.saveState(outState);
        outState.putString("path", path);
        outState.putLong("parentRcoId", parentChapterId2);
        outState.putLong("classroomid", classroomId);
        outState.putString("tcid", tcId);
        outState.putLong("rcoId", rcoId);
        outState.putString("isSelectedFlag", isSelected);
        outState.putString("offltimes", learnTimes);
        outState.putString("type", courseType);
        outState.putInt("time", studyTime);
        outState.putString("offlogin", offlineLogin);
        // debugMode is static, so it is saved here and written back on restore.
        outState.putBoolean("isOffline", MlsApplication.debugMode);
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs after onCreate, which has already built the page from the intent. Restored values only
     * affect what runs later, such as the exit paths and studyTime.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        path = savedInstanceState.getString("path");
        parentChapterId2 = savedInstanceState.getLong("parentRcoId");
        classroomId = savedInstanceState.getLong("classroomid");
        tcId = savedInstanceState.getString("tcid");
        rcoId = savedInstanceState.getLong("rcoId");
        courseType = savedInstanceState.getString("type");
        studyTime = savedInstanceState.getInt("time");
        offlineLogin = savedInstanceState.getString("offlogin");
        isSelected = savedInstanceState.getString("isSelectedFlag");
        learnTimes = savedInstanceState.getString("offltimes");
        // A missing key gives false.
        MlsApplication.debugMode = savedInstanceState.getBoolean("isOffline", false);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first back key-down is taken; repeats and other keys go through normal
        // dispatch. Fullscreen content is closed first. Otherwise leaving follows the back
        // button's rules, except that saveStudy is called whatever isSelected is.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            if (customView != null) {
                chromeClient.onHideCustomView();
                return true;
            } else {
                try {
                    if ("C".equals(courseType)) {
                        if (MlsApplication.debugMode || !"".equals(path)) {
                            exitRequested = true;
                            webView.loadUrl("javascript:saveStudy(android)");
                        } else {
                            startStudyTimer();
                            webView.loadUrl("javascript:onExitStudyAndroid()");
                        }
                    } else {
                        Intent i = new Intent();
                        i.putExtra("time", studyTime);
                        setResult(1, i);
                        stopStudyTimer();
                        stopTitleTimer();
                        finish();
                    }

                } catch (Exception e) {
                    finish();
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the detector consumes an event, the views below receive it as a cancel, so the page
        // does not also act on it.
        boolean handled = gestureDetector.onTouchEvent(ev);
        if (handled) {
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public void onBackPressed() {
        // Closes fullscreen content instead of leaving while it is shown.
        if (customView == null) {
            super.onBackPressed();
        } else {
            chromeClient.onHideCustomView();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true with no items added; onMenuOpened returning false keeps the menu from
        // opening.
        return true;
    }


    @SuppressWarnings("deprecation")
    @Override
    protected void onDestroy() {

        // webView is nulled after destroy, so invokeWebViewMethod skips later calls; the local
        // proxy is stopped as well.
        if (webView != null) {
            webView.destroy();
        }
        webView = null;
        setLocalServerRunning(false);
        super.onDestroy();
    }


    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return false;
    }

    // calls a WebView lifecycle method by reflection
    private void invokeWebViewMethod(String methodName) {
        if (webView != null) {
            try {
                // Only public no-argument methods are looked up. A missing method is logged and
                // otherwise ignored, as are access and invocation failures.
                WebView.class.getMethod(methodName).invoke(webView);
            } catch (NoSuchMethodException e) {
                Log.i("No such method: " + methodName, e.toString());
            } catch (IllegalAccessException e) {
                Log.i("Illegal Access: " + methodName, e.toString());
            } catch (InvocationTargetException e) {
                Log.d("Invocation Target Exception: " + methodName, e.toString());
            }
        }
    }

    @Override
    protected void onPause() {
        // Stops study-time counting until onResume.
        paused = true;
        // When the activity is going away, the course page is unloaded and the layout replaced
        // before the WebView is paused.
        if (isFinishing()) {
            webView.loadUrl("about:blank");
            setContentView(new FrameLayout(this));
        }
        invokeWebViewMethod("onPause");

        super.onPause();
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    protected void onResume() {
        // Forces landscape on every resume, replacing the sensor orientation set in onCreate; the
        // "H" or "S" value was already taken from the screen size.
        if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        paused = false;
        invokeWebViewMethod("onResume");
        super.onResume();
    }

    class JavascriptBridge {
        private Context context;

        public JavascriptBridge(Context context) {
            this.context = context;
        }
    }


}
