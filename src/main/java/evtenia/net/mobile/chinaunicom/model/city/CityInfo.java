package evtenia.net.mobile.chinaunicom.model.city;

import java.io.Serializable;

/**
 * One row of the city table: province, city name, its number, full pinyin and short pinyin. The
 * full pinyin is the sort key that groups cities by their first letter.
 */
public class CityInfo implements Serializable
{
	private String province;
	private String name;
	private String number;
	private String pinyin;
	private String py;

	public CityInfo(String province, String name, String number, String pinyin, String py) {
		this.province = province;
		this.name = name;
		this.number = number;
		this.pinyin = pinyin;
		this.py = py;
	}
	public String getSortKey() {
		return pinyin;
	}
}
