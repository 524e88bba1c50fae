/*
 * Wraps synchronous xUtils HTTP calls and adds a file cache for POST responses. The four-argument
 * PostSendSync chooses, by request type, between the cache, the network or both, in a set order.
 * Cache entries live under a "blog" folder of the app's network cache root. Each entry is named by
 * the MD5 of the url plus every body parameter's name and value, and stores an expiry timestamp
 * followed by the response text. readHttpRequestCache returns the text only while that timestamp
 * is in the future or equals -1.
 */
package com.sydatro.api;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.tools.ttools.MD5Utils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

import org.apache.http.NameValuePair;

public class HttpApi {
	
	/**
	 * Request-type codes for the four-argument PostSendSync; any other value makes it return null.
	 */
	public static int HTTP_REQUEST_TYPE_NETWORK_ONLY = 0;
	public static int HTTP_REQUEST_TYPE_CACHE_ONLY = 1;
	public static int HTTP_REQUEST_TYPE_NETWORK_FIRST = 16;
	public static int HTTP_REQUEST_TYPE_CACHE_FIRST = 32;
	
	private final String Tag = "SnsApi";
	private HttpUtils mHttp = null;
	
	public HttpApi(){
		mHttp = new HttpUtils();
	}
	
	/**
	 * Returns the body only for status 200; any other status, or any exception, gives null.
	 */
	public String PostSendSync(String url, RequestParams params){
		String result = null;
		if (mHttp != null){
			try {
				ResponseStream responseStream = mHttp.sendSync(HttpMethod.POST, url, params);
				int statusCode = responseStream.getStatusCode();
				if( statusCode == 200){
					result = responseStream.readString();
				}
			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * expiredTime is an absolute expiry time in milliseconds, with -1 for no expiry; 0 makes every
	 * cache write a no-op, so network results are not cached.
	 */
	public String PostSendSync(String url, RequestParams params, int httpRequestType, long expiredTime){
		if (httpRequestType == HTTP_REQUEST_TYPE_CACHE_ONLY){
			return readHttpRequestCache(url, params); 
		}
		else if (httpRequestType == HTTP_REQUEST_TYPE_CACHE_FIRST){
			// 直接拿缓存
			String result = readHttpRequestCache(url, params); 
			// A miss, including an expired or unreadable entry, falls back to the network; a null
			// network result is ignored by the writer.
			if (result == null){
				// 缓存没有，网络读取
				result = readResponse(HttpMethod.POST, url, params);
				// 保存网络读取
				writeHttpRequestCache(url, params, result, expiredTime);
			}
			return result;
		}
		else if (httpRequestType == HTTP_REQUEST_TYPE_NETWORK_ONLY){
			// 网络读取
			String result = readResponse(HttpMethod.POST, url, params);
			// 保存网络读取
			writeHttpRequestCache(url, params, result, expiredTime);
			return result;
		}
		else if (httpRequestType == HTTP_REQUEST_TYPE_NETWORK_FIRST){
			// 网络读取
			String result = readResponse(HttpMethod.POST, url, params);
			// Cached text is used only when the network gave null, and it is not rewritten.
			if (result != null){
				// 保存网络读取
				writeHttpRequestCache(url, params, result, expiredTime);
			} 
			else{
				// 缓存读取
				result =  readHttpRequestCache(url, params);
				// 无需写入cache
			}
			return result;
		}
		
		return null;
		
	}

	/**
	 * Unlike the other senders, it reads the body whatever the status code; only an exception
	 * yields null.
	 */
	private String readResponse(HttpMethod httpMethod, String url, RequestParams params){
		String result = null;
		if (mHttp != null){
			try {
				ResponseStream responseStream = mHttp.sendSync(HttpMethod.POST, url, params);
				result = responseStream.readString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Same status-200 rule as PostSendSync, with the method chosen by the caller.
	 */
	public String sendSync(String url, RequestParams params, HttpMethod method){
		String result = null;
		if (mHttp != null){
			try {
				ResponseStream responseStream = mHttp.sendSync(method, url, params);
				int statusCode = responseStream.getStatusCode();
				if( statusCode == 200){
					result = responseStream.readString();
				}
			} catch (Exception e) {
			}
		}
		return result;
		
	}
	
	public boolean GetMedia(){
		return true;
	}
	
	
	/**
	 * 保存接口信息cache
	 * 
	 * @param data 数据
	 * @param cacheTime 缓存过期时间(毫秒时间戳)，-1为永久有效
	 * 
	 * @return 参数无效、cacheTime为0或写入失败时返回-1，否则返回0
	 * 
	 */
	private int writeHttpRequestCache(String url, RequestParams params,
			String data, long cacheTime){
		if(url == null || data == null){
			return -1;
		}
		
		if(cacheTime == 0){
			return -1;
		}
		else{
			File dataFile = new File(AppFileManager.getInstance().getNetworkCacheRoot(), "blog");
			if (!dataFile.exists()){
				dataFile.mkdirs();
			}
			
			List<NameValuePair> list = null;
			if (null != params){
			    list = params.getBodyParameter();
			}
			// Key example: url "/list" with body parameters page=2 and size=10 becomes
			// "/listpage2size10" before hashing, so parameter order changes the key.
			if (null != list){
    			for (NameValuePair item : list){
    			    url += item.getName() + item.getValue();
    			}
			}
			String key = url;

			File cacheFile = new File(dataFile, MD5Utils.MD5(key));
			
			DataOutputStream dos = null;
			try {
				// The record is built in memory first: an 8-byte expiry, then writeUTF's 2-byte
				// length and the text. Text over 65535 encoded bytes throws, which returns -1
				// before the file is opened.
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				DataOutputStream buf = new DataOutputStream(bos);
				buf.writeLong(cacheTime); //写入过期时间
				buf.writeUTF(data);
				buf.flush();
				
				if(!cacheFile.exists()){
					cacheFile.createNewFile();
				}
				
				// FileOutputStream truncates, so an existing entry is fully replaced.
				dos = new DataOutputStream(new FileOutputStream(cacheFile));
				dos.write(bos.toByteArray());
				dos.flush();
			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			} finally {
				if (dos != null) {
					try {
					    dos.close();
					} catch (Exception e1) {
						
						e1.printStackTrace();
					}
				}
			}
			return 0;
		}
	}

	
	/**
	 * 读取http request cache
	 * 
	 * @param url 请求地址，与params一起组成缓存key
	 * 
	 * @return 内容为String
	 * 
	 */
	private String readHttpRequestCache(String url, RequestParams params){
		// A missing folder means nothing was ever cached.
		File dataFile = new File(AppFileManager.getInstance().getNetworkCacheRoot(), "blog");
		if (!dataFile.exists()){
			return null;
		}
		
		List<NameValuePair> list = null;
		if (null != params){
		    list = params.getBodyParameter();
		}
		if (null != list){
			for (NameValuePair item : list){
			    url += item.getName() + item.getValue();
			}
		}
		
    	String key = url;
    	
		File cacheFile = new File(dataFile, MD5Utils.MD5(key));

		DataInputStream dis = null;
		try {
		    dis = new DataInputStream(new FileInputStream(cacheFile));
			long cacheTime = dis.readLong();
			// Reads in the same order as the writer: the expiry first, then the text.
			if(cacheTime == -1 || cacheTime > System.currentTimeMillis()){ //-1永久有效
				return dis.readUTF();
			}else{
				cacheFile.deleteOnExit();
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if(dis != null){
				try {
					dis.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
	
	}

}
