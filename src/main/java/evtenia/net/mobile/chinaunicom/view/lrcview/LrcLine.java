package evtenia.net.mobile.chinaunicom.view.lrcview;

/**
 * 歌词的一行：开始时间（毫秒）和文字
 */
public class LrcLine {
	public final long time;
	public final String content;

	public LrcLine(long time, String content) {
		this.time = time;
		this.content = content;
	}
}
