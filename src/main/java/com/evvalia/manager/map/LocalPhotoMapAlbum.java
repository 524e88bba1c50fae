/*
 * Map album for local photos. A thumbnail is taken from the global image memory cache by file
 * path. When it is not cached, the image file is decoded from disk.
 */
package com.evvalia.manager.map;

import android.content.Context;
import android.graphics.Bitmap;

import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.tools.GlobalImageMemoryCache;
import com.evvalia.tools.ttools.BitmapTools;

public class LocalPhotoMapAlbum extends MapAlbum<AppFileManager.AppPhoto>{

	public LocalPhotoMapAlbum(Context context,int width, int height) {
		super(context,width, height);
	}

	@Override
    protected Bitmap getCacheBitmap(AppFileManager.AppPhoto file) {
    	return GlobalImageMemoryCache.getCache(file.filePath,mThumbWidth,mThumbHeight);
    }
	
	@Override
    protected Bitmap createFileThumb(AppFileManager.AppPhoto file) {
    	// Decodes a reduced bitmap only when both thumb dimensions are positive; the -1 default
    	// size from MapAlbum leads to a full decode of the file.
    	return mThumbWidth >0 && mThumbHeight > 0 ? BitmapTools.decodeSmallBitmapFromFile(file.filePath, mThumbWidth, mThumbHeight) :
    		BitmapTools.decodeFile(file.filePath);
    }
}
