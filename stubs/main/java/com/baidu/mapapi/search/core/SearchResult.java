// Stand-in for Baidu's SearchResult: the outcome shared by every search result.
package com.baidu.mapapi.search.core;

public class SearchResult {
	public ERRORNO error;

	public SearchResult(ERRORNO error) {
		this.error = error;
	}

	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_ROURE_ADDR
	}
}
