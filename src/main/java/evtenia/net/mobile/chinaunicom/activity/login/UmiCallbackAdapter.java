package evtenia.net.mobile.chinaunicom.activity.login;

import android.widget.Toast;

import cn.evberia.umiopsdk.UmiSdkManager;

import java.util.HashMap;

/**
 * Receives the result of the access-token request started in UMLoginActivity.onCreate. An error
 * shows the SDK's message in a long toast, and a success passes the returned map on to
 * requestUserInfo.
 */
class UmiCallbackAdapter implements UmiSdkManager.SdkCallback {
    final UMLoginActivity activity;

    UmiCallbackAdapter(UMLoginActivity ULoginActivity) {
        this.activity = ULoginActivity;
    }


    @Override
    public void onError(int i, String s) {
        Toast.makeText(activity.getApplicationContext(), s, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(HashMap hashMap) {
        // requestUserInfo reads the "accesstoken" entry of this map.
        activity.requestUserInfo(hashMap);
    }
}
