// Stand-in for Baidu's route search, a plain replacement: there is no route service here, so a
// search answers, on the main thread, with a straight route between the two points it was given:
// a step from the start heading for the end, with its distance, and the arrival at the end. A
// search missing either point finds nothing.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;

public class RoutePlanSearch {
	private static final String[] HEADINGS = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		final DrivingRouteResult result;
		if (option.from == null || option.to == null) {
			result = new DrivingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND);
		} else {
			result = new DrivingRouteResult(SearchResult.ERRORNO.NO_ERROR);
			DrivingRouteLine line = new DrivingRouteLine();
			line.getAllStep().add(new DrivingRouteLine.DrivingStep(
					leave("驾车", option.from.location, option.to.location), new RouteNode(option.from.location)));
			line.getAllStep().add(new DrivingRouteLine.DrivingStep("到达终点", new RouteNode(option.to.location)));
			result.getRouteLines().add(line);
		}
		return answer(new Runnable() {
			@Override
			public void run() {
				listener.onGetDrivingRouteResult(result);
			}
		});
	}

	public boolean transitSearch(TransitRoutePlanOption option) {
		final TransitRouteResult result;
		if (option.from == null || option.to == null) {
			result = new TransitRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND);
		} else {
			result = new TransitRouteResult(SearchResult.ERRORNO.NO_ERROR);
			TransitRouteLine line = new TransitRouteLine();
			line.getAllStep().add(new TransitRouteLine.TransitStep(
					leave("乘车", option.from.location, option.to.location), new RouteNode(option.from.location)));
			line.getAllStep().add(new TransitRouteLine.TransitStep("到达终点", new RouteNode(option.to.location)));
			result.getRouteLines().add(line);
		}
		return answer(new Runnable() {
			@Override
			public void run() {
				listener.onGetTransitRouteResult(result);
			}
		});
	}

	public boolean walkingSearch(WalkingRoutePlanOption option) {
		final WalkingRouteResult result;
		if (option.from == null || option.to == null) {
			result = new WalkingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND);
		} else {
			result = new WalkingRouteResult(SearchResult.ERRORNO.NO_ERROR);
			WalkingRouteLine line = new WalkingRouteLine();
			line.getAllStep().add(new WalkingRouteLine.WalkingStep(
					leave("步行", option.from.location, option.to.location), new RouteNode(option.from.location)));
			line.getAllStep().add(new WalkingRouteLine.WalkingStep("到达终点", new RouteNode(option.to.location)));
			result.getRouteLines().add(line);
		}
		return answer(new Runnable() {
			@Override
			public void run() {
				listener.onGetWalkingRouteResult(result);
			}
		});
	}

	/** "从起点步行向东北约1200米到达终点": the heading and great-circle distance from one point to the other. */
	static String leave(String mode, LatLng from, LatLng to) {
		double lat1 = Math.toRadians(from.latitude);
		double lat2 = Math.toRadians(to.latitude);
		double dLon = Math.toRadians(to.longitude - from.longitude);
		double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
		long metres = Math.round(2 * 6371000 * Math.asin(Math.sqrt(a)));
		double bearing = Math.toDegrees(Math.atan2(Math.sin(dLon) * Math.cos(lat2),
				Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon)));
		String heading = HEADINGS[(int) Math.round((bearing + 360) % 360 / 45) % 8];
		return "从起点" + mode + "向" + heading + "约" + metres + "米到达终点";
	}

	private boolean answer(Runnable result) {
		if (listener == null) {
			return false;
		}
		handler.post(result);
		return true;
	}

	/**
	 * Answers not yet delivered are dropped.
	 */
	public void destroy() {
		handler.removeCallbacksAndMessages(null);
		listener = null;
	}
}
