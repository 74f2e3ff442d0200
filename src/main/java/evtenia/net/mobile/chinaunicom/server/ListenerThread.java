/*
 * Accepts connections on the loopback interface at the static port and starts one ConnectionThread
 * for each socket. The 5-second accept timeout lets the loop re-check running, so another thread
 * can stop it by setting running to false. After that the server socket is closed.
 */
package evtenia.net.mobile.chinaunicom.server;

import android.content.Context;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class ListenerThread extends Thread {
	public boolean running;
	public static int port = 8080;
	public Context context ;

	@Override
	public void run() {
		super.run();
		ServerSocket serversocket = null;
		Socket sock = null;
		try {
			// A backlog of 0 means ServerSocket uses its default queue length, and binding to
			// loopback accepts clients only from the same device.
			serversocket = new ServerSocket(port, 0, InetAddress.getLoopbackAddress());
			serversocket.setReuseAddress(true);
			serversocket.setSoTimeout(5000);
			running = true;
			while (running) {
				try {
					// When no client connects for 5 seconds, accept throws SocketTimeoutException,
					// an InterruptedIOException. The empty catch below swallows it and the loop
					// continues.
					sock = serversocket.accept();
					new ConnectionThread(context,sock, "httpthread").start();
				} catch (InterruptedIOException e) {
				} catch (Exception e) {
					System.err.println(e.getMessage());
					e.printStackTrace();
				}
			}
			serversocket.close();
		} catch (IOException e) {
			e.printStackTrace();
			try {
				if (sock != null)
					sock.close();
				serversocket.close();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}
}
