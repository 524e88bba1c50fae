/*
 * Stand-in for the Baidu map SDK's MapPoi (com.baidu.mapapi.map): a point of interest on the map
 * (the stand-in draws none, so none is ever clicked).
 */
package com.baidu.mapapi.map;

public class MapPoi {
}
