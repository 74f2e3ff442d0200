package evtenia.net.mobile.chinaunicom.model.user;

import java.io.Serializable;

/**
 * The logged-in user: the user table's columns, and what the login reply and the login screen
 * hand on to the rest of the session.
 */
public class User implements Serializable
{
	private long userId;
	private int siteId;
	private String username;
	private String password;
	private String name;
	private String department;
	private String lastLoginTime;
	private String siteName;
	/** Sent as request header "a". */
	private String savePath;
	/** The encrypted password, sent as request header "b" and to the push service. */
	private String tempPath;
	/** Device model and system version, sent as request header "model". */
	private String errorMessage;
	private String token;
	private String expireTime;
	private String avatar;
	private int unreadCount;
	private int score;
	private boolean downloadEnabled;
	/** The login screen's height class (380 or 320). */
	private int status;

	public long getUserId() {
		return userId;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}
	public int getSiteId() {
		return siteId;
	}
	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDepartment() {
		return department;
	}
	public void setDepartment(String department) {
		this.department = department;
	}
	public String getLastLoginTime() {
		return lastLoginTime;
	}
	public void setLastLoginTime(String lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}
	public String getSiteName() {
		return siteName;
	}
	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}
	public String getSavePath() {
		return savePath;
	}
	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}
	public String getTempPath() {
		return tempPath;
	}
	public void setTempPath(String tempPath) {
		this.tempPath = tempPath;
	}
	public String getErrorMessage() {
		return errorMessage;
	}
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getExpireTime() {
		return expireTime;
	}
	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public int getUnreadCount() {
		return unreadCount;
	}
	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}
	/** One message read. */
	public void decreaseUnreadCount() {
		if (unreadCount > 0) {
			unreadCount--;
		}
	}
	/** One message pushed. */
	public void refreshUnreadMessageCount() {
		unreadCount++;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public void setDownloadEnabled(boolean downloadEnabled) {
		this.downloadEnabled = downloadEnabled;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
}
