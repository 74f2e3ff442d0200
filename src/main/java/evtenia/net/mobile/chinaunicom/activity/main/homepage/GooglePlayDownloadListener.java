/*
 * Dialog button handler that opens the app-market details page for a fixed package id, started
 * directly from HomePageActivity, and then cancels the dialog.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import evtenia.net.mobile.chinaunicom.utils.ToastUtil;

class GooglePlayDownloadListener implements DialogInterface.OnClickListener {
    final HomePageActivity activity;

    GooglePlayDownloadListener(HomePageActivity homePageActivity) {
        activity = homePageActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("market://details?id=com.pingan.xueyuan"));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
            // Only ActivityNotFoundException, meaning no app can handle the market link, gets a
            // toast; other failures are only printed.
            if (e instanceof ActivityNotFoundException) {
                ToastUtil.showToast("未安装应用市场APP");
            }
        }
        // The cancel runs after the try/catch, so the dialog closes even when starting the market
        // fails.
        dialog.cancel();
    }
}
