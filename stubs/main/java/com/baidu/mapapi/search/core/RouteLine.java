// Stand-in for Baidu's RouteLine: one route, as its steps in order.
package com.baidu.mapapi.search.core;

import java.util.ArrayList;
import java.util.List;

public class RouteLine<T extends RouteStep> {
	private final List<T> steps = new ArrayList<T>();

	public List<T> getAllStep() {
		return steps;
	}
}
