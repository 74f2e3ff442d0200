/*
 * Relays a player's HTTP media requests through a listener on 127.0.0.1. rewriteUrl turns the
 * player's URL into a local one and records the real host. MainThread and ChildThread accept
 * connections. Each ClientHandler reads the player's request, forwards it upstream through
 * UpstreamConnection, and streams the reply back. Open sockets go into two static maps shared by
 * every instance, so stop closes them all; because the constructor calls stop first, a new server
 * also closes sockets left by an earlier one.
 */
package evtenia.net.mobile.chinaunicom.utils.proxy;

import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import evtenia.net.mobile.chinaunicom.utils.LogUtil;
import evtenia.net.mobile.chinaunicom.utils.proxy.PlayerInfo.Request;
import evtenia.net.mobile.chinaunicom.utils.proxy.PlayerInfo.Segment;

public class ProxyServer {
	volatile ServerSocket serverSocket = null;
	/**用来请求远端服务器的socket*/
	private static ConcurrentHashMap<String, Socket> upstreamSockets = new ConcurrentHashMap<String, Socket>();
	/**来自播放器的连接socket*/
	static ConcurrentHashMap<String, Socket> clientSockets = new ConcurrentHashMap<String, Socket>();
	private String resolvedUrl;
	public String targetUrl;
	public String sourceUrl;
	private String remoteHost;
	private int remotePort = -1;
	private SocketAddress remoteAddress;
	private Segment pendingSegment = null;
	private String cacheDir = null;
	private int minSpace;
	private int sizeLimit;
	private boolean ready = false;
	private volatile boolean active = true;
	/**
	 * True only for one device model and board pair; relay uses it to end a first request early.
	 */
	private final boolean lowEndDevice = "8085".equals(Build.MODEL)
			&& "lc1810".equals(Build.BOARD);
	/**本地主机地址*/
	private String localHost;
	/**本地主机端口*/
	private int localPort;
	volatile ClientHandler currentHandler = null;
	volatile Thread mainThread = null;
	public static volatile long bytesServed = 0L;
	/** 为true时rewriteUrl直接返回本地代理地址*/
	public static boolean localMode = false;
	int connectionCount = 1;

	public ProxyServer(String savePath, int minSpace, int sizeLimitMB)
			throws Exception {
		try {
			stop();
			active = true;
			localMode = false;
			cacheDir = savePath;
			this.minSpace = minSpace;
			sizeLimit = sizeLimitMB;
			localHost = "127.0.0.1";
			// Port 0 lets the system pick a free port, which is read back into localPort for
			// rewriteUrl; the backlog is 1.
			serverSocket = new ServerSocket(0, 1,
					InetAddress.getByName(localHost));
			// The 10 s timeout makes accept throw periodically, so acceptLoop re-checks active and
			// the interrupt flag.
			serverSocket.setSoTimeout(10000);// 10s
			localPort = serverSocket.getLocalPort();
			mainThread = new MainThread(this);
			mainThread.setName("Mp4Player_MainThread"
					+ String.valueOf(System.currentTimeMillis()));
			mainThread.start();
			ready = true;
		} catch (Exception e) {
			ready = false;
			throw new Exception();
		}
	}

	/**
	 * ClientHandler relays inside its constructor, so this thread is busy until that connection
	 * ends. A ChildThread is then started to accept one more connection while this loop closes the
	 * handler and waits on accept again. All exceptions are swallowed, including accept timeouts
	 * and the closed socket after stop.
	 */
	void acceptLoop(Thread thisThread) {
		while (true) {
			try {
				if (Thread.interrupted() || (!active || serverSocket == null)) {
					break;
				}
				Socket clientSocket;

				if (currentHandler != null) {
					currentHandler.close();
				}
				clientSocket = serverSocket.accept();
				LogUtil.logError("......started..........."
						+ connectionCount++);
				currentHandler = new ClientHandler(clientSocket);
				clientSockets.put(UUID.randomUUID().toString(), clientSocket);
				if (serverSocket != null) {
					Thread mp4Playe_ChildThread = new ChildThread(this);
					mp4Playe_ChildThread.setName("Mp4Player_ChildThread");
					mp4Playe_ChildThread.setDaemon(true);
					mp4Playe_ChildThread.start();
				}
			} catch (Exception e) {
			}
		}
	}

	public String rewriteUrl(String url) {
		String ret = "";
		if (localMode) {
			ret = "http://" + localHost + ":" + localPort;
		}else{
			if (!TextUtils.isEmpty(sourceUrl) && sourceUrl.equals(url)){
				// checking if url can be proxied
				if (!hasEnoughSpace()) {
					ret = targetUrl;
					return ret;
				}
				// This must run before relaying, since it also sets HttpUtils.redirectedUrl for
				// the proxied request line.
				resolvedUrl = HttpUtils.fetchWithRedirects(targetUrl, PlayerInfo.playerAgent);
				URI uri = URI.create(resolvedUrl);
				// The local proxy relays plain HTTP only, so secure URLs are played directly.
				if ("https".equalsIgnoreCase(uri.getScheme())) {
					ret = targetUrl;
					return ret;
				}
				remoteHost = uri.getHost();
				if (uri.getPort() != -1) {
					remoteAddress = new InetSocketAddress(remoteHost, uri.getPort());
					remotePort = uri.getPort();
					ret = resolvedUrl.replace(remoteHost + ":" + uri.getPort(), localHost + ":" + localPort);
				} else {
					remoteAddress = new InetSocketAddress(remoteHost, 80);
					remotePort = -1;
					ret = resolvedUrl.replace(remoteHost, localHost + ":" + localPort);
				}
			}
		}
		return ret;
	}
	public void setPlayerInfo(String agent, String session){
		PlayerInfo.playerAgent = agent;
		PlayerInfo.playerSession = session;
	}
	/**
	 * Creates the cache directory if missing, then requires available bytes strictly above
	 * minSpace. Any failure yields false, and the result is also kept in ready.
	 */
	public boolean hasEnoughSpace() {
		try {
			File dir = new File(cacheDir);
			ready = dir.exists();
			if(!ready) {
				dir.mkdirs();
			}
			ready = HttpUtils.getAvailableBytes(cacheDir) > minSpace;
		} catch(Exception e) {
			e.printStackTrace();
			ready = false;
		}
		return ready;
	}

