package evtenia.net.mobile.chinaunicom.activity.main.homepage.trainclass;

import android.widget.Toast;

class DownloadStartRunnable implements Runnable {

    final TrainClassDetailActivity owner;

    DownloadStartRunnable(TrainClassDetailActivity downloadactivity) {
        owner = downloadactivity;
    }

    @Override
    public void run() {
        // A class id of 0 is treated as a failure, and only a toast is shown.
        if (owner.trainClass.getId() != 0L) {
            owner.requestDetail(owner.trainClass.getId());
        } else {
            Toast.makeText(owner, "加载失败", Toast.LENGTH_SHORT).show();
        }
    }
}
