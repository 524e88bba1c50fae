/*
 * Pairs a decoded bitmap with the file holder it should be shown in.
 */
package com.evvalia.adapter.file.cache;

import android.graphics.Bitmap;

import com.evvalia.adapter.file.holder.FileImageHolder;

public class LoadedFileImage {
	public FileImageHolder item = null;
	public Bitmap bitmap = null;
}
