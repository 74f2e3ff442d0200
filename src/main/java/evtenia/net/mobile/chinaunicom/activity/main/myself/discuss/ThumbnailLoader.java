/*
 * Builds a small preview bitmap of a picked or just-taken photo on a worker thread, writes a
 * compressed copy into a cache folder on external storage, uploads it and reports to the handler.
 * Mode 0 reads the image from a gallery intent, mode 1 uses the path already in
 * activity.photoPath. It writes photoPath, photoUrl and photoFile on the shared activity. Message
 * what 3 means the file is not a photo, 0 and 2 mirror upload results "0" and "2", and 1 carries
 * the bitmap and the server path; when no bitmap is made, no message is sent.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.utils.FileUtils;
import evtenia.net.mobile.chinaunicom.utils.ImageUtils;
import evtenia.net.mobile.chinaunicom.utils.MediaTypeUtil;
import evtenia.net.mobile.chinaunicom.utils.TextUtil;
import evtenia.net.mobile.chinaunicom.utils.UploadUtils;

/**
 * 异步生成缩略图并上传
 */
class ThumbnailLoader extends Thread {
    final DiscussTopicActivity activity;
    /**
     * 0表示从相册获取，1表示从相机获取
     */
    final int mode;
    final Intent intent;
    final Handler handler;

    /**
     * mode must be 0 or 1; any other value produces no bitmap and so no message.
     */
    ThumbnailLoader(DiscussTopicActivity activity, int mode, Intent intent, Handler handler) {
        this.activity = activity;
        this.mode = mode;
        this.intent = intent;
        this.handler = handler;
    }

    @Override
    public void run() {
        Bitmap result = null;
        // A null gallery intent ends the thread without any message.
        if (mode == 0) {
            // 从相册中获取
            if (intent == null)
                return;
            Uri imageUri = intent.getData();
            // A plain path lookup is tried first; when it yields empty, the activity-aware lookup
            // on the next line is used.
            String photoPath = ImageUtils.getPathFromUri(imageUri);
            if (TextUtil.isEmpty(photoPath)) {
                photoPath = ImageUtils.getPathFromUri(activity, imageUri);
                activity.photoPath = photoPath;
            } else {
                activity.photoPath = photoPath;
            }

            String extStr = FileUtils.getFileExtension(activity.photoPath);
            // Validity is judged by the file extension alone; only a photo media type goes on.
            if (!"photo".equals(MediaTypeUtil.getMediaType(extStr))) {
                //非正常图片文件
                Message msg = new Message();
                msg.what = 3;
                handler.sendMessage(msg);
                return;
            }

            // From API level 7 a MediaStore micro thumbnail found by file name is tried; when that
            // is skipped or returns null, the file is decoded with 100 and 100 as size arguments.
            if (MlsApplication.isApiLevelAtLeast(7)) {
                String filename = FileUtils.getFileName(activity.photoPath);
                result = ImageUtils.getThumbnail(activity, filename, MediaStore.Images.Thumbnails.MICRO_KIND);
            }

            if (result == null && !TextUtil.isEmpty(activity.photoPath)) {
                result = ImageUtils.decodeSampledBitmap(activity.photoPath, 100, 100);
            }
        } else if (mode == 1) {
            // 本地相机拍照
            if (result == null && !TextUtil.isEmpty(activity.photoPath)) {
                result = ImageUtils.decodeSampledBitmap(activity.photoPath, 100, 100);
            }
        }

        if (null != result) {
            // 本地路径
            String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/UnicomMobileLearning/cache/";
            File dirFile = new File(dirPath);
            // mkdirs also creates any missing parent folders of the cache path.
            if (!dirFile.exists()) {
                // 文件夹不存在，创建文件夹
                dirFile.mkdirs();
            }
            // 图片路径
            String fileName = FileUtils.getFileName(activity.photoPath);
            String thumbnailPath = dirPath + fileName;
            // A thumb_ file already in the cache dir is reused as it is, so names never become
            // thumb_thumb_. For example, photo.jpg maps to .../UnicomMobileLearning/cache/thumb_photo.jpg.
            if (fileName.startsWith("thumb_") && new File(thumbnailPath).exists()) {
                activity.photoUrl = thumbnailPath;
                activity.photoFile = new File(activity.photoUrl);
            } else {
                fileName = "thumb_" + fileName;
                // 图片文件
                activity.photoUrl = dirPath + fileName;
                // An existing compressed copy under the thumb_ name is reused, so picking the same
                // photo twice compresses it once.
                if (new File(activity.photoUrl).exists()) {
                    activity.photoFile = new File(activity.photoUrl);
                } else {
                    // compressImage writes the file at photoUrl with arguments 800 and 80; on
                    // IOException the trace is logged, photoFile is left as it was and the upload
                    // below still runs with photoUrl.
                    try {
                        // 压缩图片
                        ImageUtils.compressImage(activity, activity.photoPath, activity.photoUrl, 800, 80);
                        // 图片文件
                        activity.photoFile = new File(activity.photoUrl);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // 上传图片
            String uploadResult = UploadUtils.uploadFile(ServerConfig.uploadFileUrl, fileName, activity.photoUrl, activity.userAvatar);
            Message msg = new Message();
            // Upload results "0" and "2" pass through as codes; any other string is treated as the
            // server path of the uploaded file.
            if ("0".equals(uploadResult)) {
                msg.what = 0;
            } else if ("2".equals(uploadResult)) {
                msg.what = 2;
            } else {
                msg.what = 1;
                // obj holds the preview bitmap and the data bundle holds the server path under
                // "path".
                msg.obj = result;
                Bundle data = new Bundle();
                // 服务器路径
                data.putString("path", uploadResult);
                msg.setData(data);
            }
            handler.sendMessage(msg);
        }
    }
}
