/*
 * Stand-in for the car camera: its settings, as /info.xml reports them and /info.cgi changes them.
 * Its clock runs on from the time last set with datetime=, like the camera's own clock.
 */
package com.evvalia.standin;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CameraSettings {
	/** The camera's date form, in the time zone it was set in (the phone's). */
	public static final String DATE_FORMAT = "yyyyMMdd_HHmmss";

	private String version = "108";
	private int recEnable = 1;
	private int audioEnable = 1;
	private int accDegree = 2;
	private int motDegree = 2;
	private int resolution = 1;
	private String wifiKey = "12345678";
	private int delayPoweroff = 20;
	private long clockOffset = 0;
	private int reboots = 0;

	/**
	 * Applies one info.cgi parameter. A name the camera doesn't know or a value it doesn't take
	 * changes nothing and gives false.
	 */
	synchronized boolean set(String name, String value) {
		try {
			if ("datetime".equals(name)) {
				if (!value.matches("\\d{8}_\\d{6}")) {
					return false;
				}
				SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
				sdf.setLenient(false);
				clockOffset = sdf.parse(value).getTime() - System.currentTimeMillis();
			} else if ("delay_poweroff_time".equals(name)) {
				delayPoweroff = number(value, 0, 86400);
			} else if ("rec_enable".equals(name)) {
				recEnable = number(value, 0, 1);
			} else if ("audio_enable".equals(name)) {
				audioEnable = number(value, 0, 1);
			} else if ("acc_degree".equals(name)) {
				accDegree = number(value, 1, 4);
			} else if ("mot_degree".equals(name)) {
				motDegree = number(value, 1, 5);
			} else if ("resolution".equals(name)) {
				// 1 is 1920x1080, the only resolution this camera records
				resolution = number(value, 1, 1);
			} else if ("wifikey".equals(name)) {
				// a WPA key of 8 printable characters
				if (!value.matches("[\\x21-\\x7e]{8}")) {
					return false;
				}
				wifiKey = value;
			} else {
				return false;
			}
			return true;
		} catch (IllegalArgumentException e) {
			return false;
		} catch (ParseException e) {
			return false;
		}
	}

	private static int number(String value, int min, int max) {
		int n = Integer.parseInt(value);
		if (n < min || n > max) {
			throw new IllegalArgumentException(value);
		}
		return n;
	}

	synchronized void reboot() {
		reboots++;
	}

	/** The body of /info.xml. */
	synchronized String toXml() {
		StringBuilder xml = new StringBuilder();
		xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<SYSTEM>\n");
		xml.append("<VERSION>").append(version).append("</VERSION>\n");
		xml.append("<rec_enable>").append(recEnable).append("</rec_enable>\n");
		xml.append("<audio_enable>").append(audioEnable).append("</audio_enable>\n");
		xml.append("<acc_degree>").append(accDegree).append("</acc_degree>\n");
		xml.append("<mot_degree>").append(motDegree).append("</mot_degree>\n");
		xml.append("<datetime>").append(new SimpleDateFormat(DATE_FORMAT).format(new Date(getClock())))
				.append("</datetime>\n");
		xml.append("<resolution>").append(resolution).append("</resolution>\n");
		xml.append("<wifikey>").append(wifiKey.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
				.append("</wifikey>\n");
		xml.append("<delay_poweroff_time>").append(delayPoweroff).append("</delay_poweroff_time>\n");
		xml.append("</SYSTEM>\n");
		return xml.toString();
	}

	public synchronized String getVersion() {
		return version;
	}

	public synchronized int getRecEnable() {
		return recEnable;
	}

	public synchronized int getAudioEnable() {
		return audioEnable;
	}

	public synchronized int getAccDegree() {
		return accDegree;
	}

	public synchronized int getMotDegree() {
		return motDegree;
	}

	public synchronized int getResolution() {
		return resolution;
	}

	public synchronized String getWifiKey() {
		return wifiKey;
	}

	public synchronized int getDelayPoweroff() {
		return delayPoweroff;
	}

	/** The camera's clock now, in milliseconds. */
	public synchronized long getClock() {
		return System.currentTimeMillis() + clockOffset;
	}

	/** How many times /reboot.cgi was called. */
	public synchronized int getReboots() {
		return reboots;
	}
}
