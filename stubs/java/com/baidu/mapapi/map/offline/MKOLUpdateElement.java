/*
 * Stand-in for the Baidu map SDK's MKOLUpdateElement (com.baidu.mapapi.map.offline): a city's
 * offline map on this phone: its status, how many percent are downloaded and its size in bytes.
 */
package com.baidu.mapapi.map.offline;

public class MKOLUpdateElement {
	public static final int DOWNLOADING = 1;
	public static final int WAITING = 2;
	public static final int SUSPENDED = 3;
	public static final int FINISHED = 4;

	public int cityID;
	public String cityName;
	public int ratio;
	public int status;
	public int serversize;
}
