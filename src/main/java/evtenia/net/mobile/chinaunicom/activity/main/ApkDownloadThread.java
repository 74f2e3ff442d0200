package evtenia.net.mobile.chinaunicom.activity.main;

import android.os.Message;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

import evtenia.net.mobile.chinaunicom.utils.FileUtils;
import evtenia.net.mobile.chinaunicom.utils.HttpConnectionFactory;

class ApkDownloadThread extends Thread {

    final NewMainActivity activity;

    ApkDownloadThread(NewMainActivity param) {
        this.activity = param;
    }

    public void run() {
        try {
            HttpURLConnection localHttpURLConnection = new HttpConnectionFactory()
                    .openConnection(activity.versionInfo.getToken(), false);
            String str = activity.versionInfo.getToken().substring(1 +
                    activity.versionInfo.getToken().lastIndexOf("/"),
                    -3 + activity.versionInfo.getToken().length());
            if (localHttpURLConnection.getResponseCode() ==
                    200) {
                int i = localHttpURLConnection.getContentLength();
                Message localMessage = new Message();
                localMessage.what = 0;
                localMessage.getData().putInt("fileLen", i / 1024);
                activity.handler.sendMessage(localMessage);
                String localPath = activity.externalStoragePath + "/UnicomMobileLearning/vertemp/" +
                        str + "apk";
                File localFile = new File(localPath);
                if (FileUtils.fileExists(localPath))
                    FileUtils.deletePath(localPath);
                if (!FileUtils.fileExists(localFile.getParent()))
                    FileUtils.createDirs(localFile.getParent());
                InputStream localInputStream = localHttpURLConnection.getInputStream();
                BufferedInputStream localBufferedInputStream = new BufferedInputStream(localInputStream);
                BufferedOutputStream localBufferedOutputStream = new BufferedOutputStream(new FileOutputStream(localFile));
                byte[] arrayOfByte = new byte[20480];
                int j = 0;
                while (true) {
                    int k = localBufferedInputStream.read(arrayOfByte);
                    if (k <= -1)
                        break;
                    Message localMessage2 = new Message();
                    j += k;
                    localBufferedOutputStream.write(arrayOfByte, 0, k);
                    localMessage2.what = 1;
                    localMessage2.getData().putInt("sum", j / 1024);
                    activity.handler.sendMessage(localMessage2);
                }
                localInputStream.close();
                localBufferedInputStream.close();
                localBufferedOutputStream.close();
                Message localMessage1 = new Message();
                localMessage1.what = 10;
                localMessage1.getData().putString("path", localFile.getPath());
                activity.handler.sendMessage(localMessage1);
                return;
            }
            Message localMessage3 = new Message();
            localMessage3.what = 100;
            activity.handler.sendMessage(localMessage3);
            Log.d("Downloader", "更新失败，网络连接异常");
            return;
        } catch (Exception localException) {
            Message localMessage4 = new Message();
            localMessage4.what = 100;
            activity.handler.sendMessage(localMessage4);
            Log.d("Downloader", "文件下载失败，网络连接异常");
            localException.printStackTrace();
        }
    }
}
