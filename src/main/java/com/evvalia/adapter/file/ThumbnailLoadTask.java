/*
 * Loads a download task's thumbnail as a background ImageLoadTask. The first parameter is a file
 * name whose ".avi" becomes ".jpg", looked up in the device video directory and decoded to the
 * stored width.
 */
package com.evvalia.adapter.file;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.tools.tviews.ImageLoadTask;
import com.evvalia.tools.util.BitmapUtils;

import java.io.File;

/**
 * Decodes a task's thumbnail image from the device video cache directory on a background thread.
 */
class ThumbnailLoadTask extends ImageLoadTask {

    private int thumbnailSize = -1;
    private int thumbnailHeight = -1;

    public ThumbnailLoadTask(ImageView iv, int width, int height) {
        super(iv);
        thumbnailSize = width;
        thumbnailHeight = height;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Params must be a String array; the cast fails for any other element type.
        return decodeThumbnail((String[])params);
    }

    protected Bitmap decodeThumbnail(String... params) {
        // Only the first parameter is read.
        String filename = params[0];
        Bitmap bitmap = null;
        // A null name yields a null bitmap without touching the file system.
        if (filename == null) {
            return null;
        }
        // For example, "clip.avi" becomes "clip.jpg" in the device video directory; String.replace
        // changes every occurrence, not only the extension.
        File thumbnail = new File(AppFileManager.getInstance().getDeviceVideoDir(), filename.replace(".avi", ".jpg"));

        // Only the width is passed to the decoder.
        bitmap = BitmapUtils.decodeFileToWidth(thumbnail.getAbsolutePath(), thumbnailSize);

        return bitmap;
    }

}
