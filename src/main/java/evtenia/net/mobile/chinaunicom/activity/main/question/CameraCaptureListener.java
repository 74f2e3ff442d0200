/*
 * Starts the system camera so that it writes a full-size photo into the app's cache folder on
 * external storage, and stores that file's path in the activity before launching, so the result
 * for request code 1 can find it.
 */
package evtenia.net.mobile.chinaunicom.activity.main.question;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import evtenia.net.mobile.chinaunicom.utils.TextUtil;

class CameraCaptureListener implements View.OnClickListener {
    final QuestionAnswerActivity activity;
    final Dialog dialog;

    CameraCaptureListener(QuestionAnswerActivity qaa, Dialog d) {
        activity = qaa;
        dialog = d;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
        String dir = "";
        // Only mounted external storage gets a folder; otherwise dir stays empty and the toast
        // below stops the capture.
        if (Environment.getExternalStorageState().equals("mounted")) {
            dir = (new StringBuilder()).append(Environment.getExternalStorageDirectory().getAbsolutePath()).append("/UnicomMobileLearning/cache/").toString();
            File file = new File(dir);
            if (!file.exists())
                file.mkdirs();
        }

        if (TextUtil.isEmpty(dir)) {
            Toast.makeText(activity.mContext, "\u65E0\u6CD5\u4FDD\u5B58\u7167\u7247\uFF0C\u8BF7\u68C0\u67E5SD\u5361\u662F\u5426\u6302\u8F7D", Toast.LENGTH_SHORT).show();
            return;
        }

        // The name is osc_ plus a 14-digit timestamp from year down to second plus .jpg, so two
        // captures in the same second get the same name.
        String fileName = (new StringBuilder()).append("osc_").append((new SimpleDateFormat("yyyyMMddHHmmss")).format(new Date())).append(".jpg").toString();
        Uri uri = Uri.fromFile(new File(dir, fileName));
        activity.imagePath = (new StringBuilder()).append(dir).append(fileName).toString();

        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The output extra tells the camera where to save the picture, so the result Intent does
        // not have to carry it.
        intent.putExtra("output", uri);
        activity.startActivityForResult(intent, 1);
    }
}
