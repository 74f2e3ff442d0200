/*
 * Holds parsed player requests and response segments, plus the agent and session stored by
 * setPlayerInfo; the agent goes upstream during redirect resolution.
 */
package evtenia.net.mobile.chinaunicom.utils.proxy;

public class PlayerInfo {
	public static class Request {
		public String url;
		public long offset;
	}

	public static class Segment {
		public byte[] head;
		public byte[] tail;
		public long written;
		public long limit;
	}

	public static String playerAgent;
	public static String playerSession;
}
