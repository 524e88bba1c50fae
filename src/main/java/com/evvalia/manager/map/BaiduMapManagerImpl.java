/*
 * Wraps the Baidu map and location SDKs behind the generic map-manager contract, converting
 * between Baidu types and the app's TLocation, TLatLng, TMarker and TMapStatus types. init must
 * succeed before the map methods are used: it inflates the map layout, restores the saved center
 * and zoom, and forwards map click, marker, status and load events to the base class listener
 * fields; uninit releases the geocoder, markers, location clients and MapView. Two LocationClient
 * instances supply positions: a continuous one started by requestLocation that filters fixes and
 * forwards them, and a one-shot one started by doLocating that recenters the map under a
 * ten-second timeout. Track lines are built from a shared PolylineOptions plus a pending first
 * point, and zoom is picked from speed or a point list through ZOOM_SCALE.
 */
package com.evvalia.manager.map;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.evvalia.manager.app_setting.WRControlManager;
import com.evvalia.tools.ttools.BitmapTools;
import com.evvalia.tools.ttools.TLog;
import com.evvalia.xiangpai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaiduMapManagerImpl extends MapManagerImpl {
	private static final String TAG = BaiduMapManagerImpl.class.getSimpleName();
	
	private static final int MSG_LOCATING_TIME_OUT = 1;
	private static final int LOCATING_TIME_LIMIT = 10000;
	private static final int MSG_REMOVE_PHOTO_SET = 2;
	private static final int MSG_ADD_PHOTH_SET = 3;
	
	private BDLocationListener mListener = null;
	private LocationClient mLocationClient = null;
	private BaiduMap mBaiduMap = null;
	private MapView mMapView = null;
	private PolylineOptions mPointOptions = null;
	private TLocation mPrePoint = null;
	private PolylineOptions mLastPointLine = null;
	private RelativeLayout mMapInterceptLayout = null;
	private LinearLayout mLocatingLayout = null;
	
	/**
	 * Read only when a new PolylineOptions is created, so changing color or width affects lines
	 * started afterwards, not the one already accumulating in mPointOptions.
	 */
	private int mColor = 0xDF1212ED;
	private int mWidth = 5;
	private Location mPosLocation = null;
	
	private static final int MAX_POINT = 2000;
	/**
	 * Marker bookkeeping filled by addMarker: the forward map lets TMarker handles remove their
	 * overlay, the reverse map lets SDK marker events be reported as TMarker, and the descriptor
	 * map lets uninit recycle icons.
	 */
	private Map<TMarker, Marker> mMarkerMap = null;
	private Map<Marker, TMarker> mMarkerReverseMap = null;
	private Map<TMarker, BitmapDescriptor> mBitmapDescriptorMap = null;
	
	private boolean mIsLocating = false;
	private boolean mLocatingTimeOut = false;
	private LocationClient mLocationOnceClient = null;
	private BDLocationListener mLocationOnceListener = null;
	/**
	 * Monitor shared by the one-shot location listener, which notifies on a good fix, and the
	 * timer thread in doLocating, which waits on it.
	 */
	private Object mLockObj = new Object();
	private GeoCoder mGeoCoder = null;
	private OnGetGeoCoderResultListener mGeoCoderSearchListener = null;
	
	//zoom对应的尺度
	private static int[] ZOOM_SCALE = new int[]{
		Integer.MAX_VALUE,
		2000 * 1000,
		2000 * 1000,
		2000 * 1000,
		2000 * 1000,
		1000 * 1000,
		500 * 1000,
		200 * 1000,
		100 * 1000,
		50 * 1000,
		20 * 1000,
		10 * 1000,
		5 * 1000,
		2 * 1000,
		1000,
		500,
		200,
		100,
		50,
		20,
	};
	
	private float mLastZoom = 16;
	
	/**
	 * Created without an explicit Looper, so it runs on the looper of the thread that builds this
	 * object; the timer thread posts here so the toast is shown from that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOCATING_TIME_OUT:
				TLog.Toast(mContext, mContext.getString(R.string.locating_failed));
				break;
			}
		}
	};
	
	private List<BDLocation> mLocatingList = new ArrayList<BDLocation>();
	private TLocation mAddrLocation = null;
	/**
	 * The listener is stored before any location client exists, so it receives every fix accepted
	 * by requestLocation.
	 */
	public BaiduMapManagerImpl(Context context, LocationListener listener) {
		super(context);
		setLocationListener(listener);
	}
	
	/**
	 * Rejects fixes whose type is 0, and fixes more than 10000 m from the last recorded fix. Every
	 * nonzero-type fix is appended to mLocatingList, including rejected jumps, so the next fix is
	 * compared with the jump. The history is kept at 100 entries by dropping the oldest.
	 */
	private boolean isValidLocation(BDLocation location) {
		boolean bRet = false;
		if (location.getLocType() != 0) {
			if (mLocatingList.size() > 0) {
				BDLocation bLocation = mLocatingList.get(mLocatingList.size() - 1);
				if (getPointDistance(bLocation.getLatitude(), bLocation.getLongitude(), 
						location.getLatitude(), location.getLongitude()) < 10000) {
					bRet = true;
				} else {
					bRet = false;
				}
			} else {
				bRet = true;
			}
			
			mLocatingList.add(location);
			if (mLocatingList.size() > 100) {
				mLocatingList.remove(0);
			}
		} else {
			bRet = false;
		}
		return bRet;
	}
	
	@Override
	public void requestLocation() {
		// Only one continuous client is created; calling again while it runs does nothing until
		// stopRequestLocation or uninit nulls it.
		if (mLocationClient != null) {
		} else {
			mLocationClient = new LocationClient(mContext);
			mListener = new BDLocationListener() {
				@Override
				public void onReceiveLocation(BDLocation bLocation) {
					if (bLocation != null && isValidLocation(bLocation)) {
						Location location = new Location("gps");
						location.setLatitude(bLocation.getLatitude());
						location.setLongitude(bLocation.getLongitude());
						location.setBearing(bLocation.getDerect());
						// The SDK speed is divided by 3.6, converting km/h to the m/s that
						// android.location.Location expects.
						location.setSpeed(bLocation.getSpeed() / 3.6F);
						location.setAccuracy(bLocation.getRadius());
						
						if (mOnLocatedListener != null) {
							mOnLocatedListener.onLocated(location);
						}
						
						if (mLocationListener != null) {
							mLocationListener.onLocationChanged(location);
						}
					}
				}
			};
			mLocationClient.registerLocationListener(mListener);
			
			LocationClientOption op = new LocationClientOption();
			op.setOpenGps(true);
			op.setCoorType("bd09ll");
			// A scan span of 1000 ms gives about one callback per second; bd09ll is the coordinate
			// type used throughout this class.
			op.setScanSpan(1000);
			mLocationClient.setLocOption(op);
			mLocationClient.start();
		}
	}
	
	public void stopRequestLocation() {
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(mListener);
			mListener = null;
			mLocationClient.stop();
			mLocationClient = null;
		}
	}
	
	private double getPointDistance(double aLat, double aLng, double bLat, double bLng) {
		double dis = DistanceUtil.getDistance(new LatLng(aLat, aLng), new LatLng(bLat, bLng));
		return dis;
	}
	
	@Override
	public void getLocationAddress(Location location) {
		getLocationAddress(location.getLatitude(), location.getLongitude());
	}
	
	/**
	 * mAddrLocation is overwritten on each call, so results are reported with the most recently
	 * requested point, even if an earlier request answers later. The GeoCoder and its listener are
	 * created once and reused.
	 */
	public void getLocationAddress(double latitude, double longitude) {
		mAddrLocation = new TLocation(latitude, longitude);
		if (mGeoCoder == null || mGeoCoderSearchListener == null) {
			mGeoCoder = GeoCoder.newInstance();
			mGeoCoderSearchListener = new OnGetGeoCoderResultListener() {
				@Override
				public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
					// A null result reports a null list; otherwise POI names are reported in
					// result order, as an empty list when there are no POIs.
					if (result == null) {
						if (mOnSimpleGeoResultListener != null) {
							mOnSimpleGeoResultListener.onGetGeoAddress(mAddrLocation, null);
						}
					} else {
						List<PoiInfo> poiList = result.getPoiList();
						List<String> addrList = new ArrayList<String>();
						if (poiList != null) {
							for (PoiInfo poi : poiList) {
								addrList.add(poi.name);
							}
						}
						if (mOnSimpleGeoResultListener != null) {
							mOnSimpleGeoResultListener.onGetGeoAddress(mAddrLocation, addrList);
						}
					}
				}
				
				@Override
				public void onGetGeoCodeResult(GeoCodeResult result) { }
			};
			mGeoCoder.setOnGetGeoCodeResultListener(mGeoCoderSearchListener);
		}
		mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(latitude, longitude)));
	}

	@Override
	public double getPointDistance(TLocation lhs, TLocation rhs) {
		double dis = DistanceUtil.getDistance(new LatLng(lhs.getLatitude(), lhs.getLongitude()), new LatLng(rhs.getLatitude(), rhs.getLongitude()));
		return dis;
	}
	
	@Override
	public double getPointsDistance(List<TLocation> list) {
		double dis = 0;
		TLocation lhs = null, rhs = null;
		for (TLocation location : list) {
			lhs = rhs;
			rhs = location;
			if (rhs != null && lhs != null) {
				dis += DistanceUtil.getDistance(new LatLng(rhs.getLatitude(), rhs.getLongitude()), 
						new LatLng(lhs.getLatitude(), lhs.getLongitude()));
			}
		}
		return dis;
	}
	
	@Override
	public View getMapView() {
		// Returns the inflated wrapper layout, not the MapView itself; null until init has run.
		return mMapInterceptLayout;
	}
	
	@Override
	public Fragment getMapFragment() {
		return null;
	}
	
	@Override
	public void setLineColorId(int id) {
		mColor = id;
	}
	
	@Override
	public void setLineWidth(int width) {
		mWidth = width;
	}
	
	/**
	 * Appends the given points to the accumulated track and adds an overlay with the whole
	 * accumulated list. A null or empty list drops the accumulated options; overlays already on
	 * the map stay.
	 */
	@Override
	public void resetPointLine(List<TLocation> list) {
		//TODO 这里有缺陷,在list.size()为1的时候,是否需要处理,需要跟进一个上次的点来实现画线
		if (list != null && list.size() > 0) {
			// A lone first point is held in mPrePoint until another point arrives. A single point
			// while one is already pending clears mPrePoint and adds nothing, because neither size
			// branch below matches size 1.
			if (list.size() == 1 && mPrePoint == null) {
				mPrePoint = list.get(0);
			} else {
				if (mBaiduMap != null) {
					if (mPointOptions == null) {
			    		mPointOptions = new PolylineOptions().color(mColor).width(mWidth);
			    	}
					mPrePoint = null;
					List<LatLng> pointList = mPointOptions.getPoints();
					if (pointList == null) {
						pointList = new ArrayList<LatLng>();
					}
					if (list.size() >= 2 && list.size() <= MAX_POINT) {
						for (TLocation location : list) {
	                		pointList.add(new LatLng(location.getLatitude(), location.getLongitude()));
						}
					} else if (list.size() > MAX_POINT) {
	                	TLocation[] locArray = new TLocation[list.size()];
	                	list.toArray(locArray);
	                	// Downsamples to MAX_POINT evenly spaced entries: with 5000 points per is
	                	// 2.5, so indices 0, 2, 5, 7, 10 and so on are taken, never past the last
	                	// element.
	                	double index = 0, per = 1.0 * locArray.length / (MAX_POINT);
	                	for (int i = 0; i < MAX_POINT; i++) {
	                		index = i * per;
	                		pointList.add(new LatLng(locArray[(int)index].getLatitude(), locArray[(int)index].getLongitude()));
	                	}
	                }
					mPointOptions.points(pointList);
					if (pointList.size() >= 2) {
						mBaiduMap.addOverlay(mPointOptions);
					}
				}
			}
		} else {
			mPointOptions = null;
		}
	}
	
	@Override
	public void addPointToLine(TLocation location) {
		if (mBaiduMap != null) {
    		if (mPointOptions == null) {
	    		mPointOptions = new PolylineOptions().color(mColor).width(mWidth);
	    		if (mPrePoint == null) {
	    			mPrePoint = location;
	    			return;
	    		}
	    	}
    		List<LatLng> pointList = mPointOptions.getPoints();
            if (pointList == null) {
            	pointList = new ArrayList<LatLng>();
            }
            // Once the accumulated list passes MAX_POINT it restarts with just the new point, so
            // no overlay is added until one more point arrives.
            if (pointList.size() > MAX_POINT) {
            	pointList.clear();
            }
            if (mPrePoint != null) {
            	pointList.add(new LatLng(mPrePoint.getLatitude(), mPrePoint.getLongitude()));
            	mPrePoint = null;
            }
            pointList.add(new LatLng(location.getLatitude(), location.getLongitude()));
            mPointOptions.points(pointList);
            // Each call adds another overlay carrying the full accumulated list; earlier overlays
            // are not removed here.
            if (pointList.size() >= 2) {
    			mBaiduMap.addOverlay(mPointOptions);
            }
        }
	}
	
	/**
	 * Returns false for a null list or a size outside 2 to MAX_POINT; otherwise lazily creates
	 * mLastPointLine, clears every overlay on the map and returns true.
	 */
	public boolean updateLines(List<TLocation> list) {
		if (list != null && list.size() >= 2 && list.size() <= MAX_POINT) {
			if (mLastPointLine == null) {
				mLastPointLine = new PolylineOptions().color(mColor).width(mWidth);
			}
			for (TLocation location : list) {
				
			}
			mBaiduMap.clear();
		} else {
			return false;
		}
		return true;
	}
	
	@Override
	public void drawLines(List<TLocation> list) {
		if (list != null && list.size() >= 2) {
			PolylineOptions ops = new PolylineOptions().color(mColor).width(mWidth);
			List<LatLng> pointList = ops.getPoints();
            if (pointList == null) {
            	pointList = new ArrayList<LatLng>();
            }
            if (list.size() >= 2 && list.size() <= MAX_POINT) {
            	for (TLocation location : list) {
            		pointList.add(new LatLng(location.getLatitude(), location.getLongitude()));
            	}
            } else if (list.size() > MAX_POINT) {
            	TLocation[] locArray = new TLocation[list.size()];
            	list.toArray(locArray);
            	double index = 0, per = 1.0 * locArray.length / (MAX_POINT);
            	for (int i = 0; i < MAX_POINT; i++) {
            		index = i * per;
            		pointList.add(new LatLng(locArray[(int)index].getLatitude(), locArray[(int)index].getLongitude()));
            	}
            }
            ops.points(pointList);
			mBaiduMap.addOverlay(ops);
		}
	}
	
	@Override
	public void drawBitmap(Bitmap bitmap, TLatLng latlng) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		drawBitmap(bitmap, latlng, width, height);
	}
	
	@Override
	public void drawBitmap(Bitmap bitmap, TLatLng latlng, int width, int height) {
		// The bitmap is scaled to the requested size and drawn at the top z-index. The marker is
		// not recorded in the marker maps, so its drag and click events are not forwarded to
		// listeners.
		BitmapDescriptor des = BitmapDescriptorFactory.fromBitmap(BitmapTools.createSmallBitmap(bitmap, width, height));
		MarkerOptions mop = new MarkerOptions().icon(des).zIndex(Integer.MAX_VALUE)
				.position(new LatLng(latlng.latitude, latlng.longitude)).perspective(false).draggable(true);
		mBaiduMap.addOverlay(mop);
	}
	
	@Override
	public void clear() {
		// Also resets the track state, so the next addPointToLine starts a new line from its first
		// point.
		mBaiduMap.clear();
		mPointOptions = null;
		mPrePoint = null;
	}
	
	/**
	 * Animates to the fix; showLocation below jumps without animation, while updateToLocation
	 * animates like this one but takes a TLocation and ignores null.
	 */
	public void showLocatingLocation(Location location) {
		MyLocationData locData = new MyLocationData.Builder().latitude(location.getLatitude()).longitude(location.getLongitude()).build();
		LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
		if (mBaiduMap != null) {
			mBaiduMap.setMyLocationData(locData);
			mBaiduMap.animateMapStatus(u);
		}
	}
	
	@Override
	public void showLocation(TLocation location) {
		if (location != null) {
			MyLocationData locData = new MyLocationData.Builder().latitude(location.getLatitude()).longitude(location.getLongitude()).build();
			LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			if (mBaiduMap != null) {
				mBaiduMap.setMyLocationData(locData);
				mBaiduMap.setMapStatus(u);
			}
		}
	}
	
	@Override
	public void updateToLocation(TLocation location) {
		if (location != null) {
			MyLocationData locData = new MyLocationData.Builder().latitude(location.getLatitude()).longitude(location.getLongitude()).build();
			LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			if (mBaiduMap != null) {
				mBaiduMap.setMyLocationData(locData);
				mBaiduMap.animateMapStatus(u);
			}
		}
	}
	
	
	private void initMapViews() {
		// Inflated with no parent; the caller attaches the layout returned by getMapView.
		mMapInterceptLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.baidu_map_layout, null);
		mMapView = (MapView) mMapInterceptLayout.findViewById(R.id.baidu_map_view);
		mLocatingLayout = (LinearLayout) mMapInterceptLayout.findViewById(R.id.baidu_map_layout_locating_button_layout);
		Button locatingButton = (Button) mMapInterceptLayout.findViewById(R.id.baidu_map_layout_locating_button);
		locatingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doLocating();
			}
		});
	}

	@Override
	public boolean init() {
		boolean bRet = false;
		// The marker maps are created before any listener that reads them is installed, and before
		// any addMarker call can be made.
		if (super.init()) {
			mLastZoom = WRControlManager.getInstance(mContext).getFloat("baidu_map_last_zoom", 16);
			
			mMarkerMap = new HashMap<TMarker, Marker>();
			mMarkerReverseMap = new HashMap<Marker, TMarker>();
			mBitmapDescriptorMap = new HashMap<TMarker, BitmapDescriptor>();
			initMapViews();
			//去除zoom
			mMapView.showZoomControls(false);
			mBaiduMap = mMapView.getMap();
			if (mBaiduMap != null) {
				//显示设备位置的默认位置
				double lat = WRControlManager.getInstance(mContext).getDouble("baidu_map_last_latitude", 24.27);
				double lng = WRControlManager.getInstance(mContext).getDouble("baidu_map_last_longitude", 118.06);
				MapStatusUpdate mapStatus = MapStatusUpdateFactory.newLatLng(new LatLng(lat, lng));
				mBaiduMap.setMapStatus(mapStatus);
				setZoom(mLastZoom);
				mBaiduMap.setMyLocationEnabled(true);
				mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
					@Override
					public boolean onMapPoiClick(MapPoi poi) {
						return false;
					}
					
					@Override
					public void onMapClick(LatLng point) {
						TLog.d(TAG, "click map");
						if (mOnMapClickListener != null) {
							mOnMapClickListener.onMapClick(new TLatLng(point.latitude, point.longitude));
						}
					}
				});
				mBaiduMap.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {
					@Override
					public void onMarkerDragStart(Marker marker) {
						TLog.d(TAG, "onMarkerDragStart");
						if (mOnMarkerDragListener != null) {
							// Only markers created through addMarker are in the reverse map;
							// events for other markers are dropped.
							if (mMarkerReverseMap.containsKey(marker)) {
								mOnMarkerDragListener.onMarkerDragStart(mMarkerReverseMap.get(marker));
							}
						}
					}
					
					@Override
					public void onMarkerDragEnd(Marker marker) {
						TLog.d(TAG, "onMarkerDragEnd");
						if (mOnMarkerDragListener != null) {
							if (mMarkerReverseMap.containsKey(marker)) {
								mOnMarkerDragListener.onMarkerDragEnd(mMarkerReverseMap.get(marker));
							}
						}
					}
					
					@Override
					public void onMarkerDrag(Marker marker) {
						TLog.d(TAG, "onMarkerDrag");
						if (mOnMarkerDragListener != null) {
							if (mMarkerReverseMap.containsKey(marker)) {
								mOnMarkerDragListener.onMarkerDrag(mMarkerReverseMap.get(marker));
							}
						}
					}
				});
				mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
					@Override
					public boolean onMarkerClick(Marker marker) {
						TLog.d(TAG, "marker click (lat, lng) = " + marker.getPosition().latitude + ", " + marker.getPosition().longitude);
						if (mOnMarkerClickListener != null) {
							if (mMarkerReverseMap.containsKey(marker)) {
								mOnMarkerClickListener.onMarkerClick(mMarkerReverseMap.get(marker));
							}
						}
						return false;
					}
				});
				mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
					@Override
					public void onMapStatusChangeStart(MapStatus mapStatus) {
						if (mOnMapStatusChangeListener != null) {
							TMapStatus ms = new TMapStatus();
							ms.overlook = mapStatus.overlook;
							ms.rotate = mapStatus.rotate;
							ms.target = new TLatLng(mapStatus.target.latitude, mapStatus.target.longitude);
							ms.targetScreen = mapStatus.targetScreen;
							ms.zoom = mapStatus.zoom;
							mOnMapStatusChangeListener.onMapStatusChangeStart(ms);
						}
					}
					
					@Override
					public void onMapStatusChangeFinish(MapStatus mapStatus) {
						if (mOnMapStatusChangeListener != null) {
							TMapStatus ms = new TMapStatus();
							ms.overlook = mapStatus.overlook;
							ms.rotate = mapStatus.rotate;
							ms.target = new TLatLng(mapStatus.target.latitude, mapStatus.target.longitude);
							ms.targetScreen = mapStatus.targetScreen;
							ms.zoom = mapStatus.zoom;
							mOnMapStatusChangeListener.onMapStatusChangeFinish(ms);
						}
						
						if (mapStatus != null) {
							// The final zoom of each gesture or animation is persisted so the next
							// init restores it.
							WRControlManager.getInstance(mContext).putFloat("baidu_map_last_zoom", mapStatus.zoom);
						}
					}
					
					@Override
					public void onMapStatusChange(MapStatus mapStatus) {
						if (mOnMapStatusChangeListener != null) {
							TMapStatus ms = new TMapStatus();
							ms.overlook = mapStatus.overlook;
							ms.rotate = mapStatus.rotate;
							ms.target = new TLatLng(mapStatus.target.latitude, mapStatus.target.longitude);
							ms.targetScreen = mapStatus.targetScreen;
							ms.zoom = mapStatus.zoom;
							mOnMapStatusChangeListener.onMapStatusChange(ms);
						}
					}
				});
				mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
					@Override
					public void onMapLoaded() {
						if (mOnMapLoadedCallback != null) {
							mOnMapLoadedCallback.onMapLoaded();
						}
					}
				});
				bRet = true;
			}
		}
		return bRet;
	}

	@Override
	public boolean uninit() {
		// Teardown order: geocoder, marker overlays and icon descriptors, one-shot client,
		// continuous client, then the map and finally MapView.onDestroy.
		if (mGeoCoder != null) {
			mGeoCoder.destroy();
			mGeoCoder = null;
		}
		if (mGeoCoderSearchListener != null) {
			mGeoCoderSearchListener = null;
		}
		if (mMarkerMap != null) {
			for (TMarker marker : mMarkerMap.keySet()) {
				mMarkerMap.get(marker).remove();
			}
		}
		if (mBitmapDescriptorMap != null) {
			for (TMarker marker : mBitmapDescriptorMap.keySet()) {
				mBitmapDescriptorMap.get(marker).recycle();
			}
		}
		
		if (mLocationOnceClient != null) {
			if (mLocationOnceListener != null) {
				mLocationOnceClient.unRegisterLocationListener(mLocationOnceListener);
				mLocationOnceClient.stop();
			}
			mLocationOnceClient = null;
			mLocationOnceListener = null;
		}
		
		if (mLocationClient != null) {
			if (mListener != null) {
				mLocationClient.unRegisterLocationListener(mListener);
			}
			mListener = null;
			mLocationClient.stop();
			mLocationClient = null;
		}
		
		if (mBaiduMap != null) {
			synchronized (mBaiduMap) {
				mBaiduMap.setMyLocationEnabled(false);
				mBaiduMap = null;
			}
		}
		
		if (mMapView != null) {
			synchronized (mMapView) {
				mMapView.onDestroy();
				mMapView = null;
			}
			
		}
		
		return super.uninit();
	}

	/**
	 * Ignored while a previous run is active. The one-shot client is created once and reused, with
	 * its listener registered again on each run.
	 */
	public void doLocating() {
		TLog.d(TAG, "doLocating");
		if (!mIsLocating) {
			mIsLocating = true;
			
			if (mLocationOnceClient == null) {
				mLocationOnceClient = new LocationClient(mContext);
				mLocationOnceListener = new BDLocationListener() {
					@Override
					public void onReceiveLocation(BDLocation location) {
						TLog.d("locating", location.getLatitude() + ", " + location.getLongitude());
						//忽略定位失败的结果
						if (location.getLocType() != 0 
								&& location.getLocType() != 67
								&& location.getLocType() != 68) {
							Location l = new Location("gps");
							l.setLatitude(location.getLatitude());
							l.setLongitude(location.getLongitude());
							
							// Saved so the next init centers the map on this fix.
							WRControlManager.getInstance(mContext).putDouble("baidu_map_last_latitude", location.getLatitude());
							WRControlManager.getInstance(mContext).putDouble("baidu_map_last_longitude", location.getLongitude());
							
							showLocatingLocation(l);
							if (mLocationOnceClient != null) {
								mLocationOnceClient.unRegisterLocationListener(mLocationOnceListener);
								mLocationOnceClient.stop();
								// Clearing mLocatingTimeOut before notify tells the waiting timer
								// thread not to report a timeout.
								mIsLocating = false;
								mLocatingTimeOut = false;
								synchronized (mLockObj) {
									mLockObj.notify();
								}
							}
						}
					}
				};
				LocationClientOption option = new LocationClientOption();
			    option.setOpenGps(true);
			    option.setCoorType("bd09ll");
			    option.setScanSpan(1000);
			    mLocationOnceClient.setLocOption(option);
			}
			mLocationOnceClient.registerLocationListener(mLocationOnceListener);
			
			new Thread() {
				@Override
				public void run() {
					mLocationOnceClient.start();
					synchronized (mLockObj) {
						try {
							// The flag is set inside the lock before waiting; if wait returns
							// after LOCATING_TIME_LIMIT (10 s) without a successful fix clearing
							// it, a timeout message is posted to mHandler.
							mLocatingTimeOut = true;
							mLockObj.wait(LOCATING_TIME_LIMIT);
							if (mLocatingTimeOut) {
								mHandler.sendEmptyMessage(MSG_LOCATING_TIME_OUT);
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}.start();
		}
	}

	@Override
	public void setUserIntercept(boolean useIntercept) {
	}

	@Override
	public boolean getUseIntercept() {
		return false;
	}

	@Override
	public void setZoom(float z) {
		// Builds a map status carrying only the zoom value; requires init to have created
		// mBaiduMap.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(z).build()));
	}
	
	public void clearMap() {
		mBaiduMap.clear();
	}
	
	@Override
	public int getCurrentZoomScale() {
		// The zoom is truncated to pick the table entry: zoom 16.7 uses index 16, giving 200.
		int nZoom = (int) mBaiduMap.getMapStatus().zoom;
		return ZOOM_SCALE[nZoom];
	}

	@Override
	public TMarker addMarker(TLatLng latLng, boolean dragable) {
		return addMarker(latLng, null, dragable);
	}

	@Override
	public TMarker addMarker(TLatLng latLng, Bitmap bitmap, boolean dragable) {
		TMarker tMarker = null;
		if (latLng != null) {
			BitmapDescriptor des = BitmapDescriptorFactory.fromBitmap(bitmap);
			if (des != null) {
				LatLng ll = new LatLng(latLng.latitude, latLng.longitude);
				OverlayOptions oo = new MarkerOptions().position(ll).icon(des).draggable(dragable).anchor(0.5f, 0.5f);
				Marker marker = (Marker) mBaiduMap.addOverlay(oo);
				tMarker = new TMarker().setBitmap(bitmap).setDimession(bitmap.getWidth(), bitmap.getHeight()).setPosition(latLng);
				mMarkerMap.put(tMarker, marker);
				mMarkerReverseMap.put(marker, tMarker);
				mBitmapDescriptorMap.put(tMarker, des);
			}
		}
		return tMarker;
	}

	@Override
	public boolean removeMarkerByTag(TMarker marker) {
		boolean bRet = false;
		if (!mMarkerMap.containsKey(marker)) {
			bRet = false;
		} else {
			mMarkerMap.get(marker).remove();
			mMarkerMap.remove(marker);
			bRet = true;
		}
		return bRet;
	}

	@Override
	public boolean removeAllMarker() {
		for (TMarker marker : mMarkerMap.keySet()) {
			mMarkerMap.get(marker).remove();
		}
		mMarkerMap.clear();
		mMarkerReverseMap.clear();
		return true;
	}
	
	@Override
	public void setZoomBySpeed(float speed) {
		if (speed <= 0.0f) {
    		setZoom(19.0f);
    	} else {
    		int n = 19;
    		while (speed * 10.0f > ZOOM_SCALE[n]) {
    			n -= 1;
    		}
    		setZoom(n);
    	}
	}
	
	@Override
	public void setZoomByList(List<Location> list) {
		if (list != null && list.size() > 0) {
			if (list.size() == 1) {
				setZoom(mBaiduMap.getMinZoomLevel());
			}
			// leftTop is the entry with the lowest latitude and rightBottom the one with the
			// highest, ties broken by longitude; their distance in meters drives the zoom.
			Location leftTop = list.get(0), rightBottom = list.get(0);
			for (Location location : list) {
				if (location.getLatitude() < leftTop.getLatitude() 
						|| (Math.abs(location.getLatitude() - leftTop.getLatitude()) < 0.000000000001 && location.getLongitude() < leftTop.getLongitude())) {
					leftTop = location;
				}
				if (location.getLatitude() > rightBottom.getLatitude() 
						|| (Math.abs(location.getLatitude() - rightBottom.getLatitude()) < 0.000000000001 && location.getLongitude() > rightBottom.getLongitude())) {
					rightBottom = location;
				}
			}
			double dis = DistanceUtil.getDistance(new LatLng(leftTop.getLatitude(), leftTop.getLongitude()), 
					new LatLng(rightBottom.getLatitude(), rightBottom.getLongitude()));
			
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
			int mapWidth = mMapView.getWidth();
			int mapHeight = mMapView.getHeight();
			
			TLog.d(TAG, "map w, h = " + mapWidth + ", " + mapHeight);
			
			double mapSize = Math.sqrt(mapWidth * mapWidth + mapHeight * mapHeight);
			TLog.d(TAG, "mapSize = " + mapSize);
			// Converts the pixel diagonal to centimeters: pixels divided by 160 times density
			// gives inches, times 2.54 gives cm.
			mapSize = (mapSize / (160.0f * dm.density)) * 2.54;
			
			TLog.d(TAG, "mapSize = " + mapSize);
			
			// Twice the meters per centimeter of screen. For a 1080x1920 view at density 3 the
			// diagonal is about 2203 px, 4.59 in, 11.66 cm; a 5000 m spread gives 857, and the
			// loop stops at index 14 (1000).
			int showDis = (int)(2.0 * dis / mapSize);
			
			TLog.d(TAG, "dis = " + dis);
			TLog.d(TAG, "showDis = " + showDis);
			
			int n = 19;
    		while (showDis > ZOOM_SCALE[n]) {
    			n -= 1;
    		}
    		setZoom(n);
		}
	}

	@Override
	public void setLocatingButtonVisible(boolean visible) {
		if (mLocatingLayout != null) {
			mLocatingLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void stopRequesetLocation() {
		if (mLocationClient != null) {
			if (mListener != null) {
				mLocationClient.unRegisterLocationListener(mListener);
			}
			mListener = null;
			mLocationClient.stop();
			mLocationClient = null;
		}
	}

	@Override
	public Point toScreenLocation(double latitude, double longitude) {
		// Null when the map has not been created, has been released by uninit, or has no
		// projection yet.
		return mBaiduMap != null && mBaiduMap.getProjection() != null ? 
				mBaiduMap.getProjection().toScreenLocation(new LatLng(latitude, longitude)) : null;
	}

	public TLatLng fromScreenLocation(Point point) {
		TLatLng lng = null;
		if (mBaiduMap != null && mBaiduMap.getProjection() != null) {
			LatLng latLng = mBaiduMap.getProjection().fromScreenLocation(point);
			lng = new TLatLng(latLng.latitude, latLng.longitude);
		}
		return lng;
	}

	@Override
	public int getMapWidth() {
		// Returns 0 before init or after uninit, when no MapView exists.
		if (mMapView != null) {
			return mMapView.getWidth();
		}
		return 0;
	}

	@Override
	public int getMapHeight() {
		if (mMapView != null) {
			return mMapView.getHeight();
		}
		return 0;
	}

	@Override
	public void showMyLocation(boolean show) {
		if (mBaiduMap != null) {
			mBaiduMap.setMyLocationEnabled(show);
		}
	}
	
	@Override
	public void onResume() {
		// Forwards activity lifecycle to the MapView; safe to call before init or after uninit
		// because of the null check.
		if (mMapView != null) {
			mMapView.onResume();
		}
	}
	
	@Override
	public void onPause() {
		if (mMapView != null) {
			mMapView.onPause();
		}
	}
}
