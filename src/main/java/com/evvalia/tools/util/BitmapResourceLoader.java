package com.evvalia.tools.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads a bitmap straight from its URL, with no cache file.
 */
public class BitmapResourceLoader {

	/**
	 * Spaces in the URL are escaped; null when the bytes are not an image.
	 */
	public static Bitmap load(String path) throws IOException {
		InputStream in = null;
		HttpURLConnection conn = null;
		try {
			// A null path throws NullPointerException here.
			URL url = new URL(path.replace(" ", "%20"));
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			// Allows 20 s each to connect and to read; a timeout is thrown as an IOException.
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			in = conn.getInputStream();
			return BitmapFactory.decodeStream(in);
		} finally {
			if (in != null) {
				in.close();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
