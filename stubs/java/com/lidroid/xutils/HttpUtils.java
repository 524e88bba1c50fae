/*
 * Stand-in for the xUtils HTTP client (com.lidroid.xutils): a small working replacement with the
 * members the app calls. Requests really go out, through Apache httpclient.
 */
package com.lidroid.xutils;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

public class HttpUtils {
	// Plain http only: the Android classes (android-all under Robolectric) hold an old
	// org.apache.http.conn.ssl that breaks httpclient's SSLConnectionSocketFactory, which
	// HttpClients.createDefault() would load.
	private final CloseableHttpClient client = HttpClients.custom()
			.setConnectionManager(new PoolingHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create()
					.register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
			.build();

	public void configDefaultHttpCacheExpiry(long expiry) {
		// Responses are never cached here, whatever the expiry.
	}

	public ResponseStream sendSync(HttpMethod method, String url) throws IOException {
		return sendSync(method, url, null);
	}

	/**
	 * Every status comes back as a response here; xUtils' sendSync throws HttpException for an
	 * error status such as 404.
	 */
	public ResponseStream sendSync(HttpMethod method, String url, RequestParams params) throws IOException {
		RequestBuilder builder = RequestBuilder.create(method.name()).setUri(url);
		if (params != null) {
			params.applyTo(builder, method);
		}
		HttpResponse response = client.execute((HttpRequestBase) builder.build());
		if (response.getEntity() != null) {
			// Read the body now: that frees the connection also when the caller skips the body.
			response.setEntity(new BufferedHttpEntity(response.getEntity()));
		}
		return new ResponseStream(response);
	}
}
