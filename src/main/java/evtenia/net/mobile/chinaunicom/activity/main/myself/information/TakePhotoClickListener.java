/*
 * Handles the take-photo button of the avatar dialog. It closes the dialog, makes sure the photo
 * folder exists, creates a File with a new name there, stores it in activity.photoFile and asks
 * the parent activity to start the camera intent for that file with request code 0.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.information;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import java.io.File;

/**
 * 拍照
 */
class TakePhotoClickListener implements View.OnClickListener {

    final InformationActivity activity;
    final Dialog dialog;

    TakePhotoClickListener(final InformationActivity activity, final Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(final View v) {

        dialog.cancel();

        try {
            // mkdirs returns false when the folder already exists; the result is not checked, so
            // the flow goes on either way.
            InformationActivity.photoDir.mkdirs();
            // Stored on the activity so the target file outlives this listener; the same File
            // object is handed to createCameraIntent.
            activity.photoFile = new File(InformationActivity.photoDir, activity.newPhotoName());
            Intent intent = InformationActivity.createCameraIntent(activity.photoFile);
            activity.getParent().startActivityForResult(intent, 0);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "无法保存照片，请检查SD卡是否挂载", Toast.LENGTH_SHORT).show();
        }
    }
}
