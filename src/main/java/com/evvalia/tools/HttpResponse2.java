package com.evvalia.tools;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

/**
 * Holds one HTTP reply to be sent by the owning server; headers is never null, while mimeType and
 * data may be.
 */
public class HttpResponse2 {
    /** HTTP status code after processing, eg "200 OK" */
    public String status;
    /** MIME type of content, eg "text/html" */
    public String mimeType;
    /** Data of the response, may be null. */
    public InputStream data;
    /** Headers for the HTTP response. Use addHeader() to add lines. */ 
    public Properties headers;
    
    final HttpServer server;
    
    /**
     * Default constructor: status = "200 OK", data = mime = 'null'
     */
    public HttpResponse2(HttpServer server) {
    	this.server = server;
    	this.headers = new Properties();
        this.status = "200 OK";
    }

    /**
     * Basic constructor.
     */
    public HttpResponse2(HttpServer server, String status, String mimeType, InputStream data) {
    	this.server = server;
    	this.headers = new Properties();
        this.status = status;
        this.mimeType = mimeType;
        this.data = data;
    }

    /**
     * Convenience method that makes an InputStream out of 
     * given text.
     */
    public HttpResponse2(HttpServer server, String status, String mimeType, String txt) {
    	this.server = server;
    	this.headers = new Properties();
        this.status = status;
        this.mimeType = mimeType;
        try {
			// Text is always encoded as UTF-8, so the declared mimeType should name that charset
			// when clients depend on it.
			this.data = new ByteArrayInputStream(txt.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// If encoding fails, data stays null and the reply has no body.
			e.printStackTrace();
		}
    }
    
    /**
     * Adds given line to the header.
     */
    public void addHeader(String name, String value) {
        // A second call with the same name replaces the earlier value, since Properties keeps one
        // value per key.
        headers.put(name, value);
    }
}
