// Stand-in for Baidu's RouteStep: one step of a route, with its instruction and where it starts.
package com.baidu.mapapi.search.core;

public class RouteStep {
	private final String instructions;
	private final RouteNode entrance;

	protected RouteStep(String instructions, RouteNode entrance) {
		this.instructions = instructions;
		this.entrance = entrance;
	}

	public String getInstructions() {
		return instructions;
	}

	public RouteNode getEntrace() {
		return entrance;
	}
}
