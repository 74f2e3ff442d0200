/*
 * Prepares and uploads a picked or captured image off the UI thread, then reports back through the
 * handler. Request type 0 reads a gallery result from the Intent, and type 1 uses the path
 * CameraCaptureListener stored before the camera started. A small preview bitmap is decoded, a
 * thumb_ copy is made or reused in the cache folder, and that copy is uploaded; the preview
 * travels with the success message. The thread writes imagePath, imageUrl and photoFile on the
 * activity directly, so those fields are shared with UI code.
 */
package evtenia.net.mobile.chinaunicom.activity.main.question;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.utils.FileUtils;
import evtenia.net.mobile.chinaunicom.utils.ImageUtils;
import evtenia.net.mobile.chinaunicom.utils.MediaTypeUtil;
import evtenia.net.mobile.chinaunicom.utils.TextUtil;
import evtenia.net.mobile.chinaunicom.utils.UploadUtils;

class ImageProcessThread extends Thread {
    final QuestionAnswerActivity activity;
    final int requestType;
    final Intent data;
    final Handler resultHandler;

    ImageProcessThread(QuestionAnswerActivity question, int i, Intent intent, Handler handler) {
        activity = question;
        requestType = i;
        data = intent;
        resultHandler = handler;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        // Gallery pick: a null Intent ends the thread with no message sent.
        if (requestType == 0) {
            if (data == null)
                return;
            Uri uri = data.getData();
            String s = ImageUtils.getPathFromUri(uri);
            // The single-argument lookup is tried first; when it yields nothing, the
            // activity-based lookup resolves the Uri instead.
            if (TextUtil.isEmpty(s))
                activity.imagePath = ImageUtils.getPathFromUri(activity, uri);
            else
                activity.imagePath = s;
            s = MediaTypeUtil.getMediaType(FileUtils.getFileExtension(activity.imagePath));
            // A non-photo extension is answered with what 3, which UploadResultHandler shows as
            // its own toast.
            if (!"photo".equals(s)) {
                Message message1 = new Message();
                message1.what = 3;
                resultHandler.sendMessage(message1);
                return;
            }

            // On API level 7 and above a stored thumbnail is looked up by file name first; a 100
            // by 100 sampled decode is the fallback.
            if (MlsApplication.isApiLevelAtLeast(7)) {
                String name = FileUtils.getFileName(activity.imagePath);
                bitmap = ImageUtils.getThumbnail(activity, name, 3);
            }
            if (bitmap == null && !TextUtil.isEmpty(activity.imagePath))
                bitmap = ImageUtils.decodeSampledBitmap(activity.imagePath, 100, 100);

        } else
            if (requestType == 1 && bitmap == null && !TextUtil.isEmpty(activity.imagePath))
                bitmap = ImageUtils.decodeSampledBitmap(activity.imagePath, 100, 100);

        // Without a preview bitmap nothing is uploaded and no message reaches the handler.
        if (bitmap != null) {
            String cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath();
            cacheDir = (new StringBuilder()).append(cacheDir).append("/UnicomMobileLearning/cache/").toString();
            File file = new File(cacheDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            String fileName = FileUtils.getFileName(activity.imagePath);
            String thumbPath = (new StringBuilder()).append(cacheDir).append(fileName).toString();
            // Example: picking cache/thumb_a.jpg again reuses that file, while picking a.jpg
            // creates or reuses cache/thumb_a.jpg.
            if (fileName.startsWith("thumb_") && (new File(thumbPath)).exists()) {
                activity.imageUrl = thumbPath;
                activity.photoFile = new File(activity.imageUrl);
            } else {
                fileName = (new StringBuilder()).append("thumb_").append(fileName).toString();
                activity.imageUrl = (new StringBuilder()).append(cacheDir).append(fileName).toString();
                if ((new File(activity.imageUrl)).exists()) {
                    activity.photoFile = new File(activity.imageUrl);
                } else {
                    try {
                        ImageUtils.compressImage(activity, activity.imagePath, activity.imageUrl, 800, 80);
                        activity.photoFile = new File(activity.imageUrl);
                    } catch (IOException ioexception) {
                        ioexception.printStackTrace();
                    }
                }
            }
            String result = UploadUtils.uploadFile(ServerConfig.uploadFileUrl, fileName, activity.imageUrl, activity.encodedUserId);
            Message message = new Message();
            // Results "0" and "2" map to what 0 and 2; any other string is taken as the server
            // path of the upload and sent as what 1 with the bitmap.
            if ("0".equals(result))
                message.what = 0;
            else if ("2".equals(result))
                message.what = 2;
            else {
                message.what = 1;
                message.obj = bitmap;
                Bundle bundle = new Bundle();
                bundle.putString("path", result);
                message.setData(bundle);
            }
            resultHandler.sendMessage(message);
        }
    }
}
