/*
 * Stand-in for xUtils' RequestParams (com.lidroid.xutils): body fields and files of one request;
 * files make it a multipart body, else the fields go form-encoded (or in the query of a GET).
 * A body entity set with setBodyEntity is sent instead.
 */
package com.lidroid.xutils.http;

import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.message.BasicNameValuePair;

public class RequestParams {
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();
	private final Map<String, File> files = new LinkedHashMap<String, File>();
	private HttpEntity bodyEntity = null;

	/**
	 * A ready body: sent as it is in place of the fields and files.
	 */
	public void setBodyEntity(HttpEntity bodyEntity) {
		this.bodyEntity = bodyEntity;
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new BasicNameValuePair(name, value));
	}

	public void addBodyParameter(String name, File file) {
		files.put(name, file);
	}

	public List<NameValuePair> getBodyParameter() {
		return bodyParams;
	}

	public void applyTo(RequestBuilder builder, HttpMethod method) {
		if (bodyEntity != null) {
			builder.setEntity(bodyEntity);
		} else if (method == HttpMethod.GET) {
			for (NameValuePair p : bodyParams) {
				builder.addParameter(p);
			}
		} else if (files.isEmpty()) {
			builder.setEntity(new UrlEncodedFormEntity(bodyParams, UTF8));
		} else {
			MultipartEntityBuilder multipart = MultipartEntityBuilder.create().setCharset(UTF8);
			for (NameValuePair p : bodyParams) {
				multipart.addTextBody(p.getName(), p.getValue(), ContentType.create("text/plain", UTF8));
			}
			for (Map.Entry<String, File> f : files.entrySet()) {
				multipart.addBinaryBody(f.getKey(), f.getValue());
			}
			builder.setEntity(multipart.build());
		}
	}
}
