/*
 * Map facade that picks a concrete map implementation at construction and forwards every call to
 * it. The choice comes from the integer "used_map" in default shared preferences: 0 and 2 both
 * create a BaiduMapManagerImpl, and other values leave the implementation null. With a null
 * implementation, forwarded calls throw inside their try blocks and fall back to defaults. Most
 * methods also skip the call while mDisableMap is set, returning false, 0, 0.0 or null instead.
 * Callers construct it, call init, drive the map and register listeners, forward onResume and
 * onPause, and call uninit at the end.
 */
package com.evvalia.manager.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.List;

@SuppressLint("CommitPrefEdits")
public class MapManager {
    private static final String TAG = MapManager.class.getSimpleName();

    /**
     * Concrete backend. It is null when the stored type is neither 0 nor 2 or when construction
     * threw; forwarded calls then raise NullPointerException, which each wrapper catches except
     * setOnSimpleGeoResultListener.
     */
    private BaiduMapManagerImpl mMapManagerImpl = null;
    private Context mContext = null;
    private LocationListener mLocationListener = null;
    /**
     * Start value 1 is replaced in the constructor by the preference read, which defaults to 0.
     */
    private int mMapType = 1;
    /**
     * When true, guarded methods return without touching the implementation. The listener setters
     * for map status, load and located events ignore it, as do coordinate conversion, address
     * lookup and the lifecycle calls.
     */
    private boolean mDisableMap = false;
    public MapManager(Context context,LocationListener l){
    	// Any exception during setup is printed and swallowed, leaving an object whose calls fall
    	// back to defaults.
    	try{
	        mContext = context;
	        mLocationListener = l;
	       SharedPreferences.Editor editor =PreferenceManager.getDefaultSharedPreferences(context).edit();
	        editor.commit();
	        // When the key is absent, the default 0 selects the Baidu implementation.
	        mMapType = PreferenceManager.getDefaultSharedPreferences(context).getInt("used_map", 0);
	        switch (mMapType) {
	        case 0:
	        	mMapManagerImpl = new BaiduMapManagerImpl(mContext, mLocationListener);
	            break;
	        case 2:
	        	mMapManagerImpl = new BaiduMapManagerImpl(mContext, mLocationListener);
	        	break;
	        default:
	            break;
	        } 
    	}catch(Exception e){
    		e.printStackTrace();
    	}

    }
    
    public void setDisableMap(boolean disable){
    	mDisableMap = disable;
    }

    public boolean getDisableMap(){
    	return mDisableMap;
    }
    
