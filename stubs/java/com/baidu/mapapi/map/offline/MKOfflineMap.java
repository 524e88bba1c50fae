/*
 * Stand-in for the Baidu map SDK's offline maps (com.baidu.mapapi.map.offline): there is no map
 * server here, so the stand-in has a city list of its own and "downloads" a city's map in steps
 * of 10 percent every 200 ms on the main thread, one city at a time (the others wait), reporting
 * each step to every initialised MKOfflineMap's listener as TYPE_DOWNLOAD_UPDATE with the city id.
 * Cities download in the order they were first started.
 * What is downloaded is kept, as the SDK keeps it, in BaiduMapSDK/vmp/offline.properties on the
 * external storage; when the last MKOfflineMap is destroyed the downloads stop and stay suspended
 * until start is called again.
 */
package com.baidu.mapapi.map.offline;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Properties;

public class MKOfflineMap {
	public static final int TYPE_DOWNLOAD_UPDATE = 0;
	public static final int TYPE_VER_UPDATE = 4;
	public static final int TYPE_NEW_OFFLINE = 6;

	static final int STEP_PERCENT = 10;
	static final String ORDER = "order";
	static final long STEP_MILLIS = 200;

	// id, name, size in bytes
	private static final Object[][] CITIES = {
			{ 131, "北京市", 89340211 },
			{ 289, "上海市", 76120394 },
			{ 257, "广州市", 61554872 },
			{ 340, "深圳市", 52873310 },
			{ 194, "厦门市", 18326740 },
			{ 75, "成都市", 47213852 },
			{ 179, "杭州市", 43902617 },
			{ 218, "武汉市", 40118230 },
			{ 132, "重庆市", 55209874 },
			{ 315, "南京市", 38745201 },
			{ 233, "西安市", 35640982 },
			{ 332, "天津市", 41026733 },
	};
	private static final int[] HOT_CITIES = { 131, 289, 257, 340, 179 };

	private static final ArrayList<MKOfflineMap> live = new ArrayList<MKOfflineMap>();
	private static Handler handler = null;
	private static final Runnable step = new Runnable() {
		@Override
		public void run() {
			downloadStep();
		}
	};

	private MKOfflineMapListener listener;

	public boolean init(MKOfflineMapListener listener) {
		this.listener = listener;
		synchronized (live) {
			if (!live.contains(this)) {
				live.add(this);
			}
		}
		return true;
	}

	public void destroy() {
		listener = null;
		boolean last;
		synchronized (live) {
			live.remove(this);
			last = live.isEmpty();
		}
		if (last) {
			handler().removeCallbacks(step);
			Properties state = load();
			for (String id : order(state)) {
				int[] element = parse(state.getProperty(id));
				if (element[0] == MKOLUpdateElement.DOWNLOADING || element[0] == MKOLUpdateElement.WAITING) {
					state.setProperty(id, MKOLUpdateElement.SUSPENDED + "," + element[1]);
				}
			}
			save(state);
		}
	}

	public ArrayList<MKOLSearchRecord> getOfflineCityList() {
		ArrayList<MKOLSearchRecord> list = new ArrayList<MKOLSearchRecord>();
		for (Object[] city : CITIES) {
			list.add(record(city));
		}
		return list;
	}

	public ArrayList<MKOLSearchRecord> getHotCityList() {
		ArrayList<MKOLSearchRecord> list = new ArrayList<MKOLSearchRecord>();
		for (int id : HOT_CITIES) {
			list.add(record(city(id)));
		}
		return list;
	}

	/**
	 * Cities whose name holds the text; null when none does.
	 */
	public ArrayList<MKOLSearchRecord> searchCity(String name) {
		ArrayList<MKOLSearchRecord> list = new ArrayList<MKOLSearchRecord>();
		for (Object[] city : CITIES) {
			if (name != null && name.length() > 0 && ((String) city[1]).contains(name)) {
				list.add(record(city));
			}
		}
		return list.isEmpty() ? null : list;
	}

