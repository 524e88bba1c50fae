/*
 * Test screen for location: it gets a GPS fix from the platform LocationManager and fixes from a
 * ProjectionHelper map delegate, shows their coordinates in text views and moves the map to them.
 * init builds the helper, registers this activity as its listener and adds its view to the layout.
 * A button asks for GPS updates, and onLocationChanged stores the first fix and then unregisters,
 * so each press yields one fix. Two further buttons convert the stored fix with Bd09Transform,
 * show the result and move the map, and onDestroy releases the helper and removes updates.
 */
package com.evvalia.activity.app;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalia.manager.map.ProjectionHelper;
import com.evvalia.manager.map.OnLocationUpdatedListener;
import com.evvalia.tools.algorithm.Bd09Transform;
import com.evvalia.tools.activitytools.TNormalActivity;
import com.evvalia.tools.util.Logger;
import com.evvalia.xiangpai.R;

public class TestActivity extends TNormalActivity implements LocationListener, OnLocationUpdatedListener {

    private TextView wgsLatView;
    private TextView wgsLonView;
    private TextView gcjLatView;
    private TextView gcjLonView;
    
    /**
     * Latest GPS fix; null until onLocationChanged runs, and both show methods need it.
     */
    private Location location = null;
	private Location gcjLocation = null;
	private Location wgsLocation = null;
	private ProjectionHelper mapManager = null;
	private LocationManager locationManager = null;
	
	private void requestGpsUpdates()
	{
		// Zero minimum time and distance ask for every fix, but onLocationChanged unregisters
		// after the first.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
	}
	
	private void clearMap()
	{
		// Calls the delegate's startLocation again; it does nothing while location already runs.
		mapManager.startLocation();
	}
    
	private void showGcjLocation()
	{
		if(location == null)
		{
			Logger.showSingleToast(this, "手机未定位");
		} else {
			// Conversion is two steps, convertLatLng and then gcj02ToBd09 on its output, with
			// index 0 as latitude and 1 as longitude.
			double[] latlon = Bd09Transform.convertLatLng(location.getLatitude(), location.getLongitude());
			double[] outlatlon = Bd09Transform.gcj02ToBd09(latlon[0], latlon[1]);
			// The copy keeps the fix's other fields; only latitude and longitude are replaced.
			gcjLocation = new Location(location);
			gcjLocation.setLatitude(outlatlon[0]);
			gcjLocation.setLongitude(outlatlon[1]);
			// The result is written into the wgs text views, as showWgsLocation does too.
			wgsLatView.setText("lat = " + gcjLocation.getLatitude());
			wgsLonView.setText("lon = " + gcjLocation.getLongitude());
			mapManager.updateLocation(gcjLocation);
		}
	}
	
	private void showWgsLocation()
	{
		if(location == null)
		{
			Logger.showSingleToast(this, "手机未定位");
		} else {
			// Unlike showGcjLocation, only the single gcj02ToBd09 step is applied to the raw fix.
			double[] outlatlon = Bd09Transform.gcj02ToBd09(location.getLatitude(), location.getLongitude());
			wgsLocation = new Location(location);
			wgsLocation.setLatitude(outlatlon[0]);
			wgsLocation.setLongitude(outlatlon[1]);
			wgsLatView.setText("lat = " + wgsLocation.getLatitude());
			wgsLonView.setText("lon = " + wgsLocation.getLongitude());
			mapManager.updateLocation(wgsLocation);
		}		
	}
	
	@Override
	protected void init() {
		super.init();
        findClickableButton(R.id.get_location_updates);
        findClickableButton(R.id.show_gcj_location);
        findClickableButton(R.id.show_wgs_location);
        findClickableButton(R.id.clear_map);
        wgsLatView = findTextView(R.id.wgs_lat);
        wgsLonView = findTextView(R.id.wgs_lon);
        gcjLatView = findTextView(R.id.gcj_lat);
        gcjLonView = findTextView(R.id.gcj_lon);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // The helper is initialised before its listener is set and its view is taken.
        mapManager = new ProjectionHelper(this, null);
        mapManager.init();
        mapManager.setLocationUpdatedListener(this);
        RelativeLayout mapParent = findRelativeLayout(R.id.map_parent);
        // The map delegate's view is placed inside map_parent.
        mapParent.addView(mapManager.getView());
	}
	
	@Override
	public void onLocationUpdated(Location location) {
		// A location from the map delegate fills the gcj views. Locating stops after the map is
		// updated.
		gcjLatView.setText("lat = " + location.getLatitude());
		gcjLonView.setText("lon = " + location.getLongitude());
		mapManager.updateLocation(location);
		mapManager.stopLocating();
	}

	@Override
	protected void initViews() {
		super.initViews();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.get_location_updates:
			requestGpsUpdates();
			break;
		case R.id.clear_map:
			clearMap();
			break;
		case R.id.show_gcj_location:
			showGcjLocation();
			break;
		case R.id.show_wgs_location:
			showWgsLocation();
			break;		
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_page);
		init();
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Release the helper and stop GPS updates so no callbacks reach the destroyed screen.
		if(mapManager != null)
		{
			mapManager.release();
			mapManager = null;
		}
		if(locationManager != null)
		{
			locationManager.removeUpdates(this);
			locationManager = null;
		}
	}

	@Override
	public void onLocationChanged(Location loc) {
		location = loc;
		// Raw GPS coordinates go into the wgs views.
		wgsLatView.setText("lat = " + location.getLatitude());
		wgsLonView.setText("lon = " + location.getLongitude());
		mapManager.updateLocation(location);
		// Unregister after the first fix, making each request one-shot.
		locationManager.removeUpdates(this);
	}

	/**
	 * Provider and status changes are ignored.
	 */
	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
	
	
}
