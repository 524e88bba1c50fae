package com.evvalia.tools;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Tells the media scanner about a file the app has written, so the gallery lists it.
 */
public class MediaScanUtil {

	public static void scanFile(File file, Context context) {
		scanFile(file.getAbsolutePath(), context);
	}

	/**
	 * No MIME types and no callback are passed; the scan finishes in the background.
	 */
	public static void scanFile(String path, Context context) {
		MediaScannerConnection.scanFile(context, new String[] { path }, null, null);
	}
}
