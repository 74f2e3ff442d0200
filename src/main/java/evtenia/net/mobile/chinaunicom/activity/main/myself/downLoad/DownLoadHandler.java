/*
 * Handler that receives message 10 after ReloadThread refreshes the data, then rebuilds the
 * downloaded-list adapter from the fragment's current lists and attaches it to the list view.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.downLoad;

import android.os.Handler;
import android.os.Message;

import evtenia.net.mobile.chinaunicom.utils.LogUtil;

class DownLoadHandler extends Handler {
    final DownLoadedFragement fragment;

    DownLoadHandler(DownLoadedFragement fragement) {
        this.fragment = fragement;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10: // download progress query finished

                LogUtil.logDebug("QUERY_DOWNLOAD_PROGRESS"+fragment.downloadInfos.size());
                    // Runs only after onCreateView has made an adapter; a new adapter is built
                    // because ReloadThread replaced the list objects that the old one holds.
                    if (fragment.adapter != null) {
                    	fragment.adapter = new DownloadedListAdapter(fragment.activity, fragment.downloadInfos, fragment.courses);
                    	fragment.listView.setAdapter(fragment.adapter);
                    }
                break;
        }
    }

}
