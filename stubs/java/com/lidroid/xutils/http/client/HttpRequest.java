/*
 * Stand-in for xUtils' HttpRequest (com.lidroid.xutils): only its HttpMethod enum is used.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {
	public enum HttpMethod {
		GET, POST, PUT, DELETE, HEAD
	}
}
