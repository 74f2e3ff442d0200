/*
 * Turns messages from the upload thread into toasts on the topic screen. On success it inserts the
 * uploaded image into the composed text through appendFace. The wait dialog is closed first,
 * whatever the outcome.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class UploadResultHandler extends Handler {
    final DiscussTopicActivity topicActivity;
    UploadResultHandler(DiscussTopicActivity activity) {
    	topicActivity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
    	topicActivity.closeDialog();
        // what 1 needs a Bitmap in obj and the file path under "path". what 0 means failure and 3
        // means not an image. Any other value, including 1 with a null obj, shows the
        // file-too-large toast.
        if (msg.what == 1 && msg.obj != null) {
            Toast.makeText(topicActivity.mContext, "上传成功", Toast.LENGTH_SHORT).show();
            // 插入图片
            String filePath = (String) msg.getData().get("path");
            Bitmap imgBmp = (Bitmap) msg.obj;
            topicActivity.appendFace(filePath, imgBmp);
        } else if (msg.what == 0) {
            Toast.makeText(topicActivity.mContext, "上传失败", Toast.LENGTH_SHORT).show();
        } else if (msg.what == 3) {
            Toast.makeText(topicActivity.mContext, "请选择图片文件！", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(topicActivity.mContext, "文件过大", Toast.LENGTH_SHORT).show();
		}
    }
}
