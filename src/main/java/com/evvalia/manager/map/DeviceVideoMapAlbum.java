/*
 * Map album for video files on the device. A thumbnail is looked up in the global image memory
 * cache by file name at the album's thumb size. When it is not cached, a plain black bitmap of
 * that size is produced instead.
 */
package com.evvalia.manager.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.evvalia.tools.GlobalImageMemoryCache;
import com.evvalia.tools.ttools.BitmapTools;
import com.cyvetec.sdk.CbbFile;

public class DeviceVideoMapAlbum extends MapAlbum<CbbFile> {

    public DeviceVideoMapAlbum(Context context,int width, int height) {
		super(context,width, height);
	}

	@Override
    protected Bitmap getCacheBitmap(CbbFile file) {
    	// Keyed by fileName, while the two local albums key by filePath.
    	return GlobalImageMemoryCache.getCache(file.fileName,mThumbWidth,mThumbHeight);
    }

	@Override
    protected Bitmap createFileThumb(CbbFile file) {
	    return BitmapTools.createColorBitmap(mThumbWidth, mThumbHeight, Color.BLACK);
    }
	
}
