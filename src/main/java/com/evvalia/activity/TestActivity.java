/*
 * Screen for comparing device GPS fixes with fixes from MapManager and plotting them, raw or
 * converted, on the embedded map. setupViews wires four buttons and both location sources, and
 * onClick routes presses to them. Each source's callback fills its own pair of text views, shows
 * the point on the map and stops further updates, so each press gives one fix. The raw GPS fix
 * stays in mPhoneLocation, so the two conversion buttons can redo their conversion from it at any
 * time; both show a toast and return until a fix exists.
 */
package com.evvalia.activity;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalia.manager.map.MapManager;
import com.evvalia.tools.activitytools.TNormalActivity;
import com.evvalia.tools.algorithm.GpsCoordinateTransform;
import com.evvalia.tools.ttools.TLog;
import com.evvalia.xiangpai.R;

public class TestActivity extends TNormalActivity implements MapManager.OnLocatedListener, LocationListener
{
	private TextView mPhoneLatTextView = null;
	private TextView mPhoneLonTextView = null;
	private TextView mBaiduLatTextView = null;
	private TextView mBaiduLonTextView = null;
	
	/**
	 * Last raw fix from the GPS provider; null until onLocationChanged runs, and the conversion
	 * buttons never overwrite it.
	 */
	private Location mPhoneLocation   = null;
	private Location mGcjLocation     = null;
	private Location mBDLocation      = null;
	
	private MapManager mBaiduMapManager = null;
	private LocationManager mPhoneLocationManager = null;
	
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // The layout has to be set before setupViews, because its find calls look up views inside
        // it.
        this.setContentView(R.layout.test_activity_layout);
        
        setupViews();
        
        setListeners();
    }
	
	@Override
	protected void setupViews()
	{
		super.setupViews();
		
		findButtonAndSetListenerThis(R.id.phone_location_button);
		findButtonAndSetListenerThis(R.id.phone_gcj_02_location_button);
		findButtonAndSetListenerThis(R.id.phone_bd_09_location_button);
		findButtonAndSetListenerThis(R.id.baidu_location_button);
		
		mPhoneLatTextView = findTextView(R.id.phone_location_lat_textview);
		mPhoneLonTextView = findTextView(R.id.phone_location_lon_textview);
		
		mBaiduLatTextView = findTextView(R.id.baidu_location_lat_textview);
		mBaiduLonTextView = findTextView(R.id.baidu_location_lon_textview);
		
		mPhoneLocationManager = (LocationManager)this.getSystemService(Context.LOCATION_SERVICE); 
		
		mBaiduMapManager = new MapManager(this, null);
		mBaiduMapManager.init();
		mBaiduMapManager.setOnLocatedListener(this);
		RelativeLayout layout = findRelativeLayout(R.id.baidu_map_layout);
		layout.addView(mBaiduMapManager.getMapView());
	}
	
	@Override
	protected void setListeners()
	{
		super.setListeners();
		
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		// Both sources are released and nulled; the null checks cover the case where setupViews
		// never assigned them.
		if (mBaiduMapManager != null)
		{
			mBaiduMapManager.uninit();
			mBaiduMapManager = null;
		}
		
		if (mPhoneLocationManager != null)
		{
			mPhoneLocationManager.removeUpdates(this);
			mPhoneLocationManager = null;
		}
	}
	
	private void onClickPhoneLocation()
	{
		// Zero minimum time and distance ask for every GPS update, but onLocationChanged removes
		// the listener after the first, so each press yields a single fix.
		mPhoneLocationManager.requestLocationUpdates(android.location.LocationManager.GPS_PROVIDER, 0, 0, this);
	}
	
	private void onClickBaiduLocation()
	{
		mBaiduMapManager.requestLocation();
	}
	
	private void onClickPhone2GCJ()
	{
		if (mPhoneLocation == null)
		{
			TLog.Toast(this, "手机未定位");
			return;
		}
		// Converts WGS-84 to GCJ-02 and then feeds that result into GCJ02ToBD09, so the point
		// shown is in BD-09; xy[0] is latitude and xy[1] longitude.
		double[] xy = GpsCoordinateTransform.WGS84ToGCJ02(mPhoneLocation.getLatitude(), mPhoneLocation.getLongitude());
		xy = GpsCoordinateTransform.GCJ02ToBD09(xy[0], xy[1]);
		// The copy keeps the fix's other fields and only latitude and longitude are replaced; the
		// phone text views now show the converted values instead of the raw ones.
		mGcjLocation = new Location(mPhoneLocation);
		mGcjLocation.setLatitude(xy[0]);
		mGcjLocation.setLongitude(xy[1]);
		mPhoneLatTextView.setText("lat = " + mGcjLocation.getLatitude());
		mPhoneLonTextView.setText("lon = " + mGcjLocation.getLongitude());
		mBaiduMapManager.showLocatingLocation(mGcjLocation);
	}
	
	private void onClickPhone2BD()
	{
		if (mPhoneLocation == null)
		{
			TLog.Toast(this, "手机未定位");
			return;
		}
		// Passes the raw phone coordinates straight to GCJ02ToBD09 with no WGS-84 step first.
		double[] xy = GpsCoordinateTransform.GCJ02ToBD09(mPhoneLocation.getLatitude(), mPhoneLocation.getLongitude());
		mBDLocation = new Location(mPhoneLocation);
		mBDLocation.setLatitude(xy[0]);
		mBDLocation.setLongitude(xy[1]);
		mPhoneLatTextView.setText("lat = " + mBDLocation.getLatitude());
		mPhoneLonTextView.setText("lon = " + mBDLocation.getLongitude());
		mBaiduMapManager.showLocatingLocation(mBDLocation);
	}

	@Override
	public void onClick(View v)
	{
		// Ids not listed here fall through and are ignored.
		switch (v.getId())
		{
			case R.id.phone_location_button:
				onClickPhoneLocation();
				break;
				
			case R.id.phone_gcj_02_location_button:
				onClickPhone2GCJ();
				break;
				
			case R.id.phone_bd_09_location_button:
				onClickPhone2BD();
				break;
				
			case R.id.baidu_location_button:
				onClickBaiduLocation();
				break;
		}
	}

	@Override
	public void onLocated(Location location)
	{
		mBaiduLatTextView.setText("lat = " + location.getLatitude());
		mBaiduLonTextView.setText("lon = " + location.getLongitude());
		mBaiduMapManager.showLocatingLocation(location);
		// Stopping after the first callback makes each press of baidu_location_button a single
		// request.
		mBaiduMapManager.stopRequestLocation();
	}

	@Override
	public void onLocationChanged(Location location)
	{
		mPhoneLocation = location;
		mPhoneLatTextView.setText("lat = " + location.getLatitude());
		mPhoneLonTextView.setText("lon = " + location.getLongitude());
		mBaiduMapManager.showLocatingLocation(location);
		// Removing the listener here makes the GPS request one-shot; a later press registers it
		// again.
		mPhoneLocationManager.removeUpdates(this);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{
		
	}

	@Override
	public void onProviderEnabled(String provider)
	{
		
	}

	@Override
	public void onProviderDisabled(String provider)
	{
		
	}
}
