/*
 * Produces a video thumbnail bitmap for a URL in the background. doInBackground first asks
 * GlobalImageMemoryCache for a bitmap at the requested size. On a miss, CarDevice writes the
 * thumbnail into the cache file for that URL, which is decoded, passed to addMemoryCache and then
 * scaled. The ImageView goes to the superclass constructor, and the width and height set the
 * output size.
 */
package com.evvalia.newui.activity.adapter.loader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.evvalia.manager.cardevice.CarDevice;
import com.evvalia.tools.GlobalImageMemoryCache;
import com.evvalia.tools.ttools.BitmapTools;
import com.evvalia.tools.ttools.TLog;
import com.evvalia.tools.tviews.AsyncLoaderImageView;

import java.io.File;

//////视频缩略图异步下载
public class DeviceVideoThumbLoader extends AsyncLoaderImageView.ImageAsyncLoader {
    /**
     * Target size in pixels; if either is not positive, the bitmap is returned unscaled.
     */
    private int             mWidth          = -1;
    private int             mHeight         = -1;

    public DeviceVideoThumbLoader(ImageView imageView, int width, int height) {
        super(imageView);
        mWidth = width;
        mHeight = height;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        TLog.e("DeviceVideoThumbLoader", "doInBackground");
        // Cancellation is checked on entry and again just before the device request.
        if(isCancelled()) {
            return null;
        }
        final String url = params[0];
        if(url == null) {
            return null;
        }
        Bitmap result = GlobalImageMemoryCache.getCache(url, mWidth, mHeight);   // 从缓存中获取图片的缓存
        if(result != null) {
            // Scaling needs both sizes positive. With 160x90 requested, a bitmap of any shape
            // becomes exactly 160x90, ignoring aspect ratio, and filter false skips smoothing.
            if(mWidth > 0 && mHeight > 0) {
                result = Bitmap.createScaledBitmap(result, mWidth, mHeight, false);
            }
        }
        else {  // 不存在
            // Without a device instance the thumbnail cannot be fetched, so the result is null.
            if(CarDevice.getInstance() == null) {
                return null;
            }
            if(isCancelled()) {
                return null;
            }
            File thumbFile = GlobalImageMemoryCache.getCacheFile(url);
            // A null return from getVideoFileThumb counts as failure, and the file at the cache
            // path is deleted.
            if(CarDevice.getInstance().getVideoFileThumb(url, thumbFile.getAbsolutePath()) == null) {
                try {
                    thumbFile.delete() ;
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                result = null;
            }
            else {
                result = BitmapTools.decodeFile(thumbFile.getAbsolutePath());
                if(result != null) {
                    // The unscaled decode is what gets stored under the URL; only the returned
                    // copy is resized afterwards.
                    GlobalImageMemoryCache.addMemoryCache(url, result);   // 加入内存缓存
                    if(mWidth > 0 && mHeight > 0) { // 判断是否有缩放
                        result = Bitmap.createScaledBitmap(result, mWidth, mHeight, false);
                    }
                }
            }
        }
        return result;
    }
}
