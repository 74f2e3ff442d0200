/*
 * Downloads a course file on a background thread, directly or through the configured HTTP proxy,
 * into a temp file beside the final path. It then writes the final file through
 * FileXorUtil.xorWithKey and reports each stage to the activity's downloadHandler: 0 for the size,
 * 1 for progress, 10 when done and 100 on failure. The activity's unusedFlag is shared with the
 * cancel listener and stops the download early.
 */
package evtenia.net.mobile.chinaunicom.activity.main.learn;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

import evtenia.net.mobile.chinaunicom.utils.Base64Encoder;
import evtenia.net.mobile.chinaunicom.utils.FileUtils;
import evtenia.net.mobile.chinaunicom.utils.FileXorUtil;
import evtenia.net.mobile.chinaunicom.utils.ProxyConfig;
import evtenia.net.mobile.chinaunicom.utils.proxy.HttpUtils;

class CourseDetailDownloadThread extends Thread {
	final CourseDetailActivity activity;
	final String url;
	final long resourceId;
	final long versionId;
	final String resourceKey;

	CourseDetailDownloadThread(CourseDetailActivity activity, String url,
			long resourceId, long versionId, String resourceKey) {
		this.activity = activity;
		this.url = url;
		this.resourceId = resourceId;
		this.versionId = versionId;
		this.resourceKey = resourceKey;
	}

	@Override
	public void run() {
		try {
			URL getUrl = new URL(url);
			HttpURLConnection conn;
			// The proxy is used only when it is enabled and has a host. Basic auth is added only
			// when both the username and the password are set.
			if (ProxyConfig.proxyEnabled && ProxyConfig.proxyHost != null) {
				Proxy proxy = HttpUtils.createProxy(Proxy.Type.HTTP,
						ProxyConfig.proxyHost, ProxyConfig.proxyPort);
				conn = (HttpURLConnection) getUrl.openConnection(proxy);
				if (ProxyConfig.proxyUsername != null
						&& ProxyConfig.proxyPassword != null) {
					// Basic credentials: base64 of "user:password".
					String credentials = Base64Encoder.encode((ProxyConfig.proxyUsername + ":" + ProxyConfig.proxyPassword).getBytes());	
					conn.setRequestProperty("Proxy-Authorization", "Basic " + credentials);
				}
			} else {
				conn = (HttpURLConnection) getUrl.openConnection();
			}
			// Only the connect timeout is set; reads have no timeout set here.
			conn.setConnectTimeout(30 * 1000);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				int fileLen = conn.getContentLength();
				Message message = new Message();
				message.what = 0;
				Bundle bundle = message.getData();
				// Sizes go out in KB: 2,560,000 bytes gives 2500. An unknown length of -1 gives 0.
				bundle.putInt("fileLen", fileLen / 1024);
				activity.downloadHandler.sendMessage(message);
				// Temp path is the final path with "temp" put in front of the file name: /d/a.pdf
				// becomes /d/tempa.pdf.
				String tempFilePathStr = activity.downloadUrl.substring(0,
						activity.downloadUrl.lastIndexOf("/") + 1)
						+ "temp"
						+ activity.downloadUrl.substring(activity.downloadUrl
								.lastIndexOf("/") + 1);
				File tempFile = new File(tempFilePathStr);
				// Any old temp file is removed, and the parent folder is created if missing.
				if (FileUtils.fileExists(tempFilePathStr)) {
					FileUtils.deletePath(tempFilePathStr);
				}
				if (!FileUtils.fileExists(tempFile.getParent())) {
					FileUtils.createDirs(tempFile.getParent());
				}
				InputStream is = conn.getInputStream();
				BufferedInputStream bis = new BufferedInputStream(is);
				BufferedOutputStream bos = new BufferedOutputStream(
						new FileOutputStream(tempFile));
				int haveRead = 0, readLen = 0;
				byte[] buffer = new byte[1024 * 20];
				// Set just before the loop. The cancel listener clears it, which ends the loop
				// after the current chunk.
				activity.unusedFlag = true;
				while ((readLen = bis.read(buffer)) > -1
						&& activity.unusedFlag) {
					Message message1 = new Message();
					haveRead += readLen;
					bos.write(buffer, 0, readLen);
					message1.what = 1;
					Bundle bundle1 = message1.getData();
					// One progress message per chunk of up to 20 KB, carrying the total read so
					// far in KB.
					bundle1.putInt("sum", haveRead / 1024);
					activity.downloadHandler.sendMessage(message1);
				}
				is.close();
				bis.close();
				bos.close();
				// Only a download that was not cancelled becomes the final file; after a cancel,
				// the temp file is left in place.
				if (activity.unusedFlag) {
					// 写到正式文件
					File mfile = new File(activity.downloadUrl);
					if (mfile.exists()) {
						mfile.delete();
					}
					mfile.createNewFile();
					InputStream ins = new FileInputStream(tempFile);
					OutputStream ous = new FileOutputStream(mfile);
					byte[] xorbuffer = new byte[1024 * 256];
					int readLength = -1;
					// Each chunk of up to 256 KB goes through xorWithKey with a key built from the
					// course seq, and its first readLength bytes are written.
					while ((readLength = ins.read(xorbuffer)) >= 0) {
						xorbuffer = FileXorUtil.xorWithKey(xorbuffer,
								"mobileilearning" + activity.course.getSeq());
						ous.write(xorbuffer, 0, readLength);
					}
					ins.close();
					ous.close();
					// 删除临时文件
					if (tempFile.exists()) {
						tempFile.delete();
					}
					Message message1 = new Message();
					message1.what = 10;
					Bundle bundle1 = message1.getData();
					bundle1.putString("path", mfile.getPath());

					// These activity fields are set before message 10 is sent.
					activity.chapterId = resourceId;
					activity.startTimestamp = versionId;
					activity.needsTimeUpdate = true;
					activity.resumeTimestamp = System.currentTimeMillis();
					activity.videoPath = resourceKey;
					activity.downloadHandler.sendMessage(message1);
				}
			} else {
				// Any reply other than 200 reports failure with code 100.
				Message message = new Message();
				message.what = 100;
				activity.downloadHandler.sendMessage(message);
				Log.d("Downloader", "更新失败，网络连接异常");
			}
		} catch (Exception e) {
			// Any exception, in the connection, the download or the final copy, also reports 100.
			Message message = new Message();
			message.what = 100;
			activity.downloadHandler.sendMessage(message);
			Log.d("Downloader", "文件下载失败，网络连接异常");
			e.printStackTrace();
		}
	}
}
