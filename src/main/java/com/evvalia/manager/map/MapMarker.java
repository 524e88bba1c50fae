/*
 * Holds a map-independent description of one marker: position, icon bitmap, anchor and pixel
 * offset. Setters return the marker itself, so calls chain, as in new
 * MapMarker(p).setIcon(b).setAnchor(0.5f, 1f).
 */
package com.evvalia.manager.map;

import android.graphics.Bitmap;

public class MapMarker {
	private TLatLng position = null;
	/**
	 * Anchor values start at 0.5 on both axes and offsets at 0. Nothing here checks their range.
	 */
	private float anchorX = 0.5f, anchorY = 0.5f;
	private int offsetX = 0, offsetY = 0;
	/**
	 * The icon stays null until setIcon is called, and the no-argument constructor also leaves the
	 * position null.
	 */
	private Bitmap icon = null;
	
	public MapMarker()
	{
		
	}
	
	public MapMarker(TLatLng position)
	{
		this.position = position;
	}
	
	public Bitmap getIcon()
	{
		return icon;
	}
	
	public MapMarker setAnchor(float anchorX, float anchorY)
	{
		this.anchorX = anchorX;
		this.anchorY = anchorY;
		
		return this;
	}
	
	public MapMarker setOffset(int x, int y)
	{
		this.offsetX = x;
		this.offsetY = y;
		
		return this;
	}
	
	public int getOffsetX()
	{
		return offsetX;
	}
	
	public int getOffsetY()
	{
		return offsetY;
	}
	
	public float getAnchorX()
	{
		return anchorX;
	}
	
	public float getAnchorY()
	{
		return anchorY;
	}
	
	public MapMarker setPosition(TLatLng position)
	{
		this.position = position;
		return this;
	}
	
	public TLatLng getPosition()
	{
		return this.position;
	}
	
	public MapMarker setIcon(Bitmap bitmap)
	{
		this.icon = bitmap;
		return this;
	}
}
