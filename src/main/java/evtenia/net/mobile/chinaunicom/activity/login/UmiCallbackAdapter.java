package evtenia.net.mobile.chinaunicom.activity.login;

import android.widget.Toast;

import cn.evberia.umiopsdk.a_2;

import java.util.HashMap;

class UmiCallbackAdapter implements a_2.a {
    final UMLoginActivity activity;

    UmiCallbackAdapter(UMLoginActivity ULoginActivity) {
        this.activity = ULoginActivity;
    }


    @Override
    public void a(int i, String s) {
        Toast.makeText(activity.getApplicationContext(), s, Toast.LENGTH_LONG).show();
    }

    @Override
    public void a(HashMap hashMap) {
        activity.requestUserInfo(hashMap);
    }
}
