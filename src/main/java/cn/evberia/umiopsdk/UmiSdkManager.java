/*
 * Singleton entry point that checks launch data handed to an Activity and then asks the
 * authentication server for an access token. Callers get it with getInstance, call init2 with the
 * Activity, and only then call requestAccessToken, which returns silently until init2 has passed.
 * init2 copies four intent extras into fields and checks them against the app's manifest
 * meta-data. requestAccessToken posts those values asynchronously, and AccessTokenCallback later
 * reads this object's activity and callback to deliver the result.
 */
package cn.evberia.umiopsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.evberia.umiopsdk.api.AsyncHttpTask;
import cn.evberia.umiopsdk.api.HttpRequestHelper;

import java.util.HashMap;

import javax.net.ssl.SSLSocketFactory;

public class UmiSdkManager {
    /** 认证服务地址（协议、主机、端口） */
    public static String serverUrl = "https://203.0.113.10:8080";

    static UmiSdkManager instance = null;

    /**
     * Set by init2; AccessTokenCallback uses it to get back onto the UI thread.
     */
    Activity activity = null;

    private String userToken;

    private String packageName;

    private static String appId = null;

    private String appSign;

    /**
     * Static, so it is shared by every instance; it gates requestAccessToken.
     */
    private static boolean initialized = false;

    private SSLSocketFactory sslSocketFactory;

    /**
     * Replaced on each requestAccessToken and read only when a response arrives, so a later
     * request also redirects an earlier pending result.
     */
    SdkCallback callback;

    public static UmiSdkManager getInstance() {
        if (instance == null) {
            instance = new UmiSdkManager();
        }
        return instance;
    }

    /**
     * Always 0, so the status check in requestAccessToken never stops a request.
     */
    private int getStatus() {
        return 0;
    }

    public String getAppId() {
        return appId;
    }
    
    public void init2(Context context) {
        if (instance == null) {
            throw new IllegalStateException("出错了，请调用UMSDKManager.getInstance().init(Context)方法！");
        }
        if (context == null) {
            throw new IllegalArgumentException("出错了，参数Context不能为空！");
        }
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("出错了，参数类型必须是Activity的Context！");
        }
        // Set before validation; each failing branch resets it, so it stays true only when every
        // check passes.
        initialized = true;
        activity = (Activity) context;
        Intent data = ((Activity) context).getIntent();
        packageName = data.getStringExtra("packageName");
        appId = data.getStringExtra("appid");
        userToken = data.getStringExtra("usertoken");
        appSign = data.getStringExtra("appsign");

        // Any failed check closes the activity and leaves the SDK uninitialized
        if (TextUtils.isEmpty(packageName)) {
            Toast.makeText(activity, "操作非法,应用包名不正确！", Toast.LENGTH_LONG).show();
            activity.finish();
            initialized = false;
        } else {
            String localAppId = "";
            try {
                // Reads "appid" from the host package's own meta-data; NameNotFoundException
                // leaves localAppId empty, which the next check rejects.
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                localAppId = applicationInfo.metaData.getString("appid");
                System.out.println("读取appid:" + localAppId);

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            if (TextUtils.isEmpty(localAppId)) {
                Toast.makeText(activity, "操作非法,本地appid不正确！", Toast.LENGTH_LONG).show();
                activity.finish();
                initialized = false;
                return;
            }

            if (TextUtils.isEmpty(appId)) {
                Toast.makeText(activity, "操作非法,应用ID不正确！", Toast.LENGTH_LONG).show();
                activity.finish();
                initialized = false;
                return;
            }

            // The appid passed in the intent must match the one in the manifest meta-data
            if (!TextUtils.equals(localAppId, appId)) {
                Toast.makeText(activity, "操作非法,appid验证失败！", Toast.LENGTH_LONG).show();
                activity.finish();
                initialized = false;
                return;
            }

            if (TextUtils.isEmpty(userToken)) {
                Toast.makeText(activity, "操作非法,错误的令牌", Toast.LENGTH_LONG).show();
                activity.finish();
                initialized = false;
                return;
            }

            if (TextUtils.isEmpty(appSign)) {
                Toast.makeText(activity, "操作非法,验签失败", Toast.LENGTH_LONG).show();
                activity.finish();
                initialized = false;
                return;
            }

        }
    	
    }

    /**
     * Sends usertoken, appid, appsign and a fixed clienttype "Android"; a null callback stops the
     * request after it has been stored.
     */
    public void requestAccessToken(SdkCallback sdkCallback) {
        if (!initialized) {
            return;
        }

        callback = sdkCallback;
        if (callback == null) {
            return;
        }
        int status = getStatus();
        if (status != 0) {
            return;
        }

        HashMap<String, String> parament = new HashMap<String, String>();
        parament.put("usertoken", userToken);
        parament.put("appid", appId);
        parament.put("clienttype", "Android");
        parament.put("appsign", appSign);

        // Logs only the key names, not the token or signature values.
        Log.e("post", parament.keySet().toString());
        HttpRequestHelper.RequestParams params = HttpRequestHelper.buildRequest(
                serverUrl + "/api/platform/get_access_token", parament);
        // A new AccessTokenCallback per request, bound to this manager.
        new AsyncHttpTask(new AccessTokenCallback(this)).execute(params);

    }

    public SSLSocketFactory getSslSocketFactory() {
        if (sslSocketFactory == null) {
            initSslSocketFactory();
        }
        return null;
    }

    private void initSslSocketFactory() {

    }

    /**
     * onError receives -1 for parse or network failures, otherwise the server's ret and msg;
     * onSuccess receives a map keyed ret, msg and accesstoken.
     */
    public interface SdkCallback {
        public void onError(int errorCode, String errorMsg);

        public void onSuccess(HashMap successInfo);
    }

}
