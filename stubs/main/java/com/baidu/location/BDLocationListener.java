// Stand-in for Baidu's BDLocationListener: receives the location client's fixes.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
