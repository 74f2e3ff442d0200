/*
 * Receives an upload outcome in the form ImageLoadThread sends, closes the wait dialog and shows a
 * toast for the result.
 */
package evtenia.net.mobile.chinaunicom.activity.main.question;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class QuestionUploadHandler extends Handler {

    final QuestionActivity activity;

    QuestionUploadHandler(QuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.closeDialog();

        // what 1 also needs a bitmap in obj. The uploaded path from the "path" entry and that
        // bitmap are then passed to appendFace.
        if (msg.what == 1 && msg.obj != null) {
            Toast.makeText(activity.mContext, "上传成功", Toast.LENGTH_SHORT).show();

            String path = (String) msg.getData().get("path");
            activity.appendFace(path, (Bitmap) msg.obj);
        } else if (msg.what == 0) {
            Toast.makeText(activity.mContext, "上传失败", Toast.LENGTH_SHORT).show();
        } else if (msg.what == 3) {
            Toast.makeText(activity.mContext, "请选择图片文件！", Toast.LENGTH_SHORT).show();
        } else {
            // Every remaining case ends here, including what 2 and a what 1 message that has no
            // bitmap.
            Toast.makeText(activity.mContext, "文件过大", Toast.LENGTH_SHORT).show();
        }
    }
}