    public void setUseIntercept(boolean isUseIntercept){
    	try{
	    	if(!mDisableMap){
	        	mMapManagerImpl.setUserIntercept(isUseIntercept);
	    	}
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }
    /**
     * Ignores mDisableMap and returns nothing itself.
     */
    public void getLocationAddress(double latitude,double longitude){
    	try {
			mMapManagerImpl.getLocationAddress(latitude,longitude);
			} catch (Exception e) {
				e.printStackTrace();
			}
    }
    
    /**
     * Returns false both when disabled and when the call fails, so false does not tell the cases
     * apart.
     */
    public boolean getUseIntercept(){
    	try{
	    	if(!mDisableMap){
	        	return mMapManagerImpl.getUseIntercept();
	    	}
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	return false;
    }

    /**
     * Returns the implementation's init result, or false when disabled or on failure.
     */
    public boolean init() {
    	try{
	    	if(!mDisableMap){
	        	return mMapManagerImpl.init();
	    	}
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	return false;
    }

    public boolean uninit() {
    	try{
	        // Clearing the flag first means the check below always passes, so uninit always
	        // reaches the implementation and the facade is enabled again afterwards.
	        if (mDisableMap)
	            mDisableMap = false;
	        if(!mDisableMap){
	        	// Locks on the implementation object; if that object is null, entering the block
	        	// throws and the method returns false.
	        	synchronized (mMapManagerImpl) {
		        	return mMapManagerImpl.uninit();
				}
	        }
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	return false;
    }

    public void setLineColor(int lineColorId) {
    	try{
	        if(!mDisableMap){
	        	mMapManagerImpl.setLineColorId(lineColorId);
	        }
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }

    public void setLineWidth(int width) {
    	try{
	        if(!mDisableMap){
	        	mMapManagerImpl.setLineWidth(width);
	        }
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }

    public void requestLocation() {
    	try{
	        if(!mDisableMap){
	        	mMapManagerImpl.requestLocation();
	        }
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }

	public void stopRequestLocation() {	
    	try{
	        if(!mDisableMap){
	        	mMapManagerImpl.stopRequesetLocation();
	        }
    	}catch(Exception e){
    		e.printStackTrace();
    	}
	}

    /**
     * Returns 0.0 when disabled or on failure, which callers cannot tell apart from a real zero
     * distance.
     */
    public double getPointDistance(TLocation lPosition, TLocation rPosition) {
    	try{
	        if(!mDisableMap){
	        	return mMapManagerImpl.getPointDistance(lPosition, rPosition);
	        }
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	return 0.0;
    }

    /**
     * Same fallback as getPointDistance: 0.0 when disabled or on failure.
     */
    public double getPointsDistance(List<TLocation> pointsList) {
    	try{
	        if(!mDisableMap){
	        	return mMapManagerImpl.getPointsDistance(pointsList);
	        }
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	return 0.0;
    }

    /**
     * null when disabled, when no implementation was created, or when the call throws.
     */
    public Fragment getMapFragment() {
    	try{
	        if(!mDisableMap){
	        	return mMapManagerImpl.getMapFragment();
	        }
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	return null;
    }

    public View getMapView(){
    	try{
	        if(!mDisableMap){
	        	return mMapManagerImpl.getMapView();
	        }
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	return null;
    }

    public void drawBitmap(Bitmap bmp, TLatLng position) {	
    	try{
	        if(!mDisableMap){
	        	mMapManagerImpl.drawBitmap(bmp, position);
	        }
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }

    public void addPointToLine(TLocation position){
    	try{
	        if(!mDisableMap){
	        	mMapManagerImpl.addPointToLine(position);
	        }
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }

    public void drawLines(List<TLocation> points){
    	try{
	        if(!mDisableMap){
	        	mMapManagerImpl.drawLines(points);
	        }
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }


    public void setZoom(float zoom) {     
    	try{
	        if(!mDisableMap){
	        	mMapManagerImpl.setZoom(zoom);
	        }
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }
    public void setZoomByList(List<Location> locationsList){
    	try{
	        if(!mDisableMap){
	        	mMapManagerImpl.setZoomByList(locationsList);
	        }
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }
    /**
     * Returns 0 when disabled or on failure.
     */
    public int getCurrentZoomScale(){
    	try{
	        if(!mDisableMap){
	        	return mMapManagerImpl.getCurrentZoomScale();
	        }
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	return 0;
    }
    public void clearMap() {	
    	try{
	        if(!mDisableMap){
	        	mMapManagerImpl.clear();
	        }
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }

    public void updateToLocation(TLocation toLocation) {	
    	try{
	        if(!mDisableMap){
	        	mMapManagerImpl.updateToLocation(toLocation);
	        }
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }

    public void resetPointLine(List<TLocation> points) {
    	try{
	        if(!mDisableMap){
		    	mMapManagerImpl.resetPointLine(points);
	        }
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }

	public void doLocating() {
    	try{
	        if(!mDisableMap){
	        	mMapManagerImpl.doLocating();
	        }
    	}catch(Exception e){
    		e.printStackTrace();
    	}
	}
	
	public void showLocation(TLocation locationData){
    	try{
	        if(!mDisableMap){
	        	mMapManagerImpl.showLocation(locationData);
	        }
    	}catch(Exception e){
    		e.printStackTrace();
    	}
	}

	public void showLocatingLocation(Location location) {
    	try{
	        if(!mDisableMap){
	        	mMapManagerImpl.showLocatingLocation(location);
	        }
    	}catch(Exception e){
    		e.printStackTrace();
    	}
	}
	
	/**
	 * Returns null instead of a marker when disabled or on failure, so callers must check before
	 * keeping it.
	 */
	public TMarker addMarker(TLatLng position,boolean isFixed){
    	try{
	        if(!mDisableMap){
	        	return mMapManagerImpl.addMarker(position,isFixed);
	        }
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	return null;
	}
	
	public TMarker addMarker(TLatLng position,Bitmap icon,boolean isFixed){
    	try{
	        if(!mDisableMap){
	        	return mMapManagerImpl.addMarker(position,icon,isFixed);
	        }
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	return null;
	}
	
	/**
	 * Delegates to the implementation's removeMarkerByTag; false when disabled or on failure.
	 */
	public boolean removeMarker(TMarker marker){
    	try{
	        if(!mDisableMap){
	        	return mMapManagerImpl.removeMarkerByTag(marker); 
	        }
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	return false;
	}
	
	public boolean removeAllMarker(){
    	try{
	        if(!mDisableMap){
	        	return mMapManagerImpl.removeAllMarker(); 
	        }
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	return false;
	}
	
	public void  setZoomBySpeed(float zoomLevel){
    	try{
	        if(!mDisableMap){
	        	mMapManagerImpl.setZoomBySpeed(zoomLevel); 
	        }
    	}catch(Exception e){
    		e.printStackTrace();
    	}
	}
	
	public void setOnMapClickListener(OnMapClickListener onMapClickListener){
    	try{
	        if(!mDisableMap){
	        	mMapManagerImpl.setOnMapClickListener(onMapClickListener);
	        }
    	}catch(Exception e){
    		e.printStackTrace();
    	} 
	}
	
	public void setOnMarkerClickListener(OnMarkerClickListener onMarkerClickListener){
    	try{
	        if(!mDisableMap){
	        	mMapManagerImpl.setOnMarkerClickListener(onMarkerClickListener);
	        }
    	}catch(Exception e){
    		e.printStackTrace();
    	} 
	}
	
	public void setOnMarkerDragListener(OnMarkerDragListener onMarkerDragListener){
    	try{
	        if(!mDisableMap){
	        	mMapManagerImpl.setOnMarkerDragListener(onMarkerDragListener);
	        }
    	}catch(Exception e){
    		e.printStackTrace();
    	} 
	}
	
	/**
	 * No mDisableMap check here or in the next two setters, so these listeners are registered even
	 * while the map is disabled.
	 */
	public void setOnMapStatusChaneListener(OnMapStatusChangeListener onMapStatusChangeListener){
    	try{
        	mMapManagerImpl.setOnMapStatusChangeListener(onMapStatusChangeListener);
    	}catch(Exception e){
    		e.printStackTrace();
    	} 
	}
	
	public void setOnMapLoadedCallback(OnMapLoadedCallback onMapLoadedCallback){
    	try{
        	mMapManagerImpl.setOnMapLoadedCallback(onMapLoadedCallback);
    	}catch(Exception e){
    		e.printStackTrace();
    	} 
	}
	
	public void setOnLocatedListener(OnLocatedListener onLocatedListener){
    	try{
        	mMapManagerImpl.setOnLocatedListener(onLocatedListener);
    	}catch(Exception e){
    		e.printStackTrace();
    	} 
	}
	
	public void setLocatingButtonVisible(boolean visible){
    	try{
	        if(!mDisableMap){
	        	mMapManagerImpl.setLocatingButtonVisible(visible); 
	        }
    	}catch(Exception e){
    		e.printStackTrace();
    	} 
	}
	
	/**
	 * Has no try block, so a failure, including a null implementation, reaches the caller instead
	 * of being printed and ignored.
	 */
	public void setOnSimpleGeoResultListener(OnSimpleGeoResultListener l){
		mMapManagerImpl.setOnSimpleGeoResultListener(l);
	}

	public void showMyLocation(boolean isShow) {
    	try{
	        if(!mDisableMap){
				mMapManagerImpl.showMyLocation(isShow);
	        }
    	}catch(Exception e){
    		e.printStackTrace();
    	}
	}
	
	/**
	 * Ignores mDisableMap; a null ll throws inside the try as well, so both that and a failed
	 * conversion return null.
	 */
	public Point toScreenLocation(TLatLng ll) {
		Point point = null;
    	try{
			point = mMapManagerImpl.toScreenLocation(ll.latitude,ll.longitude);
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	return point;
	}
	
	/**
	 * MapAlbumManager compares file positions in pixels through this; a null result makes that
	 * comparison treat the files as not overlapping.
	 */
	public Point toScreenLocation(double latitude, double longitude) {
		Point point = null;
    	try{
			point = mMapManagerImpl.toScreenLocation(latitude,longitude);
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	return point;
	}
	
	/**
	 * Returns null when the conversion throws or no implementation exists.
	 */
	public TLatLng fromScreenLocation(Point point) {
		TLatLng latLng = null;
    	try{
    		 latLng = mMapManagerImpl.fromScreenLocation(point);
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	return latLng;
	}

	/**
	 * Lifecycle forwarding ignores mDisableMap, so the implementation still gets resume and pause
	 * while the map is disabled.
	 */
	public void onResume() {
    	try{
	      	mMapManagerImpl.onResume();
    	}catch(Exception e){
    		e.printStackTrace();
    	}
	}
	
	public void onPause() {
    	try{
	      	mMapManagerImpl.onPause();
    	}catch(Exception e){
    		e.printStackTrace();
    	}
	}

    /**
     * The listener interfaces below are only passed through to the implementation; MapManager
     * never calls them itself.
     */
    public interface OnMarkerClickListener{
    	public void onMarkerClick(TMarker marker);
    }
    
    public interface OnMarkerDragListener{
        public void onMarkerDrag(TMarker marker);        
        public void onMarkerDragEnd(TMarker marker);        
        public void onMarkerDragStart(TMarker marker);
    }
    
    public interface OnMapStatusChangeListener{
    	public void onMapStatusChange(TMapStatus mapStatus);        
        public void onMapStatusChangeFinish(TMapStatus mapStatus);        
        public void onMapStatusChangeStart(TMapStatus mapStatus);
    }
    
    public interface OnMapLoadedCallback{
		public void onMapLoaded();
	}
	
	public interface OnLocatedListener{
		public void onLocated(Location location);
	}

    public interface OnMapClickListener{
    	public void onMapClick(TLatLng latLng);
    }

	public interface ILocationListener {
	    public void onLocationUpdate(Location location);
    }
	public interface OnSimpleGeoResultListener{
		public void onGetGeoAddress(TLocation tLoc,List<String> strList);
	}
}
