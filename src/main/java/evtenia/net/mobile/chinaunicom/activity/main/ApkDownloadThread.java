/*
 * Downloads an update package on a background thread and reports to the activity's handler through
 * Messages. Code 0 carries the total size in KiB under fileLen, and code 1 carries the running
 * total in KiB under sum after each chunk. Code 10 carries the saved file path, and code 100
 * signals any failure, whether a non-200 status or an exception. The URL comes from
 * versionInfo.getToken(), and the file is written under externalStoragePath in
 * UnicomMobileLearning/vertemp. The activity's handler must be set before run starts, because
 * every outcome goes through it.
 */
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
            HttpURLConnection connection = new HttpConnectionFactory()
                    .openConnection(activity.versionInfo.getToken(), false);
            // Takes the text after the last slash and drops its last three characters but keeps
            // the dot, so a token ending in /v2.apk gives v2. and "apk" is appended again when
            // building the path below.
            String fileName = activity.versionInfo.getToken().substring(1 +
                    activity.versionInfo.getToken().lastIndexOf("/"),
                    -3 + activity.versionInfo.getToken().length());
            if (connection.getResponseCode() ==
                    200) {
                int contentLength = connection.getContentLength();
                Message lengthMsg = new Message();
                lengthMsg.what = 0;
                // The size is sent in KiB by integer division, so a 2,500,000-byte file gives a
                // max of 2441, and an unknown length of -1 gives 0.
                lengthMsg.getData().putInt("fileLen", contentLength / 1024);
                activity.handler.sendMessage(lengthMsg);
                String path = activity.externalStoragePath + "/UnicomMobileLearning/vertemp/" +
                        fileName + "apk";
                File file = new File(path);
                // Any earlier file at this path is deleted, and the parent directory is created if
                // absent, so the FileOutputStream below can open a fresh file.
                if (FileUtils.fileExists(path))
                    FileUtils.deletePath(path);
                if (!FileUtils.fileExists(file.getParent()))
                    FileUtils.createDirs(file.getParent());
                InputStream input = connection.getInputStream();
                BufferedInputStream bufferedInput = new BufferedInputStream(input);
                BufferedOutputStream bufferedOutput = new BufferedOutputStream(new FileOutputStream(file));
                byte[] buffer = new byte[20480];
                int sum = 0;
                // read returns -1 at end of stream. Each chunk is written and then reported as a
                // cumulative KiB total, the same unit as the max sent above.
                while (true) {
                    int count = bufferedInput.read(buffer);
                    if (count <= -1)
                        break;
                    Message progressMsg = new Message();
                    sum += count;
                    bufferedOutput.write(buffer, 0, count);
                    progressMsg.what = 1;
                    progressMsg.getData().putInt("sum", sum / 1024);
                    activity.handler.sendMessage(progressMsg);
                }
                // The completion message is sent only after the output stream is closed, which
                // flushes its buffer, so the file is complete when the receiver opens it.
                input.close();
                bufferedInput.close();
                bufferedOutput.close();
                Message doneMsg = new Message();
                doneMsg.what = 10;
                doneMsg.getData().putString("path", file.getPath());
                activity.handler.sendMessage(doneMsg);
                return;
            }
            // Reached for any non-200 response; it uses the same code 100 as the exception path,
            // so the receiver treats both alike.
            Message failMsg = new Message();
            failMsg.what = 100;
            activity.handler.sendMessage(failMsg);
            Log.d("Downloader", "更新失败，网络连接异常");
            return;
        } catch (Exception e) {
            Message errorMsg = new Message();
            errorMsg.what = 100;
            activity.handler.sendMessage(errorMsg);
            Log.d("Downloader", "文件下载失败，网络连接异常");
            e.printStackTrace();
        }
    }
}
