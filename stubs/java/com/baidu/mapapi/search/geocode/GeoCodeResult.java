/*
 * Stand-in for the Baidu search SDK's GeoCodeResult (com.baidu.mapapi.search.geocode): the answer
 * to a forward geocode, which the stand-in never makes.
 */
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
