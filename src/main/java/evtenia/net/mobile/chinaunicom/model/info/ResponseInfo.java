/*
 * Wraps the outcome of a request (a success flag, code, message, JSON payload and a few extra
 * values), each with a plain setter and getter.
 */
package evtenia.net.mobile.chinaunicom.model.info;

import org.json.JSONObject;

public class ResponseInfo 
{
	private String message;
	private JSONObject data;
	/**
	 * Defaults matter to readers that skip checks: success, hasMore and enabled start false, score
	 * starts as the text "0.0" and note as an empty string, so getNote returns null only after
	 * setNote(null).
	 */
	private boolean success=false;
	private String score="0.0";
	private  boolean hasMore = false;
	private String note="";
	private boolean enabled = false;
	private String extra;
	private int code;
	/**
	 * timestamp is a boxed Long and stays null until set, while code defaults to 0.
	 */
	private Long timestamp;
	public String getMessage() {
		return message;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setData(JSONObject data) {
		this.data = data;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}
	public boolean isSuccess() {
		return success;
	}
	public String getScore() {
		return score;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public void setExtra(String extra) {
		this.extra = extra;
	}
	public boolean hasMore() {
		return hasMore;
	}
	public String getNote() {
		return note;
	}
	public String getExtra() {
		return extra;
	}
	public int getCode() {
		return code;
	}
	public Long getTimestamp() {
		return timestamp;
	}
	public boolean isEnabled() {
		return enabled;
	}
	public JSONObject getData() {
		return data;
	}
	
}
