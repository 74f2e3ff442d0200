package evtenia.net.mobile.chinaunicom.utils;

import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * 图片上传，以及输入框中图片的显示
 */
public class UploadUtils {

	private static final String BOUNDARY = "----mlsUploadBoundary";

	/**
	 * 上传本地文件
	 * 
	 * @return 服务器返回的文件路径；"0"表示失败，"2"表示文件过大
	 */
	public static String uploadFile(String url, String fileName, String filePath, String userId) {
		try {
			InputStream in = new FileInputStream(new File(filePath));
			ByteArrayOutputStream content = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				content.write(buffer, 0, len);
			}
			in.close();
			return post(url, fileName, content.toByteArray(), userId, null);
		} catch (IOException e) {
			e.printStackTrace();
			return "0";
		}
	}

	/**
	 * 上传内存中的文件内容，type为上传类型（如"H"为头像）
	 */
	public static String upload(String url, String fileName, byte[] content, String userId,
			String type) {
		try {
			return post(url, fileName, content, userId, type);
		} catch (IOException e) {
			e.printStackTrace();
			return "0";
		}
	}

	private static void writeField(DataOutputStream out, String name, String value)
			throws IOException {
		out.writeBytes("--" + BOUNDARY + "\r\n");
		out.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n");
		out.write(value.getBytes("UTF-8"));
		out.writeBytes("\r\n");
	}

	private static String post(String url, String fileName, byte[] content, String userId,
			String type) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setConnectTimeout(20000);
		conn.setReadTimeout(60000);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		writeField(out, "userid", userId == null ? "" : userId);
		if (type != null) {
			writeField(out, "type", type);
		}
		String contentType = URLConnection.guessContentTypeFromName(fileName);
		out.writeBytes("--" + BOUNDARY + "\r\n");
		out.write(("Content-Disposition: form-data; name=\"file\"; filename=\"" + fileName
				+ "\"\r\n").getBytes("UTF-8"));
		out.writeBytes("Content-Type: "
				+ (contentType == null ? "application/octet-stream" : contentType) + "\r\n\r\n");
		out.write(content);
		out.writeBytes("\r\n--" + BOUNDARY + "--\r\n");
		out.close();
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			conn.disconnect();
			return "0";
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream result = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = in.read(buffer)) != -1) {
			result.write(buffer, 0, len);
		}
		in.close();
		conn.disconnect();
		String text = result.toString("UTF-8").trim();
		return text.length() == 0 ? "0" : text;
	}

	/**
	 * 图片在输入框中以图显示，文字为其img标签；src不是img标签时先包成标签
	 */
	public static SpannableString toSpannable(String src, Bitmap bitmap) {
		String tag = src.startsWith("<img") ? src : "<img src=\"" + src + "\" />";
		SpannableString spannable = new SpannableString(tag);
		spannable.setSpan(new ImageSpan(bitmap), 0, tag.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannable;
	}
}
