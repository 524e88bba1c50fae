package com.evvalia.activity.app;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.evvalia.manager.preferences.PreferenceStoreHolder;
import com.evvalia.xiangpai.R;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/**
 * What the map tests do on a map screen: let it group its files (on a thread of its own) until
 * its markers stay put, and tap a marker.
 */
public class MapScreens {

	/**
	 * The zoom the user left the map at, which the next map screen starts with.
	 */
	public static void leftAtZoom(float zoom) {
		// The key must match the one the map screen reads its starting zoom from.
		PreferenceStoreHolder.getInstance(RuntimeEnvironment.getApplication()).putFloat("baidu_map_last_zoom", zoom);
	}

	public static MapView mapView(MapActivity activity) {
		return (MapView) activity.findViewById(R.id.map_baidu);
	}

	/**
	 * Polls for up to 10 s. Idling the main looper applies what the grouping thread posted, and
	 * the loop stops once nothing is updating or queued. On timeout the markers present so far are
	 * returned, and the caller's checks fail.
	 */
	public static List<Marker> settledMarkers(MapActivity activity) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
			shadowOf(Looper.getMainLooper()).idle();
			if (!activity.updating && shadowOf(Looper.getMainLooper()).isIdle()) {
				break;
			}
			Thread.sleep(20);
		}
		List<Marker> markers = new ArrayList<Marker>();
		// Only Marker overlays count; other overlay kinds are skipped.
		for (Overlay overlay : mapView(activity).getMap().getOverlays()) {
			if (overlay instanceof Marker) {
				markers.add((Marker) overlay);
			}
		}
		return markers;
	}

	public static void tap(MapActivity activity, Marker marker) {
		MapView mapView = mapView(activity);
		Point point = mapView.getMap().getProjection().toScreenLocation(marker.getPosition());
		long now = SystemClock.uptimeMillis();
		// Down and up on the same point 50 ms apart, so the map sees a tap rather than a drag or a
		// long press.
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point.x, point.y, 0));
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, point.x, point.y, 0));
	}
}
