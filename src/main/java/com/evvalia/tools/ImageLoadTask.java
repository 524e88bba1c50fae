/*
 * Loads a bitmap for a path on a background thread, shows it in an optional ImageView and hides an
 * optional ProgressBar. doInBackground tries, in order, a sampled load through BitmapCache, a
 * direct decode of the cache file, and a fresh HTTP download into that file, which is then
 * decoded, stored with BitmapCache.put and returned. onProgressUpdate and onPostExecute run on the
 * UI thread and pass progress and the result to the views and the listener. Views are held through
 * weak references, so a pending task does not keep them alive.
 */
package com.evvalia.tools;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.tools.util.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoadTask extends AsyncTask<String, Integer, Bitmap> {
    /**
     * Never null after construction, but get() returns null when a null view was passed, as the
     * no-argument constructor does, or when the view has been collected.
     */
    protected WeakReference<ImageView> imageRef = null;
    protected WeakReference<ProgressBar> progressBarRef = null;
    /**
     * -1 means no target size; the fitted decodes run only when setSize has given both dimensions
     * positive values.
     */
    protected int width = -1;
    protected int height = -1;
    private ImageLoadListener listener = null;
    
    public ImageLoadTask() {
        this(null, null);
    }
    
    public ImageLoadTask(ImageView image, ProgressBar progressBar) {
        imageRef = new WeakReference<ImageView>(image);
        progressBarRef = new WeakReference<ProgressBar>(progressBar);
    }
    
    @Override
    protected Bitmap doInBackground(String... params) {
        try {
            // Only the first parameter is used, and the path is both the download URL and the
            // cache key.
            String path = params[0];
            Bitmap bm = null;
            if (path == null) {
                return null;
            }
            
            // 先从缓冲区中取
            bm = BitmapCache.loadFromDiskSampled(path, width);
            if (bm != null) {
                return bm;
            }

            // 使用本地数据
            File dst = BitmapCache.getCacheFile(path);
            if (dst.exists()) {
                // Both dimensions must be positive for a fitted decode; otherwise the file is
                // decoded at full size.
                if (width > 0 && height > 0) {
                    bm = BitmapUtils.decodeFileFit(dst.getAbsolutePath(), width, height);
                } else {
                    bm = BitmapUtils.decodeFile(dst.getAbsolutePath());
                }
                
                // A cached file that cannot be decoded is deleted with deleteFile and null is
                // returned without downloading again.
                if (bm == null) {
                    AppFileManager.getInstance().deleteFile(dst.getAbsolutePath());
                }
                return bm;
            }
            
            // 需要从网上下载图片
            InputStream in = null;
            OutputStream os = null;
            HttpURLConnection urlConnection = null;
            try {
                URL link = new URL(path.replace(" ", "%20"));
                urlConnection = (HttpURLConnection) link.openConnection();
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(false);
                urlConnection.setConnectTimeout(20000);
                urlConnection.setReadTimeout(20000);
                urlConnection.setRequestProperty("Accept-Encoding", "identity");
                in = urlConnection.getInputStream();
                os = new FileOutputStream(dst);
                
                byte[] buffer = new byte[1024];
                long total = 0;
                int len = 0;
                long contentLength = urlConnection.getContentLength();
                while ((len = in.read(buffer)) != -1) {
                    if (os != null) {
                        os.write(buffer, 0, len);
                    }
                    // With an unknown length (-1) no progress is published at all. Otherwise,
                    // e.g., 51200 of 204800 bytes publishes 25.
                    if (contentLength != -1) {
                        total += len;
                        publishProgress((int) (100.0 * total / contentLength));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Without this delete, the next load would find a truncated file at the cache path
                // and decode it as if it were cached.
                dst.delete();
            } finally {
                try {
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                    if (in != null) {
                        in.close();
                    }
                    if (os != null) {
                        os.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            
            // A failed download removes the partial file at dst, so nothing is decoded.
            if (dst == null || !dst.exists()) {
                return null;
            }
            
            // A ratio above 1 fits to (larger, smaller), otherwise to (smaller, larger); e.g.
            // setSize(300, 800) fits to 800x300 or to 300x800.
            if (width > 0 && height > 0) {
                // 处理方向图片
                int tmpWidth = Math.max(width, height);
                int tmpHeight = Math.min(width, height);
                double ratio = BitmapUtils.getAspectRatio(dst.getAbsolutePath());
                if (ratio > 1) {
                    bm = BitmapUtils.decodeFileFit(dst.getAbsolutePath(), tmpWidth, tmpHeight); 
                } else {
                    bm = BitmapUtils.decodeFileFit(dst.getAbsolutePath(), tmpHeight, tmpWidth);
                }
            } else {
                bm = BitmapUtils.decodeFile(dst.getAbsolutePath());
            }
            // Only freshly downloaded bitmaps are stored here; the cache-file branch above returns
            // without calling put.
            BitmapCache.put(path, bm);
            return bm;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Returns this for chaining; doInBackground reads the fields, so the size must be set before
     * execute.
     */
    public ImageLoadTask setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }
    
    @Override
    protected void onPostExecute(Bitmap result) {
        showBitmap(result);
    }
    
    @Override
    protected void onProgressUpdate(Integer... values) {
        updateProgress(values);
    }
    
    /**
     * The progress bar is hidden and the bitmap set even when bm is null, which clears the
     * ImageView.
     */
    protected void showBitmap(Bitmap bm) {
        ImageView image = imageRef.get();
        ProgressBar progressBar = progressBarRef.get();

        if (progressBar != null) {
            synchronized(progressBar) {
                progressBar.setVisibility(View.GONE);
            }
        }
        
        if (image != null) {
            synchronized(image) {
                image.setImageBitmap(bm);
            }
        }
        if (listener != null) {
            listener.onBitmapLoaded(bm);
        }
    }
    
    /**
     * listener would invoked with UI thread
     */
    public void setListener(ImageLoadListener l) {
        listener = l;
    }
    
    protected void updateProgress(Integer... values) {
        // An empty update changes neither the progress bar nor the listener.
        if (values == null || values.length == 0) {
            return;
        }
        
        int val = values[0];
        
        ProgressBar progressBar = progressBarRef.get();
        if (progressBar != null) {
            synchronized (progressBar) {
                progressBar.setProgress(val);
            }
        }
        
        if (listener != null) {
            listener.onProgressChanged(val);
        }
    }
}
