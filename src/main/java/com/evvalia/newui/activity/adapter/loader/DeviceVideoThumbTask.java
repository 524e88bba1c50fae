/*
 * Loads the thumbnail of one device video file and hands it to an ImageView that is held weakly.
 * loadVideoThumb first checks GlobalImageMemoryCache.getFileCache under the file name plus ".jpg".
 * On a miss it streams the thumbnail from CarDevice into a ".tmp" file next to the cache file and
 * reports the end of the transfer with completeDownload. It renames the temp file into place only
 * when that returns true, then decodes the cache file. cancel stops the copy loop between reads,
 * and onLoadFinish shows a non-null bitmap if the view can still be reached.
 */
package com.evvalia.newui.activity.adapter.loader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.evvalia.manager.cardevice.CarDevice;
import com.evvalia.tools.GlobalImageMemoryCache;
import com.evvalia.tools.ttools.BitmapTools;
import com.cyvetec.sdk.CbbFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;

public class DeviceVideoThumbTask {
    /**
     * Weak so the task does not keep the view from being collected; cancel clears it.
     */
    protected WeakReference<ImageView>          mImageViewRef   = null;
    protected int                               mWidth          = -1;
    protected int                               mHeight         = -1;
    protected CbbFile                           mFile           = null;
    /**
     * Set by cancel; loadVideoThumb checks it on entry and before each read in the copy loop.
     */
    protected boolean                           mIsCancel       = false;
    
    public Bitmap bitmap = null;

    public DeviceVideoThumbTask(ImageView imageView, CbbFile video, int width, int height) {
        mImageViewRef = new WeakReference<ImageView>(imageView);
        mWidth = width;
        mHeight = height;
        mFile = video;
    }
    
    /**
     * After the reference is cleared, onLoadFinish finds no view and does nothing, even if a
     * bitmap arrives later.
     */
    public void cancel(){
        if(mImageViewRef != null) {
            mImageViewRef.clear();
        }
        mIsCancel = true;
    }
    
    public void onLoadFinish(Bitmap bitmap){
        if(bitmap == null) {
            return;
        }
        final ImageView imageView = mImageViewRef==null ? null : mImageViewRef.get();
        if(imageView != null) {
            imageView.setImageBitmap(bitmap);
        }   
    }
    
    public Bitmap loadVideoThumb(){
        if(mIsCancel) {
            return null;
        }
        Bitmap result = GlobalImageMemoryCache.getFileCache(mFile.fileName + ".jpg", mWidth, mHeight);   // 从缓存中获取图片的缓存
        if(result == null) {
            File thumbFile = GlobalImageMemoryCache.getCacheFile(mFile.fileName + ".jpg");
            // Copying into a sibling ".tmp" file keeps the cache path free of a half-copied
            // download until completeDownload reports success.
            File tmpFile = new File(thumbFile.getAbsoluteFile() + ".tmp");
            InputStream inputStream = null;
            FileOutputStream outputStream = null;
            boolean success = false;
            try {
                inputStream = CarDevice.getInstance().getVideoFileThumbStream(mFile);
                // This early return still runs the finally block, so completeDownload is called
                // with a null stream.
                if(inputStream == null) {
                    return null;
                }
                outputStream = new FileOutputStream(tmpFile);
                byte[] buffer = new byte[1024];
                // Copies in 1024-byte chunks until read returns 0 or -1 or the task is cancelled.
                while(!mIsCancel) {
                    int len = inputStream.read(buffer);
                    if(len > 0) {
                        outputStream.write(buffer, 0, len);
                    }
                    else{
                        break;
                    }
                }
                outputStream.flush();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            finally{
                try {
                    // completeDownload is called whether or not the copy threw. If it throws,
                    // success stays false and the temp file is not renamed.
                    success = CarDevice.getInstance().completeDownload(inputStream);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                if(outputStream != null) {
                    try {
                        outputStream.close();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if(success) {
                tmpFile.renameTo(thumbFile);        // 重命名
            }
            // 把文件进行解码
            if(mWidth > 0 && mHeight > 0) {
                // When both sizes are positive the decode is bounded by them; otherwise the full
                // image is decoded.
                result = BitmapTools.decodeFileBitmapAtMostSize(thumbFile.getAbsolutePath(), mWidth, mHeight);
            }
            else{
                result = BitmapTools.decodeFile(thumbFile.getAbsolutePath());   
            }
        }
        return result;
    }
}
