/*
 * Fronts a single map provider and forwards drawing, marker, camera, location and listener calls
 * to it; the constructor creates that provider from the integer "used_map" default preference.
 * Most methods wrap the call in try/catch, print any exception and fall back to 0, false or null,
 * so an unset provider shows up as those fallbacks rather than as a crash. A shared disabled flag
 * makes most forwarding methods do nothing and return their fallback. The conversions,
 * reverseGeocode, several listener setters and the onStart/onEnd lifecycle calls bypass that flag.
 * release clears the flag, and setDisabled sets it either way.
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
public class ProjectionHelper {
    @SuppressWarnings("unused")
	private static final String TAG = ProjectionHelper.class.getSimpleName();

	/**
	 * Kept from the constructor and handed to the provider; no other method reads it.
	 */
	private Context context = null;
	private LocationListener locationListener = null;

	/**
	 * Starts at 1 but is replaced by the preference read in the constructor, unless an earlier
	 * step there throws first.
	 */
	private int mapType = 1;
	/**
	 * Stays null for map types other than 0 and 2; methods that reach it while null throw a
	 * NullPointerException that their catch block absorbs.
	 */
	private BaiduMapProvider bp = null;

	/**
	 * Starts false, so calls pass through until setDisabled(true) is called.
	 */
	private boolean disabled = false;

	/**
	 * Any exception during setup is printed and swallowed, so construction returns normally,
	 * possibly with no provider.
	 */
	public ProjectionHelper(Context context, LocationListener listener) {
		try {
			this.context = context;
			locationListener = listener;
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			prefs.edit().commit();
			
			// A missing key reads as 0, so without a stored choice the provider is still created.
			mapType = PreferenceManager.getDefaultSharedPreferences(context).getInt("used_map", 0);
			// map types 0 and 2 use the same provider; any other type leaves it unset
			switch (mapType) {
			case 0:
				bp = new BaiduMapProvider(this.context, locationListener);
				break;
			case 2:
				bp = new BaiduMapProvider(this.context, locationListener);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns 0.0 both when disabled and when the provider throws, which callers cannot tell apart
	 * from a real zero distance.
	 */
	public double calculateDistance(TLocation p1, TLocation p2) {
		try {
			if (!disabled)
				return bp.distance(p1, p2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0.0;
	}

	/**
	 * The raw list goes to the provider's totalDistance; the result is 0 when disabled or on
	 * error.
	 */
	public double calculateRouteLength(List items) {
		try {
			if (!disabled)
				return bp.totalDistance(items);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Not gated by disabled; a null latLng or provider throws inside the try, so the result is
	 * null.
	 */
	public Point latLngToPoint(TLatLng latLng) {
	    Point point = null;
		try {
			point = bp.toScreenPoint(latLng.latitude, latLng.longitude);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return point;
	}

	/**
	 * Also ungated, and it returns null on any failure.
	 */
	public TLatLng pointToLatLng(Point pos) {
	    TLatLng latlng = null;
		try {
			latlng = bp.toLatLng(pos);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return latlng;
	}

	/**
	 * Returns null when disabled or on error; the replay flag is passed through unchanged.
	 */
	public MapMarker addMarker(TLatLng location, Bitmap icon, boolean replay) {
		try {
			if (!disabled)
				return bp.addMarker(location, icon, replay);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same as addMarker but without an icon, using the provider's two-argument overload.
	 */
	public MapMarker addDefaultMarker(TLatLng location, boolean replay) {
		try {
			if (!disabled)
				return bp.addMarker(location, replay);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Runs reverseGeocode on the provider (the camera is not moved), and ignores the disabled
	 * flag.
	 */
	public void reverseGeocode(double latitude, double longitude) {
		try {
			bp.reverseGeocode(latitude, longitude);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setZoom(float scale) {
		try {
			if (!disabled)
				bp.setZoom(scale);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setLineColor(int type) {
		try {
			if (!disabled)
				bp.setLineColor(type);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addBitmapAt(Bitmap point, TLatLng loc) {
		try {
			if (!disabled)
				bp.addBitmapMarker(point, loc);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both updateLocation and drawLocation call showMyLocation, and the overload is picked by
	 * argument type: an android Location here, a TLocation in drawLocation.
	 */
	public void updateLocation(Location location) {
		try {
			if (!disabled)
				bp.showMyLocation(location);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void drawTrack(TLocation location) {
		try {
			if (!disabled)
				bp.drawTrack(location);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the other setters this has no try/catch and ignores disabled, so any exception from
	 * the provider, including a null provider, reaches the caller.
	 */
	public void setPathListener(PathListener listener) {
		bp.setPathListener(listener);
	}

	/**
	 * Not gated by disabled, so the listener is registered even while the helper is disabled.
	 */
	public void setLocationUpdatedListener(OnLocationUpdatedListener listener) {
		try {
			bp.setLocationUpdatedListener(listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Gated: while disabled the listener is silently not registered, and enabling later does not
	 * register it.
	 */
	public void setPositionListener(OnPositionChangedListener listener) {
		try {
			if (!disabled)
				bp.setMapClickListener(listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Registers the listener regardless of disabled.
	 */
	public void setMapReadyListener(OnMapReadyListener listener) {
		try {
			bp.setMapReadyListener(listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hands the listener to the provider's setGestureListener, regardless of disabled.
	 */
	public void setFeatureListener(OnFeatureEventListener listener) {
		try {
			bp.setGestureListener(listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Gated like setPositionListener, so a call made while disabled is lost.
	 */
	public void setMarkerClickListener(OnMarkerClickListener listener) {
		try {
			if (!disabled)
				bp.setClickListener(listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setMarkerDragListener(OnMarkerDragListener listener) {
		try {
			if (!disabled)
				bp.setDragListener(listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only flips the flag; the provider, its listeners and anything already drawn are left as they
	 * are.
	 */
	public void setDisabled(boolean value) {
		disabled = value;
	}
	
	public boolean isDisabled() {
		return disabled;
	}

	public boolean removeMarker(MapMarker marker) {
		try {
			if (!disabled)
				return bp.removeMarker(marker);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Same conversion as latLngToPoint but from raw coordinates, so a null TLatLng cannot arise
	 * here.
	 */
	public Point coordinatesToPoint(double latitude, double longitude) {
	    Point point = null;
		try {
			point = bp.toScreenPoint(latitude, longitude);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return point;
	}

	/**
	 * Calls the provider's zoomToScale, not the setZoom method that setZoom uses.
	 */
	public void adjustZoom(float scale) {
		try {
			if (!disabled)
				bp.zoomToScale(scale);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setLineWidth(int level) {
		try {
			if (!disabled)
				bp.setLineWidth(level);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void animateTo(TLocation location) {
		try {
			if (!disabled)
				bp.animateTo(location);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addRoute(List items) {
		try {
			if (!disabled)
				bp.addRoute(items);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setOverlayEnabled(boolean enabled) {
		try {
			if (!disabled)
				bp.setOverlayEnabled(enabled);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reports false both when disabled and when rotation is really off.
	 */
	public boolean isRotateEnabled() {
		try {
			if (!disabled)
				return bp.isRotateEnabled();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public void drawLocation(TLocation location) {
		try {
			if (!disabled)
				bp.showMyLocation(location);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void zoomToFit(List items) {
		try {
			if (!disabled)
				bp.zoomToFit(items);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setControlsVisible(boolean visible) {
		try {
			if (!disabled)
			    bp.setControlsVisible(visible);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the provider's checkResult; the result is false when disabled, when no provider
	 * exists or when the provider throws.
	 */
	public boolean init() {
		try {
			if (!disabled)
				return bp.checkResult();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public void drawTrackPoints(List items) {
		try {
			if (!disabled)
				bp.drawTrackPoints(items);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setLocationVisible(boolean visible) {
		try {
			if (!disabled)
				bp.setMyLocationEnabled(visible);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the disabled flag before the call, so a successful release also re-enables every other
	 * method.
	 */
	public boolean release() {
		try {
			if (disabled)
				disabled = false;
			if (!disabled)
				synchronized (bp) {
					return bp.checkPrecondition();
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public void startLocation() {
		try {
			if (!disabled)
				bp.startLocation();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stopLocating() {
		try {
			if (!disabled)
				bp.stopLocating();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null while disabled or on error.
	 */
	public Fragment getFragment() {
		try {
			if (!disabled)
				return bp.getFragment();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public View getView() {
		try {
			if (!disabled)
				return bp.getView();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Gives 0 while disabled or on error.
	 */
	public int getCurrentScale() {
		try {
			if (!disabled)
				return bp.getCurrentScale();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public void clearMap() {
		try {
			if (!disabled)
				bp.clearMap();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void clearOverlays() {
		try {
			if (!disabled)
				bp.clearOverlays();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns false both when disabled and when the provider reports failure.
	 */
	public boolean removeAllMarkers() {
		try {
			if (!disabled)
				return bp.removeAllMarkers();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Lifecycle forwarding ignores disabled, so the provider's onStart runs even while other calls
	 * are gated.
	 */
	public void onStart() {
		try {
			bp.onStart();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Calls the provider's onEnd, which pauses the map view, ignoring the disabled flag.
	 */
	public void onEnd() {
		try {
			bp.onEnd();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
