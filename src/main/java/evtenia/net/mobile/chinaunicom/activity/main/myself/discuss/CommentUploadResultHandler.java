/*
 * Receives the upload result posted by ImageUploadThread and shows it on the comment screen. It
 * first closes the wait dialog, then picks a toast by msg.what. On success it also inserts the
 * uploaded image.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class CommentUploadResultHandler extends Handler {
    final DiscussCommentActivity activity;

    CommentUploadResultHandler(DiscussCommentActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        activity.closeDialog();
        // Code 1 with a bitmap in obj is success. The server path is read from the bundle key
        // "path" set by the upload thread, and the bitmap is the preview.
        if (msg.what == 1 && msg.obj != null) {
            Toast.makeText(activity.mContext, "上传成功", Toast.LENGTH_SHORT).show();
            String filePath = (String) msg.getData().get("path");
            activity.insertImage(filePath, (Bitmap) msg.obj);
        } else if (msg.what == 0) {
            Toast.makeText(activity.mContext, "上传失败", Toast.LENGTH_SHORT).show();
        } else if (msg.what == 3) {
            Toast.makeText(activity.mContext, "请选择图片文件！", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity.mContext, "文件过大", Toast.LENGTH_SHORT).show();
        }
    }
}
