package evtenia.net.mobile.chinaunicom.utils;

import android.content.Context;

public final class Encryptor {
	private static Encryptor instance = null;
	private static Context appContext = null;

	private Encryptor(Context context) {
		
	}

	/**
	 * Throws RuntimeException only when no context is stored yet and null is passed; later calls
	 * may pass null.
	 */
	public final static synchronized Encryptor getInstance(Context context) {
		if (appContext == null) {
			if (context != null)
				appContext = context;
			else
				throw new RuntimeException("Context == null !!!");
		}

		if (instance == null) {
			instance = new Encryptor(appContext);
		}

		return instance;
	}
	
	/**
	 * Base64 编码后与密钥循环异或，再做 Base64 编码
	 */
	private String encryptWithKey(String content){
		// The key is the Md5Util.md5 result of a fixed string, and the XOR starts at the offset
		// equal to that string's length.
		String key = Md5Util.md5("key-placeholder1");
		// Encodes with the platform default charset and XORs only the length of the first Base64
		// text before encoding again.
		String temp = Base64Encoder.encode(content.getBytes());
		return Base64Encoder.encode(FileXorUtil.xorRolling(temp.getBytes(), key.getBytes(), temp.length(), "key-placeholder1".length()));
	}

	public synchronized String encrypt(String content) {
		return encryptWithKey(content);
	}
}