	/**
	 * The cities downloaded or being downloaded, in the order they were started; null when there
	 * are none.
	 */
	public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
		Properties state = load();
		ArrayList<MKOLUpdateElement> list = new ArrayList<MKOLUpdateElement>();
		for (String id : order(state)) {
			String value = state.getProperty(id);
			Object[] city = city(Integer.parseInt(id));
			if (value != null && city != null) {
				int[] element = parse(value);
				MKOLUpdateElement info = new MKOLUpdateElement();
				info.cityID = (Integer) city[0];
				info.cityName = (String) city[1];
				info.serversize = (Integer) city[2];
				info.status = element[0];
				info.ratio = element[1];
				list.add(info);
			}
		}
		return list.isEmpty() ? null : list;
	}

	/**
	 * Starts or resumes a city's download; false for an unknown city or one already downloaded.
	 */
	public boolean start(int cityID) {
		if (city(cityID) == null) {
			return false;
		}
		Properties state = load();
		String value = state.getProperty(String.valueOf(cityID));
		int[] element = value == null ? new int[] { MKOLUpdateElement.SUSPENDED, 0 } : parse(value);
		if (element[0] == MKOLUpdateElement.FINISHED) {
			return false;
		}
		if (element[0] != MKOLUpdateElement.DOWNLOADING) {
			element[0] = MKOLUpdateElement.WAITING;
		}
		state.setProperty(String.valueOf(cityID), element[0] + "," + element[1]);
		ArrayList<String> order = order(state);
		if (!order.contains(String.valueOf(cityID))) {
			order.add(String.valueOf(cityID));
			setOrder(state, order);
		}
		save(state);
		handler().removeCallbacks(step);
		handler().postDelayed(step, STEP_MILLIS);
		return true;
	}

	/**
	 * Deletes a city's map, or stops and forgets its download; false when there is none.
	 */
	public boolean remove(int cityID) {
		Properties state = load();
		if (state.remove(String.valueOf(cityID)) == null) {
			return false;
		}
		ArrayList<String> order = order(state);
		order.remove(String.valueOf(cityID));
		setOrder(state, order);
		save(state);
		return true;
	}

	/**
	 * Moves the city that is downloading (or else the first one waiting) on by one step and
	 * tells the listeners; goes on while any city is left to download.
	 */
	static void downloadStep() {
		Properties state = load();
		String current = null;
		for (String id : order(state)) {
			String value = state.getProperty(id);
			if (value != null && parse(value)[0] == MKOLUpdateElement.DOWNLOADING) {
				current = id;
				break;
			}
		}
		for (String id : order(state)) {
			String value = state.getProperty(id);
			if (current == null && value != null && parse(value)[0] == MKOLUpdateElement.WAITING) {
				current = id;
			}
		}
		if (current == null) {
			return;
		}
		int ratio = Math.min(100, parse(state.getProperty(current))[1] + STEP_PERCENT);
		int status = ratio >= 100 ? MKOLUpdateElement.FINISHED : MKOLUpdateElement.DOWNLOADING;
		state.setProperty(current, status + "," + ratio);
		save(state);
		// Only TYPE_DOWNLOAD_UPDATE is ever sent by this stub; the SDK also reports
		// TYPE_NEW_OFFLINE and TYPE_VER_UPDATE events.
		for (MKOfflineMap map : liveMaps()) {
			if (map.listener != null) {
				map.listener.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, Integer.parseInt(current));
			}
		}
		handler().postDelayed(step, STEP_MILLIS);
	}

	private static synchronized Handler handler() {
		if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
			handler = new Handler(Looper.getMainLooper());
		}
		return handler;
	}

	private static ArrayList<MKOfflineMap> liveMaps() {
		synchronized (live) {
			return new ArrayList<MKOfflineMap>(live);
		}
	}

	private static Object[] city(int cityID) {
		for (Object[] city : CITIES) {
			if ((Integer) city[0] == cityID) {
				return city;
			}
		}
		return null;
	}

	private static MKOLSearchRecord record(Object[] city) {
		MKOLSearchRecord record = new MKOLSearchRecord();
		record.cityID = (Integer) city[0];
		record.cityName = (String) city[1];
		record.size = (Integer) city[2];
		return record;
	}

	// city ids in the order they were first started
	private static ArrayList<String> order(Properties state) {
		ArrayList<String> order = new ArrayList<String>();
		for (String id : state.getProperty(ORDER, "").split(",")) {
			if (id.length() > 0) {
				order.add(id);
			}
		}
		return order;
	}

	private static void setOrder(Properties state, ArrayList<String> order) {
		StringBuilder value = new StringBuilder();
		for (String id : order) {
			value.append(value.length() == 0 ? "" : ",").append(id);
		}
		state.setProperty(ORDER, value.toString());
	}

	// "status,ratio"
	private static int[] parse(String value) {
		String[] parts = value.split(",");
		return new int[] { Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) };
	}

	private static File stateFile() {
		return new File(Environment.getExternalStorageDirectory(), "BaiduMapSDK/vmp/offline.properties");
	}

	private static synchronized Properties load() {
		Properties state = new Properties();
		File file = stateFile();
		if (file.exists()) {
			InputStream in = null;
			try {
				in = new FileInputStream(file);
				state.load(in);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				close(in);
			}
		}
		return state;
	}

	private static synchronized void save(Properties state) {
		File file = stateFile();
		file.getParentFile().mkdirs();
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			state.store(out, "offline maps");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(out);
		}
	}

	private static void close(java.io.Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
