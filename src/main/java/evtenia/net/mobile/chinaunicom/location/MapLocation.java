package evtenia.net.mobile.chinaunicom.location;

import com.baidu.mapapi.model.LatLng;

/**
 * 路线中的一个地点：位置及其说明
 */
public class MapLocation {
	private LatLng location;
	private String label;

	public void setLocation(LatLng location) {
		this.location = location;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
