/*
 * Holds the camera settings parsed from info.xml. The setters turn the camera's text and int codes
 * into typed values, and the fields are public so callers may also set them directly.
 */
package com.cyvetec.sdk;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SystemInfo {
	public int recEnable;
	public int audioEnable;
	/**
	 * Milliseconds since the epoch, parsed from the camera's datetime text in the device time
	 * zone; it stays at its previous value if parsing fails.
	 */
	public long timestamp;
	public String version;
	public String ssid;
	public int accDegree;
	public int motDegree;
	public Resolution resolution;
	public String wifiKey;
	public int delayPoweroff;
	
	public SystemInfo() {
	
	}
	
	
	public void setRecEnable(int recEnable) {
		this.recEnable = recEnable;
	}
	
	public void setSsid(String ssid) {
		this.ssid = ssid;
	}
	
	public void setAudioEnable(int audioEnable) {
		this.audioEnable = audioEnable;
	}
	
	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * The pattern matches the one CbbCamera uses to send the time. A string that does not parse is
	 * printed and leaves timestamp unchanged.
	 */
	public void setDateTime(String str) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
		Date date;
		try {
			date = sdf.parse(str);
			this.timestamp = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	public void setAccDegree(int accDegree) {
		this.accDegree = accDegree;
	}

	public void setMotDegree(int motDegree) {
		this.motDegree = motDegree;
	}

	public void setWifiKey(String wifiKey) {
		this.wifiKey = wifiKey;
	}

	/**
	 * Only code 1 is mapped; any other code leaves resolution unchanged, which is null if never
	 * set.
	 */
	public void setResolution(int res) {
		if (1 == res) {
			this.resolution = Resolution.RESOLUTION_1920_1080;
		}
	}

}
