/*
 * Stand-in for the Baidu map SDK's MapView (com.baidu.mapapi.map): a plain View holding a
 * BaiduMap. It draws no map tiles, only a plain background with the map's polylines, markers and
 * location dot, and passes taps to the map.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class MapView extends View {
	private final BaiduMap map;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float downX, downY;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		map = new BaiduMap(this);
		setClickable(true);
	}

	public final BaiduMap getMap() {
		return map;
	}

	/**
	 * Does nothing in this stub, unlike the SDK, where it shows or hides the zoom buttons.
	 */
	public void showZoomControls(boolean show) {
	}

	/**
	 * Empty here, as is onPause; the SDK's MapView resumes and pauses its map rendering in these
	 * calls.
	 */
	public final void onResume() {
	}

	public final void onPause() {
	}

	public final void onDestroy() {
		map.clear();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w > 0 && h > 0) {
			map.onViewLaidOut();
		}
	}

	/**
	 * Only taps reach the map here; drags and pinches neither move nor zoom it, as they do in the
	 * SDK.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			return true;
		case MotionEvent.ACTION_UP:
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
				map.onTap((int) event.getX(), (int) event.getY());
			}
			return true;
		default:
			return true;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFFEEEBE4);
		Projection projection = map.getProjection();
		paint.setStyle(Paint.Style.STROKE);
		for (Overlay overlay : map.getOverlays()) {
			if (overlay instanceof Polyline) {
				Polyline line = (Polyline) overlay;
				paint.setColor(line.color);
				paint.setStrokeWidth(line.width);
				List<LatLng> points = line.getPoints();
				for (int i = 1; i < points.size(); i++) {
					Point a = projection.toScreenLocation(points.get(i - 1));
					Point b = projection.toScreenLocation(points.get(i));
					canvas.drawLine(a.x, a.y, b.x, b.y, paint);
				}
			}
		}
		for (Overlay overlay : map.getOverlays()) {
			if (overlay instanceof Marker) {
				Marker marker = (Marker) overlay;
				Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().getBitmap();
				if (icon != null) {
					int[] bounds = map.markerBounds(marker);
					canvas.drawBitmap(icon, bounds[0], bounds[1], null);
				}
			}
		}
		MyLocationData location = map.getLocationData();
		if (map.isMyLocationEnabled() && location != null) {
			Point point = projection.toScreenLocation(new LatLng(location.latitude, location.longitude));
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.BLUE);
			canvas.drawCircle(point.x, point.y, 8, paint);
		}
	}
}
