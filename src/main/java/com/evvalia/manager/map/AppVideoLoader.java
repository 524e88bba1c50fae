/*
 * Supplies video bitmaps to the clustering base class. The thumbnail comes from BitmapCache, keyed
 * by the video's file path and the cluster width. The fallback is a frame taken from the video
 * file.
 */
package com.evvalia.manager.map;

import android.content.Context;
import android.graphics.Bitmap;

import com.evvalia.manager.BaseFile;
import com.evvalia.manager.app_file.AppVideo;
import com.evvalia.tools.BitmapCache;
import com.evvalia.tools.util.MediaUtils2;

public class AppVideoLoader extends PhotoCluster {
	public AppVideoLoader(Context context, int width, int height)
	{
		super(context, width, height);
	}
	
	@Override
	protected Bitmap decodeFileBitmap(BaseFile bf)
	{
		return createVideoThumbnail((AppVideo)bf);
	}
	
	protected Bitmap loadVideoThumbnail(AppVideo video)
	{
		return BitmapCache.loadBitmap(video.filePath, width);
	}

	@Override
	protected Bitmap loadThumbnail(BaseFile bf) {
		return loadVideoThumbnail((AppVideo)bf);
    }

	protected Bitmap createVideoThumbnail(AppVideo video) {
		// No size is given for the extracted frame, and PhotoCluster draws the count badge on this
		// fallback without scaling it.
		return MediaUtils2.extractFrame(video.filePath);
	}
}
