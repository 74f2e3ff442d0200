/*
 * Runs a single sign-on login without a password form. When the launching intent carries a
 * non-empty "usertoken", UmiSdkManager fetches an access token, requestUserInfo exchanges it for
 * the user's id, name and department, and parseUserInfo copies these into userSession. After a
 * 1500 ms delay, startLogin encrypts the name and id, sends them as a protobuf request through
 * HttpRequest2, and onFinish receives the reply. On header code 1 the session is filled from the
 * reply, set on the application and saved through UserDao. The activity then opens
 * LoginHelpActivity on a first login or NewMainActivity otherwise, and finishes; other codes show
 * a toast.
 */
package evtenia.net.mobile.chinaunicom.activity.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import cn.evberia.umiopsdk.UmiSdkManager;
import cn.evberia.umiopsdk.api.AsyncHttpTask;
import cn.evberia.umiopsdk.api.HttpRequestHelper;
import evtenia.net.proto.request.ProtocolRequest;
import evtenia.net.proto.mobile.message.response.LoginResponseProto;
import evtenia.net.proto.mobile.message.response.VersionInfoProto;
import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.account.Account;
import evtenia.net.mobile.chinaunicom.activity.BaseActivity;
import evtenia.net.mobile.chinaunicom.activity.main.NewMainActivity;
import evtenia.net.mobile.chinaunicom.activity.main.myself.help.LoginHelpActivity;
import evtenia.net.mobile.chinaunicom.database.DbHelper;
import evtenia.net.mobile.chinaunicom.database.UserDao;
import evtenia.net.mobile.chinaunicom.model.user.User;
import evtenia.net.mobile.chinaunicom.utils.Encryptor;
import evtenia.net.mobile.chinaunicom.utils.HttpRequest2;
import evtenia.net.mobile.chinaunicom.utils.ProxyConfig;
import evtenia.net.mobile.chinaunicom.utils.RequestCallback;
import evtenia.net.mobile.chinaunicom.utils.TextUtil;

public class UMLoginActivity extends BaseActivity implements RequestCallback {
    /**
     * Set in initScreen; onFinish hands the finished session to it.
     */
    MlsApplication app;
    /**
     * Built once per instance from UmiSdkManager.serverUrl as it stands when the activity object
     * is created.
     */
    String userInfoUrl = UmiSdkManager.serverUrl + "/api/user/get_info";
    /**
     * Encryptor used by startLogin for the name and password; each method that needs it creates it
     * on first use.
     */
    private Encryptor contextHelper = null;
    UserDao dataStore;
    /**
     * Created in onCreate before initScreen, which already writes a status into it; parseUserInfo,
     * startLogin and onFinish fill it further.
     */
    User userSession = null;
    /**
     * Replaced by a new HttpRequest2 on each startLogin call.
     */
    HttpRequest2 loginManager = null;
    private int helpMode;
    /**
     * Static, so the "data" preferences opened by one instance are reused by later ones; each
     * reader checks for null first.
     */
    private static SharedPreferences prefs = null;
    /**
     * True when no "firstlogin" value is stored; it decides the next screen in onFinish.
     */
    private boolean firstLogin;
    /**
     * requestUserInfo appends each access token to it, followed by a newline.
     */
    String logBuffer = "";

