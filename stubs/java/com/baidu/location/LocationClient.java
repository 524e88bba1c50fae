/*
 * Stand-in for the Baidu location SDK's client (com.baidu.location): this machine has no GPS or
 * location service, so the client reports the position that a test gives through setLocation, or
 * else the system property baidu.location ("latitude,longitude" in bd09ll). With neither, it
 * reports nothing, as a phone without a fix does. Reports go to the registered listeners on the
 * main thread after start, every scan span (once when the span is under 1000 ms), until stop.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private static double[] givenLocation = null;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started = false;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			double[] position = currentLocation();
			if (!started || position == null) {
				return;
			}
			BDLocation location = new BDLocation();
			// Always a GPS fix with a 10 m radius, whatever the option's openGps; the SDK reports
			// what it measured.
			location.setLocType(BDLocation.TypeGpsLocation);
			location.setLatitude(position[0]);
			location.setLongitude(position[1]);
			location.setRadius(10);
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	/**
	 * The position every client reports from now on; null takes it back.
	 */
	public static synchronized void setLocation(double[] latitudeLongitude) {
		givenLocation = latitudeLongitude;
	}

	static synchronized double[] currentLocation() {
		if (givenLocation != null) {
			return givenLocation;
		}
		String setting = System.getProperty("baidu.location");
		if (setting == null || setting.indexOf(',') < 0) {
			return null;
		}
		try {
			String[] parts = setting.split(",");
			return new double[] { Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()) };
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		if (option != null) {
			this.option = option;
		}
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(report);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}
}
