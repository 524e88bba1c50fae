/*
 * Uploads one file as a multipart POST in the background and reports progress. uploadFile builds a
 * browser-compatible multipart entity holding the file under the part name "file" and records its
 * length. It then wraps the entity in a ProgressHttpEntity whose counting stream feeds
 * UploadProgressRelay, and postEntity sends it. Progress passes through publishProgress to
 * onProgressUpdate and the listener on the UI thread. Completion is reported with the path
 * whatever the result.
 */
package com.evvalia.transfer;

import android.os.AsyncTask;

import java.io.File;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;

public class UploadTask extends AsyncTask<File, Long, Integer>{
	private String url = null;
	
	private UploadListener listener = null;
	private String filePath = null;
	/**
	 * Read by the relay as the total, so it is set before the post starts writing.
	 */
	long contentLength;
	
	public UploadTask(String urlString, UploadListener pListener) {
		url = urlString;	
		listener = pListener;
	}
	
	/**
	 * Uses a new client with HTTP/1.1 and a 5000 ms connect timeout; returns 0 only on status 200
	 * and -1 on any other status or exception; the client is always shut down.
	 */
	public static Integer postEntity(String url, ProgressHttpEntity entity)
	{
		HttpClient httpClient = new DefaultHttpClient();	
		httpClient.getParams().setParameter(
			CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
		httpClient.getParams().setParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);

		final HttpPost httpPost = new HttpPost(url);						
		httpPost.setEntity(entity);
		try {							
			final HttpResponse resp = httpClient.execute(httpPost);				
			if (resp.getStatusLine().getStatusCode() == 200) {								
				return 0;
			}				
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (ConnectTimeoutException e){
			e.printStackTrace();
		} catch (Exception e){
			e.printStackTrace();
		} finally {
			if (httpClient != null && httpClient.getConnectionManager() != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return -1;
	}
	protected Integer uploadFile(File... file) {
		// A null file returns 0, the same code as a successful upload, without any request.
		if (file[0] == null) return 0;
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();  
		builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
		builder.setCharset(Charset.forName("UTF-8"));				 	
		filePath = file[0].getAbsolutePath();
		builder.addPart("file", new FileBody(file[0]));
		HttpEntity entity = builder.build();
		// Multipart length is computed from the parts, giving the total that progress is measured
		// against.
		contentLength = entity.getContentLength();
		ProgressHttpEntity proEntity = new ProgressHttpEntity(entity,
				new UploadProgressRelay(UploadTask.this));
		
		return postEntity(url, proEntity);
	}
	
	/**
	 * The result code is not passed on; the listener receives only the path.
	 */
	protected void onUploadFinished(Integer result)
	{
		if (listener != null)
		{
			listener.onComplete(filePath);
		}
	}
	
	protected void reportProgress(Long... values)
	{
		if (values == null) return;
		if (values.length < 2) return;
		
		if (listener != null)
		{
			listener.onProgress(filePath, values[0], values[1]);
		}
	}
	
	// lets the progress relay reach the protected publishProgress
	void postProgress(Long... values) {
		publishProgress(values);
	}

	@Override
	protected Integer doInBackground(File... file) {
		return uploadFile(file);
	}
	
	@Override
	protected void onPostExecute(Integer result)
	{
		onUploadFinished(result);
	}
	
	@Override
	protected void onPreExecute()
	{
		if (listener != null)
		{
			listener.onStart(filePath);
		}
	}
	
	@Override
	protected void onProgressUpdate(Long... values) {
		reportProgress(values);	    
	 }
	
}
