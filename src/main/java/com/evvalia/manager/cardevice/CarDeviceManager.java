/*
 * Holds one process-wide wrapper around a CbbCamera SDK client and forwards file listing,
 * streaming, download, settings and reboot calls to it. init builds a new wrapper under LOCK and
 * stores it in the static instance, and release disconnects and clears it under the same lock.
 * getInstance reads the field without locking, so it returns null before init or after release.
 * disconnect closes the SDK client and sets it to null, so forwarding calls belong between init
 * and release, or they throw NullPointerException.
 */
package com.evvalia.manager.cardevice;

import android.content.Context;
import android.graphics.Bitmap;

import com.evvalia.manager.network.ConnectDevice;
import com.evvalia.tools.util.Logger;
import com.cyvetec.sdk.CbbCamera;
import com.cyvetec.sdk.CbbFile;
import com.cyvetec.sdk.CommandResult;
import com.cyvetec.sdk.DownloadManager;
import com.cyvetec.sdk.Resolution;
import com.cyvetec.sdk.SystemInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class CarDeviceManager {
	private static final String TAG = "CarDevice";
	
	/**
	 * Firmware version file location; the host comes from the server.host system property, with
	 * the built-in default used when the property is unset, and KEY_VERSION and KEY_PATH are the
	 * key strings kept beside it.
	 */
	public static final String VERSION_URL = "http://" + System.getProperty("server.host", "203.0.113.10") + "/sns/wp-content/uploads/firmware/C1/Version.txt";
	public static final String KEY_VERSION = "version";
	public static final String KEY_PATH = "path";
	
	/**
	 * Single-bit masks that can be combined with bitwise OR, e.g. FLAG_BIT1 | FLAG_BIT4 gives
	 * 0x05.
	 */
	public static final int FLAG_BIT1 = 0x01;
	public static final int FLAG_BIT2 = 0x02;
	public static final int FLAG_BIT4 = 0x04;
	public static final int FLAG_BIT8 = 0x08;
	
	public static final int MODE_0 = 0;
	public static final int MODE_1 = 1;
	public static final int MODE_2 = 2;
	public static final int MODE_3 = 3;
	
	public static final int LEVEL_0 = 0;
	public static final int LEVEL_1 = 1;
	public static final int LEVEL_2 = 2;
	public static final int LEVEL_3 = 3;
	
	/**
	 * Set in the constructor and cleared by disconnect; only disconnect checks it for null.
	 */
	private CbbCamera sdk = null;
	
	
	private static CarDeviceManager instance = null;
	/**
	 * Guards writes to instance in init and release so the two never interleave.
	 */
	private static Object LOCK = new Object();
	
	private CarDeviceManager(Context context, ConnectDevice device) {
		// x.x.x.1 of the device's subnet; not used, the camera address is fixed
		int gatewayAddress = device.ipAddress & 0xffffff | 0x01000000;
		// The camera host comes from the camera.host system property, with the built-in default
		// used when it is unset; the device argument does not affect it.
		sdk = new CbbCamera(context, System.getProperty("camera.host", "192.168.15.1"), null, null);
	}
	
	public static int release() {
		Logger.logDebug(TAG, "initInstance");
		synchronized (LOCK) {
			if(instance != null) {
				instance.disconnect();
				instance = null;
			}
		}
		return 0;
	}

	/**
	 * Replaces any stored instance with a freshly built one and returns 0; the getState call
	 * returns 0 and its result is ignored.
	 */
	public static int init(Context context, ConnectDevice device) {
		Logger.logDebug(TAG, "initInstance");
		synchronized (LOCK) {
			instance = new CarDeviceManager(context, device);
			instance.getState();
			
			return 0;
		}
	}
	
	public static CarDeviceManager getInstance() {
		return instance;
	}
	
	public SystemInfo querySystemInfo(CommandResult cmd) {
		return sdk.querySystemInfo(cmd);
	}
	
	public OutputStream openOutputStream(String filePath, String option) {
		return sdk.openFtpOutputStream(filePath, option);
	}
	
	public InputStream openInputStream(CbbFile file) {
		return sdk.openFileStream(file);
	}
	
	public String getRtspUrl(CbbFile file) {
		return sdk.getRtspUrl(file);
	}
	
	public void stopDownload() {
		sdk.stopDownload();
	}
	
	public void stopTransfer() {
		sdk.stopTransfer();
	}
	
	public boolean isConnected() {
		return sdk.isConnected();
	}
	
	public void ensureConnected() {
		sdk.ensureConnected();
	}
	
	public int getFtpStatus() {
		return sdk.getFtpStatus();
	}
	
	public int getTransferProgress() {
		return sdk.getTransferProgress();
	}
	
	public int getState() {
		return 0;
	}
	
	public List getNormalFiles() {
		return sdk.getNormalFiles();
	}
	
	public List getEventFiles() {
		return sdk.getEventFiles();
	}
	
	public List getManualFiles() {
		return sdk.getManualFiles();
	}
	
	public List getMarkedThumbs() {
		return sdk.getMarkedThumbs();
	}
	
	public List getThumbFiles() {
		return sdk.getThumbFiles();
	}
	
	public DownloadManager getDownloadManager() {
		return sdk.getDownloadManager();
	}
	
	public String getRtspBase() {
		return sdk.getRtspBase();
	}
	
	public int getStatusCode() {
		return 0;
	}
	
	public Bitmap getThumbnail(CbbFile file) {
		return null;
	}
	
	public void setRecEnable(int state, CommandResult cmd) {
		sdk.setRecEnable(state, cmd);
	}
	
	public void setDateTime(long dateSeconds, CommandResult cmd) {
		sdk.setDateTime(dateSeconds, cmd);
	}
	
	public void setPoweroffDelay(int mode, CommandResult cmd) {
		sdk.setPoweroffDelay(mode, cmd);
	}
	
	public void setAudioEnable(int state, CommandResult cmd) {
		sdk.setAudioEnable(state, cmd);
	}
	
	public void setAccDegree(int degree, CommandResult cmd) {
		sdk.setAccDegree(degree, cmd);
	}
	
	public void setMotDegree(int degree, CommandResult cmd) {
		sdk.setMotDegree(degree, cmd);
	}
	
	public void setWifiKey(String key, CommandResult cmd) {
		sdk.setWifiKey(key, cmd);
	}
	
	public void setResolution(Resolution resolution, CommandResult cmd) {
		sdk.setResolution(resolution, cmd);
	}
	
	public void reboot(CommandResult cmd) {
		sdk.reboot(cmd);
	}

	/**
	 * Calling it twice is harmless: the second call finds sdk null and just returns 0.
	 */
	public int disconnect() {
		if(sdk != null) {
			sdk.close();
			sdk = null;
		}
		return 0;
	}

	public void closeOutputStream(OutputStream stream) throws IOException {
		sdk.closeOutputStream(stream);
	}
	
	/**
	 * The listener is passed to the SDK unchanged, and the boolean result is the SDK's own.
	 */
	public boolean downloadFile(CbbFile file, String path, DownloadListener listener) {
		return sdk.downloadFile(file, path, listener);
	}
	
	public boolean deleteFile(CbbFile file) {
		return sdk.deleteFile(file);
	}
	
	public boolean closeInputStream(InputStream stream) throws IOException {
		return sdk.closeInputStream(stream);
	}
	
}
