/*
 * Lets the user pick a place name, offering addresses for the file's own location first and then
 * for the device's current fix. A location passed under publish_file_location is geocoded and
 * tagged first, then a device fix is requested and its addresses are appended to the same list.
 * The MapManager callbacks drive the flow, and mHasLocated tells which stage a geocode result
 * belongs to.
 */
package com.evvalia.newui.activity;

import android.content.Intent;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.evvalia.manager.map.MapManager;
import com.evvalia.manager.map.MapManager.OnLocatedListener;
import com.evvalia.manager.map.MapManager.OnSimpleGeoResultListener;
import com.evvalia.manager.map.TLocation;
import com.evvalia.newui.activity.adapter.LocationAdapter;
import com.evvalia.newui.activity.adapter.node.LocationNode;
import com.evvalia.tools.activitytools.WaitActivity;
import com.evvalia.tools.ttools.TLog;
import com.evvalia.xiangpai.R;

import java.util.List;

public class LocationSelectorActivity extends WaitActivity implements OnLocatedListener, OnSimpleGeoResultListener {
	
	private MapManager mMapManager = null;
	private Geocoder mGeocoder = null;
	
	private ListView mLocationListView = null;
	private LocationAdapter mAdapter = null;
	
	/**
	 * Location of the file being published; null when the caller passed none, in which case the
	 * screen starts from a device fix.
	 */
	private TLocation mFileLocation = null;
	/**
	 * Set once a device fix arrives and never cleared, so it stays true after a refresh.
	 */
	private boolean mHasLocated = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_selector_layout);
		if (this.getIntent() != null) {
			mFileLocation = getIntent().getParcelableExtra("publish_file_location");
		}
		
		mGeocoder = new Geocoder(this);
		
		mMapManager = new MapManager(this, null);
		mMapManager.init();
		mMapManager.setOnLocatedListener(this);
		mMapManager.setOnSimpleGeoResultListener(this);
		setupViews();
		setListeners();
		
		// The wait dialog stays up until the first geocode result reaches onGetGeoAddress.
		sendShowWaitDialogMessage();
		if (mFileLocation == null) {
			mMapManager.requestLocation();
		} else {
			mMapManager.getLocationAddress(mFileLocation.getLatitude(), mFileLocation.getLongitude());
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Location updates are stopped and the manager released only while it is still set;
		// nulling it marks it as released.
		if (mMapManager != null) {
			mMapManager.stopRequestLocation();
			mMapManager.uninit();
			mMapManager = null;
		}
	}

	@Override
	protected void setupViews() {
		super.setupViews();
		findButtonAndSetListenerThis(R.id.back_button);
		
		findTextViewAndSetListenerThis(R.id.activity_location_selector_refresh_textview);
		findTextViewAndSetListenerThis(R.id.activity_location_selector_not_use_location_textview);

		mLocationListView = findListView(R.id.activity_location_selector_listview);
		mAdapter = new LocationAdapter(this, mLocationListView);
		mLocationListView.setAdapter(mAdapter);
		mAdapter.clear();
	}

	@Override
	protected void setListeners() {
		super.setListeners();
		
		mLocationListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LocationNode node = (LocationNode)mAdapter.getItem(position);
				Intent intent = new Intent();
				// The caller receives the row's text with its latitude and longitude under three
				// extras.
				intent.putExtra("my_location_string", node.locationString);
				intent.putExtra("my_location_latitude", node.latitude);
				intent.putExtra("my_location_longitude", node.longitude);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.activity_location_selector_refresh_textview:
			// Refresh empties the list and asks for a new fix; because mHasLocated is already
			// true, new rows are not tagged and an empty result shows the failure toast.
			mAdapter.clear();
			mAdapter.refresh();
			sendShowWaitDialogMessage();
			mMapManager.requestLocation();
			break;
		case R.id.activity_location_selector_not_use_location_textview:
			Intent intent = new Intent();
			// Choosing no location returns only an empty string, with no coordinates.
			intent.putExtra("my_location_string", "");
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onLocated(Location location) {
		if (location != null) {
			mHasLocated = true;
			// Only a non-null fix counts; once its address is requested, location requests stop,
			// so one fix yields one list of addresses.
			mMapManager.getLocationAddress(location.getLatitude(), location.getLongitude());
			mMapManager.stopRequestLocation();
		}
	}

	@Override
	public void onGetGeoAddress(TLocation tLocation, List<String> result) {
		sendHiddenWaitDialogMessage();
		if (result == null || result.size() <= 0) {
			// An empty result before a device fix means the file's location gave no address, so
			// the device is asked for a fix instead; after a fix it is reported as a failure.
			if (!mHasLocated) {
				mMapManager.requestLocation();
			} else {
				TLog.Toast(this, getString(R.string.locating_failed));
			}
		} else {
			for (String string : result) {
				LocationNode node = new LocationNode(string, tLocation.getLatitude(), tLocation.getLongitude());
				// Addresses resolved before a device fix come from the file's own location
				if (!mHasLocated) {
					node.locationString += "(" + getString(R.string.xiang_pai) + ")";
				}
				mAdapter.addItem(node);
			}
			mAdapter.refresh();
			// Once the file's addresses are listed, a device fix is requested so that its
			// addresses follow them.
			if (!mHasLocated) {
				mMapManager.requestLocation();
			}
		}
	}
}
