/*
 * Background thread that DownLoadedInfoReceiver starts. It reloads finished downloads and enrolled
 * courses into the fragment and merges cursor data through loadDownloadedList, then sends message
 * 10 so DownLoadHandler rebuilds the adapter.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.downLoad;

import evtenia.net.mobile.chinaunicom.utils.LogUtil;

class ReloadThread extends Thread {
    final DownLoadedFragement.DownLoadedInfoReceiver receiver;

    ReloadThread(DownLoadedFragement.DownLoadedInfoReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
		receiver.fragment.downloadInfos =  receiver.fragment.repository.getFinishedDownloads();
		LogUtil.logDebug("size::"+receiver.fragment.downloadInfos.size());
		receiver.fragment.courses = receiver.fragment.repository.getEnrolledCourses();
		receiver.fragment.loadDownloadedList();
		receiver.fragment.handler.sendEmptyMessage(10);
    }
}
