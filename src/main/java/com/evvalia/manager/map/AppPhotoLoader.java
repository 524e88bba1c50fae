/*
 * Supplies photo bitmaps to the clustering base class. The thumbnail comes from BitmapCache, keyed
 * by the photo's file path and the cluster width. The fallback decodes the photo file itself.
 */
package com.evvalia.manager.map;

import android.content.Context;
import android.graphics.Bitmap;

import com.evvalia.manager.BaseFile;
import com.evvalia.manager.app_file.AppPhoto;
import com.evvalia.tools.BitmapCache;
import com.evvalia.tools.util.BitmapUtils;

public class AppPhotoLoader extends PhotoCluster {
	public AppPhotoLoader(Context context, int width, int height)
	{
		super(context, width, height);
	}
	
	@Override
	protected Bitmap decodeFileBitmap(BaseFile bf)
	{
		return decodePhoto((AppPhoto)bf);
	}
	
	protected Bitmap loadPhotoThumbnail(AppPhoto photo)
	{
		return BitmapCache.loadBitmap(photo.filePath, width);
	}

	@Override
	protected Bitmap loadThumbnail(BaseFile bf) {
		return loadPhotoThumbnail((AppPhoto)bf);
    }

	protected Bitmap decodePhoto(AppPhoto photo) {
		// The decode is fitted to width by height only when both are positive. A cluster left at
		// the default -1 sizes decodes the file without a target size.
		return width > 0 && height > 0 ? BitmapUtils.decodeFileFit(photo.filePath, width, height) : BitmapUtils.decodeFile(photo.filePath);
	}
}
