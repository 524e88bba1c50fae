/*
 * Background loader that gets a bitmap for an XploreImageView and sets it on the view when the
 * task finishes. It tries the sampled disk cache first, then an existing cache file, and only then
 * downloads the URL into that cache file. doInBackground runs loadBitmap on a worker thread, and
 * onPostExecute passes the result to setBitmap on the UI thread. A download goes to a .tmp file
 * next to the cache file and resumes with an HTTP Range request when that file already exists;
 * only a complete download is renamed into place, decoded and put into BitmapCache. The view is
 * held through a weak reference, so a pending task does not keep it alive.
 */
package com.evvalia.tviews;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.tools.BitmapCache;
import com.evvalia.tools.util.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

//AsyncTask异步下载图片
public class ImageLoadTask extends AsyncTask<String, String, Bitmap> {
    private WeakReference<XploreImageView> imageViewRef = null;
    /**
     * Used both as the sample argument for the disk cache and as the decode width; 0 or less means
     * a full-size decode.
     */
    private int sampleSize = -1;

    public ImageLoadTask(XploreImageView view, int size) {
        imageViewRef = new WeakReference<XploreImageView>(view);
        this.sampleSize = size;
    }

    private Bitmap decodeBitmap(String url, int width) {
        Bitmap bmp = null;
        if (url == null) {
            return bmp;
        }

        bmp = BitmapCache.loadFromDiskSampled(url, width);

        if (bmp == null) {
            //假如缓存文件存在
            File cacheFile = BitmapCache.getCacheFile(url);
            if (cacheFile != null && cacheFile.exists()) {
                if (width > 0) {
                    bmp = BitmapUtils.decodeFileToWidth(cacheFile.getAbsolutePath(), width);
                } else {
                    bmp = BitmapUtils.decodeFile(cacheFile.getAbsolutePath());
                }
                // A file that fails to decode is deleted, so the next load downloads it again.
                if (bmp == null) {
                    AppFileManager.getInstance().deleteFile(cacheFile.getAbsolutePath());
                }
                return bmp;
            }

            //获取缓存目录，不存在则创建目录
            File cacheDir = cacheFile.getParentFile();
            if (cacheDir != null && !cacheDir.exists()) {
                cacheDir.mkdirs();
            }

            //临时文件
            File tempFile = new File(cacheDir, cacheFile.getName() + ".tmp");

            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            long downloadBytes = 0;
            long littleTotal = 0;
            try {
                // Spaces are percent-encoded; all other characters pass through unchanged.
                URL u = new URL(url.replace(" ", "%20"));
                //建立链接
                conn = (HttpURLConnection) u.openConnection();
                conn.setDoInput(true);
                conn.setDoOutput(false);
                conn.setConnectTimeout(20*1000);
                conn.setReadTimeout(20*1000);
                boolean isNeedRange = false;
                //临时文件存在
                if (tempFile.exists()) {
                    isNeedRange = true;
                    //若临时文件存在，则打开一个从临时文件的大小开始的流，否则打开一个从零开始的流
                    conn.setRequestProperty("Range", "bytes=" + tempFile.length() + "-");
                } else {
                    tempFile.createNewFile();
                    isNeedRange = false;
                }
                //不使用GZIP压缩
                conn.setRequestProperty("Accept-Encoding", "identity");
                is = conn.getInputStream();
                // A server that ignores Range answers 200 with the whole body; the temp file is
                // then overwritten from the start instead of appended to.
                if (isNeedRange && conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                    isNeedRange = false;
                }
                //拼接要写入的内容到临时文件
                fos = new FileOutputStream(tempFile, isNeedRange);
                byte[] buffer = new byte[1024];
                // With identity encoding these counts are raw file bytes. For a 206 reply
                // Content-Length covers only the rest of the file, so the bytes already on disk
                // are added: 4000 bytes on disk plus a 6000-byte reply give littleTotal 10000, and
                // downloadBytes starts at 4000. An unknown length of -1 is left as it is.
                littleTotal = conn.getContentLength();
                if (isNeedRange) {
                    downloadBytes = tempFile.length();
                    if (littleTotal >= 0) {
                        littleTotal += downloadBytes;
                    }
                }
                // Checked before every 1024-byte read, so cancelling stops the download mid-stream
                // and leaves the partial .tmp file for a later resume.
                while(!this.isCancelled()) {
                    int bytesRead = is.read(buffer);
                    if (bytesRead == -1) {
                        break;
                    }
                    fos.write(buffer, 0, bytesRead);
                    downloadBytes += bytesRead;
                }
            } catch (Exception e) {
                // Errors are only logged; the byte counts below decide whether the file is kept.
                e.printStackTrace();
            } finally {
                try {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    if (is != null) {
                        is.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //更改临时文件名
            if (!this.isCancelled() && downloadBytes > 0 && downloadBytes >= littleTotal) {
                tempFile.renameTo(cacheFile);
            }

            if (cacheFile != null && cacheFile.exists()) {
                if (width > 0) {
                    bmp = BitmapUtils.decodeFileToWidth(cacheFile.getAbsolutePath(), width);
                } else {
                    bmp = BitmapUtils.decodeFile(cacheFile.getAbsolutePath());
                }
                // The decode result is stored under the URL for later loads.
                BitmapCache.put(url, bmp);
            }

        }

        return bmp;
    }

    protected Bitmap loadBitmap(String... params) {
        String path = params[0];
        Bitmap bitmap = BitmapCache.loadFromDiskSampled(path, sampleSize);
        if (bitmap == null) {
            bitmap = decodeBitmap(path, sampleSize);
        }
        return bitmap;
    }

    protected void setBitmap(Bitmap result) {
        // Null when the view has already been garbage-collected; the result is then dropped.
        XploreImageView imageView = imageViewRef.get();
        if (imageView != null) {
            if (result != null) {
                imageView.setImageBitmap(result);
            } else if (sampleSize > 0) {
                // A fully transparent placeholder sampleSize pixels square. It is skipped when
                // sampleSize is zero or less.
                imageView.setImageBitmap(BitmapUtils.createColoredBitmap(sampleSize, sampleSize, 0x00ffffff));
            }
        }
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        return loadBitmap(params);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        setBitmap(result);
    }
}
