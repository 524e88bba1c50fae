/*
 * Declares the operations a map backend must supply: distance math, markers, track and route
 * polylines, camera and zoom control, location updates, and the map's view and lifecycle. The set
 * methods store callbacks in protected fields, where subclasses can read them when they raise
 * events. BaseChecker's checkResult and checkPrecondition act as setup and teardown, and onStart
 * and onEnd are left abstract. The one concrete helper, getLastKnownLocation, returns the freshest
 * cached fix across the system location providers without asking for a new one.
 */
package com.evvalia.manager.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.view.View;

import com.evvalia.tools.BaseChecker;

import java.util.List;

/**
 * Base for map backends. checkResult initialises a backend and checkPrecondition tears it down.
 * The base clears only the location, map-click and drag listeners.
 */
public abstract class AbstractMapProvider extends BaseChecker {

    /**
     * Callback slots filled by the set methods below; null means nothing is registered, and
     * checkPrecondition resets some of them to null.
     */
    protected LocationListener locationListener = null;
    /**
     * Filled by setMapClickListener.
     */
    protected OnPositionChangedListener cameraListener = null;
    protected OnMarkerClickListener clickListener = null;
    protected OnMarkerDragListener dragListener = null;
    protected OnFeatureEventListener gestureListener = null;
    /**
     * Filled by setMapReadyListener.
     */
    protected OnMapReadyListener statusListener = null;
    /**
     * Filled by setLocationUpdatedListener.
     */
    protected OnLocationUpdatedListener markerListener = null;
    protected PathListener pathListener = null;

    protected AbstractMapProvider(Context context) {
        super(context);
    }

    public abstract double distance(TLocation start, TLocation end);

    public abstract double totalDistance(List points);

    public abstract MapMarker addMarker(TLatLng position, Bitmap icon, boolean draggable);

    public abstract MapMarker addMarker(TLatLng position, boolean draggable);

    public abstract void startLocation();

    public abstract void setZoom(float zoom);

    public abstract void setLineColor(int color);

    public abstract void addBitmapMarker(Bitmap bitmap, TLatLng position);

    public abstract void addBitmapMarker(Bitmap bitmap, TLatLng position, int width, int height);

    public abstract void reverseGeocode(Location location);

    public void setLocationListener(LocationListener listener) {
        locationListener = listener;
    }

    public abstract void drawTrack(TLocation location);

    public void setPathListener(PathListener listener) {
        pathListener = listener;
    }

    public void setLocationUpdatedListener(OnLocationUpdatedListener listener) {
        markerListener = listener;
    }

    public void setMapClickListener(OnPositionChangedListener listener) {
        cameraListener = listener;
    }

    public void setMapReadyListener(OnMapReadyListener listener) {
        statusListener = listener;
    }

    public void setGestureListener(OnFeatureEventListener listener) {
        gestureListener = listener;
    }

    public void setClickListener(OnMarkerClickListener listener) {
        clickListener = listener;
    }

    public void setDragListener(OnMarkerDragListener listener) {
        dragListener = listener;
    }

    public abstract void setOverlayEnabled(boolean enabled);

    public abstract boolean removeMarker(MapMarker marker);

    public abstract Point toScreenPoint(double latitude, double longitude);

    public abstract void zoomToScale(float distance);

    public abstract void setLineWidth(int width);

    public abstract void showMyLocation(TLocation location);

    public abstract void drawTrackPoints(List points);

    public abstract void setControlsVisible(boolean visible);

    public abstract View getView();

    public abstract void animateTo(TLocation location);

    public abstract void setMyLocationEnabled(boolean enabled);

    /**
     * Declared abstract again, so each concrete backend must supply its own body even if
     * BaseChecker has one; the same holds for onEnd.
     */
    @Override
    public abstract void onStart();

    public abstract Fragment getFragment();

    public abstract void addRoute(List points);

    @Override
    public abstract void onEnd();

    public abstract void clearMap();

    public abstract void zoomToFit(List points);

    public abstract boolean isRotateEnabled();

    public abstract int getCurrentScale();

    public abstract boolean removeAllMarkers();

    public abstract void stopLocating();

    public abstract int getMapWidth();

    public abstract int getMapHeight();

    @Override
    public boolean checkResult() {
        return true;
    }

    @Override
    public boolean checkPrecondition() {
        locationListener = null;
        cameraListener = null;
        dragListener = null;

        // Always true, so a subclass can return this call as the last step of its own teardown.
        return true;
    }

    /**
     * Reads only cached fixes, never starts a request, and returns null if the service is missing
     * or no provider has a fix; without location permission the platform throws SecurityException.
     */
    public Location getLastKnownLocation() {
        LocationManager locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return null;
        }

        Location gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        Location netLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        Location passiveLocation = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        Location fusedLocation = locationManager.getLastKnownLocation("fused");

        Location result = null;

        // Providers are merged in the order GPS, network, passive, fused, and a later one replaces
        // the pick only if its time is strictly greater, so ties keep the earlier provider.
        // Example: GPS at 1000, network at 1500, no passive fix, fused at 1200 gives the network
        // fix.
        if (gpsLocation != null) {
            result = gpsLocation;
        }

        if (result != null) {
            if (netLocation != null && netLocation.getTime() > result.getTime()) {
                result = netLocation;
            }
        } else {
            // With no GPS fix the network fix becomes the candidate, even if it is null too.
            result = netLocation;
        }

        if (result != null) {
            if (passiveLocation != null && passiveLocation.getTime() > result.getTime()) {
                result = passiveLocation;
            }
        } else {
            result = passiveLocation;
        }

        if (result != null) {
            if (fusedLocation != null && fusedLocation.getTime() > result.getTime()) {
                result = fusedLocation;
            }
        } else {
            result = fusedLocation;
        }

        return result;
    }
}
