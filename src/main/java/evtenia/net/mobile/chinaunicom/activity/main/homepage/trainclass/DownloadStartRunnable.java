package evtenia.net.mobile.chinaunicom.activity.main.homepage.trainclass;

import android.widget.Toast;

class DownloadStartRunnable implements Runnable {

    final TrainClassDetailActivity owner;

    DownloadStartRunnable(TrainClassDetailActivity downloadactivity) {
        owner = downloadactivity;
    }

    @Override
    public void run() {
        // A task id of 0 is treated as a failure, and only a toast is shown.
        if (owner.downloader.getTaskId() != 0L) {
            owner.startDownload(owner.downloader.getTaskId());
        } else {
            Toast.makeText(owner, "加载失败", Toast.LENGTH_SHORT).show();
        }
    }
}
