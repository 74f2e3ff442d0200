/*
 * Turns download messages into progress dialog updates for the detail activity. what 100 reports a
 * failed connection. 0 carries the file length in "fileLen", which becomes the dialog maximum. 1
 * carries the bytes received so far in "sum". Any other code means the download finished: the bar
 * is filled and closed, and the file goes through FileXorUtil.saveTempCopy with a fixed key.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.trainclass;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import evtenia.net.mobile.chinaunicom.utils.FileXorUtil;

class DownloadProgressHandler extends Handler {

    final TrainClassDetailActivity owner;

    DownloadProgressHandler(TrainClassDetailActivity downloadactivity) {
        owner = downloadactivity;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 100) { // 连接失败处理
            owner.progressDialog.cancel();
            Toast.makeText(owner, "更新失败，网络连接异常", Toast.LENGTH_SHORT).show();
        } else if (message.what == 0) { // 获取远程文件的长度
            int i = message.getData().getInt("fileLen");
            owner.progressDialog.setMax(Integer.valueOf(i));
        } else if (message.what == 1) { // 更新进度条
            int sum = message.getData().getInt("sum");
            owner.progressDialog.setProgress(Integer.valueOf(sum));
        } else { // 下载完成,解密文件
            owner.progressDialog.setProgress(owner.progressDialog.getMax());
            owner.progressDialog.cancel();
            String filePathNew = FileXorUtil.saveTempCopy(owner.filePath,
                    "FILE_DECRYPT_KEY_PLACEHOLDER");

            // An empty path back from saveTempCopy means the copy failed. Otherwise the path is
            // also kept in the static defaultText before the file is opened.
            if ("".equals(filePathNew)) {
                Toast.makeText(owner, "解密文件失败", Toast.LENGTH_SHORT).show();
            } else {
                TrainClassDetailActivity.defaultText = filePathNew;
                owner.openFile(filePathNew); // 打开文件
            }
        }
        super.handleMessage(message);
    }
}
