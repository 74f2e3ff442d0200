/*
 * Runs off the main thread to turn a chosen or captured picture into a compressed cache copy,
 * upload it and report the outcome to a Handler. Mode 0 takes the picture from a picker intent and
 * resolves its file path. Mode 1 uses the imagePath the activity already holds, such as the one
 * set before a camera capture. The thread writes imagePath, photoName and photoFile on the shared
 * activity. It then posts a Message whose what field encodes the upload result.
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

class ImageLoadThread extends Thread {

    final int mode;
    final Intent intent;
    final Handler handler;
    final QuestionActivity activity;

    ImageLoadThread(QuestionActivity activity, int mode, Intent intent, Handler handler) {
        this.activity = activity;
        this.mode = mode;
        this.intent = intent;
        this.handler = handler;
    }

    @Override
    public void run() {
        // b stays null unless a bitmap is decoded, and a null b ends the thread without sending
        // any message.
        Bitmap b = null;

        if (mode == 0) {
            if (intent == null) {
                return;
            }

            Uri originalUri = intent.getData();

            // Two lookups are tried: the single-argument one first, then the one that also takes
            // the activity, used only when the first returns an empty path.
            String path = ImageUtils.getPathFromUri(originalUri);

            if (TextUtil.isEmpty(path)) {
                path = ImageUtils.getPathFromUri(activity, originalUri);
                activity.imagePath = path;
            } else {
                activity.imagePath = path;
            }

            String extFormat = FileUtils.getFileExtension(activity.imagePath);
            String mediaType = MediaTypeUtil.getMediaType(extFormat);

            // Any file whose media type is not "photo" stops here with what 3, and nothing is
            // uploaded.
            if ("photo".equals(mediaType)) {
                // The thumbnail lookup runs only on API level 7 or higher. If it is skipped or
                // returns null, the file is decoded directly with a 100 by 100 target.
                if (MlsApplication.isApiLevelAtLeast(7)) {
                    String fileName = FileUtils.getFileName(activity.imagePath);
                    b = ImageUtils.getThumbnail(activity, fileName, 3);
                }

                if (b == null && !TextUtil.isEmpty(activity.imagePath)) {
                    b = ImageUtils.decodeSampledBitmap(activity.imagePath, 100, 100);
                }
            } else {
                Message msg = new Message();
                msg.what = 3;
                handler.sendMessage(msg);
                return;
            }
        } else if (mode == 1) {
            // b is always null at this point, so mode 1 always decodes from imagePath. Any mode
            // other than 0 or 1 leaves b null and sends nothing.
            if (b == null && !TextUtil.isEmpty(activity.imagePath)) {
                b = ImageUtils.decodeSampledBitmap(activity.imagePath, 100, 100);
            }
        }

        if (b != null) {
            String path = Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + "/UnicomMobileLearning/cache/";
            File dir = new File(path);

            if (!dir.exists()) {
                dir.mkdirs();
            }

            String fileName = FileUtils.getFileName(activity.imagePath);
            String filePath = path + fileName;

            // A file already named with thumb_ whose copy exists in the cache is reused as it is,
            // so it is not compressed again.
            if (fileName.startsWith("thumb_") && new File(filePath).exists()) {
                activity.photoName = filePath;
                activity.photoFile = new File(activity.photoName);

            } else {
                // Otherwise the cache name gets a thumb_ prefix, so photo.jpg becomes
                // thumb_photo.jpg. The compressed copy is made only if that file is missing.
                fileName = "thumb_" + fileName;
                activity.photoName = path + fileName;
                File thumbFile = new File(activity.photoName);

                if (thumbFile.exists()) {
                    activity.photoFile = new File(activity.photoName);
                } else {
                    try {
                        // compressImage is given 800 and 80. If it throws, photoFile keeps its
                        // earlier value and the upload below still runs.
                        ImageUtils.compressImage(activity, activity.imagePath, activity.photoName, 800, 80);
                        activity.photoFile = new File(activity.photoName);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // fileName carries the thumb_ prefix on both branches above, and photoName is the full
            // cache path that gets uploaded.
            String uploadResult = UploadUtils.uploadFile(ServerConfig.uploadFileUrl, fileName, activity.photoName, activity.userAlias);
            Message msg = new Message();

            // Result "0" maps to what 0 and "2" to what 2. Any other string is taken as the
            // uploaded path and sent with what 1, with the bitmap as obj and the path under
            // "path".
            if ("0".equals(uploadResult)) {
                msg.what = 0;
            } else if ("2".equals(uploadResult)) {
                msg.what = 2;
            } else {
                msg.what = 1;
                msg.obj = b;

                Bundle data = new Bundle();
                data.putString("path", uploadResult);
                msg.setData(data);
            }

            handler.sendMessage(msg);
        }
    }
}
