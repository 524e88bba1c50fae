/*
 * Map album for local videos. A thumbnail is taken from the global image memory cache by file
 * path, or else a frame is extracted from the video file by MediaTools.
 */
package com.evvalia.manager.map;

import android.content.Context;
import android.graphics.Bitmap;

import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.tools.GlobalImageMemoryCache;
import com.evvalia.tools.ttools.MediaTools;

public class LocalVideoMapAlbum extends MapAlbum<AppFileManager.AppVideo> {

	public LocalVideoMapAlbum(Context context, int width, int height) {
		super(context, width, height);
	}

	@Override
    protected Bitmap getCacheBitmap(AppFileManager.AppVideo file) {
	    return GlobalImageMemoryCache.getCache(file.filePath,mThumbWidth,mThumbHeight);
    }

	@Override
    protected Bitmap createFileThumb(AppFileManager.AppVideo file) {
	    // This frame is not scaled here, and createAlbumThumb only scales cache hits, so it goes
	    // straight to the count badge.
	    return MediaTools.getVideoThumbnail(file.filePath);
    }

}
