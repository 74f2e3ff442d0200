/*
 * Records one statistic, made of a start and end time, descriptive codes and a double amount,
 * which its accessors store and return unchanged.
 */
package evtenia.net.mobile.chinaunicom.model.info;

public class StatInfo 
{
	/**
	 * Both times are primitive longs that start at 0; nothing enforces endTime >= startTime, so a
	 * duration computed as endTime - startTime can be negative, e.g. start 500 and end 200 give
	 * -300.
	 */
	private long startTime;
	private long endTime;
	
	private String name;
	private String code;
	private String type;
	private String level;
	private String remark;
	private String source;
	private String unit;
	private double amount;
	public long getStartTime() {
		return startTime;
	}
	public void setAmount(double amount) 
	{
		this.amount = amount;
	}
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	public void setName(String name) {
		this.name = name;
	}
	public long getEndTime() {
		return endTime;
	}
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getName() {
		return name;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getCode() {
		return code;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getType() {
		return type;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getLevel() {
		return level;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public double getAmount() {
		return amount;
	}
	
}
