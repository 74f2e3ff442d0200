package evtenia.net.mobile.chinaunicom.profile;

import java.io.Serializable;

/**
 * A person on a sign-in or student list, copied from the server's list item.
 */
public class ProfileInfo implements Serializable {

	private long id;
	private String name;
	private String code;
	private String createdAt;
	private String description;
	private String updatedAt;
	private String address;
	private String duration;
	private String phone;
	private String email;
	private String remark;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setUpdatedAt(String updatedAt) {
		this.updatedAt = updatedAt;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
