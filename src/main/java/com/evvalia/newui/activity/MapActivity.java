/*
 * Groups files into albums and shows each album as a thumbnail marker on a map. Map load and each
 * finished zoom change start a background grouping through the subclass's MapAlbumManager; the
 * result is stored in mAlbumList and posted to the handler, which redraws every marker and
 * rebuilds the marker-to-album map. A tapped marker goes to the subclass's onClickAlbum.
 * Subclasses supply the album manager and the tap action; the files come from the MAP_FILE_LIST
 * intent extra.
 */
package com.evvalia.newui.activity;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.evvalia.manager.BaseFile;
import com.evvalia.manager.map.MapAlbum;
import com.evvalia.manager.map.MapAlbumManager;
import com.evvalia.manager.map.MapManager;
import com.evvalia.manager.map.MapManager.OnMapLoadedCallback;
import com.evvalia.manager.map.MapManager.OnMapStatusChangeListener;
import com.evvalia.manager.map.MapManager.OnMarkerClickListener;
import com.evvalia.manager.map.TLatLng;
import com.evvalia.manager.map.TLocation;
import com.evvalia.manager.map.TMapStatus;
import com.evvalia.manager.map.TMarker;
import com.evvalia.tools.activitytools.TNormalActivity;
import com.evvalia.tools.ttools.TLog;
import com.evvalia.xiangpai.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class MapActivity<FILE extends BaseFile, ALBUM extends MapAlbum<FILE>> extends TNormalActivity implements OnMapStatusChangeListener, OnMarkerClickListener, OnMapLoadedCallback {
	
	protected static final int MSG_UPDATE_ALBUM_LIST	= 0xFF01;
	
	protected MapManager mMapManager = null;
	protected MapAlbumManager<FILE, ALBUM> mMapAlbumManager = null;
	/**
	 * Starts at -1 so the first finished status change with a real zoom triggers grouping; after
	 * that only zoom changes do, and pans do not.
	 */
	protected float mLastMapZoom = -1;
	
	/**
	 * Rebuilt on every redraw so onMarkerClick can find the album behind a marker; an unknown
	 * marker yields null.
	 */
	protected Map<TMarker, ALBUM> mMarker2Album = new HashMap<TMarker, ALBUM>();
	
	protected List<ALBUM> mAlbumList = null;
	
	protected List<FILE> mFileList = null;
	
	protected RelativeLayout mMapLayout = null;
	
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case MSG_UPDATE_ALBUM_LIST:
			// Reads mAlbumList when the message is handled, so it draws the most recently stored
			// grouping.
			addMapAlbumList(mAlbumList);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		
		mMapManager = new MapManager(this, null);
		mMapManager.setOnMapStatusChaneListener(this);
		mMapManager.setOnMapLoadedCallback(this);
		mMapManager.setOnMarkerClickListener(this);
		mMapManager.showMyLocation(true);
		mMapManager.init();
		
		// Created after mMapManager exists, because subclasses hand mMapManager to their album
		// manager.
		mMapAlbumManager = createMapAlbumManager();
		
		// mFileList stays null when the extra is missing, and is passed as it is to
		// getMapAlbumList.
		if (getIntent() != null) mFileList = getIntent().getParcelableArrayListExtra("MAP_FILE_LIST");
		
		setupViews();
		setListeners();
	}
	
	@Override
	protected void onDestroy() {
		if (mMapManager != null) {
			// The map is released before the base class tears the activity down.
			mMapManager.uninit();
			mMapManager = null;
		}
		super.onDestroy();
	}

	@Override
	protected void setupViews() {
		super.setupViews();
		findButtonAndSetListenerThis(R.id.back_button);
		mMapLayout = findRelativeLayout(R.id.map_layout);
		// The map view must be in this layout before addMapAlbumList runs, since that method uses
		// mMapLayout's height to place albums that have no GPS point.
		mMapLayout.addView(mMapManager.getMapView());
	}

	/**
	 * Guards against starting a second grouping thread while one is running; a request made
	 * meanwhile sets mIsUpdatePending. Both are read and written under the activity's lock.
	 */
	private boolean mIsThreadRun = false;
	private boolean mIsUpdatePending = false;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onMapLoaded() {
		updateAlbumListAsync();
	}
	
	/**
	 * Lets only the first non-empty redraw move the camera, so later regroupings leave the user's
	 * view alone.
	 */
	private boolean mIsFirstLoad = true;
	protected synchronized void updateAlbumListAsync() {
		if (mIsThreadRun) {
			mIsUpdatePending = true;
			return;
		} else {
			mIsThreadRun = true;
		}
		
		new Thread() {
			public void run() {
				mAlbumList = mMapAlbumManager.getMapAlbumList(mFileList);
				
				mHandler.sendEmptyMessage(MSG_UPDATE_ALBUM_LIST);
				
				// The flag is cleared only after posting; a request made during grouping is
				// loaded next, at the new zoom.
				synchronized (MapActivity.this) {
					mIsThreadRun = false;
					if (mIsUpdatePending) {
						mIsUpdatePending = false;
						updateAlbumListAsync();
					}
				}
			}
		}.start();
	}
	
	protected void addMapAlbumList(List<ALBUM> albumList) {
		// A null or empty list leaves the current markers on the map untouched.
		if (mMapManager == null || albumList == null || albumList.size() == 0) return;
		mMapManager.clearMap();
		mMarker2Album.clear();
		// Ends up holding the location of the first album with a usable GPS point; later albums do
		// not replace it.
		TLocation lastLocation = null;
		for (ALBUM album : albumList) {
			try {
				TLatLng latLng = null;
				TLocation location = album.getLocation();
				if (location != null && location.isAvailableGPSPoint()) {
					latLng = location.getLatLng();
					if (lastLocation == null) lastLocation = location;
				} else {
					// Albums without a usable GPS point are pinned to the bottom-left corner of the map
					int posX = album.getThumbWidth() / 2;
					// For a 100 by 80 thumbnail in a layout 1000 pixels high, the marker centre is
					// screen point (50, 960), which is then converted to map coordinates.
					int posY = mMapLayout.getHeight() - album.getThumbHeight() / 2;
					Point point = new Point(posX, posY);
					latLng = mMapManager.fromScreenLocation(point);
				}
				TMarker marker = mMapManager.addMarker(latLng, album.getThumb(), false);
				mMarker2Album.put(marker, album);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (mIsFirstLoad) {
			mIsFirstLoad = false;
			if (lastLocation != null && lastLocation.isAvailableGPSPoint()) {
				// Centres the map on that first located album, or falls back to locating the
				// device when no album has a GPS point.
				mMapManager.showLocation(lastLocation);
			} else {
				mMapManager.doLocating();
			}
		}
	}
	
	@Override
	public void onMapStatusChangeStart(TMapStatus status) {
		
	}

	@Override
	public void onMapStatusChangeFinish(TMapStatus status) {
		TLog.d("", "onMapStatusChangeStart.zoom = " + status.zoom);
		if (mLastMapZoom != status.zoom) {
			mLastMapZoom = status.zoom;
			updateAlbumListAsync();
		}
	}

	@Override
	public void onMapStatusChange(TMapStatus status) {
		
	}

	@Override
	public void onMarkerClick(TMarker marker) {
		onClickAlbum(mMarker2Album.get(marker));
	}

	protected abstract MapAlbumManager<FILE, ALBUM> createMapAlbumManager();
	
	protected abstract void onClickAlbum(ALBUM album);
}
