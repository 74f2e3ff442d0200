/*
 * Closes the chooser dialog and starts the system camera, asking it to write the photo into the
 * app's cache folder on external storage. The full path is stored on the activity as imagePath
 * before the camera starts. The result for request code 1 can then be matched with that file.
 */
package evtenia.net.mobile.chinaunicom.activity.main.question;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import evtenia.net.mobile.chinaunicom.utils.TextUtil;

class CameraCaptureClickListener implements View.OnClickListener {

    final Dialog dialog;
    final QuestionActivity activity;

    CameraCaptureClickListener(QuestionActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is canceled first, so it closes even when the storage check below fails.
        dialog.cancel();

        // path stays empty unless storage is mounted, and the empty check below turns that case
        // into the error toast.
        String path = "";
        //检查SD卡是否存在
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + "/UnicomMobileLearning/cache/";
            File dir = new File(path);

            // mkdirs creates the whole cache folder chain the first time it is needed.
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }

        if (TextUtil.isEmpty(path)) {
            Toast.makeText(activity.mContext, "无法保存照片，请检查SD卡是否挂载", Toast.LENGTH_SHORT).show();
        } else {
            //点击相机图标后的方法
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
            String timestamp = formatter.format(new Date());
            // The name is "osc_" plus fourteen digits in yyyyMMddHHmmss order plus ".jpg", so it
            // changes only once per second.
            String fileName = "osc_" + timestamp + ".jpg";
            Uri imageUri = Uri.fromFile(new File(path, fileName));
            activity.imagePath = path + fileName;
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            activity.startActivityForResult(intent, 1);
        }
    }
}
