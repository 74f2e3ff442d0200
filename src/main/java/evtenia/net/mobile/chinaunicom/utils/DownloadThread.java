/*
 * Downloads FileDownloader's URL into a temporary file beside the target, reports progress to
 * FileDownloader's handler and, unless cancelled, copies the temporary file to the target path.
 * Message codes: 0 carries the length in KB, 1 the KB read so far, 10 the finished path, and 100
 * means a non-200 response or an exception. The shared downloading flag is set true here and
 * cleared by the cancel button; clearing it ends the loop and skips the copy.
 */
package evtenia.net.mobile.chinaunicom.utils;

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

class DownloadThread extends Thread {
	final FileDownloader downloader;

	DownloadThread(FileDownloader fileDownloader) {
		super();
		this.downloader = fileDownloader;
	}

	@Override
	public void run() {
		try {
			HttpConnectionFactory factory = new HttpConnectionFactory();
			HttpURLConnection conn = factory.openConnection(downloader.url,
					false);
			if (conn.getResponseCode() == 200) {
				int fileLen = conn.getContentLength();
				Message msg = new Message();
				msg.what = 0;
				// Sizes are in KB by integer division: 5,000,000 bytes give 4882, and an unknown
				// length of -1 gives 0.
				msg.getData().putInt("fileLen", fileLen / 1024);
				downloader.handler.sendMessage(msg);

				// "temp" is put before the last path segment, so "/sdcard/doc/a.pdf" is first
				// written to "/sdcard/doc/tempa.pdf".
				String tmpPath = downloader.fileName.substring(0,
						downloader.fileName.lastIndexOf("/") + 1)
						+ "temp"
						+ downloader.fileName.substring(downloader.fileName
								.lastIndexOf("/") + 1);
				File tmpFile = new File(tmpPath);
				if (FileUtils.fileExists(tmpPath)) {
					FileUtils.deletePath(tmpPath);
				}
				if (!FileUtils.fileExists(tmpFile.getParent())) {
					FileUtils.createDirs(tmpFile.getParent());
				}
				InputStream is = conn.getInputStream();
				BufferedInputStream bis = new BufferedInputStream(is);
				BufferedOutputStream bos = new BufferedOutputStream(
						new FileOutputStream(tmpFile));

				int sum = 0;
				byte[] bb = new byte[1024 * 20];
				int len;
				downloader.downloading = true;
				// The flag is checked after each read of up to 20 KB, so a cancel takes effect at
				// the next chunk.
				while ((len = bis.read(bb)) > -1 && downloader.downloading) {
					sum += len;
					bos.write(bb, 0, len);
					Message msg_progress = new Message();
					msg_progress.what = 1;
					msg_progress.getData().putInt("sum", sum / 1024);
					downloader.handler.sendMessage(msg_progress);
				}
				is.close();
				bis.close();
				bos.close();

				// A cancelled download leaves the temporary file in place and sends no completion
				// message.
				if (downloader.downloading) {
					File pdfFile = new File(downloader.fileName);
					if (pdfFile.exists()) {
						pdfFile.delete();
					}
					pdfFile.createNewFile();
					InputStream is1 = new FileInputStream(tmpFile);
					OutputStream os1 = new FileOutputStream(pdfFile);
					byte[] buffer = new byte[256 * 1024];
					int temp = 0;
					while ((temp = is1.read(buffer)) >= 0) {
						os1.write(buffer, 0, temp);
					}
					os1.close();
					if (tmpFile.exists()) {
						tmpFile.delete();
					}

					Message m = new Message();
					m.what = 10;
					m.getData().putString("path", pdfFile.getPath());
					downloader.handler.sendMessage(m);
				}
			} else {
				Message msg = new Message();
				msg.what = 100;
				downloader.handler.sendMessage(msg);
				Log.d("Downloader", "更新失败，网络连接异常");
				ToastUtil.showToast("更新失败，网络连接异常");
			}
		} catch (Exception e) {
			Message msg = new Message();
			msg.what = 100;
			downloader.handler.sendMessage(msg);
			Log.d("Downloader", "文件下载失败，网络连接异常");
			e.printStackTrace();
		}
	}
}
