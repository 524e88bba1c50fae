package com.evvalia.manager.map;

import android.content.Context;
import android.graphics.Bitmap;

import com.evvalia.manager.BaseFile;
import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.tools.util.BitmapUtils;
import com.cyvetec.sdk.CbbFile;

import java.io.File;

/**
 * Loader whose thumbnail comes from the downloaded copy in the device video cache dir.
 */
public class FileOverlayLoader extends PhotoCluster {
	public FileOverlayLoader(Context context, int width, int height)
	{
		super(context, width, height);
	}
	
	@Override
	protected Bitmap decodeFileBitmap(BaseFile bf)
	{
		return createBlankBitmap((CbbFile)bf);
	}
	
	protected Bitmap loadFileThumbnail(CbbFile file)
	{
		File f = new File(AppFileManager.getInstance().getDeviceVideoDir(), file.fileName);
		// Null when no local copy exists, so the cluster tries the next file.
		return f.exists() ? BitmapUtils.decodeFileToWidth(f.getAbsolutePath(), width) : null;
	}

	@Override
	protected Bitmap loadThumbnail(BaseFile bf) {
		return loadFileThumbnail((CbbFile)bf);
	}

	/**
	 * A plain black square of the cluster's size stands in for a photo with no local copy (the
	 * badge is drawn on it, so it can't be null).
	 */
	protected Bitmap createBlankBitmap(CbbFile file) {
		return BitmapUtils.createColoredBitmap(width, height, 0xff000000);
	}
}
