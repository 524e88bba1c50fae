/*
 * Downloads one URL to a file on its own thread with a single HTTP GET, writing 1024-byte chunks
 * and reporting each step to an optional DownloadListener. cancelThread clears mRun, which the
 * read loop checks after each chunk arrives, so a cancel takes effect between reads. A partly
 * written file stays on disk.
 */
package com.evvalia.autoupdate;

import com.evvalia.tools.ttools.TLog;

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

/**
 * 下载线程 
 */
public class DownloadThread extends Thread {
	
	private String mDownloadPath = null;
	private String mSavePath = null;
	
	private DownloadListener mListener = null;
	
	private boolean mRun = true;
	public DownloadThread(String downloadPath, String savePath) {
		mDownloadPath = downloadPath;
		mSavePath = savePath;
	}
	
	public void setDownloadListener(DownloadListener listener){
		mListener = listener;
	}
	
	public void run() {
		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(mDownloadPath);
		HttpResponse response;
		try {
			response = client.execute(get);
			HttpEntity entity = response.getEntity();
			// The content length is -1 when the server sends none, and that value is passed
			// unchanged to onDownloading.
			long totalSize = entity.getContentLength();
			int write = 0;
			boolean downCancel = false;
			long currentSize = 0;
			InputStream is = entity.getContent();
			FileOutputStream fileOutputStream = null;
			
			
			if(mListener != null)
				mListener.onDownloadStart();
			
			if (is != null) {
				File file = new File(mSavePath);
				fileOutputStream = new FileOutputStream(file);
				
				byte[] buf = new byte[1024];
				
				while( (write = is.read(buf)) != -1){
					// This is checked after a read returns, so on cancel the chunk just read is
					// dropped rather than written.
					if(mRun == false){
						if(mListener != null)
							mListener.onDownloadCancel();
						downCancel = true;
						break;
					}
					
					TLog.d("download thread", "write = " + write + ", currentSize = " + currentSize);
					
					fileOutputStream.write(buf, 0, write);
					currentSize += write;
					if(mListener != null)
						mListener.onDownloading(currentSize, totalSize);
				}
				
			}
			
			fileOutputStream.flush();
			if (fileOutputStream != null) {
				fileOutputStream.close();
			}
			
			// Skipped after a cancel, so a cancelled download never triggers the end callback.
			if(downCancel == false && mListener != null)
				mListener.onDownloadEnd();
			
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			// Errors are reported through onDownloadCancel, so the listener sees them the same way
			// as a user cancel.
			if(mListener != null)
				mListener.onDownloadCancel();
		} catch (IOException e) {
			e.printStackTrace();
			if(mListener != null)
				mListener.onDownloadCancel();
		}
	}
	
	public void cancelThread(){
		interrupt();
		mRun = false;
	}
	

}
