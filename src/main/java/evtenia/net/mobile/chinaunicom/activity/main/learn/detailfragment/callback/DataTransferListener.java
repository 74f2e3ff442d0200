/*
 * Callback through which the detail fragments send a Bundle to their host.
 */
package evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.callback;

import android.os.Bundle;

/**
 * Fragment：课件详情介绍和评价回传消息的接口定义
 */
public interface DataTransferListener {
	public void onDataTransfer(Bundle bundle,int requestCode,int transferType);
}
