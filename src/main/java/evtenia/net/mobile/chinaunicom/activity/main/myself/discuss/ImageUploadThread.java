/*
 * Background worker that turns a picked or captured image into a compressed cache copy, uploads it
 * and posts the result to the handler. The source path comes from the Intent for gallery picks, or
 * from the pendingTitle the camera flow stored earlier. The worker writes pendingTitle,
 * pendingContent and photoFile on the activity from this thread. Results reach
 * CommentUploadResultHandler as msg.what 0, 1, 2 or 3. Apart from code 3 for a non-image file,
 * failing to build a bitmap ends the thread with nothing uploaded and no message sent.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss;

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

class ImageUploadThread extends Thread {
    final DiscussCommentActivity activity;
    // 0: picked from the gallery, 1: taken with the camera
    final int requestType;
    /**
     * Result Intent of the picker, read only when requestType is 0.
     */
    final Intent data;
    final Handler handler;

    ImageUploadThread(DiscussCommentActivity activity, int requestType, Intent data, Handler handler) {
        this.activity = activity;
        this.requestType = requestType;
        this.data = data;
        this.handler = handler;
    }

    public void run() {
        Bitmap bmp = null;
        if (requestType == 0) {

            // With no Intent there is no source path, so the thread ends without posting any
            // message.
            if (data == null) {
                return;
            }

            Uri mImageCaptureUri = data.getData();
            String name = ImageUtils.getPathFromUri(mImageCaptureUri);
            // The one-argument path lookup is tried first, and the context-aware lookup is used
            // when it yields nothing. Either result becomes pendingTitle, the source path for the
            // rest of the run.
            if (TextUtil.isEmpty(name)) {
                name = ImageUtils.getPathFromUri(activity, mImageCaptureUri);
                activity.pendingTitle = name;

            } else {
                activity.pendingTitle = name;
            }

            String mediaType = MediaTypeUtil.getMediaType(FileUtils.getFileExtension(name));
            // Only files whose extension maps to the photo media type go on. Anything else posts
            // code 3, which the handler shows as a prompt to choose an image.
            if (!"photo".equals(mediaType)) {
                Message message = new Message();
                message.what = 3;
                handler.sendMessage(message);
                return;
            }
            // On API level 7 and above, a stored thumbnail is looked up by file name first. If
            // that gives nothing, or the level is lower, the file is decoded with sampling aimed
            // at 100 by 100.
            if (MlsApplication.isApiLevelAtLeast(7)) {
                String fileName = FileUtils.getFileName(activity.pendingTitle);
                bmp = ImageUtils.getThumbnail(activity, fileName, 3);
            }
            if (bmp == null) {
                if(!TextUtil.isEmpty(activity.pendingTitle)){
                    bmp = ImageUtils.decodeSampledBitmap(activity.pendingTitle, 100, 100);
                }
            }
        } else if (requestType == 1) {
            // Camera results bring no Intent data here. The path is the one TakePhotoClickListener
            // stored in pendingTitle before starting the camera.
            if (bmp == null && !TextUtil.isEmpty(activity.pendingTitle)) {
                bmp = ImageUtils.decodeSampledBitmap(activity.pendingTitle, 100, 100);
            }
        }
        if (bmp != null) {
            // Upload copies go into a cache folder on external storage, which is created if
            // missing.
            String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/UnicomMobileLearning/cache/";
            File parent = new File(savePath);
            if (!parent.exists())
                parent.mkdirs();
            String fileName = FileUtils.getFileName(activity.pendingTitle);

            String filePath = savePath + fileName;
            // A name that already starts with thumb_ and exists in the cache is reused as it is.
            // Any other name gets the prefix: photo.jpg becomes thumb_photo.jpg, and an uncached
            // thumb_x.jpg becomes thumb_thumb_x.jpg.
            if (!(fileName.startsWith("thumb_")
                    && new File(filePath).exists())) {
                fileName = "thumb_" + fileName;
                activity.pendingContent = savePath + fileName;
            } else {
                activity.pendingContent = savePath + fileName;
            }
            // The compressed copy is made only once; if it is already cached, photoFile just
            // points at it. If compression throws, photoFile is not updated, and the upload below
            // is still attempted with pendingContent.
            if (!new File(activity.pendingContent).exists()) {
                try {
                    ImageUtils.compressImage(activity, activity.pendingTitle, activity.pendingContent, 800, 80);
                    activity.photoFile = new File(activity.pendingContent);
                } catch (IOException e) {
                    e.printStackTrace();
                }
             }else {
                activity.photoFile = new File(activity.pendingContent);
            }
            // The upload sends the prefixed name, the cached path and the user's cache key. The
            // returned string is either a status code or the server path.
            String filepath = UploadUtils.uploadFile(ServerConfig.uploadFileUrl, fileName, activity.pendingContent,
                    activity.userCacheKey);
            Message message = new Message();
            // The strings "0" and "2" map to failure and to file too large. Any other string is
            // taken as the server path and sent with the bitmap as code 1.
            if ("0".equals(filepath)) {//上传失败；
                message.what = 0;
            }else if ("2".equals(filepath)) {//文件过大；
                message.what = 2;
            } else {
                message.what = 1;
                message.obj = bmp;
                Bundle bundle = new Bundle();
                bundle.putString("path", filepath);
                message.setData(bundle);
            }
            handler.sendMessage(message);
        }
    }
}
