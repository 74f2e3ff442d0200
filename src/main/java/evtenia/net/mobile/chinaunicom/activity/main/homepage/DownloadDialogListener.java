/*
 * Positive-button handler for the prompt LaunchAppClickListener shows when the learning app is
 * missing. It sends an ACTION_VIEW intent for the app-market details page of a fixed package id,
 * started from the launcher's activity, and then cancels the dialog.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import evtenia.net.mobile.chinaunicom.utils.ToastUtil;

class DownloadDialogListener implements DialogInterface.OnClickListener {
    final LaunchAppClickListener launcher;

    DownloadDialogListener(LaunchAppClickListener launchAppClickListener) {
        launcher = launchAppClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("market://details?id=com.pingan.xueyuan"));
            launcher.activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Only a missing market handler gets a user toast; any other exception is just
            // printed.
            if (e instanceof ActivityNotFoundException) {
                ToastUtil.showToast("未安装应用市场APP");
            }
        }
        // This sits after the try/catch, so the dialog closes whether or not the market opened.
        dialog.cancel();
    }
}
