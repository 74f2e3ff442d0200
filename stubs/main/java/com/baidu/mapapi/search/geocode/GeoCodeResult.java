// Stand-in for Baidu's GeoCodeResult: the point an address search found.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

	public GeoCodeResult(ERRORNO error) {
		super(error);
	}
}
