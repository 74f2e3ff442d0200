package evtenia.net.mobile.chinaunicom.view.lrcview;

import java.util.List;

/**
 * 歌词视图：显示歌词、随播放时间高亮当前行，拖动选中一行时通知监听者
 */
public interface LrcViewContract {

	void setLrc(List<LrcLine> lines);

	void seekLrcToTime(long time);

	void setListener(LrcLineListener listener);

	interface LrcLineListener {
		void onLineSelected(int position, LrcLine line);
	}
}
