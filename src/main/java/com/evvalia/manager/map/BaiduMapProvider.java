/*
 * Implements the map backend on the Baidu map and location SDKs. checkResult inflates the layout,
 * restores the saved zoom and center from preferences and attaches map event listeners that each
 * receive this provider. checkPrecondition destroys the geocoder, removes markers, recycles marker
 * icons, stops both location clients, destroys the map view and then runs the base cleanup.
 * Between those two calls, callers draw tracks point by point or from lists of up to 2000 points,
 * manage markers through three lookup maps, pick zoom levels from the ZOOM_SCALES table, and start
 * continuous or one-shot locating. Many methods use baiduMap, mapView or the marker maps without
 * null checks, so they need a successful checkResult first.
 */
package com.evvalia.manager.map;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.utils.DistanceUtil;
import com.evvalia.manager.preferences.PreferenceStoreHolder;
import com.evvalia.tools.util.BitmapUtils;
import com.evvalia.tools.util.Logger;
import com.evvalia.xiangpai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BaiduMapProvider extends AbstractMapProvider {

    static final String TAG = BaiduMapProvider.class.getSimpleName();

    // 支持最多2000个点绘制线路
    private static final int MAX_DRAW_POINTS = 2000;

    // 两次定位之间允许的最大距离（米）
    private static final int MAX_JUMP_METERS = 10000;

    private static final int STATE_IDLE = 1;
    private static final int STATE_LOCATING = 1 << 1;
    private static final int STATE_TRACKING = 3;

    // 百度sdk定位监听器
    private BDLocationListener baiduListener = null;

    // 百度sdk定位客户端
    private LocationClient locationClient = null;

    // 百度地图Map对象
    private BaiduMap baiduMap = null;

    // 百度地图View对象
    private MapView mapView = null;

    // 路线Option
    private PolylineOptions trackOptions = null;

    // 最近一次添加到路线中的点
    private TLocation lastPoint = null;

    // 绘制线路Option
    private PolylineOptions routeOptions = null;

    // 根View
    private RelativeLayout rootView = null;

    // 控制栏
    private LinearLayout controlBar = null;

    // 路线颜色
    private int lineColor = 0xDF1212ED;

    // 路线宽度
    private int lineWidth = 5;

    // 上次定位到的地点
    private Location lastLocation = null;

    // marker列表
    private Map markers = null;

    // marker信息列表
    Map markerInfos = null;

    // marker Icon列表
    private Map markerIcons = null;

    // 地图显示比例表
    private static int[] ZOOM_SCALES = new int[]{
            Integer.MAX_VALUE,    //0
            2000000,            //1
            2000000,           //2
            2000000,            //3
            2000000,           //4
            1000000,            //5
            500000,            //6
            200000,            //7
            100000,            //8
            50000,            //9
            20000,            //10
            10000,            //11
            5000,             //12
            2000,             //13
            1000,             //14
            500,             //15
            200,             //16
            100,             //17
            50,             //18
            20,                //19
    };

    /**
     * locateOnce sets this flag before it starts a request and ignores any call made while the
     * flag is still true.
     */
    boolean locating = false;
    boolean requested = false;
    LocationClient oneShotClient = null;
    BDLocationListener oneShotListener = null;
    Object lock = new Object();

    // 地址解析器
    private GeoCoder geoCoder = null;

    // 地址解析监听器
    private OnGetGeoCoderResultListener geoCoderListener = null;

    // 缓存上次显示使用的zoom值
    private float savedZoom = 16f;
    Handler handler = new ToastHandler(this);

    /**
     * Recent fixes that acceptLocation has checked, whether or not it accepted them, capped at 100
     * entries.
     */
    private List history = new ArrayList();

    /**
     * Overwritten by every reverseGeocode call before its request is sent.
     */
    TLocation reverseCenter = null;


    /**
     * Only stores the listener; the view, the map and the marker maps are built later by
     * checkResult.
     */
    public BaiduMapProvider(Context context, LocationListener listener) {
        super(context);

        setLocationListener(listener);
    }

    private double distanceMeters(double lat1, double lon1, double lat2, double lon2) {

        return DistanceUtil.getDistance(new LatLng(lat1, lon1), new LatLng(lat2, lon2));
    }

    // 过滤无效定位以及与上次定位相距过远的点
    boolean acceptLocation(BDLocation location) {

        boolean accepted = false;

        // A location type of 0 is rejected before it is added to history, so it never becomes the
        // reference for later fixes.
        if (location.getLocType() == 0) {
            return accepted;
        }

        // A fix is compared with the previous entry even if that entry was rejected. Example: a
        // fix at 0 km is accepted as the first, one at 15 km is rejected, and one 1 km past that
        // is accepted.
        if (history.size() > 0) {
            BDLocation lastL = (BDLocation)history.get(history.size() - 1);
            double dis = distanceMeters(lastL.getLatitude(), lastL.getLongitude(), location.getLatitude(), location.getLongitude());
            if (dis < MAX_JUMP_METERS) accepted = true;
        } else {
            accepted = true;
        }

        history.add(location);
        // The oldest entry is dropped once the list passes 100.
        if (history.size() > 100) {
            history.remove(0);
        }

        return accepted;
    }

    /**
     * Must run before anything touches mapView; checkResult calls it before it calls getMap.
     */
    private void initViews() {

        // 初始化View
        rootView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_map_baidu, null);
        mapView = (MapView) rootView.findViewById(R.id.map_baidu);
        controlBar = (LinearLayout) rootView.findViewById(R.id.ll_control_bar);

        // 初始化定位Button
        Button locateButton = (Button) rootView.findViewById(R.id.btn_locate);
        locateButton.setOnClickListener(new LocateButtonListener(this));
    }

    @Override
    public double distance(TLocation start, TLocation end) {

        // Distance in meters from Baidu's DistanceUtil; both arguments must be non-null.
        return DistanceUtil.getDistance(
                new LatLng(start.getLatitude(), start.getLongitude()),
                new LatLng(end.getLatitude(), end.getLongitude()));
    }

    /**
     * Sums the segments between consecutive non-null TLocation elements, and a null element
     * restarts the chain so that no segment bridges it. Example: [A, B, null, C, D] adds A–B and
     * C–D; an empty or one-item list gives 0.
     */
    @Override
    public double totalDistance(List points) {

        double dis = 0.0d;
        TLocation lastLoc = null;

        Iterator iterator = points.iterator();
        while(iterator.hasNext()) {

            TLocation loc = (TLocation) iterator.next();

            if (loc == null) {
                lastLoc = loc;
                continue;
            }

            if (lastLoc == null) {
                lastLoc = loc;
            } else {

                double d = DistanceUtil.getDistance(
                        new LatLng(loc.getLatitude(), loc.getLongitude()),
                        new LatLng(lastLoc.getLatitude(), lastLoc.getLongitude()));

                dis += d;

                lastLoc = loc;
            }
        }
        return dis;
    }


    /**
     * Returns null until the map and its projection exist, otherwise converts a screen pixel to
     * latitude and longitude.
     */
    public TLatLng toLatLng(Point point) {
        TLatLng ll = null;
        if (baiduMap != null && baiduMap.getProjection() != null) {
            LatLng blatLng = baiduMap.getProjection().fromScreenLocation(point);
            ll = new TLatLng(blatLng.latitude, blatLng.longitude);
        }

        return ll;
    }

    /**
     * Returns null for a null position or when no descriptor is made. On success the marker is
     * recorded three times: wrapper to SDK marker for removal, SDK marker to wrapper so SDK
     * objects can be mapped back, and wrapper to descriptor for recycling in checkPrecondition.
     * The anchor centres the icon on the point.
     */
    @Override
    public MapMarker addMarker(TLatLng ll, Bitmap bitmap, boolean draggable) {

        MapMarker marker = null;

        if (ll != null) {

            BitmapDescriptor bitmapDescr = BitmapDescriptorFactory.fromBitmap(bitmap);
            if (bitmapDescr != null) {

                LatLng baiduLatlng = new LatLng(ll.latitude, ll.longitude);
                MarkerOptions options = new MarkerOptions()
                        .position(baiduLatlng)
                        .icon(bitmapDescr)
                        .draggable(draggable)
                        .anchor(0.5f, 0.5f);

                Marker baiduMarker = (Marker) baiduMap.addOverlay(options);

                marker = new MapMarker()
                        .setIcon(bitmap)
                        .setOffset(bitmap.getWidth(), bitmap.getHeight())
                        .setPosition(ll);

                markers.put(marker, baiduMarker);
                markerInfos.put(baiduMarker, marker);
                markerIcons.put(marker, bitmapDescr);
            }
        }

        return marker;
    }

    @Override
    public MapMarker addMarker(TLatLng ll, boolean draggable) {
        return this.addMarker(ll, null, draggable);
    }

    /**
     * Starts continuous updates at most once, since later calls do nothing while locationClient
     * exists. Fixes come about every 1000 ms to TrackingLocationListener; stopLocating or
     * stopLocationListener drops the client so a later call can start again.
     */
    @Override
    public void startLocation() {

        if (locationClient == null) {

            // 定位客户端
            locationClient = new LocationClient(context);

            // 定位监听
            baiduListener = new TrackingLocationListener(this);
            locationClient.registerLocationListener(baiduListener);

            // 定位信息及参数
            LocationClientOption option = new LocationClientOption();
            // 打开gps
            option.setOpenGps(true);
            // 设置坐标类型
            option.setCoorType("bd09ll");
            // 设置扫描间隔，单位是毫秒
            option.setScanSpan(1000);

            locationClient.setLocOption(option);

            // 开始定位
            locationClient.start();
        }
    }

    /**
     * Builds the geocoder and its listener on first use and reuses them afterwards; the address
     * arrives later through GeocodeResultListener rather than as a return value.
     */
    public void reverseGeocode(double lat, double lng) {

        reverseCenter = new TLocation(lat, lng);

        if (geoCoder == null || geoCoderListener == null) {

            geoCoder = GeoCoder.newInstance();
            geoCoderListener = new GeocodeResultListener(this);
            geoCoder.setOnGetGeoCodeResultListener(geoCoderListener);
        }

        ReverseGeoCodeOption roption = (new ReverseGeoCodeOption())
                .location(new LatLng(lat, lng));

        geoCoder.reverseGeoCode(roption);
    }

    @Override
    public void setZoom(float zoom) {
        baiduMap.setMapStatus(
                MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(zoom).build()));
    }

    /**
     * Applies only to polylines created later; an existing trackOptions keeps its colour until
     * drawTrackPoints or clearMap resets it. setLineWidth behaves the same way.
     */
    @Override
    public void setLineColor(int color) {
        lineColor = color;
    }

    @Override
    public void addBitmapMarker(Bitmap bitmap, TLatLng ll) {
        this.addBitmapMarker(bitmap, ll, bitmap.getWidth(), bitmap.getHeight());
    }

    /**
     * These overlays are not recorded in the marker maps, so removeMarker and removeAllMarkers
     * leave them alone and only clearing the whole map removes them. The maximum zIndex draws them
     * above other overlays.
     */
    @Override
    public void addBitmapMarker(Bitmap bitmap, TLatLng ll, int width, int height) {

        Bitmap scaleBipmap = BitmapUtils.scaleBitmap(bitmap, width, height);
        BitmapDescriptor desc = BitmapDescriptorFactory.fromBitmap(scaleBipmap);

        MarkerOptions options = new MarkerOptions()
                .icon(desc)
                .zIndex(Integer.MAX_VALUE)
                .position(new LatLng(ll.latitude, ll.longitude))
                .perspective(false)
                .draggable(true);

        baiduMap.addOverlay(options);
    }

    @Override
    public void reverseGeocode(Location location) {

        this.reverseGeocode(location.getLatitude(), location.getLongitude());
    }

    /**
     * Draws the track one point at a time. The first call after a reset only stores the point,
     * unless drawTrackPoints left one pending. Each later call appends the new point and adds the
     * whole polyline as a new overlay. Example: P1 is stored; P2 draws [P1, P2]; P3 draws [P1, P2,
     * P3].
     */
    @Override
    public void drawTrack(TLocation location) {

        if (baiduMap == null) return;

        if (trackOptions == null) {
            trackOptions = new PolylineOptions().color(lineColor).width(lineWidth);
            if (lastPoint == null) {
                lastPoint = location;
                return;
            }
        }

        List points = trackOptions.getPoints();
        if (points == null) points = new ArrayList();
        // Once the list passes 2000 points it is emptied, and the line starts again from the
        // incoming point.
        if (points.size() > MAX_DRAW_POINTS) points.clear();
        if (lastPoint != null) {
            points.add(new LatLng(lastPoint.getLatitude(), lastPoint.getLongitude()));
            lastPoint = null;
        }
        points.add(new LatLng(location.getLatitude(), location.getLongitude()));
        trackOptions.points(points);

        // A polyline needs two points, so a lone point left after the reset waits for the next
        // call.
        if (points.size() >= 2) {
            baiduMap.addOverlay(trackOptions);
        }
    }

    @Override
    public void setOverlayEnabled(boolean enabled) {
    }

    /**
     * Removes the SDK marker and its wrapper entry; returns false for a marker that this provider
     * never added or has already removed.
     */
    @Override
    public boolean removeMarker(MapMarker marker) {

        boolean result = false;
        if (markers.containsKey(marker)) {

            Marker baiduMarker = (Marker) markers.get(marker);
            baiduMarker.remove();

            markers.remove(marker);

            result = true;
        }

        return result;
    }

    /**
     * x is taken as latitude and y as longitude; returns null before the map exists.
     */
    @Override
    public Point toScreenPoint(double x, double y) {
        Point point = null;
        if (baiduMap != null && baiduMap.getProjection() != null) {
            point = baiduMap.getProjection().toScreenLocation(new LatLng(x, y));
        }
        return point;
    }

    /**
     * Stops and drops the continuous client, so startLocation will build a new one.
     */
    public void stopLocationListener() {

        if (locationClient != null) {

            locationClient.unRegisterLocationListener(baiduListener);
            baiduListener = null;
            locationClient.stop();
            locationClient = null;
        }
    }

    /**
     * Picks the highest level, counting down from 19, whose table value is at least ten times the
     * distance; a distance of zero or less goes straight to 19. Example: 150 becomes 1500, which
     * passes 1000 at level 14 but not 2000 at level 13, so the zoom is 13.
     */
    @Override
    public void zoomToScale(float dis) {
	if (dis <= 0.f) {
	    setZoom(19);
	    return;
	};

	int scaleIndex = 19;
	float mapDis = 10.f * dis;
	while(mapDis > (float)ZOOM_SCALES[scaleIndex]) scaleIndex--;
	setZoom((float)scaleIndex);
    }

    @Override
    public void setLineWidth(int width) {
        lineWidth = width;
    }

    /**
     * Platform Location overload: the location must be non-null, and the camera animates to it.
     */
    public void showMyLocation(Location location) {

        MyLocationData locData = (new MyLocationData.Builder())
                .latitude(location.getLatitude())
                .longitude(location.getLongitude())
                .build();

        MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(
                new LatLng(location.getLatitude(), location.getLongitude()));

        if (baiduMap != null) {

            baiduMap.setMyLocationData(locData);
            baiduMap.animateMapStatus(status);
        }
    }

    /**
     * Sets the location layer data and moves the camera at once without animation; a null location
     * is ignored.
     */
    @Override
    public void showMyLocation(TLocation location) {

        if (location != null) {

            MyLocationData locData = (new MyLocationData.Builder())
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build();

            MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(
                    new LatLng(location.getLatitude(), location.getLongitude()));

            if (baiduMap != null) {

                baiduMap.setMyLocationData(locData);
                baiduMap.setMapStatus(status);
            }
        }
    }

    /**
     * List counterpart of drawTrack. A null or empty list resets trackOptions, so the next
     * drawTrack starts a new line. A single point with none pending becomes the pending lastPoint.
     * Otherwise the points are appended to the existing polyline and drawn. A single point while
     * another is pending drops the pending one and adds nothing.
     */
    @Override
    public void drawTrackPoints(List points) {

        if (points == null || points.size() <= 0) {

            trackOptions = null;
        } else if (points.size() == 1 && lastPoint == null) {

            lastPoint = (TLocation) points.get(0);
        } else if (baiduMap != null) {

            if (trackOptions == null) trackOptions = new PolylineOptions().color(lineColor).width(lineWidth);

            // Unlike drawTrack, a pending point is discarded here, not put in front of the list.
            lastPoint = null;
            List drawPoints = trackOptions.getPoints();
            if (drawPoints == null) drawPoints = new ArrayList();

            if (points.size() >= 2 && points.size() <= MAX_DRAW_POINTS) {

                Iterator iterator = points.iterator();
                while (iterator.hasNext()) {

                    TLocation point = (TLocation) iterator.next();
                    drawPoints.add(new LatLng(point.getLatitude(), point.getLongitude()));
                }
            } else if (points.size() > MAX_DRAW_POINTS) {

                // The list elements are TLocation objects, as in the smaller branch.
                TLocation[] locs = new TLocation[points.size()];
                points.toArray(locs);

                // The step keeps every index below the list size. Example: 5000 points give a step
                // of 2.5 and the indices 0, 2, 5, 7 … 4997, so the last point is not always
                // included.
                double step = 1.0 * locs.length / MAX_DRAW_POINTS;
                int index = 0;
                for (int i = 0; i < MAX_DRAW_POINTS; ++i) {

                    index = (int)(i * step);
                    drawPoints.add(new LatLng(locs[index].getLatitude(), locs[index].getLongitude()));
                }
            }

            trackOptions.points(drawPoints);

            if (drawPoints.size() >= 2) baiduMap.addOverlay(trackOptions);
        }
    }

    @Override
    public void setControlsVisible(boolean visible) {
        if (controlBar != null) {
            controlBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public View getView() {
        return rootView;
    }

    /**
     * Same as showMyLocation(TLocation) except that the camera animates instead of jumping.
     */
    @Override
    public void animateTo(TLocation location) {

        if (location != null) {

            MyLocationData locData = (new MyLocationData.Builder())
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build();

            MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(
                    new LatLng(location.getLatitude(), location.getLongitude()));

            if (baiduMap != null) {

                baiduMap.setMyLocationData(locData);
                baiduMap.animateMapStatus(status);
            }
        }
    }

    @Override
    public void setMyLocationEnabled(boolean enabled) {
        if (baiduMap != null) {
           baiduMap.setMyLocationEnabled(enabled);
        }
    }

    public boolean drawRoute(List points) {

        boolean drewRoute = false;

        if (points != null && points.size() >= 2 && points.size() <= MAX_DRAW_POINTS) {

            if (routeOptions == null) routeOptions = new PolylineOptions().color(lineColor).width(lineWidth);
            Iterator iterator = points.iterator();
            while(iterator.hasNext()) {

                iterator.next();
            }

            baiduMap.clear();
            drewRoute = true;
        }

        return drewRoute;
    }

    /**
     * Forwards to MapView.onResume; it does nothing before checkResult creates the view or after
     * checkPrecondition drops it.
     */
    @Override
    public void onStart() {

        if (mapView != null) {
            mapView.onResume();
        }
    }

    /**
     * This backend exposes its UI only through getView.
     */
    @Override
    public Fragment getFragment() {
        return null;
    }

    /**
     * Each call adds a separate overlay using the current colour and width, and it does not touch
     * the track state. Lists over 2000 points are sampled as in drawTrackPoints, and fewer than
     * two points draw nothing.
     */
    @Override
    public void addRoute(List points) {

        if (points != null && points.size() >= 2) {

            PolylineOptions polylineOptions = (new PolylineOptions()).color(lineColor).width(lineWidth);
            List locations = polylineOptions.getPoints();
            if (locations == null) locations = new ArrayList();

            if (points.size() >= 2 && points.size() <= MAX_DRAW_POINTS) {

                Iterator iterator = points.iterator();
                while(iterator.hasNext()) {

                    TLocation point = (TLocation) iterator.next();
                    locations.add(new LatLng(point.getLatitude(), point.getLongitude()));
                }
            } else if (points.size() > MAX_DRAW_POINTS) {

                TLocation[] locs = new TLocation[points.size()];
                points.toArray(locs);

                double step = 1.0 * locs.length / MAX_DRAW_POINTS;
                int index = 0;
                for (int i = 0; i < MAX_DRAW_POINTS; ++i) {

                    index = (int)(i * step);
                    locations.add(new LatLng(locs[index].getLatitude(), locs[index].getLongitude()));
                }
            }

            polylineOptions.points(locations);
            baiduMap.addOverlay(polylineOptions);
        }
    }

    @Override
    public void clearMap() {
        // Resets the track state so the next drawTrack call starts a new line, and forgets the
        // cleared markers with their images.
        baiduMap.clear();
        trackOptions = null;
        lastPoint = null;
        markers.clear();
        markerInfos.clear();
        markerIcons.clear();
    }

    /**
     * Chooses a zoom from the distance between the points with the lowest and the highest
     * latitude, measured against the map view's diagonal in centimetres; the camera center is not
     * moved. The context must be an Activity, and the elements must be Location objects.
     */
    @Override
    public void zoomToFit(List points) {

        if (points != null && points.size() > 0) {

            if (points.size() == 1) {
                setZoom(baiduMap.getMinZoomLevel());
            }

            Location max = (Location) points.get(0);
            Location min = (Location) points.get(0);

            Iterator iterator = points.iterator();
            while(iterator.hasNext()) {

                Location loc = (Location) iterator.next();
                // Latitudes within 1e-12 of each other count as equal, and longitude then decides.
                if (loc.getLatitude() < min.getLatitude() || (Math.abs(loc.getLatitude() - min.getLatitude()) < 0.000000000001 && loc.getLongitude() < min.getLongitude())) {
                    min = loc;
                }

                if (loc.getLatitude() > max.getLatitude() || (Math.abs(loc.getLatitude() - max.getLatitude()) < 0.000000000001 && loc.getLongitude() > max.getLongitude())) {
                    max = loc;
                }
            }

            double dis = DistanceUtil.getDistance(
                    new LatLng(min.getLatitude(), min.getLongitude()),
                    new LatLng(max.getLatitude(), max.getLongitude()));

            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

            int mapWidth = mapView.getWidth();
            int mapHeight = mapView.getHeight();

            Logger.logDebug(TAG, "map w, h = " + mapWidth + ", " + mapHeight);

            double mapSize = Math.sqrt(mapWidth * mapWidth + mapHeight * mapHeight);

            Logger.logDebug(TAG, "mapSize = " + mapSize);

            // Turns pixels into centimetres: 160 × density gives pixels per inch, and an inch is
            // 2.54 cm. Example: 1080×1920 at density 3 is about 2203 px, so 2203 / 480 × 2.54 ≈
            // 11.66 cm.
            mapSize = mapSize / (160 * metrics.density) * 2.54;

            Logger.logDebug(TAG, "mapSize = " + mapSize);

            // Example: 1000 m over 11.66 cm gives 171, and the loop stops at level 16 (table value
            // 200). A single point gives a distance of 0, so the zoom ends at 19. If the view has
            // not been laid out, its size is 0, so a nonzero distance makes scale
            // Integer.MAX_VALUE and the zoom 0.
            int scale = (int)(dis * 2 / mapSize);

            int scaleIndex = 19;

            Logger.logDebug(TAG, "dis = " + dis);
            Logger.logDebug(TAG, "showDis = " + scale);


            while(scale > ZOOM_SCALES[scaleIndex]) {
                scaleIndex--;
            };

            setZoom(scaleIndex);
        }
    }

    /**
     * The client is built once, with the same options as startLocation, and reused. The listener
     * is registered again on every call that starts a request, and then a LocateThread is started
     * with this provider.
     */
    public void locateOnce() {

        Logger.logDebug(TAG, "doLocating");
        if (!locating) {

            locating = true;

            if (oneShotClient == null) {

                oneShotClient = new LocationClient(context);

                oneShotListener = new LocationReceiver(this);

                LocationClientOption option = new LocationClientOption();

                // 打开gps
                option.setOpenGps(true);

                // 设置坐标类型
                option.setCoorType("bd09ll");

                // 设置扫描间隔
                option.setScanSpan(1000);

                oneShotClient.setLocOption(option);
            }

            oneShotClient.registerLocationListener(oneShotListener);

            LocateThread thread = new LocateThread(this);
            thread.start();
        }
    }

    @Override
    public boolean isRotateEnabled() {
        return false;
    }

    /**
     * Clears only the map itself; the marker maps and the track state are left as they were.
     */
    public void clearOverlays() {
        baiduMap.clear();
    }

    /**
     * Truncates the fractional zoom to index the table. Example: 15.7 becomes 15, which gives 500.
     */
    @Override
    public int getCurrentScale() {

        int zoom = (int)baiduMap.getMapStatus().zoom;

        return ZOOM_SCALES[zoom];
    }

    /**
     * Removes every recorded SDK marker and empties the two marker lookup maps. markerIcons keeps
     * its descriptors, which checkPrecondition recycles later.
     */
    @Override
    public boolean removeAllMarkers() {

        for (Iterator<MapMarker> iterator = markers.keySet().iterator(); iterator.hasNext(); ) {

            MapMarker key = iterator.next();
            Marker marker = (Marker) markers.get(key);

            marker.remove();
        }

        markers.clear();
        markerInfos.clear();

        return true;
    }

    /**
     * Does nothing when no client is running; afterwards startLocation can start a fresh one.
     */
    @Override
    public void stopLocating() {

        if (locationClient != null) {

            if (baiduListener != null) {
                locationClient.unRegisterLocationListener(baiduListener);
            }

            baiduListener = null;

            locationClient.stop();

            locationClient = null;
        };
    }

    /**
     * Forwards to MapView.onPause.
     */
    @Override
    public void onEnd() {

        if (mapView != null) {
            mapView.onPause();
        }
    }

    /**
     * Returns 0 when no view exists, and the view itself reports 0 until it has been laid out;
     * getMapHeight works the same way.
     */
    @Override
    public int getMapWidth() {

        if (mapView != null) {
            return mapView.getWidth();
        };

        return 0;
    }

    @Override
    public int getMapHeight() {

        if (mapView != null) {
            return mapView.getHeight();
        };

        return 0;
    }

    /**
     * The order of steps matters: the marker maps must exist before addMarker is used, initViews
     * must create mapView before getMap is called, and listeners are attached only when getMap
     * returns a map. Returns false only if the base step fails or there is no map.
     */
    @Override
    public boolean checkResult() {

        boolean result = false;
        if (!super.checkResult()) return result;

        savedZoom = PreferenceStoreHolder.getInstance(context).getFloat("baidu_map_last_zoom", 16f);
        markers = new HashMap();
        markerInfos = new HashMap();
        markerIcons = new HashMap();

        initViews();
        // 不显示缩放控制按钮
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();

        if (baiduMap != null) {
            // The saved center is restored first, with fixed fallbacks for when nothing has been
            // stored, and then the saved zoom is applied.
            double centerLat = PreferenceStoreHolder.getInstance(context).getDouble("baidu_map_last_latitude", 24.27);
            double centerLng = PreferenceStoreHolder.getInstance(context).getDouble("baidu_map_last_longitude", 118.06);
            MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(new LatLng(centerLat, centerLng));
            baiduMap.setMapStatus(msu);
            setZoom(savedZoom);

            // 打开定位图层
            baiduMap.setMyLocationEnabled(true);
            // 地图事件监听
            baiduMap.setOnMapClickListener(new MapClickListener(this));
            baiduMap.setOnMarkerDragListener(new MarkerDragListener(this));
            baiduMap.setOnMarkerClickListener(new MarkerClickListener(this));
            baiduMap.setOnMapStatusChangeListener(new MapStatusListener(this));
            baiduMap.setOnMapLoadedCallback(new MapLoadedListener(this));

            result = true;
        }

        return result;
    }

    /**
     * Tears everything down in turn: geocoder, markers, icon descriptors, the one-shot and
     * continuous clients, the map and the view, and finally the base listener reset. Afterwards
     * baiduMap and mapView are null until checkResult runs again.
     */
    @Override
    public boolean checkPrecondition() {

        if (geoCoder != null) {
            geoCoder.destroy();
            geoCoder = null;
        }

        if (geoCoderListener != null) {
            geoCoderListener = null;
        }

        if (markers != null) {

            for (Iterator<MapMarker> iterator = markers.keySet().iterator(); iterator.hasNext(); ) {

                MapMarker key = iterator.next();
                Marker marker = (Marker) markers.get(key);

                marker.remove();
            }
        }

        if (markerIcons != null) {

            for (Iterator<MapMarker> iterator = markerIcons.keySet().iterator(); iterator.hasNext(); ) {

                MapMarker key = iterator.next();
                BitmapDescriptor desc = (BitmapDescriptor) markerIcons.get(key);

                // Descriptors are recycled only here, so entries removed by clearMap are not
                // recycled.
                desc.recycle();
            }
        }

        if (oneShotClient != null) {

            // The one-shot client is stopped only while its listener is still set; the references
            // are dropped either way.
            if (oneShotListener != null) {
                oneShotClient.unRegisterLocationListener(oneShotListener);
                oneShotClient.stop();
            }

            oneShotClient = null;
            oneShotListener = null;
        }

        if (locationClient != null) {

            if (baiduListener != null) {
                locationClient.unRegisterLocationListener(baiduListener);
            }

            baiduListener = null;

            locationClient.stop();
            locationClient = null;
        }

        if (baiduMap != null) {
            synchronized (baiduMap) {

                baiduMap.setMyLocationEnabled(false);
                baiduMap = null;
            }
        }

        if (mapView != null) {
            synchronized (mapView) {

                // Ends the view lifecycle that onStart and onEnd forward; the view must not be
                // used after this.
                mapView.onDestroy();
                mapView = null;
            }
        }

        // The base step runs last, clearing the shared listener slots and returning true.
        return super.checkPrecondition();
    }
}
