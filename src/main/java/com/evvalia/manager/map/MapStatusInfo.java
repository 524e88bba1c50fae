package com.evvalia.manager.map;

import android.graphics.Point;

import com.baidu.mapapi.map.MapStatus;

/**
 * A class represents the status of current map.
 */
public class MapStatusInfo {

    /**地图状态*/
    MapStatus mapStatus;

    /**旋转角度*/
    public float rotation;

    /**缩放级别*/
    public float zoom;

    /**地图缩放比例*/
    public float scale;

    /**地图中心点*/
    public TLatLng center;

    /**屏幕坐标点*/
    public Point screenPoint;

}
