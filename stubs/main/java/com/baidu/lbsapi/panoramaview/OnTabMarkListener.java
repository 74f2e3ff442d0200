// Stand-in for Baidu's OnTabMarkListener: told the index of a tapped panorama marker.
package com.baidu.lbsapi.panoramaview;

public interface OnTabMarkListener {
	void onTab(int index);
}
