/*
 * Abstract list adapter base that gives subclasses a background loader, which fetches an image by
 * URL and shows it in an ImageView. The loader checks a shared memory cache first, otherwise
 * downloads the bytes into a cache file, decodes that file and adds the bitmap back to the shared
 * cache. It sets the result only if the view still shows the row it was started for. Subclasses
 * keep their loaders in a holder's task list, so clearHolderAsync can cancel them when the
 * holder's row is reused, and ImageCache wraps a bitmap so a cache can measure it by byte count.
 */
package com.evvalia.newui.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.evvalia.tools.GlobalImageMemoryCache;
import com.evvalia.tools.adapter.CacheAbled;
import com.evvalia.tools.adapter.TBaseLVAdapter;
import com.evvalia.tools.ttools.BitmapTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

@SuppressLint("NewApi")
public abstract class ImageCacheAdapter<T> extends TBaseLVAdapter<T> {
    
    protected boolean mIsFristLoad = true;
    protected String mFileCachePathRoot = null;

    public ImageCacheAdapter(Context context, AbsListView absListView) {
        super(context, absListView);
        init();
    }
    
    private void init() {

    }
    
    public void onResume() {

    }
    
    public void onPause() {

    }
    
    /**
     * Cancels each loader in the holder's list, allowing interruption of a running download, then
     * empties the list so the holder can collect new loaders. A null holder or list does nothing,
     * and an exception from one cancel is printed without stopping the loop.
     */
    protected void clearHolderAsync(ImageCacheBaseHolder holder) {
        if(holder == null 
                || holder.taskList == null) {
            return;
        }
        
        for(NetworkImageCacheLoader loader : holder.taskList) {
            try {
                loader.cancel(true);
            }catch(Exception e) {
                e.printStackTrace();
            }
        }

        holder.taskList.clear();
    }
    
    /**
     * Takes the image URL as its single parameter; the width and height are passed only to the
     * memory cache lookup, and a fresh download is decoded at the file's own size.
     */
    protected static class NetworkImageCacheLoader extends AsyncTask<String, Integer, Bitmap> {
        private WeakReference<ImageView> mImageViewRef  = null;
        private int mPostion = -1;
        private int mWidth = -1;
        private int mHeight = -1;
        public NetworkImageCacheLoader(ImageView imageView, int position, int width, int height) {
            mImageViewRef = new WeakReference<ImageView>(imageView);
            // onPostExecute compares against this position tag; when a recycled view is given to a
            // newer loader, the tag is overwritten and the older loader's result is dropped.
            imageView.setTag(position);
            mPostion = position;
            mWidth = width;
            mHeight = height;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bitmap = null;
            try {
                String url = params[0];
                // A null or empty URL returns null, which leaves the view as it was.
                if(url == null 
                        || url.length() == 0) {
                    return bitmap;
                }
                
                // A memory cache hit returns at once and skips the network and the file.
                bitmap = GlobalImageMemoryCache.getCache(url, mWidth, mHeight);
                if(bitmap != null) {
                    return bitmap;
                }
                
                HttpURLConnection conn = null;
                InputStream inputStream = null;
                OutputStream outputStream = null;
                // The cache file is derived from the URL, so a new download overwrites any earlier
                // copy at that path.
                File saveFile = GlobalImageMemoryCache.getCacheFile(url);
                       try {
                        URL imageRUL = new URL(url.replace(" ", "%20")); // encode spaces in the url
                        conn = (HttpURLConnection) imageRUL.openConnection();
                        conn.setDoInput(true);
                        conn.setDoOutput(false);
                        // Both timeouts are 20 * 1000 ms, that is 20 seconds each.
                        conn.setConnectTimeout(20 * 1000);
                        conn.setReadTimeout(20 * 1000);
                        inputStream = conn.getInputStream();
                        outputStream = new FileOutputStream(saveFile);
                        byte[] buffer = new byte[1024];  
                        // HttpURLConnection reports -1 when the server sends no length. In that
                        // case the progress below is negative, and the partial-file check after
                        // the loop does not delete the file.
                        long total = conn.getContentLength();
                        long readCount = 0;
                        // The loop ends at end of stream or as soon as the task is cancelled, so a
                        // cancelled download stops after at most one more 1024-byte chunk.
                        while (isCancelled() == false) {
                            int length = inputStream.read(buffer);  
                            if (length == -1) {
                                break;  
                            } 
                            readCount += length;
                            if(outputStream != null) {
                                outputStream.write(buffer, 0, length);
                            }
                         
                            // Progress is a percentage of the reported length; for example, 512 of
                            // 2048 bytes gives 25.
                            int progress = (int)(100.0 * readCount/total);
                            publishProgress(progress);
                        }    
                        // A cancelled or cut-short download leaves readCount below total, so the
                        // file is removed; the exists check below then fails and the loader
                        // returns null.
                        if(readCount < total && saveFile != null) {     // download not finished, delete the partial file
                            saveFile.delete();
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                        // The file is removed only if the output stream had been opened, so a
                        // failure while connecting leaves an earlier copy of the file in place.
                        if(outputStream != null && saveFile != null) {     // download failed, delete the partial file
                            saveFile.delete();
                        }
                    }finally{
                        try {
                            if(conn != null){
                                conn.disconnect();
                            }
                            if(inputStream != null){
                                inputStream.close();
                            }
                            if(outputStream != null){
                                outputStream.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                // Decoding reads from the cache file and not from memory, so an earlier copy that
                // survived a failed connection is still shown.
                if(saveFile != null && saveFile.exists()) {
                    bitmap = BitmapTools.decodeFile(saveFile.getAbsolutePath());
                }
                if(bitmap != null) {
                    // The bitmap is cached under its URL, so later loaders for the same URL return
                    // at the memory cache check.
                    GlobalImageMemoryCache.addCache(url, bitmap);
                }
            }catch(Exception e) {
                e.printStackTrace();
                return null;
            }
            return bitmap;
        }
        
        @Override
        protected void onPostExecute(Bitmap result) {
            // A null result leaves the view unchanged, so a placeholder stays visible.
            if (result == null) {
                return;
            }
            
            ImageView imageView = mImageViewRef.get();
            if(imageView == null) {
                return;
            }
            
            int currentPosition = -1;
            Object tag = imageView.getTag();
            if(tag != null) {
                currentPosition = (Integer) tag;
            }
            
            // Proceeds only if the tag still holds this loader's position; a missing tag counts as
            // -1 and fails the check.
            if(currentPosition == mPostion) {
                imageView.setImageBitmap(result);
            }
        }
    }
    
    /**
     * Holder base whose task list collects the loaders started for one row, so clearHolderAsync
     * can cancel them together.
     */
    protected class ImageCacheBaseHolder {
        public ArrayList<NetworkImageCacheLoader> taskList = new ArrayList<NetworkImageCacheLoader>();
    }

    /**
     * getCount reports the bitmap's byte count and isAvailable reports whether a bitmap is
     * present; a null bitmap gives 0 and false.
     */
    public static class ImageCache implements CacheAbled {
        private Bitmap mBitmap = null;

        public ImageCache(Bitmap bitmap) {
            mBitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return mBitmap;
        }

        @Override
        public int getCount() {
            return mBitmap != null ? mBitmap.getByteCount() : 0;
        }

        @Override
        public boolean isAvailable() {
            return mBitmap != null;
        }
    }
}
