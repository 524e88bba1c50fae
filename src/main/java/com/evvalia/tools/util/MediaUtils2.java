/*
 * Reads frames, dimensions and duration from media files with MediaMetadataRetriever and
 * MediaPlayer, and writes scaled bitmaps to disk. The two save paths differ only in their source:
 * saveVideoFrame decodes the input as an image through getScaledThumbnail, and saveScaledFrame
 * grabs a video frame through getScaledFrame. Both then choose PNG or JPEG from the output
 * extension. Failures are printed and reported as null, 0 or -1 rather than thrown.
 */
package com.evvalia.tools.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;

import java.io.IOException;

@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
public class MediaUtils2 {

    /**
     * Fills size from the frame returned by getFrameAtTime() and returns 0 whether or not that
     * worked, so callers must read the size fields.
     */
    public static int readVideoSize(String file, VideoSize size) {
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(file);
            // If no frame is returned, getWidth throws on the null bitmap; the catch below
            // swallows it and leaves size unchanged.
            Bitmap bitmap = retriever.getFrameAtTime();
            if (size != null) {
            	size.width = bitmap.getWidth();
            	size.height = bitmap.getHeight();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Decodes the file as an image, not a video; returns -1 when decoding gives null or saving
     * fails, and 0 otherwise.
     */
    public static int saveVideoFrame(String file, String output, int maxWidth) {
        Bitmap bitmap = getScaledThumbnail(file, maxWidth);
        if (bitmap == null) {
            return -1;
        }

        try {
            String format = FormatUtils.getExtension(output, true);
            // "png" selects PNG; "jpg" and every other extension, e.g. "jpeg" or none, fall
            // through to JPEG at quality 75. Bitmap.compress ignores quality for PNG.
            if ("png".equalsIgnoreCase(format)) {
                return BitmapUtils.saveBitmap(bitmap, CompressFormat.PNG, 75, output);
            } else if ("jpg".equalsIgnoreCase(format)) {
                return BitmapUtils.saveBitmap(bitmap, CompressFormat.JPEG, 75, output);
            } else {
                return BitmapUtils.saveBitmap(bitmap, CompressFormat.JPEG, 75, output);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when getExtension or saveBitmap throws.
        return -1;
    }

    /**
     * Returns null when setDataSource or frame extraction throws; the retriever is released either
     * way.
     */
    public static Bitmap extractFrameFromUri(Context context, Uri uri) throws IOException {
        Bitmap bitmap = null;

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
        		retriever.setDataSource(context, uri);
        		bitmap = retriever.getFrameAtTime();

        } catch (IllegalArgumentException e) {
        	e.printStackTrace();
        } catch (RuntimeException e) {
        	e.printStackTrace();
        } finally {
        	try {
				retriever.release();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
        }
        return bitmap;
    }

    @SuppressLint("NewApi")
	public static Bitmap extractFrame(String file) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file);
            bitmap = retriever.getFrameAtTime();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
        	e.printStackTrace();
        } finally {
        	try {
				retriever.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        return bitmap;
    }

    /**
     * A maxWidth of 0 or less returns the decoded bitmap unscaled.
     */
    public static Bitmap getScaledThumbnail(String imgPath, int maxWidth) {
        Bitmap thumbnail = BitmapUtils.decodeFile(imgPath);
        if (maxWidth > 0) {
            thumbnail = BitmapUtils.scaleToWidth(thumbnail, maxWidth);
        }
        return thumbnail;
    }

	/**
	 * Returns the duration in milliseconds as reported by MediaPlayer.getDuration, or 0 if setting
	 * the source or the synchronous prepare() throws.
	 */
	public static int getDuration(String file) {
		MediaPlayer mp = null;
		int duration = 0;
		try {
			mp = new MediaPlayer();
			mp.setDataSource(file);
			mp.prepare();
			duration = mp.getDuration();
			mp.release();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mp != null) {
				mp.release();
			}
		}
		return duration;
	}

	/**
	 * Same as saveVideoFrame, but takes the frame from the video; returns -1 when no frame can be
	 * extracted or saving fails.
	 */
	public static int saveScaledFrame(String file, String output, int maxWidth) {
        Bitmap bitmap = getScaledFrame(file, maxWidth);
        if (bitmap == null) {
            return -1;
        }

        try {
            // The format rule is the same as in saveVideoFrame: only "png" gives PNG.
            String format = FormatUtils.getExtension(output, true);
            if ("png".equalsIgnoreCase(format)) {
                return BitmapUtils.saveBitmap(bitmap, CompressFormat.PNG, 75, output);
            } else if ("jpg".equalsIgnoreCase(format)) {
                return BitmapUtils.saveBitmap(bitmap, CompressFormat.JPEG, 75, output);
            } else {
                return BitmapUtils.saveBitmap(bitmap, CompressFormat.JPEG, 75, output);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;

    }

	/**
	 * The scaling rule is the same as in getScaledThumbnail: maxWidth of 0 or less means no
	 * scaling.
	 */
	public static Bitmap getScaledFrame(String file, int maxWidth) {
        Bitmap thumbnail = extractFrame(file);
        if (maxWidth > 0) {
            thumbnail = BitmapUtils.scaleToWidth(thumbnail, maxWidth);
        }
        return thumbnail;
    }
}
