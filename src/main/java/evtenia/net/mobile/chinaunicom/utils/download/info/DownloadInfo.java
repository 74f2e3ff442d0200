/*
 * Holds one download's state as callers set it: name, URL, byte counts, status and reason codes,
 * title, path and last change time. Only getFormattedSize derives anything, and it uses fileSize
 * rather than totalBytes.
 */
package evtenia.net.mobile.chinaunicom.utils.download.info;

import java.text.DecimalFormat;

public class DownloadInfo {

	private static DecimalFormat sizeFormat = new DecimalFormat("#0.0");

	// 文件名
	private String fileName;
	// 总大小
	private long totalBytes;
	// 当前已下载
	private long currentBytes;
	// 下载文件URL
	private String url;
	// 下载文件状态
	private int status;
	// 原因
	private int reason;
	// 下载外部名称
	private String title;
	// 最后一次改动
	private long lastModified;

	// 下载文件路径
	private String path;

	/**
	 * Read only by getFormattedSize and set apart from totalBytes and currentBytes; it has no
	 * getter.
	 */
	private long fileSize;

	public long getCurrentBytes() {
		return currentBytes;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setCurrentBytes(long currentBytes) {
		this.currentBytes = currentBytes;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public long getTotalBytes() {
		return totalBytes;
	}

	public void setReason(int reason) {
		this.reason = reason;
	}

	public void setTotalBytes(long totalBytes) {
		this.totalBytes = totalBytes;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getStatus() {
		return status;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getReason() {
		return reason;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getFileName() {
		return fileName;
	}

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}

	public String getPath() {
		return path;
	}

	/**
	 * Divides bytes by 1024×1024 and formats with one decimal plus "M": 1,572,864 bytes gives
	 * 1.5M, and zero gives 0.0M.
	 */
	public String getFormattedSize() {
		return sizeFormat.format(fileSize / (1024.0 * 1024)) + "M";
	}
}
