/*
 * Gathers figures about one reading session (session name, timestamp, page counts and position,
 * word count, read time, retries and an error code) through setters only.
 */
package evtenia.net.mobile.chinaunicom.model.stats;

import java.io.Serializable;
import java.text.DecimalFormat;

public class ReadStats implements Serializable 
{
	private String sessionName;
	private long timestamp;
	private int totalPages;
	private String source;
	private int errorCode;
	private int retryCount;
	private int wordCount;
	private int pageIndex;
	private int readSeconds;
	/**
	 * The pattern "#0.0" always keeps one integer and one fractional digit: 12 formats as "12.0"
	 * and 2.25 as "2.2" under DecimalFormat's default half-even rounding.
	 */
	DecimalFormat formatter = new DecimalFormat("#0.0");
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	public void setSessionName(String sessionName) {
		this.sessionName = sessionName;
	}
	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}
	public void setWordCount(int wordCount) {
		this.wordCount = wordCount;
	}
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
	public void setReadSeconds(int readSeconds) {
		this.readSeconds = readSeconds;
	}
}
