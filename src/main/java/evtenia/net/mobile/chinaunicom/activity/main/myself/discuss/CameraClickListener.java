/*
 * Launches the system camera to take a photo for a discussion topic, saving the picture into an
 * app cache folder on external storage. The click first dismisses the chooser dialog. It then
 * stores the target path on the topic activity before starting the capture, so the activity's
 * result handling can find the file under request code 1.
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

class CameraClickListener implements View.OnClickListener {
	final DiscussTopicActivity topicActivity;
	final Dialog dialog;
	CameraClickListener(DiscussTopicActivity activity,Dialog dialog){
		topicActivity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		this.dialog.cancel();
		String uriString = "";
		if(Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)){
			// This stays empty when storage is not mounted, and that empty value is what sends the
			// flow to the error toast below.
			uriString = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/UnicomMobileLearning/cache/";
			 File exportPath = new File(uriString);// 创建文件夹
            if (!exportPath.exists()) {
                exportPath.mkdirs();
            }
		}
		if(TextUtil.isEmpty(uriString)){
			Toast.makeText(topicActivity.mContext,
					"无法保存照片，请检查SD卡是否挂载", Toast.LENGTH_SHORT).show();
		}else{
			// The timestamp runs to the second, so a name is osc_ plus fourteen digits plus .jpg;
			// two captures in the same second get the same name.
			String fileName = "osc_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
			
            Uri uri = Uri.fromFile(new File(uriString, fileName));
			topicActivity.photoPath = uriString + fileName;
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			topicActivity.startActivityForResult(intent, 1);
		}
	}
}
