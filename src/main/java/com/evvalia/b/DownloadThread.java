/*
 * Downloads one URL to a file on its own thread with an HTTP GET, copying the body in 1 KB chunks
 * and reporting to an optional listener. The listener sees onDownloadStart, then onProgress after
 * each chunk with the running total and the server's content length, then either onFinish or
 * onCancel. cancel() clears a flag that the copy loop checks before writing each chunk, so the
 * stop takes effect after the next read returns.
 */
package com.evvalia.b;

import com.evvalia.tools.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownloadThread extends Thread {
	private String url = null;
	private String savePath = null;
	private DownloadListener listener = null;
	/**
	 * Cleared by cancel() and read by the copy loop on the download thread.
	 */
	private boolean running = true;
	
	public DownloadThread(String url, String savePath) {
		super();
		this.url = url;
		this.savePath = savePath;
	}
	
	public void cancel() {
		interrupt();
		running = false;
	}
	
	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(url);
		HttpResponse response;
		try {
			boolean cancel = false;
			response = client.execute(get);
			HttpEntity entity = response.getEntity();
			long length = entity.getContentLength();
			InputStream is = entity.getContent();
			FileOutputStream fileOutputStream = null;
			
			if(listener != null) {
				listener.onDownloadStart();
			}
			
			if(is != null) {
				
				File file = new File(savePath);
				fileOutputStream = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int ch = 0;
				long currentSize = 0;
				// E.g. reads of 1024, 1024 and 952 bytes give onProgress totals of 1024, 2048 and
				// 3000.
				while ((ch=is.read(buffer))!=-1) {
					if(!running) {
						if(listener != null) {
							listener.onCancel();
						}
						// Set so that onFinish below is skipped; the bytes already written stay in
						// the file.
						cancel = true;
						break;
					}
					Logger.logDebug("download thread", "write = " + ch + ", currentSize = " + currentSize);
					fileOutputStream.write(buffer, 0, ch);
					currentSize += ch;
					if(listener != null) {
						listener.onProgress(currentSize, length);
					}
				}
			}
			fileOutputStream.flush();
			if (fileOutputStream != null) {
				fileOutputStream.close();
			}
			if(!cancel && listener != null) {
				listener.onFinish();
			}
			
		} catch (ClientProtocolException e) {
			// Protocol and I/O failures both end in onCancel, so a listener sees them the same way
			// as a user cancel.
			e.printStackTrace();
			if(listener != null) {
				listener.onCancel();
			}
		} catch (IOException e) {
			e.printStackTrace();
			if(listener != null) {
				listener.onCancel();
			}
		}
	}
}
