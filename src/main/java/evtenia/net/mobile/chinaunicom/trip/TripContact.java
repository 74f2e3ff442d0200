package evtenia.net.mobile.chinaunicom.trip;

import java.io.Serializable;

/**
 * A survey of the survey list: address is its type ("1" evaluation, "2" survey), phone the
 * department, email and city the start and end dates, postcode "0" while not yet answered, memo
 * and source the target it is about, status the evaluation's type name.
 */
public class TripContact implements Serializable {

	private long id;
	private String name;
	private String address;
	private String phone;
	private String email;
	private String city;
	private String postcode;
	private String memo;
	private String source;
	private String status;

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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
