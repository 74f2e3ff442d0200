// Stand-in for Baidu's PanoramaViewListener: follows the loading of a street panorama.
package com.baidu.lbsapi.panoramaview;

public interface PanoramaViewListener {
	void onLoadPanoramBegin();

	void onLoadPanoramaEnd();

	void onLoadPanoramaError();
}
