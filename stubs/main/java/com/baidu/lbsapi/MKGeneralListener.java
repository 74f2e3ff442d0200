// Stand-in for Baidu's MKGeneralListener: told whether the map key was accepted (0) or not.
package com.baidu.lbsapi;

public interface MKGeneralListener {
	void onGetPermissionState(int state);
}
