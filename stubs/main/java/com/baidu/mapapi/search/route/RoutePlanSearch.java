// Stand-in for Baidu's route search, a plain replacement: there is no route service here, so every
// search answers, on the main thread, that no route was found.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

public class RoutePlanSearch {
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
		return answer(new Runnable() {
			@Override
			public void run() {
				listener.onGetDrivingRouteResult(new DrivingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND));
			}
		});
	}

	public boolean transitSearch(TransitRoutePlanOption option) {
		return answer(new Runnable() {
			@Override
			public void run() {
				listener.onGetTransitRouteResult(new TransitRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND));
			}
		});
	}

	public boolean walkingSearch(WalkingRoutePlanOption option) {
		return answer(new Runnable() {
			@Override
			public void run() {
				listener.onGetWalkingRouteResult(new WalkingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND));
			}
		});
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
