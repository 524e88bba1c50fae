/*
 * Resolves an image URL to a Bitmap, first from the sampled disk cache, then from the cache file,
 * and finally by downloading into that file over HTTP. The download writes to a sibling .tmp file
 * and, if one is left from an earlier attempt, resumes it with a Range request. Only a transfer
 * that ran to its end without interruption is renamed to the cache file. Subclasses call
 * loadBitmap from their secondary stage, and the read loop stops early once that stage is
 * interrupted.
 */
package com.evvalia.adapter.list.image;

import android.graphics.Bitmap;

import com.evvalia.adapter.app.loader.QueuedWorker;
import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.tools.BitmapCache;
import com.evvalia.tools.util.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class BitmapLoader extends QueuedWorker {
	protected Bitmap loadBitmap(String url, int maxWidth) {
		if (url == null)
			return null;

		Bitmap bitmap = BitmapCache.loadFromDiskSampled(url, maxWidth);
		if (bitmap != null)
			return bitmap;

		File file = null;
		file = BitmapCache.getCacheFile(url);
		if (file != null && file.exists()) {
			// A positive maxWidth decodes the image scaled to that width; zero or negative decodes
			// it at full size.
			if (maxWidth > 0) {
				bitmap = BitmapUtils.decodeFileToWidth(file.getAbsolutePath(), maxWidth);
			} else {
				bitmap = BitmapUtils.decodeFile(file.getAbsolutePath());
			}

			// A cache file that will not decode is deleted so the next call downloads it again;
			// this call still returns null.
			if (bitmap == null) {
				AppFileManager.getInstance().deleteFile(file.getAbsolutePath());
			}

			return bitmap;
		}

		// download image to file...
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}

		File partFile = new File(parent, file.getName() + ".tmp");

		URL Url = null;
		HttpURLConnection conn = null;
		long totalLength = 0;
		long length = 0;
		// set only when the transfer ran to its end without an error
		boolean completed = false;

		InputStream is = null;
		OutputStream os = null;

		try {
			// Only spaces are escaped; every other character of the URL is used as it is.
			Url = new URL(url.replace(" ", "%20"));
			conn = (HttpURLConnection) Url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(false);
			conn.setConnectTimeout(20 * 1000);
			conn.setReadTimeout(20 * 1000);

			boolean append = false;
			// A leftover .tmp file marks a partial earlier download, and asking for bytes from its
			// length onward resumes it; a 4000-byte file sends bytes=4000-.
			if (partFile.exists()) {
				append = true;
				String rangeValue = "bytes=" + partFile.length() + "-";
				conn.setRequestProperty("Range", rangeValue);
			} else {
				partFile.createNewFile();
			}
			// The identity encoding keeps the received bytes equal to the stored bytes, so Range
			// offsets and the content length refer to the same data.
			conn.setRequestProperty("Accept-Encoding", "identity");

			// get the input stream
			is = conn.getInputStream();
			// A server that ignores the Range header sends the full body, which replaces the .tmp file.
			if (append && conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
				append = false;
			}
			os = new FileOutputStream(partFile, append);
			byte buffer[] = new byte[1024];
			int n;
			// getContentLength is -1 when the server sends no length, and then it is not adjusted
			// below.
			totalLength = conn.getContentLength();
			if (append) {
				length = partFile.length();
				if (totalLength >= 0) {
					totalLength += length;
				}
			} else {
				length = 0;
			}

			// Checked before each 1024-byte read so an interrupt stops the transfer between
			// chunks; bytes already written stay in the .tmp file for a later resume.
			while (!isSecondaryInterrupted()) {
				n = is.read(buffer);
				if (n == -1) {
					break;
				}
				os.write(buffer, 0, n);
				length += n;
			}
			// Also reached when the loop exits on an interrupt, which is why the rename check
			// below tests the interrupt again.
			completed = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (conn != null) {
					conn.disconnect();
					conn = null;
				}

				if (is != null) {
					is.close();
					is = null;
				}

				if (os != null) {
					os.close();
					os = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// length counts the resumed bytes plus the new ones. A Range response reports only the
		// remaining bytes, so totalLength has the resumed bytes added to it as well.
		if (completed && !isSecondaryInterrupted() && length >= totalLength) {
			// When this step is skipped or the rename fails, the .tmp file stays in place for a
			// later resume.
			partFile.renameTo(file);
		}

		// Decodes with the same width rule as above and stores the bitmap in the cache under its
		// URL; null when no cache file exists.
		if (file != null && file.exists()) {
			if (maxWidth > 0) {
				bitmap = BitmapUtils.decodeFileToWidth(file.getAbsolutePath(), maxWidth);
			} else {
				bitmap = BitmapUtils.decodeFile(file.getAbsolutePath());
			}

			BitmapCache.put(url, bitmap);
			return bitmap;
		} else {
			return null;
		}
	}
}
