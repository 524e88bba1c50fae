/*
 * Pairs a decoded bitmap with the video cell holder that receives it.
 */
package com.evvalia.adapter.file.cache;

import android.graphics.Bitmap;

import com.evvalia.adapter.file.holder.VideoItemHolder;

public class LoadedVideoThumb {
	VideoItemHolder item = null;
	Bitmap bitmap = null;
}
