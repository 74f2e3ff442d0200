package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * 从相册选图，结果以请求码0回到onActivityResult
 */
class AlbumClickListener implements View.OnClickListener {

    final Activity activity;
    final Dialog dialog;

    AlbumClickListener(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 0);
    }
}
