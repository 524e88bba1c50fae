/*
 * Abstract base for a map screen that shows PhotoCluster items as bitmap markers. onCreate builds
 * a ProjectionHelper, registers this activity as its feature, map-ready and marker-click listener,
 * and gets the subclass's ClusterBuilder from createMapLayer before building the views. Map
 * readiness and scale changes both go through updateMapItems, which runs at most one MapLoadThread
 * at a time. Handling MSG_UPDATE_MAP redraws mapItems through showMapItems. markerItemMap lets a
 * marker click be traced back to its item for the subclass's onMapItemSelected.
 */
package com.evvalia.activity.app;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.evvalia.manager.map.ClusterBuilder;
import com.evvalia.manager.map.ProjectionHelper;
import com.evvalia.manager.map.MapMarker;
import com.evvalia.manager.map.MapStatusInfo;
import com.evvalia.manager.map.OnFeatureEventListener;
import com.evvalia.manager.map.OnMapReadyListener;
import com.evvalia.manager.map.OnMarkerClickListener;
import com.evvalia.manager.map.PhotoCluster;
import com.evvalia.manager.map.TLatLng;
import com.evvalia.manager.map.TLocation;
import com.evvalia.tools.util.Logger;
import com.evvalia.xiangpai.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class MapActivity extends XploreActivity implements OnMapReadyListener, OnFeatureEventListener, OnMarkerClickListener{


	protected ProjectionHelper mapManager = null;
	protected ClusterBuilder mapLayer = null;
	/**
	 * Starts at -1, so the first onFeatureMove that reports any other scale triggers a load.
	 */
	protected float zoomLevel = -1;
	/**
	 * Maps each MapMarker to the PhotoCluster it was drawn for. It is cleared together with the
	 * map on every redraw, so stale markers never resolve to items.
	 */
	protected Map markerItemMap = new HashMap();
	protected List mapItems = null;
	protected List mapFileList = null;
	protected RelativeLayout mapContainer = null;
	/**
	 * Only the first redraw that has items may draw the user's location or clear overlays; later
	 * redraws leave the view alone.
	 */
	private boolean firstLocate = true;
	
	protected static final int MSG_UPDATE_MAP = 0xFF01;
	
	@Override
	protected void init() {
		super.init();
		findClickableButton(R.id.btn_titlebar_back);
		
		mapContainer = findRelativeLayout(R.id.fl_map_container);
		// mapManager must already exist here; onCreate creates it before calling init().
		mapContainer.addView(mapManager.getView());
	}
	
	protected void showMapItems(final List items) {
		// A null or empty list returns early, so the previous markers stay on the map.
		if (mapManager != null && items != null && items.size() != 0) {
			mapManager.clearMap();
			
			markerItemMap.clear();
			TLocation locFirst = null;
			for (int i = 0; i < items.size(); i++) {
				PhotoCluster item = (PhotoCluster)items.get(i);
				try {
					TLatLng ll = null;
					TLocation loc = item.getLocation();
					if (loc != null && loc.isAvailableGPSPoint()) {
						ll = loc.getLatLng();
						// Remembers the first item with a usable GPS point; it is used for the
						// first-time location drawing below.
						if (locFirst == null) {
							locFirst = loc;
						}
					} else {
						// items without a GPS fix are placed at the bottom-left corner of the map
						int x = item.getWidth() / 2;
						// Example: a 100x80 item in a 600-pixel-high container gives the screen
						// point (50, 560), which is converted to map coordinates so the marker
						// sits fully inside the corner.
						int y = mapContainer.getHeight() - item.getHeight() / 2;
						ll = mapManager.pointToLatLng(new Point(x, y));
					}
					MapMarker marker = mapManager.addMarker(ll, item.getBitmap(), false);
					markerItemMap.put(marker, item);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			if (firstLocate) {
				firstLocate = false;
				if (locFirst != null && locFirst.isAvailableGPSPoint()) {
					mapManager.drawLocation(locFirst);
				} else {
					// No item had a GPS fix, so overlays are cleared instead of drawing a
					// location.
					mapManager.clearOverlays();
				}
			}
		}
	}
	

	protected abstract ClusterBuilder createMapLayer();
	
	protected abstract void onMapItemSelected(PhotoCluster item);
	
	/**
	 * Guards against starting a second MapLoadThread while one is running; a change asked for
	 * meanwhile sets updatePending, and that thread starts the next load as it ends.
	 */
	boolean updating = false;
	boolean updatePending = false;
	/**
	 * Synchronized so that the check and the setting of updating and updatePending happen as one
	 * step.
	 */
	protected synchronized void updateMapItems() {
		if (!updating) {
			updating = true;
			new MapLoadThread(this).start();
		} else {
			updatePending = true;
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_titlebar_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		
		mapManager = new ProjectionHelper(this, null);
		mapManager.setFeatureListener(this);
		mapManager.setMapReadyListener(this);
		mapManager.setMarkerClickListener(this);
		// The listeners and location visibility are set before init(); createMapLayer runs only
		// after the helper is initialised.
		mapManager.setLocationVisible(true);
		mapManager.init();
		mapLayer = createMapLayer();
		
		if (getIntent() != null) {
			mapFileList = getIntent().getParcelableArrayListExtra("MAP_FILE_LIST");
		}
		
		init();
		initViews();
	}

	@Override
	protected void onDestroy() {
		if (mapManager != null) {
			// After release, mapManager is null, so a late MSG_UPDATE_MAP falls through the null
			// check in showMapItems and draws nothing.
			mapManager.release();
			mapManager = null;
		}
		super.onDestroy();
	}
	@Override
	protected void onMessage(Message msg) {
		super.onMessage(msg);
		switch (msg.what) {
		case MSG_UPDATE_MAP:
			showMapItems(mapItems);
			break;
		
		default:
			break;
		}
	}
	
	@Override
	public void onFeatureStart(MapStatusInfo status) {
		
	}
	@Override
	public void onFeatureMove(MapStatusInfo status) {
		Logger.logDebug("", "onMapStatusChangeStart.zoom = " + status.scale);
		// Only a change of scale reloads items; a move at the same scale does nothing.
		if (zoomLevel != status.scale) {
			zoomLevel = status.scale;
			updateMapItems();
		}
	}
	@Override
	public void onFeatureEnd(MapStatusInfo status) {
		
	}
	@Override
	public void onMapReady() {
		updateMapItems();
	}
	@Override
	public void onMarkerClick(MapMarker marker) {
		// A marker that is not in markerItemMap yields null, and null is what the subclass
		// receives.
		PhotoCluster item = (PhotoCluster)markerItemMap.get(marker);
		onMapItemSelected(item);
	}
}
