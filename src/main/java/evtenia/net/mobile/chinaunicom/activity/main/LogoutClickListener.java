/*
 * Logs the user out on click. It stops the download service, clears the saved name and password in
 * the private "data" preferences, then starts LoginActivity.
 */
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

    public void onClick(DialogInterface dialog, int which) {
        Intent serviceIntent = new Intent("evtenia.net.mobile.chinaunicom.service.DownloadService");
        activity.stopService(serviceIntent);
        SharedPreferences.Editor editor= activity.getSharedPreferences("data",
                Context.MODE_PRIVATE).edit();
        // The credentials are stored as empty strings rather than removed, so readers get empty
        // values and not their defaults. commit writes synchronously before the login screen is
        // started.
        editor.putString("name", "");
        editor.putString("password", "");
        editor.commit();
        Intent loginIntent = new Intent();
        loginIntent.setClass(activity, LoginActivity.class);
        activity.startActivity(loginIntent);
    }
}
