/*
 * Click handler that starts the external learning app when the package manager has a launch intent
 * for its fixed package id. Otherwise it shows a non-cancelable prompt whose buttons are
 * DownloadDialogListener and CancelDialogListener.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import evtenia.net.mobile.chinaunicom.R;

class LaunchAppClickListener implements View.OnClickListener {
    final HomePageActivity activity;

    LaunchAppClickListener(HomePageActivity homePageActivity) {
        activity = homePageActivity;
    }

    @Override
    public void onClick(View view) {
        Intent packageIntent = activity.getPackageManager().getLaunchIntentForPackage("com.pingan.xueyuan");
        // A null intent means no launchable package is installed, so control falls through to the
        // download prompt.
        if (packageIntent != null) {
            activity.startActivity(packageIntent);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Because of setCancelable(false), back and outside taps do not close the prompt; only its
        // two buttons do.
        builder.setMessage("未安装知鸟APP客户端").setCancelable(false).setPositiveButton(R.string.download, new DownloadDialogListener(this)).setNegativeButton(R.string.cencel, new CancelDialogListener(this));
        builder.create();
        builder.show();
    }
}