	/**
	 * Clears active first, so the relay and accept loops stop at their next check. It then closes
	 * player sockets, upstream sockets, the current handler and the listener, which unblocks a
	 * pending accept, and interrupts the main thread. Each step catches its own errors, so later
	 * steps still run.
	 */
	public void stop() {
		bytesServed = 0;
		this.active = false;
		try {
			for (String key : clientSockets.keySet()) {
				Socket socket = clientSockets.get(key);
				if (socket == null) {
					continue;
				}
				try {
					socket.close();
				} catch (Exception e) {
				}
			}
			clientSockets.clear();
		} catch (Exception e) {
		}
		try {
			for (String key : upstreamSockets.keySet()) {
				Socket socket = upstreamSockets.get(key);
				if (socket == null) {
					continue;
				}
				try {
					socket.close();
				} catch (Exception e) {
				}
			}
			upstreamSockets.clear();
		} catch (Exception e) {
		}
		try {
			if (currentHandler != null) {
				currentHandler.close();
			}
			currentHandler = null;
		} catch (Exception e) {
		}
		if (serverSocket != null) {
			try {
				serverSocket.close();
				serverSocket = null;
			} catch (Exception e) {
			}
		}
		try {
			if (mainThread != null) {
				mainThread.interrupt();
				mainThread = null;
			}
		} catch (Exception e) {
		}
		System.gc();
	}

	/**
	 * Serves one player connection. Construction runs the whole relay and returns only after the
	 * connection is closed.
	 */
	class ClientHandler {
		private Socket clientSocket = null;
		private Socket upstreamSocket = null;
		private volatile boolean closed;

		public ClientHandler(Socket accept) {
			clientSocket = accept;
			closed = false;
			relay();
		}

		public void close() {
			closed = true;
			try {
				if (clientSocket != null) {
					clientSocket.close();
					clientSocket = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (upstreamSocket != null) {
					upstreamSocket.close();
					upstreamSocket = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void relay() {

			int n;
			Request request;
			byte[] cacheBuffer = new byte[1024];
			byte[] buffer = new byte[10240];
			int sum = 0;
			try {
				RequestParser requestParser = new RequestParser(remoteHost,
						remotePort, localHost, localPort);
				n = 0;
				request = null;
				//如果是来自播放器的请求
				while (!closed && active) {
					if (clientSocket == null
							|| (n = clientSocket.getInputStream()
									.read(cacheBuffer)) == -1) {
						break;
					}
					byte[] data;
					if ((data = requestParser.feed(cacheBuffer, n)) != null) {
						request = requestParser.parseRequest(data);
						break;
					}
				}

				UpstreamConnection upstream = new UpstreamConnection(clientSocket, remoteAddress);
				boolean update = false;
				// A null request, from end of stream or close, skips straight to closing.
				if (request != null) {
					upstreamSocket = upstream.connectAndSend(request.url);
					upstreamSockets.put(UUID.randomUUID().toString(),
							upstreamSocket);
					// Streams upstream data in 10 KB reads; sum counts reads and bytesServed
					// counts bytes. Until parseSegment returns a segment, chunks are only parsed.
					// After that, the segment's head and optional tail go to the player and later
					// chunks are forwarded as they arrive.
					while (true) {
						if (!active || closed || upstreamSocket == null
								|| (n = upstreamSocket.getInputStream().read(
										buffer)) == -1) {
							break;
						}
						sum++;
						if (n > 0) {
							bytesServed += n;
						}

						if (update) {
							try {
								// On the listed device, a request at offset 0 ends on its 350th
								// read.
								if (sum == 350 && request.offset == 0
										&& lowEndDevice) {// 这里为了适配8085_lc1810设备做单独处理
									break;
								} else {
									upstream.write2(buffer, n);
								}
							} catch (Exception e) {
								LogUtil.logError(e.toString());
								LogUtil.logError(HttpUtils
										.stackTraceToString(e));
								close();
								break;
							}
							if (pendingSegment != null) {
								// pendingSegment is a server field shared by handlers. Counting
								// stops about 1 MiB before the limit: with limit 5,000,000 the
								// cut-off is 3,951,424, after which written stays -1.
								if (pendingSegment.written > pendingSegment.limit
										- (1024 * 1024)) {
									LogUtil.logDebug("....ready....over....");
									pendingSegment.written = -1;
								} else {
									if (pendingSegment.written != -1) {
										pendingSegment.written = pendingSegment.written
												+ n;
									}
								}
							}
						} else {
							//播放器请求的视频片段的头部信息
							pendingSegment = requestParser.parseSegment(buffer,
									n);
							if (pendingSegment == null) {
								continue;
							}
							update = true;
							upstream.write3(pendingSegment.head);
							if (pendingSegment.tail != null) {
								upstream.write3(pendingSegment.tail);
							}
						}
					}
					LogUtil.logDebug("while sum times:" + sum);
					close();

				} else {
					close();
				}
			} catch (Exception ex) {
				close();
			}
		}
	}
}
