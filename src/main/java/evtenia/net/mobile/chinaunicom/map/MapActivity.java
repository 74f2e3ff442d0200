/*
 * Shows a fixed destination on a Baidu map with an info window, and plans transit, driving or
 * walking routes from the device's current position to it. Tapping the info window opens an
 * external map app or, failing that, a dialog. The dialog's listeners set routeType and either
 * call searchRoute or set pendingRoute and start the location client, whose listener then runs the
 * search. Results arrive asynchronously in the route callbacks, which draw the first route line,
 * keep it in routeLine and reveal the route button. That button lists the steps in
 * RouteLineActivity, and the chosen step comes back through onActivityResult to recentre the map.
 */
package evtenia.net.mobile.chinaunicom.map;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.lbsapi.BMapManager;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.BaseActivity;
import evtenia.net.mobile.chinaunicom.activity.main.base.widget.RoundCornerDialog;
import evtenia.net.mobile.chinaunicom.location.MapLocation;
import evtenia.net.mobile.chinaunicom.utils.LogUtil;

public class MapActivity extends BaseActivity implements View.OnClickListener,
		OnGetGeoCoderResultListener, OnGetRoutePlanResultListener {

	/**
	 * Reverse geocoding results from this object go to onGetReverseGeoCodeResult; it is created in
	 * initMap and destroyed in onDestroy.
	 */
	GeoCoder geoCoder = null;

	/**
	 * Each search started here answers asynchronously through one of the three route-result
	 * callbacks.
	 */
	RoutePlanSearch routePlanSearch = null;

	BaiduMap baiduMap = null;
	MapView mapView = null;

	Button locationButton;
	private LinearLayout backLayout;
	private TextView routeButton;
	private TextView panoramaButton;

	/**
	 * Created with the activity so that initLocation can register it with the location client.
	 */
	public MyLocationListener locationListener = new MyLocationListener();
	/**
	 * Started only on demand, by a route request or the locate button, and stopped by the listener
	 * after the first usable fix.
	 */
	LocationClient locationClient;

	private InfoWindow infoWindow;

	private Marker destMarker;
	/**
	 * Null until the first fix, which is why the route listeners and the locate button start the
	 * location client rather than read it.
	 */
	LatLng currentLatLng;
	/**
	 * Set by showDestination and read by the route search, the panorama intent and the locate
	 * toggle.
	 */
	private LatLng destLatLng;

	/**
	 * Used both as the info window label and as the query sent to an external map app.
	 */
	private String placeName = "天安门";
	private String cityName = "北京";

	// 1: map centred on the destination, 0: map centred on the current location
	private int locationMode = 1;

	// 2: transit, 3: driving, 4: walking
	int routeType = 0;

	/**
	 * Holds the first line of the last successful route search; its steps feed the step list and
	 * are looked up again by index when a step is picked.
	 */
	RouteLine routeLine = null;
	/**
	 * Removed before each new search, so only one route is drawn at a time.
	 */
	OverlayManager routeOverlay = null;


	/**
	 * initLocation and showDestination both use baiduMap, so onCreate has to call this first.
	 */
	private void initMap() {
		mapView = (MapView) this.findViewById(R.id.bmapView);
		baiduMap = mapView.getMap();

		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);

		routePlanSearch = RoutePlanSearch.newInstance();
		routePlanSearch.setOnGetRoutePlanResultListener(this);
		

	}

	/**
	 * Places the marker and info window, then centres the map on the point at zoom level 15 and
	 * shows the coordinates in a toast. destLatLng set here is the end point of every later route
	 * search.
	 */
	private void showDestination(double latitude, double longitude) {

		destLatLng = new LatLng(latitude, longitude);

		this.destMarker = (Marker) baiduMap.addOverlay(new MarkerOptions()
				.position(destLatLng)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_hotel_icon))
				.anchor(0, -(float) 2.5));

		// Centring and zooming are applied as two separate status updates, position first.
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(destLatLng));

		baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15));

		Toast.makeText(
				this,
				String.format("纬度：%f 经度：%f", Double.valueOf(latitude),
						Double.valueOf(longitude)), Toast.LENGTH_LONG).show();

		// This button is rendered to a bitmap through fromView, so it is not a live view; taps
		// reach DestinationInfoClickListener through the InfoWindow instead.
		Button button = new Button(getApplicationContext());
		button.setBackgroundResource(R.drawable.map_hotelmap_pop);
		button.setTextColor(getResources().getColor(R.color.black));
		button.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		button.setText(placeName);
		
		DestinationInfoClickListener destinationInfoClickListener = new DestinationInfoClickListener(this);

		// The -50 is the window's vertical offset from destLatLng.
		infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(button),
				destLatLng, -50, destinationInfoClickListener);
		baiduMap.showInfoWindow(infoWindow);

		// The panorama button is shown only here, after destLatLng exists, because its click
		// handler reads destLatLng.
		panoramaButton.setVisibility(View.VISIBLE);
	}

	

	/**
	 * panoramaButton has to be found here before showDestination makes it visible; the layout's
	 * own zoom controls get listeners that act on baiduMap.
	 */
	private void initControls() {
		locationButton = (Button) this.findViewById(R.id.map_location_btn);
		locationButton.setOnClickListener(this);

		routeButton = (TextView) this.findViewById(R.id.map_route_btn);
		routeButton.setOnClickListener(this);

		panoramaButton = (TextView) this.findViewById(R.id.map_panorama_btn);
		panoramaButton.setOnClickListener(this);

		backLayout = (LinearLayout) this.findViewById(R.id.map_back_tv);
		backLayout.setOnClickListener(this);
		
		ZoomControls controls = (ZoomControls)findViewById(R.id.zoomcontrols);
		controls.setOnZoomInClickListener(new ZoomInClickListener(this));
		controls.setOnZoomOutClickListener(new ZoomOutClickListener(this));
	}

	// Hides the map view's built-in zoom controls; the layout provides its own
	private void hideZoomControls() {
		// Scans the map view's direct children and keeps the first ZoomControls; child is reset
		// after each miss, so it stays non-null only when the loop breaks on a match.
		View child = null;
		int count = mapView.getChildCount();

		for (int i = 0; i < count; i++) {
			child = mapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				break;
			}
			child = null;
		}
		child.setVisibility(View.GONE);
	}

	/**
	 * Enables the my-location layer and configures the location client without starting it.
	 */
	private void initLocation() {
		baiduMap.setMyLocationEnabled(true);
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(locationListener);

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// bd09ll gives fixes in the map's own coordinate system, so they can serve directly as
		// route start points; scanSpan requests an update every 1000 ms until the listener stops
		// the client.
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		locationClient.setLocOption(option);

	}

	/**
	 * Does nothing until a route search has succeeded. Otherwise it collects each step's
	 * instruction text in getAllStep order and opens RouteLineActivity with request code 1;
	 * onActivityResult later uses the returned position as an index into the same step list.
	 */
	private void showRouteSteps() {

		if (routeLine != null) {
			List<RouteStep> steps = routeLine.getAllStep();

			List<String> stepstrings = new ArrayList<String>();

			for (RouteStep routestep : steps) {
				MapLocation ml = new MapLocation();
				
				// Each route type has its own step class, so the step is matched by type to reach
				// getInstructions and the entrance location.
				if (routestep instanceof DrivingRouteLine.DrivingStep) {
					stepstrings.add(((DrivingRouteLine.DrivingStep) routestep)
							.getInstructions());
					ml.setLocation(((DrivingRouteLine.DrivingStep) routestep).getEntrace()
							.getLocation());
					ml.setLabel(((DrivingRouteLine.DrivingStep) routestep).getInstructions());
				} else if (routestep instanceof WalkingRouteLine.WalkingStep) {

					ml.setLocation(((WalkingRouteLine.WalkingStep) routestep).getEntrace()
							.getLocation());
					ml.setLabel(((WalkingRouteLine.WalkingStep) routestep).getInstructions());
					stepstrings.add(((WalkingRouteLine.WalkingStep) routestep)
							.getInstructions());
				} else if (routestep instanceof TransitRouteLine.TransitStep) {

					ml.setLocation(((TransitRouteLine.TransitStep) routestep).getEntrace()
							.getLocation());
					ml.setLabel(((TransitRouteLine.TransitStep) routestep).getInstructions());
					stepstrings.add(((TransitRouteLine.TransitStep) routestep)
							.getInstructions());
				}
			}

			Intent stepintent = new Intent();
			stepintent.putStringArrayListExtra("allstep",
					(ArrayList<String>) stepstrings);
			stepintent.setClass(this, RouteLineActivity.class);

			startActivityForResult(stepintent, 1);
		}
	}

	/**
	 * Set when a route type is chosen before any fix; the location listener clears it and calls
	 * searchRoute.
	 */
	boolean pendingRoute = false;
	boolean routeReady = false;

	/**
	 * Needs both currentLatLng and destLatLng to be set. Any other routeType, such as the initial
	 * 0, starts no search, and the old overlay is still removed.
	 */
	final void searchRoute() {

		if (routeOverlay != null) {
			routeOverlay.removeFromMap();
		}

		PlanNode centerNode = PlanNode.withLocation(currentLatLng);
		PlanNode destNode = PlanNode.withLocation(destLatLng);

		if (routeType == 3)
			routePlanSearch.drivingSearch((new DrivingRoutePlanOption()).from(
					centerNode).to(destNode));
		else if (routeType == 2)
			routePlanSearch.transitSearch((new TransitRoutePlanOption()).from(
					centerNode).city("北京").to(destNode));
		else if (routeType == 4)
			routePlanSearch.walkingSearch((new WalkingRoutePlanOption()).from(
					centerNode).to(destNode));

	}

	/**
	 * Asks the system to view a geo query for placeName. startActivity throws when no app can
	 * handle the intent; the exception is caught and false is returned, so
	 * DestinationInfoClickListener shows the in-app route dialog instead.
	 */
	final boolean openExternalMap() {
		boolean ret = false;
		try {
			Uri uri = Uri.parse("geo:0,0?q=" + placeName);

			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
			ret = true;
		} catch (Exception ex) {
		}
		return ret;
	}

	/**
	 * All four listeners share this activity and the dialog, so each one can set the route type on
	 * the activity and dismiss the dialog itself.
	 */
	final void showRouteDialog() {
		final RoundCornerDialog routeDialog = new RoundCornerDialog(this,
				R.layout.route_plan_dialog);

		routeDialog.setButtonClickListener(R.id.map_back_btn,
				new CancelRouteClickListener(this, routeDialog));

		routeDialog.setButtonClickListener(R.id.walking_route_btn,
				new WalkingRouteClickListener(this, routeDialog));

		routeDialog.setButtonClickListener(R.id.transit_route_btn,
				new TransitRouteClickListener(this, routeDialog));

		routeDialog.setButtonClickListener(R.id.driving_route_btn,
				new DrivingRouteClickListener(this, routeDialog));

		routeDialog.setCanceledOnTouchOutside(true);
		routeDialog.show();
	}

	/**
	 * Recentres the map on the entrance of the step picked in RouteLineActivity and toasts its
	 * title; position defaults to 0 and is read against the steps of the routeLine that was
	 * listed.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A null result intent means no step came back, so the map is left as it is.
		if (data != null) {

			int routestepindex = data.getIntExtra("position", 0);
			String title = data.getStringExtra("title");

			Object selectedstep = routeLine.getAllStep().get(routestepindex);

			if (selectedstep instanceof DrivingRouteLine.DrivingStep) {
				DrivingRouteLine.DrivingStep ds = ((DrivingRouteLine.DrivingStep) selectedstep);
				baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(ds
						.getEntrace().getLocation()));


				Toast.makeText(this, title, Toast.LENGTH_SHORT).show();
			} else if (selectedstep instanceof WalkingRouteLine.WalkingStep) {
				WalkingRouteLine.WalkingStep ws = ((WalkingRouteLine.WalkingStep) selectedstep);
				baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(ws
						.getEntrace().getLocation()));


				Toast.makeText(this, title, Toast.LENGTH_SHORT).show();
			} else if (selectedstep instanceof TransitRouteLine.TransitStep) {

				TransitRouteLine.TransitStep ts = ((TransitRouteLine.TransitStep) selectedstep);

				baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(ts
						.getEntrace().getLocation()));


				Toast.makeText(this, title, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.map_back_tv:
			finish();
			break;

		// The destination goes out as the double extras targetlat and targetlon, which
		// PanoramaActivity reads.
		case R.id.map_panorama_btn:
			Intent panoramaIntent = new Intent();
			panoramaIntent.setClass(this, PanoramaActivity.class);
			panoramaIntent.putExtra("targetlat", destLatLng.latitude);
			panoramaIntent.putExtra("targetlon", destLatLng.longitude);
			this.startActivity(panoramaIntent);
			break;

		case R.id.map_route_btn:
			showRouteSteps();

			break;

		// Toggles locationMode. Example: from the initial 1, a tap sets 0 and centres on
		// currentLatLng, or, with no fix yet, starts the client so the listener centres on
		// arrival; the next tap sets 1 and animates back to destLatLng.
		case R.id.map_location_btn:
			if (locationMode == 0) {
				locationMode = 1;
				MapStatusUpdate us = MapStatusUpdateFactory
						.newLatLng(destLatLng);
				baiduMap.animateMapStatus(us);

			} else {
				locationMode = 0;

				if (currentLatLng == null)
					locationClient.start();
				else {
					MapStatusUpdate us2 = MapStatusUpdateFactory
							.newLatLng(currentLatLng);
					baiduMap.animateMapStatus(us2);
				}
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The BMapManager lives on the application and is created only when absent, so this
		// activity and PanoramaActivity share one instance.
		MlsApplication application = (MlsApplication) this.getApplication();

		if (application.mapManager == null) {
			application.mapManager = new BMapManager(application);
			application.mapManager.init(new MlsApplication.PermissionListener());
		}

		// The SDK is initialised before setContentView because the layout inflates the MapView.
		SDKInitializer.initialize(getApplicationContext());

		setContentView(R.layout.activity_map);

		// Order matters: initMap creates mapView and baiduMap, initControls finds panoramaButton,
		// and the later steps use them.
		initMap();
		initControls();
		hideZoomControls();
		initLocation();

		
		// The destination is fixed at these coordinates and labelled with placeName.
		showDestination(39.857711, 116.494986);

	}

	@Override
	protected void onDestroy() {
		// Releases the map view and both search objects created in initMap.
		mapView.onDestroy();
		geoCoder.destroy();
		routePlanSearch.destroy();
		super.onDestroy();
	}


	 @Override
	 public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
	
	 }

	/**
	 * On failure it shows a toast and leaves the map alone. On success it clears the map's
	 * overlays, including the destination marker and any drawn route, then marks and centres the
	 * found location and toasts its address.
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(MapActivity.this, "抱歉，未能找到结果",
					Toast.LENGTH_LONG).show();
			return;
		}

		baiduMap.clear();

		baiduMap.addOverlay(new MarkerOptions()
				.position(result.getLocation())
				.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.icon_marka)));
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
				.getLocation()));
		Toast.makeText(MapActivity.this, result.getAddress(), Toast.LENGTH_LONG)
				.show();

	}

	/**
	 * A null result or any error ends in a toast with no change to the map.
	 */
	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(MapActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Only the first suggested route is used; it becomes routeLine for the step list and
			// the overlay's data.
			routeLine = result.getRouteLines().get(0);

			TransitRouteOverlay overlay = new TransitRouteOverlay(baiduMap);
			routeOverlay = overlay;
			// The overlay becomes the map's marker click listener, so taps on its step markers
			// reach it.
			baiduMap.setOnMarkerClickListener(overlay);
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			// zoomToSpan fits the whole route on screen.
			overlay.zoomToSpan();
			
			// The step list needs a route, so the button is revealed only after one is drawn.
			routeButton.setVisibility(View.VISIBLE);
			
		}
	}

	/**
	 * Follows the same flow as the transit callback, with a driving overlay.
	 */
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(MapActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			routeLine = result.getRouteLines().get(0);

			DrivingRouteOverlay overlay = new DrivingRouteOverlay(baiduMap);
			routeOverlay = overlay;
			baiduMap.setOnMarkerClickListener(overlay);
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
			
			routeButton.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Follows the same flow as the transit callback, with a walking overlay.
	 */
	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(MapActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			routeLine = result.getRouteLines().get(0);

			WalkingRouteOverlay overlay = new WalkingRouteOverlay(baiduMap);
			routeOverlay = overlay;
			baiduMap.setOnMarkerClickListener(overlay);
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
			
			routeButton.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();

		super.onResume();
	}

	/**
	 * Turns one fix into the my-location marker and currentLatLng, then either runs a pending
	 * route search or centres the map on the fix; stopping the client afterwards means each start
	 * yields one used fix.
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			LogUtil.logDebug("onReceiveLocation");
			if (location == null || mapView == null)
				return;
			// Both coordinates equal to Double.MIN_VALUE count as no fix; returning early keeps
			// the client running for the next update.
			if (location.getLatitude() == Double.MIN_VALUE
					&& location.getLongitude() == Double.MIN_VALUE)
				return;

			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			baiduMap.setMyLocationData(locData);

			currentLatLng = new LatLng(location.getLatitude(),
					location.getLongitude());

			// A route search was requested before the location was known
			if (pendingRoute) {
				pendingRoute = false;
				searchRoute();
			} else {
				MapStatusUpdate us2 = MapStatusUpdateFactory
						.newLatLng(currentLatLng);
				baiduMap.animateMapStatus(us2);
			}
			locationClient.stop();
		}

	}

}
