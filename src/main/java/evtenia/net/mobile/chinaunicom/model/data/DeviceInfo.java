/*
 * Carries a description of one device (model, brand, OS and app version, network type and
 * addresses) as a Serializable bean whose setters store values unchanged.
 */
package evtenia.net.mobile.chinaunicom.model.data;

import java.io.Serializable;

public class DeviceInfo implements Serializable 
{
	/**
	 * id is a primitive long, so a fresh object reports 0 rather than null.
	 */
	private long id;
	private String model;
	private String brand;
	private String osVersion;
	private String appVersion;
	private String networkType;
	/**
	 * Both addresses are kept as plain strings; no format is checked when they are set.
	 */
	private String ipAddress;
	private String macAddress;

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setModel(String model) {
		this.model = model;
	}
	public String getModel() {
		return model;
	}
	public void setBrand(String brand) {
		this.brand = brand;
	}
	public String getBrand() {
		return brand;
	}
	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}
	public String getAppVersion() {
		return appVersion;
	}
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
	public String getIpAddress() {
		return ipAddress;
	}
	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}
	public String getMacAddress() {
		return macAddress;
	}
	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}
	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}
	
	
}