    /**
     * Binds the application and the DAO, reads the display size, swaps in the login layout and
     * loads proxy settings.
     */
    private void initScreen() {
        app = (MlsApplication) this.getApplication();
        app.getCommonUtils().popUntilClass(this.getClass());
        dataStore = new UserDao(DbHelper.getInstance(this), app);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // density is truncated to an int, so a density of 1.5 is passed on as 1.
        int density = (int)metrics.density;
        // Heights of 596 and above give status 380, and heights below 596 give 320; e.g. a display
        // 720 px high gets 380.
        if (height >= 750){
            userSession.setStatus(380);
        }else if(height >= 596 && height < 750){
            userSession.setStatus(380);
        }else if(height < 596){
            userSession.setStatus(320);
        }
        Log.e("分辨率：", width + "*" + height + "----density---" + density);
        // Replaces the transition layout that onCreate set.
        setContentView(R.layout.activity_login);

        helpMode = ServerConfig.protocolVersion;
        app.setDensity(density);
        app.setDisplayType(width);
        app.setLastNetworkType(height);
        // Loads the saved proxy settings so ProxyConfig is set before any request is sent.
        applyProxySettings();
    }
    /**
     * Reads userid, name and dept from the user-info JSON. A missing key or malformed JSON raises
     * JSONException, which shows a toast and stops there, so no login is scheduled.
     */
    void parseUserInfo(String body){
        try {
            JSONObject jsonObj = new JSONObject(body);
            userId = jsonObj.getString("userid");
            userName = jsonObj.getString("name");
            dept = jsonObj.getString("dept");
            // 单点登录没有密码：以认证服务给出的用户编号代替
            userSession.setUsername(userName);
            userSession.setPassword(userId);
            userSession.setDepartment(dept);

            // Login is scheduled only after all three fields were read.
            delayedJump();
        }catch (JSONException e){
            Toast.makeText(this, "转换json失败", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Builds a request to userInfoUrl with the access token from the SDK map and the SDK app id.
     * It sends the request on an AsyncHttpTask whose result goes to HttpResponseCallback.
     */
    void requestUserInfo(HashMap map){
        HashMap<String, String> params = new HashMap<String, String>();

        // A map without "accesstoken" puts a null value here.
        params.put("accesstoken", (String)map.get("accesstoken"));
        params.put("appid", UmiSdkManager.getInstance().getAppId());

        logBuffer = logBuffer + "accesstoken:" + (String)map.get("accesstoken");
        logBuffer = logBuffer + "\n";
        HttpRequestHelper.RequestParams requestParams = HttpRequestHelper.buildRequest(userInfoUrl, params);

        new AsyncHttpTask(new HttpResponseCallback(this)).execute(requestParams);

    }
    private String userId;
    private String userName;
    private String dept;
    /**
     * Sends the login request asynchronously; the reply arrives in onFinish because this activity
     * is set as the callback. Any exception while building or sending prints the trace and closes
     * the dialog, ending the attempt.
     */
    void startLogin(boolean mHasEstablishedSSLConnection) {

        if (prefs == null) {
            prefs = getSharedPreferences(
                    "data", 0);
        }

        try {
            // The host comes from "IP" in the "data" file. If that is empty, the defaults from
            // R.xml.preferences are applied and the cbp_key entry of the default preferences is
            // used instead.
            String tempIP = prefs.getString("IP", "");
            if ("".equals(tempIP)) {
                PreferenceManager.setDefaultValues(this, R.xml.preferences,
                        false);
                // This local shadows the static prefs, so the fallback never replaces the "data"
                // handle.
                SharedPreferences prefs = PreferenceManager
                        .getDefaultSharedPreferences(this);
                String key = getResources().getString(R.string.cbp_key);
                tempIP = prefs.getString(key, "");
            }
            // With no host found in either place, ServerConfig keeps its current host.
            if (tempIP != null && !tempIP.equals(""))
                ServerConfig.setServerHost(tempIP);

            if (contextHelper == null) {
                contextHelper = Encryptor
                        .getInstance(getApplicationContext());
            }
            ProtocolRequest.Request.Builder requestBuilder = ProtocolRequest.Request.newBuilder();
            loginManager = new HttpRequest2(ServerConfig.loginUrl, null);

            // The session's password holds the value set by parseUserInfo; its encrypted form is
            // also kept on the session as tempPath.
            String name = contextHelper.encrypt(userSession.getPassword());
            requestBuilder.setPassword(name);

            userSession.setTempPath(name);

            // The version is the installed package's versionCode as text, e.g. 42 becomes "42". A
            // missing package throws NameNotFoundException, which lands in the catch.
            String version = getPackageManager().getPackageInfo(
                    "evtenia.net.mobile.chinaunicom", 0).versionCode
                    + "";
            requestBuilder.setVersion(version);// 版本号
            requestBuilder.setClientType("A"); // 平台Android
            // The encrypted user name is also stored on the session as savePath.
            name = contextHelper.encrypt(userSession.getUsername());
            requestBuilder.setUserName(name);

            requestBuilder.setChannel("w");
            userSession.setSavePath(name);
            ProtocolRequest.Request request = requestBuilder.build();

            // The serialized protobuf bytes form the body. setCallback comes before executeAsync
            // so the reply reaches onFinish.
            loginManager.setBody(request.toByteArray());
            loginManager.setCallback(this);
            loginManager.executeAsync(this);
        } catch (Exception e) {
            e.printStackTrace();
            this.closeDialog();
        }
    }

    /**
     * Copies the stored proxy values into ProxyConfig. An empty stored string leaves the matching
     * field unchanged, while proxyAPPLY is applied every time and defaults to false.
     */
    private void applyProxySettings() {
        if (prefs == null) {
            prefs = getSharedPreferences(
                    "data", 0);
        }
        String tempHost = prefs.getString("proxyIP", "");
        if (!"".equals(tempHost)) {
            ProxyConfig.proxyHost = tempHost;
        }
        String tempPort = prefs.getString("proxyPORT", "");
        if (!"".equals(tempPort)) {
            // The stored port must be decimal digits, e.g. "8080"; other text makes parseInt throw
            // NumberFormatException.
            ProxyConfig.proxyPort = Integer.parseInt(tempPort);
        }
        String tempName = prefs.getString("proxyNAME", "");
        if (!"".equals(tempName)) {
            ProxyConfig.proxyUsername = tempName;
        }
        String tempPwd = prefs.getString("proxyPWD", "");
        if (!"".equals(tempPwd)) {
            ProxyConfig.proxyPassword = tempPwd;
        }
        ProxyConfig.proxyEnabled = prefs.getBoolean("proxyAPPLY", false);
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_transition_layout);
        if (contextHelper == null) {
            contextHelper = Encryptor
                    .getInstance(getApplicationContext());
        }
        // Must come before initScreen, which writes a status into userSession.
        userSession = new User();

        initScreen();
        String userToken = getIntent().getStringExtra("usertoken");
        // Without a non-empty "usertoken" extra, nothing in this activity sends a login.
        if (userToken != null && TextUtil.isNotEmpty(userToken)) {
            // init2 runs before requestAccessToken, whose result comes back through
            // UmiCallbackAdapter.
            UmiSdkManager.getInstance().init2(this);
            UmiSdkManager.getInstance().requestAccessToken(new UmiCallbackAdapter(this));
        }
    }

    /**
     * Creates the encryptor if needed and posts startLogin(false) 1500 ms later on a Handler tied
     * to the calling thread.
     */
    private void delayedJump(){
        if (contextHelper == null) {
            contextHelper = Encryptor
                    .getInstance(getApplicationContext());
        }
        try {
            // If the calling thread has no Looper, the Handler constructor throws; the catch only
            // prints the trace, so no login is sent.
            new Handler().postDelayed(new DelayedLoginRunnable(this), 1500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clearDownloadCache() {
        SharedPreferences tempPrefs = getSharedPreferences(
                "download", 0);
        String fileName = tempPrefs.getString("bkdownload", "");
    }

    /**
     * Stores "0" under "quit" in the private "quit" preferences on each successful login.
     */
    private void resetQuitFlag() {
        SharedPreferences.Editor editor = getSharedPreferences("quit",
                android.content.Context.MODE_PRIVATE).edit(); // 退出标记
        editor.putString("quit", "0");
        editor.commit();
    }

    @Override
    public void onError() {


    }

    @Override
    public void onFinish(byte[] result) {
        LoginResponseProto.Response response;
        if (result != null) {
            try {


                // A parse failure, or any exception in the steps below, shows login_error, and the
                // dialog still closes.
                response = LoginResponseProto.Response.parseFrom(result);//获取protocolBuf转换的实体
                // Header code 1 is the branch that stores the session and leaves this screen.
                if (response.getHeader().getCode() == 1) {

                    if (prefs == null) {
                        prefs = getSharedPreferences(
                                "data", 0);
                    }
                    String tempFirstLogin = prefs.getString(
                            "firstlogin", "");
                    // A missing or empty "firstlogin" entry counts as a first login.
                    if ("".equals(tempFirstLogin)) {
                        firstLogin = true;
                    } else {
                        firstLogin = false;
                    }
                    ServerConfig.debugLog = false;
                    resetQuitFlag();
                    clearDownloadCache();
                    MlsApplication.debugMode = false;
                    this.userSession.setDownloadEnabled(true);

                    this.userSession.setToken(response.getToken());
                    this.userSession.setUserId(response.getUserId());

                    this.userSession.setName(response
                            .getRealName());
                    // The site name comes from the loginsiteEdit field of the layout set in
                    // initScreen.
                    this.userSession.setSiteName(((EditText) findViewById(R.id.loginsiteEdit)).getText().toString());
                    this.userSession.setSavePath(response
                            .getNickname());

                    this.userSession.setToken(response.getToken());

                    // savePath is written in startLogin and twice here, both times with the
                    // response's nickname.
                    this.userSession.setSavePath(response.getNickname());

                    // An empty score leaves the session's score unchanged; non-numeric text throws
                    // and ends in the login_error toast.
                    String progress = response.getScore();
                    if (!"".equals(progress)) {
                        this.userSession.setScore(Integer
                                .parseInt(progress));
                    }
                    if (!"".equals(response.getDisplayName())) {
                        this.userSession.setAvatar(response.getDisplayName());
                    }
                    String checksum = response.getExpireTime();
                    this.userSession.setExpireTime(checksum);
                    // Only items of type "2" are read; if there are several, the last one's value
                    // becomes the unread count.
                    for (LoginResponseProto.Response.Item roleItem : response
                            .getItemsList()) {
                        if ("2".equals(roleItem.getType())) {
                            this.userSession.setUnreadCount(Integer
                                    .valueOf(roleItem.getValue())
                                    .intValue());
                        }
                    }
                    // server timestamp is in seconds; shifted to UTC+8, then corrected by the local zone offset if one is found
                    Date now = new Date();
                    String str = now.toString();
                    // The device time text is split on "+", then on "-", to look for a zone
                    // offset.
                    String[] timezone = str.split("\\+");
                    if (timezone.length <= 1) {
                        timezone = str.split("\\-");
                    }
                    // With no sign in the text, e.g. a zone shown as an abbreviation, the time is
                    // serverTime * 1000 + 28800000. For example, serverTime 100 gives 100000 +
                    // 28800000 = 28900000 ms before formatting in the device zone.
                    if (timezone.length <= 1) {
                        SimpleDateFormat bartDateFormat = new SimpleDateFormat(
                                "yyyy-MM-dd HH:mm:ss");
                        this.userSession.setLastLoginTime(bartDateFormat
                                .format(Long.valueOf((28800000L + (long) response
                                        .getServerTime()
                                        * (long) 1000))));
                    } else {
                        // The two characters after the sign and the next two build the GMT id
                        // whose raw offset is subtracted; getTimeZone returns GMT, offset 0, for
                        // an id it cannot parse.
                        String tgStr = "GMT+"
                                + timezone[1].substring(0, 2) + ":"
                                + timezone[1].substring(2, 4);
                        SimpleDateFormat bartDateFormat = new SimpleDateFormat(
                                "yyyy-MM-dd HH:mm:ss");
                        this.userSession
                                .setLastLoginTime(bartDateFormat
                                        .format(Long.valueOf((28800000L
                                                + (long) response
                                                .getServerTime()
                                                * (long) 1000 - TimeZone
                                                .getTimeZone(tgStr)
                                                .getRawOffset()))));
                    }
                    // The session is set on the application and saved before the next activity
                    // starts.
                    this.app.setCurrentUser(this.userSession);

                    this.dataStore.saveUser(this.userSession);

                    List<LoginResponseProto.Response.Item> itemArray = new ArrayList();

                    Bundle bundle = new Bundle();
                    Intent intent = new Intent();
                    // Version info with a non-empty token travels to the next activity as a
                    // serializable Account under "ver".
                    if (null != response.getVersionInfo()) {
                        VersionInfoProto.VersionInfo info = response.getVersionInfo();
                        if (info != null && !"".equals(info.getToken())) {
                            Account ver = new Account();
                            ver.setUsername(info.getUsername());
                            ver.setNickname(info.getNickname());
                            ver.setToken(info.getToken());
                            ver.setStatus(info.getStatus());
                            bundle.putSerializable("ver", ver);
                            intent.putExtras(bundle);
                        }
                    }
                    // A first login opens LoginHelpActivity with four help images and flag
                    // "login"; otherwise NewMainActivity opens with an empty flag.
                    if (firstLogin) {
                        intent.putExtra("photos", new int[] {
                                R.drawable.first_help_01,
                                R.drawable.first_help_02,
                                R.drawable.first_help_03,
                                R.drawable.first_help_04 });
                        intent.putExtra("flag", "login");
                        intent.setClass(this, LoginHelpActivity.class);
                    } else {
                        intent.setClass(this, NewMainActivity.class);
                        intent.putExtra("flag", "");
                    }
                    startActivity(intent);
                    finish();
                } else {
                    // Codes 3 and 2 have their own messages; any other code except 1 shows
                    // name_or_pwd_error.
                    if (response.getHeader().getCode() == 3) {
                        Toast.makeText(this, R.string.account_locked,
                                Toast.LENGTH_SHORT).show();
                    } else if (response.getHeader().getCode() == 2) {
                        Toast.makeText(this, R.string.login_no_root,
                                Toast.LENGTH_SHORT).show();
                    }else if (response.getHeader().getCode() == 3) {
                        Toast.makeText(this, R.string.login_password_overdue,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, R.string.name_or_pwd_error,
                                Toast.LENGTH_SHORT).show();
                    }
                    // In secureMode, a failed login also closes this activity.
                    if (ServerConfig.secureMode) {
                        finish();
                    }
                }
            } catch (Exception e) {
                Toast.makeText(this, R.string.login_error,
                        Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
        // Runs alike for null results, successes, failures and caught exceptions.
        this.closeDialog();
    }
}
