/*
 * Wraps HttpUtils in blocking calls. Each call returns the response body only for HTTP 200, and
 * null for any other status, any exception, or any call after release().
 */
package com.cyvetec.sdk;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class HttpHelper {

	private HttpUtils httpUtils = null;
	
	public HttpHelper() {
		httpUtils = new HttpUtils();
		// A cache expiry of zero makes every GET reach the camera, so repeated reads of info.xml
		// do not reuse an earlier reply.
		httpUtils.configDefaultHttpCacheExpiry(0);
	}
	
	
	public boolean isAvailable() {
		return true;
	}

	/**
	 * Exceptions are swallowed, so callers cannot tell a network failure from a non-200 status;
	 * both give null.
	 */
	public String get(String url) {
		String data = null;
		if (httpUtils != null) {
			try {
				ResponseStream rs = httpUtils.sendSync(HttpMethod.GET, url);
				int code = rs.getStatusCode();
				if (code == 200) {
					data = rs.readString();
				}
			} catch (Exception e) {
				
			}
		}
		return data;
	}
	
	public String post(String url, RequestParams params) {
		String data = null;
		if (httpUtils != null) {
			try {
				ResponseStream rs = httpUtils.sendSync(HttpMethod.POST, url, params);
				int code = rs.getStatusCode();
				if (code == 200) {
					data = rs.readString();
				}
			} catch (Exception e) {
				
			}
		}
		return data;
	}

	public String send(String url, RequestParams params, HttpMethod method) {
		String data = null;
		if (httpUtils != null) {
			try {
				ResponseStream rs = httpUtils.sendSync(method, url, params);
				int code = rs.getStatusCode();
				if (code == 200) {
					data = rs.readString();
				}
			} catch (Exception e) {
				
			}
		}
		return data;
	}
	
	/**
	 * After this, get, post and send return null without making a request.
	 */
	public void release()
	{
		this.httpUtils = null;
		
	}
	
}
