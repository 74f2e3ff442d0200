package evtenia.net.mobile.chinaunicom.server;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.net.URLDecoder;

import evtenia.net.mobile.chinaunicom.utils.FileXorUtil;

/**
 * 本地文件服务：播放器和网页通过 http://host:port/路径 读取root下已下载的课程文件。
 * 下载时加密过的文件（路径中没有"cmi"的）在发送时用当前课程的密钥解密。
 */
public class LocalProxyServer {

	private static final String TAG = "LocalProxyServer";
	// 下载时按256K一块加密，每块从密钥开头重新开始
	private static final int BLOCK = 256 * 1024;

	private static volatile long rcoId;

	private final String host;
	private final int port;
	private final File root;
	private final boolean quiet;
	private volatile ServerSocket serverSocket;

	public LocalProxyServer(String host, int port, File root, boolean quiet) {
		this.host = host;
		this.port = port;
		this.root = root;
		this.quiet = quiet;
	}

	/** 当前播放课程的id，决定解密用的密钥 */
	public static void setRcoId(long id) {
		rcoId = id;
	}

	void start() throws IOException {
		serverSocket = new ServerSocket(port, 50, InetAddress.getByName(host));
		Thread acceptThread = new Thread("LocalProxyServer:" + port) {
			@Override
			public void run() {
				acceptLoop(serverSocket);
			}
		};
		acceptThread.setDaemon(true);
		acceptThread.start();
	}

	void stop() {
		ServerSocket socket = serverSocket;
		serverSocket = null;
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void acceptLoop(ServerSocket socket) {
		while (serverSocket == socket) {
			try {
				final Socket client = socket.accept();
				Thread worker = new Thread("LocalProxyServer:client") {
					@Override
					public void run() {
						serve(client);
					}
				};
				worker.setDaemon(true);
				worker.start();
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	private void serve(Socket client) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					client.getInputStream(), "UTF-8"));
			String requestLine = reader.readLine();
			long start = 0;
			boolean ranged = false;
			String line;
			while ((line = reader.readLine()) != null && line.length() > 0) {
				String lower = line.toLowerCase();
				if (lower.startsWith("range:") && lower.contains("bytes=")) {
					String from = lower.substring(lower.indexOf("bytes=") + 6).split("-")[0].trim();
					if (from.length() > 0) {
						start = Long.parseLong(from);
						ranged = true;
					}
				}
			}
			OutputStream out = client.getOutputStream();
			String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
			File file = parts.length < 2 ? null : resolve(parts[1]);
			if (!quiet) {
				Log.d(TAG, requestLine + " -> " + file);
			}
			if (file == null || !file.isFile()) {
				writeHead(out, "404 Not Found", "text/html", 0, null);
			} else {
				sendFile(out, file, start, ranged);
			}
			out.flush();
		} catch (IOException e) {
			// the player closed the connection
		} finally {
			try {
				client.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private File resolve(String uri) throws IOException {
		int query = uri.indexOf('?');
		String path = URLDecoder.decode(query < 0 ? uri : uri.substring(0, query), "UTF-8");
		File file = new File(root, path);
		String base = root.getCanonicalPath();
		String target = file.getCanonicalPath();
		if (!target.equals(base) && !target.startsWith(base + File.separator)) {
			return null;
		}
		return file;
	}

	private void writeHead(OutputStream out, String status, String type, long length,
			String range) throws IOException {
		StringBuilder head = new StringBuilder();
		head.append("HTTP/1.1 ").append(status).append("\r\n");
		head.append("Content-Type: ").append(type).append("\r\n");
		head.append("Content-Length: ").append(length).append("\r\n");
		head.append("Accept-Ranges: bytes\r\n");
		if (range != null) {
			head.append("Content-Range: ").append(range).append("\r\n");
		}
		head.append("Connection: close\r\n\r\n");
		out.write(head.toString().getBytes("UTF-8"));
	}

	private void sendFile(OutputStream out, File file, long start, boolean ranged)
			throws IOException {
		long total = file.length();
		if (start >= total && total > 0) {
			writeHead(out, "416 Range Not Satisfiable", "text/plain", 0, "bytes */" + total);
			return;
		}
		String type = URLConnection.guessContentTypeFromName(file.getName());
		if (type == null) {
			type = "application/octet-stream";
		}
		writeHead(out, ranged ? "206 Partial Content" : "200 OK", type, total - start,
				ranged ? "bytes " + start + "-" + (total - 1) + "/" + total : null);
		boolean encrypted = file.getPath().indexOf("cmi") == -1;
		byte[] key = ("mobileilearning" + rcoId).getBytes();
		RandomAccessFile in = new RandomAccessFile(file, "r");
		try {
			in.seek(start);
			byte[] buffer = new byte[BLOCK];
			long position = start;
			while (position < total) {
				int inBlock = (int) (position % BLOCK);
				int len = in.read(buffer, 0, BLOCK - inBlock);
				if (len <= 0) {
					break;
				}
				if (encrypted) {
					FileXorUtil.xorWithKeyOffset(buffer, key, len, inBlock % key.length);
				}
				out.write(buffer, 0, len);
				position += len;
			}
		} finally {
			in.close();
		}
	}
}
