/*
 * Handles the choose-picture button of the avatar dialog. It closes the dialog, then asks the
 * parent activity to open a chooser for the image-pick intent with request code 1.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.information;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

/**
 * 选择图片
 */
class PickImageClickListener implements View.OnClickListener {

    final InformationActivity activity;
    final Dialog dialog;

    PickImageClickListener(final InformationActivity activity, final Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(final View v) {

        dialog.cancel();

        try {
            Intent intent = InformationActivity.createPickImageIntent();
            // Started through getParent(), so the result goes to the parent activity; code 1
            // differs from code 0, which TakePhotoClickListener uses for the camera.
            activity.getParent().startActivityForResult(Intent.createChooser(intent, "选择图片"), 1);

        } catch (ActivityNotFoundException e) {
            // Reached when no installed app can handle the chooser intent; a short toast is shown
            // instead.
            Toast.makeText(activity, "无法保存照片，请检查SD卡是否挂载", Toast.LENGTH_SHORT).show();
        }
    }
}
