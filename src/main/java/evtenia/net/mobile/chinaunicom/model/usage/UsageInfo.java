/*
 * Holds an account's usage summary (mobile number, plan, region, account and a float ratio) as
 * plain fields with matching getters and setters and no validation.
 */
package evtenia.net.mobile.chinaunicom.model.usage;

public class UsageInfo 
{
	private String mobile;
	private String plan;
	private String region;
	/**
	 * ratio reads 0.0 when never set, since it is a primitive float.
	 */
	private float ratio;
	private String account;
	public String getAccount() 
	{
		return account;
	}
	public void setRatio(float ratio) 
	{
		this.ratio = ratio;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getPlan() {
		return plan;
	}
	public void setPlan(String plan) {
		this.plan = plan;
	}
	public String getRegion() {
		return region;
	}
	public void setRegion(String region) {
		this.region = region;
	}
	public float getRatio() {
		return ratio;
	}
}
