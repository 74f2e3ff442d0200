package evtenia.net.mobile.chinaunicom.utils.zip;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import evtenia.net.mobile.chinaunicom.utils.FileUtils;

/**
 * 解压下载的课件包
 */
public class ZipUtils {

	/**
	 * Extracts every entry of the zip into destDir, telling the callback after each entry.
	 * Returns "3" on success, "1" when the card is not mounted, "2" when the card has too little
	 * room for the zip's contents, and "0" when the zip can't be read or written out.
	 */
	public static String unzip(String zipPath, String destDir, ProgressCallback callback) {
		if (!FileUtils.isExternalStorageMounted()) {
			return "1";
		}
		ZipFile zip = null;
		try {
			zip = new ZipFile(zipPath);
			long size = 0;
			for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
				size += Math.max(0, e.nextElement().getSize());
			}
			if (!FileUtils.hasEnoughSpace(size / 1024L / 1024L)) {
				return "2";
			}
			int done = 0;
			byte[] buffer = new byte[64 * 1024];
			for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
				ZipEntry entry = e.nextElement();
				File target = new File(destDir, entry.getName());
				String destPath = new File(destDir).getCanonicalPath();
				String targetPath = target.getCanonicalPath();
				if (!targetPath.equals(destPath) && !targetPath.startsWith(destPath + File.separator)) {
					throw new IOException("Entry outside destination: " + entry.getName());
				}
				if (entry.isDirectory()) {
					target.mkdirs();
				} else {
					target.getParentFile().mkdirs();
					InputStream in = zip.getInputStream(entry);
					OutputStream out = new FileOutputStream(target);
					try {
						int read;
						while ((read = in.read(buffer)) != -1) {
							out.write(buffer, 0, read);
						}
					} finally {
						in.close();
						out.close();
					}
				}
				done++;
				if (callback != null) {
					callback.onProgress(zip.size(), done);
				}
			}
			return "3";
		} catch (IOException e) {
			e.printStackTrace();
			return "0";
		} finally {
			if (zip != null) {
				try {
					zip.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
