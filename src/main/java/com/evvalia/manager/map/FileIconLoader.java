/*
 * Supplies bitmaps for CbbFile entries to the clustering base class. The thumbnail is looked up in
 * BitmapCache by file name at the cluster width. The fallback is a plain opaque black bitmap of
 * the cluster size.
 */
package com.evvalia.manager.map;

import android.content.Context;
import android.graphics.Bitmap;

import com.evvalia.manager.BaseFile;
import com.evvalia.tools.BitmapCache;
import com.evvalia.tools.util.BitmapUtils;
import com.cyvetec.sdk.CbbFile;

public class FileIconLoader extends PhotoCluster {
	public FileIconLoader(Context context, int width, int height)
	{
		super(context, width, height);
	}
	
	@Override
	protected Bitmap decodeFileBitmap(BaseFile bf)
	{
		return createFileIcon((CbbFile)bf);
	}
	
	protected Bitmap loadFileThumbnail(CbbFile file)
	{
		return BitmapCache.loadBitmap(file.fileName, width);
	}

	@Override
	protected Bitmap loadThumbnail(BaseFile bf) {
		return loadFileThumbnail((CbbFile)bf);
	}

	protected Bitmap createFileIcon(CbbFile file) {
		// 0xff000000 is opaque black in ARGB, and the size comes straight from the cluster's width
		// and height.
		return BitmapUtils.createColoredBitmap(width, height, 0xff000000);
	}
}
