/*
 * Turns the message codes sent by ImageProcessThread into feedback on the UI thread after closing
 * the wait dialog. what 1 with a bitmap passes the uploaded path from the bundle and the preview
 * bitmap to insertFace, while codes 0 and 3 and any other value each get their own toast.
 */
package evtenia.net.mobile.chinaunicom.activity.main.question;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class UploadResultHandler extends Handler {
    final QuestionAnswerActivity activity;

    UploadResultHandler(QuestionAnswerActivity qaa) {
        activity = qaa;
    }

    @Override
    public void handleMessage(Message message) {
        activity.closeDialog();
        // Code 2 from ImageProcessThread falls through to the last toast.
        if (message.what == 1 && message.obj != null) {
            Toast.makeText(activity.mContext, "\u4E0A\u4F20\u6210\u529F", Toast.LENGTH_SHORT).show();
            activity.insertFace((String) message.getData().get("path"), (Bitmap) message.obj);
        } else {
            if (message.what == 0)
                Toast.makeText(activity.mContext, "\u4E0A\u4F20\u5931\u8D25", Toast.LENGTH_SHORT).show();
            else if (message.what == 3)
                Toast.makeText(activity.mContext, "\u8BF7\u9009\u62E9\u56FE\u7247\u6587\u4EF6\uFF01", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(activity.mContext, "\u6587\u4EF6\u8FC7\u5927", Toast.LENGTH_SHORT).show();
        }
    }
}
