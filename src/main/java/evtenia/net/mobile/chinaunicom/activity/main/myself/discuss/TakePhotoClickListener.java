/*
 * Starts the system camera to take a photo for the comment. It cancels the photo dialog, makes
 * sure the cache folder exists on mounted external storage, names the output file and stores its
 * path in pendingTitle. It then launches the capture with request code 1. pendingTitle is the path
 * ImageUploadThread later decodes for camera results.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss;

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

class TakePhotoClickListener implements View.OnClickListener {
    final DiscussCommentActivity activity;
    final Dialog dialog;

    TakePhotoClickListener(DiscussCommentActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.cancel();
        String savePath = "";
        // savePath stays empty when storage is not mounted, and that empty value is what selects
        // the toast below.
        if (Environment.getExternalStorageState().equals(  Environment.MEDIA_MOUNTED  ))  {
            savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/UnicomMobileLearning/cache/";
            File saveDir = new File(savePath);
            if (!saveDir.exists()) {
                saveDir.mkdirs();
            }
        }
        if(TextUtil.isEmpty(savePath)){
            Toast.makeText(activity.mContext, "无法保存照片，请检查SD卡是否挂载",Toast.LENGTH_SHORT).show();
        }else{
            //利用系统自带的相机应用:拍照
            String sPath = savePath;
            // The name uses the current time to the second, so two shots taken in the same second
            // would target the same file.
            String strDate = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            String imgName = "osc_"+strDate+".jpg";
            Uri imageUri = Uri.fromFile(new File(sPath, imgName));
            // pendingTitle must be set before the camera starts, because this stored path is the
            // only way to find the image when the result arrives.
            activity.pendingTitle = sPath+imgName;
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT makes the camera write the full image to imageUri instead of returning
            // it in the result Intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            activity.startActivityForResult(intent, 1);
        }
    }
}
