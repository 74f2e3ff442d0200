package evtenia.net.mobile.chinaunicom.utils.proxy;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Locale;

import evtenia.net.mobile.chinaunicom.utils.proxy.PlayerInfo.Request;
import evtenia.net.mobile.chinaunicom.utils.proxy.PlayerInfo.Segment;

/**
 * 解析经过代理的一次请求：播放器发来的请求改写为发往远端服务器的请求，远端应答的头部与已读到的正文分开
 */
class RequestParser {
	private static final byte[] HEADER_END = { '\r', '\n', '\r', '\n' };

	private final String remoteHost;
	private final int remotePort;
	private final String localHost;
	private final int localPort;
	private final ByteArrayOutputStream requestBytes = new ByteArrayOutputStream();
	private final ByteArrayOutputStream responseBytes = new ByteArrayOutputStream();

	RequestParser(String remoteHost, int remotePort, String localHost, int localPort) {
		this.remoteHost = remoteHost;
		this.remotePort = remotePort;
		this.localHost = localHost;
		this.localPort = localPort;
	}

	/**
	 * 收下播放器发来的n个字节；请求头完整时返回整个请求头，否则返回null
	 */
	byte[] feed(byte[] buffer, int n) {
		requestBytes.write(buffer, 0, n);
		byte[] data = requestBytes.toByteArray();
		int end = indexOf(data, HEADER_END);
		if (end < 0) {
			return null;
		}
		return Arrays.copyOf(data, end + HEADER_END.length);
	}

	/**
	 * Host改为远端主机，带上播放器的请求头，并记下Range的起点
	 */
	Request parseRequest(byte[] data) {
		String text = new String(data, 0, data.length - 2);
		String remote = remotePort == -1 ? remoteHost : remoteHost + ":" + remotePort;
		StringBuilder out = new StringBuilder();
		Request request = new Request();
		for (String line : text.split("\r\n")) {
			String lower = line.toLowerCase(Locale.US);
			if (lower.startsWith("host:")) {
				line = "Host: " + remote;
			} else if (lower.startsWith("range:") && lower.contains("bytes=")) {
				String from = lower.substring(lower.indexOf("bytes=") + 6).split("-")[0].trim();
				if (from.length() > 0) {
					request.offset = Long.parseLong(from);
				}
			}
			out.append(line.replace(localHost + ":" + localPort, remote)).append("\r\n");
		}
		if (PlayerInfo.playerAgent != null && PlayerInfo.playerSession != null) {
			out.append(PlayerInfo.playerAgent).append(": ").append(PlayerInfo.playerSession)
					.append("\r\n");
		}
		out.append("\r\n");
		request.url = out.toString();
		return request;
	}

	/**
	 * 收下远端应答的n个字节；应答头完整时返回分段：head为应答头，tail为随头读到的正文（没有则为null），
	 * limit为正文长度
	 */
	Segment parseSegment(byte[] buffer, int n) {
		responseBytes.write(buffer, 0, n);
		byte[] data = responseBytes.toByteArray();
		int end = indexOf(data, HEADER_END);
		if (end < 0) {
			return null;
		}
		int bodyStart = end + HEADER_END.length;
		Segment segment = new Segment();
		segment.head = Arrays.copyOf(data, bodyStart);
		if (bodyStart < data.length) {
			segment.tail = Arrays.copyOfRange(data, bodyStart, data.length);
			segment.written = segment.tail.length;
		}
		segment.limit = -1;
		for (String line : new String(segment.head).split("\r\n")) {
			String lower = line.toLowerCase(Locale.US);
			if (lower.startsWith("content-length:")) {
				segment.limit = Long.parseLong(lower.substring(15).trim());
			}
		}
		return segment;
	}

	private static int indexOf(byte[] data, byte[] pattern) {
		for (int i = 0; i + pattern.length <= data.length; i++) {
			int j = 0;
			while (j < pattern.length && data[i + j] == pattern[j]) {
				j++;
			}
			if (j == pattern.length) {
				return i;
			}
		}
		return -1;
	}
}
