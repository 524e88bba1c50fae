/*
 * Holds one process-wide manager that passes Wi-Fi scanning, connection and listener setup to an
 * access-point implementation created with it, and remembers which stored Device is current.
 * initInstance must run before getInstance returns anything. After uninitInstance, most forwarding
 * methods do nothing or return null, 0 or false. Static helpers ask Android's ConnectivityManager
 * directly about general and mobile connectivity.
 */
package com.evvalia.manager.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evvalia.database.Database;
import com.evvalia.database.Device;
import com.evvalia.tools.TManager;

import java.util.List;

public class WifiManager extends TManager{
	/**
	 * Coarse connection callbacks, handed to the implementation through
	 * setApOnWifiStateChangeListener; nothing in this class calls them itself.
	 */
	public interface OnWifiStateChangeListener{
		public abstract void onWifiConnected();
		public abstract void onWifiDisConnected();
		public abstract void onWifiConnecting();
		public abstract void onWifiDisConnecting();
	}
	/**
	 * Finer connection stages, including wrong-password and poor-link cases, registered the same
	 * way as the coarse listener.
	 */
	public interface OnWifiDetailStateChangeListener{
		public abstract void onConnected();
		public abstract void onDisConnected();
		public abstract void onConnecting();
		public abstract void onDisConnecting();
		public abstract void onObtainingIp();
		public abstract void onErrorPassword();
		public abstract void onConnectFailed();
		public abstract void onVerifyingPoorLink();
	}
	public interface OnDeviceInitListener{
		public abstract void onDeviceInitFailed(ConnectDevice device);
		public abstract void onDeviceInitSuccess(ConnectDevice device);
	}
	/**
	 * Stays null until initInstance runs; each later initInstance call replaces it with a fresh
	 * instance.
	 */
	private static WifiManager gInstance = null;
	/**
	 * Set to null by uninit, which is why the methods check it before delegating.
	 */
	private APWifiManagerImpl mApImpl = null;
	/**
	 * Cached current device, filled lazily by getCurrentDevice or set directly by
	 * setCurrentDevice.
	 */
	private Device mCurrentDevice = null;
	
	private WifiManager(Context context){
		super(context);
		mApImpl = new APWifiManagerImpl(context);
	}
	
	/**
	 * init always returns true, so the result only reflects construction succeeding.
	 */
	public static boolean initInstance(Context context){
		gInstance = new WifiManager(context);
		return gInstance!=null? gInstance.init(): false;
	}
	
	/**
	 * Returns true when no instance exists; the singleton reference is kept after uninit, so
	 * getInstance still returns it.
	 */
	public static boolean uninitInstance(){
		return gInstance!=null? gInstance.uninit(): true;
	}
	
	/**
	 * 获取当前设备，未设置时取数据库中最近登录的设备
	 */
	public Device getCurrentDevice(){
		// Once a device is cached, the database is not asked again; setCurrentDevice(null) makes
		// the next call reload the most recently logged-in device.
		if( mCurrentDevice != null ){
			return mCurrentDevice;
		}
		// Only the first entry is used. A null or empty list leaves the cache null, so null is
		// returned.
		List<Device> devices = Database.getInstance().getAllDeviceOrderByLoginTime(1);
		if( devices!=null && devices.size()>0){
			mCurrentDevice = devices.get(0);
		}
		return mCurrentDevice;
	}
	
	public void setCurrentDevice(final Device device){
		mCurrentDevice = device;
	}
	
	
	
	public static WifiManager getInstance(){
		return gInstance;
	}
	
	
	public boolean init() {
		if (mApImpl != null) {
			mApImpl.init();
		}
		return true;
	}

	public boolean uninit() {
		if (mApImpl != null) {
			mApImpl.uninit();
			mApImpl = null;
		}
		return true;
	}
	
