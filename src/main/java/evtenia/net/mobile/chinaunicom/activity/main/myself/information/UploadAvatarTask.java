/*
 * Uploads the current avatar bitmap in the background and updates the app once the server answers.
 * onPreExecute shows the activity's progress dialog. doInBackground scales activity.avatarBitmap
 * to 320 by 320, encodes it as PNG and sends it with the user id and type "H". onPostExecute
 * closes the dialog and reads the reply. On success the relative path that comes back is made into
 * a full URL, set on the current user, saved and updated in the avatar store, and reported one
 * second later through PathReportRunnable.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.information;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;

import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.utils.ImageUtils;
import evtenia.net.mobile.chinaunicom.utils.UploadUtils;

/**
 * 上传头像
 */
class UploadAvatarTask extends AsyncTask<byte[], Void, String> {

    final InformationActivity activity;

    UploadAvatarTask(final InformationActivity activity) {
        this.activity = activity;
    }

    protected String upload(final byte[]... bytes) {

        // Replaces the activity's bitmap with the scaled copy, so after the upload the activity
        // holds the 320 by 320 version; this runs on the background thread.
        activity.avatarBitmap = ImageUtils.scaleBitmap(activity.avatarBitmap, 320, 320);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 does not change the bytes.
        activity.avatarBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos); // 保存头像
        byte[] content = baos.toByteArray();
        String fileName = "face.png";
        String uberFlowFileName = ServerConfig.uploadFileUrl;
        return UploadUtils.upload(uberFlowFileName, fileName, content, activity.userId, "H"); // 上传头像

    }

    protected void onUploaded(final String s) {
        activity.progressDialog.cancel();
        // Only the exact string "0" counts as failure; any other reply is treated as a server
        // path.
        if ("0".equals(s))
            Toast.makeText(activity.getApplicationContext(), "头像上传失败", Toast.LENGTH_LONG).show();
        else {
            Toast.makeText(activity.getApplicationContext(), "头像上传成功 ", Toast.LENGTH_LONG).show();
            final String path = "http://" + ServerConfig.serverHost + s;
            activity.app.getCurrentUser().setAvatar(path);
            activity.avatarStore.saveAvatarPath(path);
            activity.avatarStore.updateAvatarPath(path);
            // onPostExecute runs on the main thread, so this Handler posts to the main looper and
            // the report runs there one second later.
            new Handler().postDelayed(new PathReportRunnable(this, path), 1000);
        }
    }

    protected void onPreExecute() {
        activity.progressDialog.show();
        super.onPreExecute();
    }

    protected String doInBackground(final byte[]... bytes) {
        return upload(bytes);
    }

    protected void onPostExecute(final String url) {
        onUploaded(url);
    }
}
