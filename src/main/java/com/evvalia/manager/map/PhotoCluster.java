/*
 * Base for a marker that stands for a group of map files. It collects files, picks one whose
 * thumbnail loads as the marker image, and badges that image with the group size. Subclasses
 * supply loadThumbnail, tried for each file in order, and decodeFileBitmap, used on the first file
 * when no thumbnail loads. index records which file gave the image, and getLocation falls back to
 * that file's location when none was set.
 */
package com.evvalia.manager.map;

import android.content.Context;
import android.graphics.Bitmap;

import com.evvalia.manager.BaseFile;
import com.evvalia.tools.util.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class PhotoCluster {
	protected Context context = null;
	/**
	 * A width or height of 0 or below turns off scaling of loaded thumbnails.
	 */
	protected int width = -1, height = -1, index = 0;
	protected List files;
	protected Bitmap bitmap;
	protected TLocation location = null;
	
	public PhotoCluster(Context context, int width, int height)
	{
		this.context = context;
		this.width = width;
		this.height = height;
	}
	
	protected abstract Bitmap decodeFileBitmap(BaseFile bf);
	
	public List getFiles()
	{
		return files;
	}
	
	public void setSize(int width, int height)
	{
		this.width = width;
		this.height = height;
	}
	
	public void setLocation(TLocation location)
	{
		this.location = location;
	}
	
	public int getCount()
	{
		return files == null ? 0 : files.size();
	}
	
	protected abstract Bitmap loadThumbnail(BaseFile file);
	
	public int getIndex(){
		return index;
	}

	public void addFile(BaseFile bf)
	{
		if (files == null)
		{
			files = new ArrayList();
		}
		
		files.add(bf);
	}
	
	public Bitmap getBitmap() {
		return bitmap;
	}
	
	public TLocation getLocation() {
		// An explicit location wins. Otherwise the file at index supplies it, or the first file if
		// index is out of range, and the result is null when there are no files. For example, if
		// loadBitmap picked the third file, index is 2 and that file's location is used.
		return location == null ? (files == null || files.size() == 0 ? null : (index < 0 || index >= files.size() ? ((BaseFile)files.get(0)).location : ((BaseFile)files.get(index)).location)) : location;
	}

	public void loadBitmap() {
		if (files != null && files.size() != 0) {
			for (int i = 0; i < files.size(); i++) {
				Bitmap bm = loadThumbnail((BaseFile) files.get(i));
				if (bm != null) {
					if (width > 0 && height > 0)
					{
						bm = BitmapUtils.scaleBitmap(bm, width, height);
					}
					
				    // The badge text is the total file count, not the position of the chosen file.
				    bm = BitmapUtils.drawBadge(context, bm, true, files.size() + "");
				    this.index = i;
					this.bitmap = bm;
					return;
				}
			}
		    
			// no thumbnail could be loaded: fall back to the first file
		    this.index = 0;
			// The fallback bitmap is not scaled, and its badge still shows the count of all files.
			Bitmap bm = decodeFileBitmap((BaseFile) files.get(0));
		    bm = BitmapUtils.drawBadge(context, bm, true, "" + files.size());
			this.bitmap = bm;
		} else {
			// With no files the bitmap is reset to null and index keeps its previous value.
			this.bitmap = null;
		}
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