	/**
	 * Any exception is swallowed and yields 0, including the NullPointerException raised once
	 * uninit has cleared the implementation.
	 */
	public int getTransportSpeed(){
		int speed = 0;
		try{
			speed = mApImpl.getWifiTransportSpeed();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return speed;
	}
	/**
	 * The address comes back in whatever int form the implementation gives; on failure the result
	 * is 0.
	 */
	public int getWifiIp(){
		int ip = 0;
		try{
			ip = mApImpl.getWifiIP();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return ip;
	}
	public void startApScan() {
		if (mApImpl != null) {
			mApImpl.startScan();
		}
	}

	public void stopApScan() {
		if (mApImpl != null) {
			mApImpl.stopScan();
		}
	}

	public void scanApOnce() {
		if (mApImpl != null) {
			mApImpl.scanOnce();
		}
	}

	public List<Device> getApScanResult() {
		if( mApImpl == null){
			return null;
		}
		return mApImpl.getScanResult();
	}
	public int connectAvaibleNetwork(){
		if( mApImpl != null ){
			return mApImpl.connectAvaibleNetwork();
		}
		return 0;
	}
	public boolean connectDevice(final Device device){
		try{
			// Only type 1 devices are connected. Other types give false, and so does a null
			// device, because its NullPointerException is caught.
			if( device.type == 1 && mApImpl != null ){
				return mApImpl.connectDevice(device);
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}
	public boolean reconnectDevice(final ConnectDevice connectDevice){
		// Unlike connectDevice, nothing catches errors here, so a null argument throws.
		if( connectDevice.type == 1 && mApImpl != null ){
			return mApImpl.reconnectDevice(connectDevice);
		}
		return false;
	}
	/**
	 * Disconnects whatever the implementation reports as connected, which may be null, and reports
	 * false in every case.
	 */
	public boolean disCurrentConnectDevice(){
		disConnectApDevice(getApConnectDevice());
		return false;
	}
	/**
	 * Returns true even when there is no implementation to disconnect.
	 */
	public boolean disConnectApDevice(final ConnectDevice device){
		if (mApImpl != null) {
			mApImpl.disConnectDevice(device);
		}
		return true;
	}
	public ConnectDevice getApConnectDevice() {
		if (mApImpl != null) {
			return mApImpl.getConnectDevice();
		}
		return null;
	}
	public String getConnectDeviceMacAddress() {
		final ConnectDevice device = getConnectDevice();
		return device == null ? null: device.deviceMac;
	}
	/**
	 * Currently consults only the access-point implementation, so it matches getApConnectDevice.
	 */
	public ConnectDevice getConnectDevice() {
		ConnectDevice connectDevice;
		if (  (connectDevice=getApConnectDevice()) != null) {
			return connectDevice;
		}
		return null;
	}
	public String getApConnectDeviceMacAddress(){
		final ConnectDevice device = getApConnectDevice();
		return device == null ? null: device.deviceMac;
	}
	/**
	 * Uses the same pattern as getTransportSpeed: any failure, including a cleared implementation,
	 * reads as disabled.
	 */
	public boolean isWifiEnable() {
		boolean bEnable = false;
		try{
			bEnable = mApImpl.isWifiEnable();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return bEnable;
	}
	/**
	 * True only when an active network exists, reports isConnected, and has state CONNECTED. A
	 * missing service or any exception gives false.
	 */
	public static boolean isConnectToNetwork(final Context context){
		boolean bToNet = false;
		try{
			final ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				final NetworkInfo info = connectivity.getActiveNetworkInfo();
				if( info != null ){
					if( info.isConnected()){
						if (info.getState() == NetworkInfo.State.CONNECTED){
							bToNet = true;
						}
					}
				}
			}
		}
		catch(Exception e){
		}
		return bToNet;
	}
	public static boolean isConnectTo3G4G(Context context){
		boolean isMobile = false;
		try{
			final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// getNetworkInfo returns null on devices without a mobile network type; the resulting
			// exception is caught, and false is returned.
			if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED){
				isMobile = true;
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return isMobile;
	}
	
	/**
	 * Has no effect after uninit, because there is no implementation to store the listener.
	 */
	public void setApOnWifiStateChangeListener(final OnWifiStateChangeListener listener){
		if( mApImpl != null ){
			mApImpl.setOnWifiStateChangeListener(listener);
		}
	}
	
	public void setApOnWifiDetailStateChangeListener(final WifiManager.OnWifiDetailStateChangeListener listener){
		if( mApImpl != null ){
			mApImpl.setOnWifiDetailStateChangeListener(listener);
		}
	}
	
	public void setApDeviceInitListener(final OnDeviceInitListener listener){
		if( mApImpl != null ){
			mApImpl.setDeviceInitListener(listener);
		}
	}
}
