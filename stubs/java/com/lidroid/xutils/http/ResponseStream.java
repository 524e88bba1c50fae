/*
 * Stand-in for xUtils' ResponseStream (com.lidroid.xutils): the status and body of one response.
 */
package com.lidroid.xutils.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

public class ResponseStream {
	private final HttpResponse response;

	public ResponseStream(HttpResponse response) {
		this.response = response;
	}

	public int getStatusCode() {
		return response.getStatusLine().getStatusCode();
	}

	public String readString() throws IOException {
		return response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), "UTF-8");
	}
}
