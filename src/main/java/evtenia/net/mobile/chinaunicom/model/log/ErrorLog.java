/*
 * Collects one error report (user, protocol, device and version details, the error text and a site
 * id) through plain accessors and renders it all as one line with toString.
 */
package evtenia.net.mobile.chinaunicom.model.log;

public class ErrorLog 
{
	private String username;
	/**
	 * userid and siteid are primitive longs, so an unset id prints as 0.
	 */
	private long userid;
	private String protocol;
	private String brand;
	private String model;
	private String appVer;
	private String systemVer;
	private String errorContent;
	private long siteid;
	
	public String getUsername() {
		return username;
	}
	public void setUserid(long userid) {
		this.userid = userid;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public long getUserid() {
		return userid;
	}
	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}
	public String getProtocol() {
		return protocol;
	}
	public void setBrand(String brand) {
		this.brand = brand;
	}
	public String getBrand() {
		return brand;
	}
	public void setModel(String model) {
		this.model = model;
	}
	public String getModel() {
		return model;
	}
	public void setAppVer(String appVer) {
		this.appVer = appVer;
	}
	public String getAppVer() {
		return appVer;
	}
	public void setSystemVer(String systemVer) {
		this.systemVer = systemVer;
	}
	public String getSystemVer() {
		return systemVer;
	}
	public void setErrorContent(String errorContent) {
		this.errorContent = errorContent;
	}
	public String getErrorContent() {
		return errorContent;
	}
	public void setSiteid(long siteid) {
		this.siteid = siteid;
	}
	public long getSiteid() {
		return siteid;
	}
	@Override
	public String toString() {
		// Concatenates every field in declaration order; null strings print as "null", so a log
		// with only username "a" set begins "ErrorLog [username=a, userid=0, protocol=null". The
		// full errorContent is included with no truncation.
		return "ErrorLog [username=" + username + ", userid=" + userid
				+ ", protocol=" + protocol + ", brand=" + brand + ", model="
				+ model + ", appVer=" + appVer + ", systemVer=" + systemVer
				+ ", errorContent=" + errorContent + ", siteid=" + siteid + "]";
	}
	
	
}
