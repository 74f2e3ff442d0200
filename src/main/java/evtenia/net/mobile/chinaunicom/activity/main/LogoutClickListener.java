package evtenia.net.mobile.chinaunicom.activity.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import evtenia.net.mobile.chinaunicom.activity.login.LoginActivity;

class LogoutClickListener implements DialogInterface.OnClickListener {
    final NewMainActivity activity;
    LogoutClickListener(NewMainActivity param) {
        this.activity = param;
    }

    public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {
        Intent localIntent1 = new Intent("evtenia.net.mobile.chinaunicom.service.DownloadService");
        activity.stopService(localIntent1);
        SharedPreferences.Editor localEditor= activity.getSharedPreferences("data",
                Context.MODE_PRIVATE).edit();
        localEditor.putString("name", "");
        localEditor.putString("password", "");
        localEditor.commit();
        Intent localIntent2 = new Intent();
        localIntent2.setClass(activity, LoginActivity.class);
        activity.startActivity(localIntent2);
    }
}
