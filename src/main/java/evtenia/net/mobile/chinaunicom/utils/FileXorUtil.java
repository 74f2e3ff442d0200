/*
 * XOR helpers that either copy a file while XORing each chunk with a string key, or XOR byte
 * arrays in place from a chosen key position. saveTempCopy builds a temp-prefixed sibling path and
 * delegates to copyFileXor, which reports success as 1 and failure as 0.
 */
package evtenia.net.mobile.chinaunicom.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileXorUtil {

	/**
	 * Returns 0 only when an exception is thrown; it also returns 1 when the source does not exist
	 * and nothing is written. It creates missing parent directories and replaces any existing
	 * target.
	 */
	public static int copyFileXor(String sourceFile, String targetFile,
			String key) {
		int resualt = 0;
		try {
			File ori = new File(sourceFile);
			File tar = new File(targetFile);
			if (ori.exists()) {
				InputStream is = new FileInputStream(sourceFile);
				if (!FileUtils.fileExists(tar.getParent()))
					FileUtils.createDirs(tar.getParent());
				if (tar.exists())
					tar.delete();
				tar.createNewFile();
				FileOutputStream fs = new FileOutputStream(targetFile);
				// The key restarts at its first byte for every 256 KiB read, so each chunk is
				// XORed independently of its position in the file.
				byte[] buffer = new byte[256 * 1024];
				int totalByte = 0;
				int byteRead = 0;
				while ((byteRead = is.read(buffer)) >= 0) {
					// XORs the whole buffer, but only byteRead bytes are written.
					buffer = xorWithKey(buffer, key);
					totalByte += byteRead;
					fs.write(buffer, 0, byteRead);
				}
				is.close();
				fs.close();
			}
			resualt = 1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resualt;
	}

	/**
	 * For "/a/b/doc.pdf" the copy goes to "/a/b/tempdoc.pdf". An empty string is returned when the
	 * copy reports 0 or an exception occurs.
	 */
	public static String saveTempCopy(String asposeTempFile, String key) {
		String tempSavePath = "";
		try {
			tempSavePath = asposeTempFile.substring(0,
					asposeTempFile.lastIndexOf("/") + 1)
					+ "temp"
					+ asposeTempFile.substring(asposeTempFile.lastIndexOf("/") + 1);
			Log.d("tempSavePath----------->", tempSavePath);
			if (copyFileXor(asposeTempFile, tempSavePath, key) == 0)
				tempSavePath = "";
		} catch (Exception e) {
			e.printStackTrace();
			tempSavePath = "";
		}
		return tempSavePath;
	}

	/**
	 * Modifies bt in place and returns the same array. The key cycles from index 0, so applying it
	 * twice restores the input; an empty key throws.
	 */
	public static byte[] xorWithKey(byte[] bt, String key) {
		byte[] bk = key.getBytes();
		int j = 0;
		for (int i = 0; i < bt.length; i++) {
			bt[i] = (byte) (bt[i] ^ bk[j]);
			j++;
			if (j == bk.length)
				j = 0;
		}
		return bt;
	}

	/**
	 * Starts at key index offset and wraps to 0 at the key's end; only the first len bytes change.
	 */
	public static byte[] xorWithKeyOffset(byte[] data, byte[] key, int len,
			int offset) {
		int j = offset;
		for (int i = 0; i < len; i++) {
			data[i] = (byte) (data[i] ^ key[j]);
			j++;
			if (j == key.length)
				j = 0;
		}
		return data;
	}

	public static byte[] xorRolling(byte[] data, byte[] key, int len,int offset) {
		// The offset is reduced modulo 256 KiB and then modulo the key length; for example, offset
		// 20 with an 8-byte key starts at key index 4.
		int seed = (offset % (256 * 1024)) % key.length;
		for (int i = 0; i < len; i++) {
			// bytes that would become zero are left unchanged
			if (seed >= 0 && (byte) (data[i] ^ key[seed]) != 0) {
				data[i] = (byte) (data[i] ^ key[seed]);
			}
			seed++;
			if (seed == key.length)
				seed = 0;
		}
		return data;
	}
}
