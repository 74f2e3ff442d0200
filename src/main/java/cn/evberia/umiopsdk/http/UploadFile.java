/*
 * One file for a multipart POST: the form field name, the file name sent, and the local file. The
 * content type is guessed from the file name's extension, falling back to application/octet-stream
 * when nothing matches, so "a.png" gives image/png.
 */
package cn.evberia.umiopsdk.http;

import java.io.File;
import java.net.URLConnection;

public class UploadFile {
	
	private String name;

	private String fileName;
	
	private File file;
	
	public String getName() {
		
		return name;
	}
	
	public String getFileName() {
		
		return fileName;
	}

	public File getFile() {
		
		return file;
	}

	public String getContentType() {

		String type = URLConnection.guessContentTypeFromName(this.fileName);
		if (type == null) {
			type = "application/octet-stream";
		}
		return type;
	}
	
	@Override
	public String toString() {
		
		StringBuilder sb = new StringBuilder();
		sb.append("name = ").append(this.name).append("; filename = ").append(this.fileName)
		.append("; file = ").append(this.file.getAbsoluteFile());
		return sb.toString();
	}

}
