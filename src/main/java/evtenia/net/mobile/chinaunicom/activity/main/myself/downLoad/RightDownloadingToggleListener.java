/*
 * Click handler for the right half's pause/resume button, with the same flow as the left one. The
 * item comes from the button's tag, set in bindContent. The downloader's records are paused or
 * resumed by getTotalBytes() only while PhoneNetReceiver.connected is true.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.downLoad;

import android.view.View;

import evtenia.net.mobile.chinaunicom.service.PhoneNetReceiver;
import evtenia.net.mobile.chinaunicom.utils.CourseDownloader;
import evtenia.net.mobile.chinaunicom.utils.ToastUtil;
import evtenia.net.mobile.chinaunicom.utils.download.info.DownloadInfo;

class RightDownloadingToggleListener implements View.OnClickListener {
	DownloadingAdapter.DownloadingHolder holder;
	RightDownloadingToggleListener(DownloadingAdapter.DownloadingHolder dh) {
		this.holder=dh;
	}
	@Override
	public void onClick(View v) {
		if (!PhoneNetReceiver.connected) {
			ToastUtil.showToast("请链接wifi网络！");
		} else {
			DownloadInfo item = (DownloadInfo) v.getTag();

			// 状态1、2时暂停，状态4时继续
			switch (item.getStatus()) {
			case 1:
				CourseDownloader.getInstance(this.holder.outer.activity).getDownloadRecords().pause(item.getTotalBytes());
				break;
			case 2:
				CourseDownloader.getInstance(this.holder.outer.activity).getDownloadRecords().pause(item.getTotalBytes());
				break;
			case 4:
				CourseDownloader.getInstance(this.holder.outer.activity).getDownloadRecords().resume(item.getTotalBytes());
				break;
			default:
				break;
			}
			// Redraws for every status, including ones the switch ignores, so the row rebinds from
			// whatever status the item now reports.
			this.holder.outer.notifyDataSetChanged();
		}
	}
}
