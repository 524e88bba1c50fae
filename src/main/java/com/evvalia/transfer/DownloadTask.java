/*
 * AsyncTask that POSTs to the url given to the constructor and, on status 200, reads the whole
 * response body into memory. A CountingInputStream feeds running byte counts through
 * DownloadProgressRelay into postProgress. Start, progress and completion reach the
 * DownloadListener on the UI thread. The execute argument is only null-checked; the constructor's
 * url is what gets requested. contentLength is shared with the relay as the progress total.
 */
package com.evvalia.transfer;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.ByteArrayBuffer;

public class DownloadTask extends AsyncTask<String, Long, Void>{
	
	private String url = null;
	/**
	 * Package-private so the relay can read it as the total; HttpEntity reports a negative length
	 * when the size is unknown.
	 */
	long contentLength = 0;
	
	private DownloadListener listener = null;
	
	public DownloadTask(String urlString, DownloadListener pListener) {
		url = urlString;	
		listener = pListener;
	}
	protected void notifyFinished(Void result)
	{
		if (listener != null)
		{
			listener.onComplete();
		}
	}
	
	/**
	 * Expects [bytes so far, total]; calls with fewer than two values are dropped.
	 */
	protected void reportProgress(Long... values)
	{
		if (values == null) return;
		if (values.length < 2) return;
		
		if (listener != null)
		{
			listener.onProgress(values[0], values[1]);
		}
	}
	
	// lets the progress relay reach the protected publishProgress
	void postProgress(Long... values) {
		publishProgress(values);
	}
	
	/**
	 * Reads until -1 in 4 KB chunks into a growing buffer and closes the stream even if a read
	 * throws; a null stream returns null.
	 */
	public byte[] readStream(InputStream content, int length) throws IOException {    
        if (null == content)
            return null;

        try {
            // The length is only an initial capacity: -1 from an unknown content length gives
            // 4096.
            int bufferLenght = length >= 0 ? length : 1024 * 4;            
            ByteArrayBuffer buffer = new ByteArrayBuffer(bufferLenght);
            byte[] tmp = new byte[4096];
            int len;
            while ((len = content.read(tmp)) != -1) {
                buffer.append(tmp, 0, len);
            }            
            return buffer.toByteArray();
        } finally {
            content.close();
        }        
    }
	protected Void download(String... string) {
		// With a null argument no request is made, but onPostExecute still reports completion.
		if (string[0] == null) return null;
		HttpClient httpClient = new DefaultHttpClient();	
		try {
			httpClient.getParams().setParameter(
					CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);	
			
			final HttpPost httpPost = new HttpPost(url);			
			final HttpResponse resp = httpClient.execute(httpPost);			
			// Other statuses produce no progress events and still end in onComplete.
			if (resp.getStatusLine().getStatusCode() == 200) {								
				final HttpEntity entity = resp.getEntity();				
				contentLength = entity.getContentLength();
				CountingInputStream cin = new CountingInputStream(entity.getContent(),
						new DownloadProgressRelay(DownloadTask.this));					
				readStream(cin, (int)contentLength);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (ConnectTimeoutException e){
			e.printStackTrace();
		} catch (Exception e){
			// Failures are only printed; onPostExecute still calls onComplete, so the listener
			// sees completion either way.
			e.printStackTrace();
		} finally {
			// Each call creates its own client, so shutting its connection manager down here
			// releases that call's connections.
			if (httpClient != null && httpClient.getConnectionManager() != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return null;
	}
	
	

	@Override
	protected Void doInBackground(String... content) {
		return download(content);
	}
	
	@Override
	protected void onPostExecute(Void result)
	{
		notifyFinished(result);
	}
	
	@Override
	protected void onPreExecute()
	{
		// Runs on the UI thread before doInBackground starts.
		if (listener != null)
		{
			listener.onStart();
		}
	}
	
	@Override
	protected void onProgressUpdate(Long... values) {
		reportProgress(values);	    
	 }
}
