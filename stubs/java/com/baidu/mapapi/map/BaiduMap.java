/*
 * Stand-in for the Baidu map SDK's BaiduMap (com.baidu.mapapi.map): there is no map renderer here,
 * so the map keeps its overlays (markers, polylines), its status (centre, zoom) and the user's
 * location, and calls the listeners the app sets: status changes after each setMapStatus or
 * animateMapStatus, loaded once its MapView is first laid out, and a tap on the view goes to the
 * marker under it (topmost first) or else to the map click listener.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	private static final float MIN_ZOOM = 3f;
	private static final float MAX_ZOOM = 19f;

	private final MapView view;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private MapStatus status = new MapStatus(0f, new LatLng(39.914935, 116.403119), 0f, 12f, null);
	private MyLocationData locationData = null;
	private boolean myLocationEnabled = false;
	private boolean loaded = false;

	private OnMapClickListener mapClickListener;
	private OnMarkerClickListener markerClickListener;
	private OnMarkerDragListener markerDragListener;
	private OnMapStatusChangeListener statusChangeListener;
	private OnMapLoadedCallback loadedCallback;

	public interface OnMapClickListener {
		void onMapClick(LatLng position);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMarkerDragListener {
		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);

		void onMarkerDragStart(Marker marker);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	BaiduMap(MapView view) {
		this.view = view;
	}

	int getWidth() {
		return view.getWidth();
	}

	int getHeight() {
		return view.getHeight();
	}

	public final Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.createOverlay(this);
		overlays.add(overlay);
		view.invalidate();
		return overlay;
	}

	void removeOverlay(Overlay overlay) {
		overlays.remove(overlay);
		view.invalidate();
	}

	/**
	 * The overlays now on the map, in the order they were added.
	 */
	public final List<Overlay> getOverlays() {
		return new ArrayList<Overlay>(overlays);
	}

	public final void clear() {
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.map = null;
		}
		overlays.clear();
		view.invalidate();
	}

	public final Projection getProjection() {
		return new Projection(this);
	}

	public final MapStatus getMapStatus() {
		return new MapStatus(status.rotate, status.target, status.overlook, status.zoom,
				new Point(getWidth() / 2, getHeight() / 2));
	}

	public final float getMinZoomLevel() {
		return MIN_ZOOM;
	}

	public final void setMapStatus(MapStatusUpdate update) {
		if (update == null) {
			return;
		}
		MapStatus change = update.status;
		float zoom = Float.isNaN(change.zoom) ? status.zoom : Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, change.zoom));
		LatLng target = change.target == null ? status.target : change.target;
		// Rotation and overlook in the update are ignored and the previous values are kept, unlike
		// the Baidu SDK, which applies them from a full MapStatus.
		status = new MapStatus(status.rotate, target, status.overlook, zoom, null);
		view.invalidate();
		handler.post(new Runnable() {
			@Override
			public void run() {
				OnMapStatusChangeListener listener = statusChangeListener;
				if (listener != null) {
					MapStatus current = getMapStatus();
					listener.onMapStatusChangeStart(current);
					listener.onMapStatusChange(current);
					listener.onMapStatusChangeFinish(current);
				}
			}
		});
	}

	/**
	 * Nothing is animated here: the change is applied at once.
	 */
	public final void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public final void setMyLocationData(MyLocationData data) {
		locationData = data;
		view.invalidate();
	}

	MyLocationData getLocationData() {
		return locationData;
	}

	public final void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		view.invalidate();
	}

	boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public final void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public final void setOnMarkerDragListener(OnMarkerDragListener listener) {
		markerDragListener = listener;
	}

	public final void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusChangeListener = listener;
	}

	public final void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		loadedCallback = callback;
	}

	void onViewLaidOut() {
		if (!loaded) {
			loaded = true;
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (loadedCallback != null) {
						loadedCallback.onMapLoaded();
					}
				}
			});
		}
	}

	/**
	 * Where a marker's image lies on the screen, placed by its anchor.
	 */
	int[] markerBounds(Marker marker) {
		Point point = getProjection().toScreenLocation(marker.getPosition());
		Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().getBitmap();
		int width = icon == null ? 0 : icon.getWidth();
		int height = icon == null ? 0 : icon.getHeight();
		int left = point.x - Math.round(width * marker.anchorX);
		int top = point.y - Math.round(height * marker.anchorY);
		return new int[] { left, top, left + width, top + height };
	}

	void onTap(int x, int y) {
		Marker tapped = null;
		for (Overlay overlay : overlays) {
			if (overlay instanceof Marker) {
				Marker marker = (Marker) overlay;
				int[] bounds = markerBounds(marker);
				if (x >= bounds[0] && x < bounds[2] && y >= bounds[1] && y < bounds[3]
						&& (tapped == null || marker.zIndex >= tapped.zIndex)) {
					tapped = marker;
				}
			}
		}
		if (tapped != null) {
			if (markerClickListener != null) {
				markerClickListener.onMarkerClick(tapped);
			}
		} else if (mapClickListener != null) {
			mapClickListener.onMapClick(getProjection().fromScreenLocation(new Point(x, y)));
		}
	}
}
