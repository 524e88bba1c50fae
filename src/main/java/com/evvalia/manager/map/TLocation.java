/*
 * Location value holding a coordinate pair, a speed and a fix flag, with a parser for NMEA $GPRMC
 * sentences. Parsing converts ddmm.mmmm fields to signed decimal degrees, then runs them through
 * Bd09Transform.convertLatLng and gcj02ToBd09 before storing them. Validity helpers reject unfixed
 * or zero points and large jumps, and parceling writes only the coordinates.
 */
package com.evvalia.manager.map;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvalia.tools.algorithm.Bd09Transform;

public class TLocation implements Parcelable{
	
	protected TLatLng mLatLng = null;
	protected double mSpeed = 0;
	/**
	 * Starts true, so locations made by the constructors count as fixed; only the GPRMC parser
	 * sets it false.
	 */
	protected boolean mIsLocated = true;
	
	/**
	 * Splits degrees from minutes: for "3114.5", js is 3100, js/100 is 31 in integer division, and
	 * 14.5/60 adds 0.2417, giving 31.2417. Null, empty or unparseable input yields 0.
	 */
	public static double parseDDMM2DDDD(String ddmm){
		if(ddmm == null || ddmm.length() == 0){
			return 0;
		}
		
		double result = 0;
		
		try {
			double x = Double.parseDouble(ddmm);
			int js = (int)x / 100 * 100;
			result = js /100 + (x-js)/60;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public static TLocation parseGPRMC2Location(String str){
		
		if(str == null ){
			return null;
		}
		int st = str.indexOf("$GPRMC");
		if(st < 0)
			return null;
		str = str.substring(st);
		
		String[] arr = str.split(",");
		// At least 13 comma fields are required; String.split drops trailing empty strings, so
		// empty trailing fields count against that minimum.
		if(arr == null || arr.length == 0 || !arr[0].contains("$GPRMC")  || arr.length <= 12){
			return null;
		}
		
		TLocation location = new TLocation();
		
		if("A".equalsIgnoreCase(arr[2])){
			location.mIsLocated = true;
		}else{
			location.mIsLocated = false;
		}
		
		double wd = parseDDMM2DDDD(arr[3]);
		if("S".equalsIgnoreCase(arr[4])){
			wd = -wd;
		}
		double jd = parseDDMM2DDDD(arr[5]);
		if("W".equalsIgnoreCase(arr[6])){
			jd = -jd;
		}
		
		double[] gcj02 = Bd09Transform.convertLatLng(wd, jd);
		double[] bd09 = Bd09Transform.gcj02ToBd09(gcj02[0], gcj02[1]);
		if(bd09 != null && bd09.length >= 2){
			wd = bd09[0];
			jd = bd09[1];
		}
		
		location.setLatLng(wd, jd);
		
		if(arr[7] != null && arr[7].length() != 0){
			try {
				double speed = Double.parseDouble(arr[7]);
				location.setSpeed(speed);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return location;
		
	}
	
	public TLocation() {
		
	}
	
	public TLocation(TLatLng latLng) {
		mLatLng = latLng;
	}
	
	public TLocation(double latitude, double longitude) {
		setLatLng(latitude, longitude);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	public TLatLng getLatLng() {
		return mLatLng;
	}
	
	public double getLatitude() {
		return mLatLng == null ? 0 : mLatLng.latitude;
	}
	public double getLongitude() {
		return mLatLng == null ? 0 : mLatLng.longitude;
	}
	/**
	 * The near-zero test rejects 0,0, which is also what a failed ddmm parse produces.
	 */
	public boolean isAvailableGPSPoint() {
		if(mLatLng == null || !mIsLocated) {
			return false;
		}
		if(Math.abs(getLatitude() - 0) < 0.00000001 && Math.abs(getLongitude() - 0) < 0.00000001) {
			return false;
		}
		return true;
	}
	
	/**
	 * Accepts when there is no earlier point or this one has no fix; otherwise both jumps must be
	 * under 1 degree, so 31.0 to 31.5 passes and 31.0 to 32.1 fails.
	 */
	public boolean isAvaiableGPSPointWithLastPoint(TLocation lastLocation){
		if(lastLocation == null || !mIsLocated){
			return true;
		}
		double difx = lastLocation.getLatitude()- getLatitude();
		double dify = lastLocation.getLongitude() - getLongitude();
		if(Math.abs(difx) < 1 && Math.abs(dify) < 1){
			return true;
		}
		
		return false;
		
	}
	
	public double getSpeed(){
		return mSpeed;
	}
	
	public void setSpeed(double speed){
		mSpeed = speed;
	}
	
	/**
	 * Updates an existing TLatLng in place, so anyone holding the object from getLatLng sees the
	 * change.
	 */
	public void setLatLng(double latitude, double longitude) {
		if(mLatLng == null) {
			mLatLng = new TLatLng(latitude, longitude);
		} else {
			mLatLng.latitude = latitude;
			mLatLng.longitude = longitude;
		}
		
	}
	public void setLatLng(TLatLng latLng) {
		mLatLng = latLng;
	}
	
	public void setLatitude(double latitude) {
		if(mLatLng == null) {
			mLatLng = new TLatLng(latitude, 0);
		}
		mLatLng.latitude = latitude;
	}
	public void setLongitude(double longitude) {
		if(mLatLng == null) {
			mLatLng = new TLatLng(0, longitude);
		}
		mLatLng.longitude = longitude;
	}
	/**
	 * Writes only the coordinates, as 0,0 when none are set; speed and the fix flag are not
	 * written.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		if(mLatLng == null) {
			dest.writeDouble(0);
			dest.writeDouble(0);
		} else {
			dest.writeDouble(mLatLng.latitude);
			dest.writeDouble(mLatLng.longitude);
		}
	}
	public static final Parcelable.Creator CREATOR = new TLocationCreator();
}
