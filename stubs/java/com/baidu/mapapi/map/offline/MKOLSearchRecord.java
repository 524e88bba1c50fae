/*
 * Stand-in for the Baidu map SDK's MKOLSearchRecord (com.baidu.mapapi.map.offline): a city that
 * has an offline map, with the size of that map in bytes.
 */
package com.baidu.mapapi.map.offline;

public class MKOLSearchRecord {
	public int cityID;
	public String cityName;
	public int size;
}
