/*
 * Loads a bitmap for a URL in the background, first from ImageCache and then from the network.
 * When the disk cache is ready, the body is streamed into the cache file and decoded from there,
 * and a partial file is deleted. Without the disk cache, the stream is decoded straight from the
 * connection. Cancelling the task stops a cache download at the next buffer.
 */
package com.evvalia.tools.manager.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.evvalia.tools.util.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 异步加载网络图片资源
 * 
 */
public class NetworkImageTask extends ImageTask {
    
    public NetworkImageTask(ImageView imageView) {
        super(imageView);
    }

    private Bitmap fetchFromNetwork(String path) {
        InputStream in = null;
        HttpURLConnection conn = null;
        Bitmap bitmap = null;
        try {
            
            // Only spaces are escaped, as %20; other characters go to URL unchanged.
            String encodePath = path.replace(" ", "%20");
            URL url = new URL(encodePath);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // Reads time out after 5,000 ms. Any failure yields null, after the finally block has
            // closed the stream and the connection.
            conn.setReadTimeout(5000);
            conn.setDoInput(true);
            conn.connect();
            in = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }
    
    private Bitmap downloadToCache(String path) {
        HttpURLConnection conn = null;
        InputStream input = null;
        OutputStream output = null;
        long hasWrite = 0;
        long progress = 0;
        boolean complete = false;
        // loadBitmap calls this only when the disk cache is ready, so cachePath is not null here.
        final File savefile = new File(ImageCache.cachePath(path));
        try {

            String encodePath = path.replace(" ", "%20");
            URL url = new URL(encodePath);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(false);
            // Connecting may take up to 20,000 ms, and each read after that up to 5,000 ms.
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(5000);
            input = conn.getInputStream();
            output = new FileOutputStream(savefile);
            byte buffer[] = new byte[1024];
            // The content length is -1 when the server does not send one, and then only a download
            // that reached the end of the stream is kept.
            progress = conn.getContentLength();
            hasWrite = 0;
            int currentReadLen = -1;
            // isCancelled is checked before each 1,024-byte read, so a cancel takes effect between
            // buffers.
            while (!isCancelled() && (currentReadLen = input.read(buffer)) != -1) {
                if (output != null) {
                    output.write(buffer, 0, currentReadLen);
                }
                hasWrite += currentReadLen;
            }
            // A read failure skips this line and leaves complete false.
            complete = !isCancelled();
            
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
                if (input != null) {
                    input.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        // 没有下载完整，删除不完整的缓存文件
        if (!complete || hasWrite < progress) {
            try {
                savefile.delete();
            } catch(Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        
        return BitmapUtils.decodeFile(savefile.getAbsolutePath());
    }
    
    protected Bitmap loadBitmap(String... params) {
        if (params == null) {
            return null;
        }
        String keyOrPath = params[0];
        // params[0] is both the cache key and the download URL.
        Bitmap bitmap = ImageCache.getBitmap(keyOrPath);
        if (bitmap == null) {
            if (!ImageCache.isDiskCacheReady()) {
                bitmap = fetchFromNetwork(keyOrPath);
            } else {
                bitmap = downloadToCache(keyOrPath);
            }
        }
        return bitmap;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        return loadBitmap(params);
    }
}
