package evtenia.net.mobile.chinaunicom.model.zone;

import java.io.Serializable;

/**
 * One theme column or course group as the list screens hold it, filled field by field from the
 * server's list item: code is the title, phone the list image and remark the cover address, city
 * the description or creator, email the creation time and name the kind. It travels to the detail
 * screen as the "zone" extra.
 */
public class TicketInfo implements Serializable
{
	private long id;
	private String code;
	private String name;
	private String address;
	private long timestamp;
	private String city;
	private int type;
	private String remark;
	private String phone;
	private int count;
	private String email;

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
}
