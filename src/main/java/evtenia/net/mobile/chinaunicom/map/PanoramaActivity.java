/*
 * Shows a street-level panorama at the coordinates passed by MapActivity as targetlat and
 * targetlon, with an image marker at that point. The shared BMapManager is created on the
 * application if it is absent. The view is configured and the marker added before the panorama is
 * loaded, and the view follows the activity's pause, resume and destroy.
 */
package evtenia.net.mobile.chinaunicom.map;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.baidu.lbsapi.BMapManager;
import com.baidu.lbsapi.panoramaview.ImageMarker;
import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.baidu.lbsapi.panoramaview.PanoramaViewListener;
import com.baidu.pplatform.comapi.basestruct.GeoPoint;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.BaseActivity;

public class PanoramaActivity extends BaseActivity implements PanoramaViewListener {
	
	static final String TAG=PanoramaActivity.class.getSimpleName();
	private PanoramaView panoramaView;
	ImageMarker marker;
	
		
	private double targetLat,targetLon; 
	
	private void addMarker() {
		
		// GeoPoint takes integer microdegrees: 39.857711 becomes 39857711, and the cast drops any
		// digits past six decimals.
		int lat = (int)(targetLat * 1E6);
		int lon = (int)(targetLon * 1E6);
		
		GeoPoint geoPoint = new GeoPoint(lat, lon);
        marker = new ImageMarker(geoPoint);
        marker.setMarker(getResources().getDrawable(R.drawable.icon_marka) );   
        marker.setOnTabMarkListener( new MarkerTabListener(this));
	    
        panoramaView.addMarker(marker);
    }
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		MlsApplication application = (MlsApplication)this.getApplication();
		if (application.mapManager == null) {
			application.mapManager = new BMapManager(application);
	        application.mapManager.init(new MlsApplication.PermissionListener());        
		}
		
		
        setContentView(R.layout.activity_panorama);
        
        panoramaView = ( PanoramaView) findViewById(R.id.panorama);  
        panoramaView.setPanoramaImageLevel( 5 );  
        panoramaView.setPanoramaViewListener(this); 
        panoramaView.setShowTopoLink(true);  
        panoramaView.setZoomGestureEnabled(true);  
        panoramaView.setRotateGestureEnabled(true); 
        
        // Missing extras default to 0.0, so the marker and panorama then go to 0,0.
        targetLat =getIntent().getDoubleExtra("targetlat", 0.0);
        targetLon =getIntent().getDoubleExtra("targetlon", 0.0);
        
        addMarker();

        // setPanorama takes longitude first, then latitude.
        panoramaView.setPanorama(targetLon, targetLat);      
		
	}
	
	@Override
	protected void onDestroy() {
		panoramaView.destroy();  
		super.onDestroy();
	}

	@Override
	public void onLoadPanoramBegin() {
		Log.d(TAG, "loadPanoramBegin");		
	}

	@Override
	public void onLoadPanoramaEnd() {
		Log.d(TAG, "loadPanoramaEnd");	
	}

	/**
	 * Load failures are only reported with a toast, and the activity stays open.
	 */
	@Override
	public void onLoadPanoramaError() {
		 Toast.makeText(this, "地图加载失败", Toast.LENGTH_SHORT).show();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		panoramaView.onPause();
	}



	@Override
	protected void onResume() {
		super.onResume();
		panoramaView.onResume();
	}

}
