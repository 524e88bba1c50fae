/*
 * Fetches API responses over HTTP synchronously and keeps them in a file cache under the "blog"
 * folder of the network cache path. load uses its flag to choose whether to read the cache, hit
 * the network or both, and in which order. Cache keys are the request URL followed by each body
 * parameter's name and value, so readCache and writeCache must build keys the same way. Each cache
 * file holds an expiry long followed by the response in modified UTF-8. The calls block, so they
 * belong off the main thread.
 */
package com.sydatro.api;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.tools.util.CacheKeyUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;

public class HttpCache {
	private final String TAG = "SnsApi";
	
	public static int NETWORK_THEN_SAVE = 0;
	public static int CACHE_ONLY = 1;
	public static int NETWORK_THEN_CACHE = 1 << 4;
	public static int CACHE_THEN_NETWORK = 1 << 5;
	
	private HttpUtils httpUtils = null;
	public HttpCache() {
		httpUtils = new HttpUtils();
	}
	
	/**
	 * Returns the body whatever the status code, or null when sending or reading throws.
	 */
	private String sendRequest(HttpMethod method, String msg, RequestParams params) {
		String result = null;
		if (null != httpUtils) {
			try {
				ResponseStream stream = httpUtils.sendSync(HttpRequest.HttpMethod.POST, msg, params);
				result = stream.readString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	private String readCache(String key, RequestParams params) {
		String result = null;
		File cacheBaseDir = new File(AppFileManager.getInstance().getNetworkCachePath(), "blog");
		if (cacheBaseDir.exists()) {
			// Appending names and values in parameter order gives each distinct body its own cache
			// entry; for example, URL u with page=2 gives the key "upage2".
			List<NameValuePair> bodyParams = params == null ? null : params.getBodyParameter();
			if (null != bodyParams) {
				for (NameValuePair valuePair : bodyParams) {
					key += valuePair.getName();
					key += valuePair.getValue();
				}
			}
			File cache = new File(cacheBaseDir, CacheKeyUtil.toFileName(key));
			DataInputStream dis = null;
			try {
				dis = new DataInputStream(new FileInputStream(cache));
				// The first long is the expiry time in epoch milliseconds, or -1.
				long time = dis.readLong();
				// -1 means the entry never expires
				if (-1 == time || time > System.currentTimeMillis()) {
					result = dis.readUTF();
				} else {
					// An expired entry gives null, and its file is only scheduled for removal when
					// the JVM exits.
					cache.deleteOnExit();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}  finally {
				if (null != dis) {
					try {
						dis.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Writes nothing and returns ERROR_UNKNOWN when the key or content is null or timeout is 0.
	 * Otherwise it returns SUCCESS once the file is written.
	 */
	private int writeCache(String key, RequestParams params, String content, long timeout) {
		int errorCode = ErrorCode.ERROR_UNKNOWN;
		if (null != key && null != content && 0 != timeout) {
			File cacheBaseDir = new File(AppFileManager.getInstance().getNetworkCachePath(), "blog");
			if (!cacheBaseDir.exists()) {
				cacheBaseDir.mkdirs();
			}
			List<NameValuePair> bodyParams = params == null ? null : params.getBodyParameter();
			if (null != bodyParams) {
				for (NameValuePair valuePair : bodyParams) {
					key += valuePair.getName();
					key += valuePair.getValue();
				}
			}
			File cache = new File(cacheBaseDir, CacheKeyUtil.toFileName(key));
			DataOutputStream dos = null;
			try {
				if (!cache.exists()) {
					cache.createNewFile();
				}
				// The record is built in memory first and then written to the file in one call.
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				DataOutputStream out = new DataOutputStream(bytes);
				// timeout is stored as given, and readCache compares it with the current time.
				// Callers must therefore pass an absolute expiry time, or -1 for no expiry.
				out.writeLong(timeout);
				// writeUTF limits the encoded content to 65535 bytes. Larger content throws here,
				// and the method returns ERROR_UNKNOWN.
				out.writeUTF(content);
				dos = new DataOutputStream(new FileOutputStream(cache));
				dos.write(bytes.toByteArray());
				dos.flush();
				errorCode = ErrorCode.SUCCESS;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (null != dos) {
					try {
						dos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		}
		return errorCode;
	}
	
	/**
	 * Unlike sendRequest, returns the body only for HTTP 200. Any other status, or an exception,
	 * gives null; exceptions are not logged.
	 */
	public String post(String msg, RequestParams params) {
		String result = null;
		if (null != httpUtils) {
			try {
				ResponseStream responseStream = httpUtils.sendSync(HttpRequest.HttpMethod.POST, msg, params);
				if (responseStream.getStatusCode() == HttpStatus.SC_OK) {
					result = responseStream.readString();
				}
			} catch (Exception e) {

			}
		}
		
		return result;
	}
	
	/**
	 * CACHE_THEN_NETWORK goes to the network only on a cache miss, and NETWORK_THEN_CACHE reads
	 * the cache only when the request fails. Both store a fresh response. NETWORK_THEN_SAVE never
	 * reads the cache, and any unmatched flag returns null.
	 */
	public String load(String msg, RequestParams params, int flag, long timeout) {
		String result = null;
		if (CACHE_ONLY == flag) {
			result = readCache(msg, params);
		} else if (CACHE_THEN_NETWORK == flag) {
			result = readCache(msg, params);
			if (null == result) {
				result = sendRequest(HttpRequest.HttpMethod.POST, msg, params);
				// writeCache ignores a null result, so a failed request leaves the cache
				// untouched.
				writeCache(msg, params, result, timeout);
			}
		} else if (NETWORK_THEN_SAVE == flag) {
			result = sendRequest(HttpRequest.HttpMethod.POST, msg, params);
			writeCache(msg, params, result, timeout);
		} else if (NETWORK_THEN_CACHE == flag) {
			result = sendRequest(HttpRequest.HttpMethod.POST, msg, params);
			if (null != result) {
				writeCache(msg, params, result, timeout);
			} else {
				result = readCache(msg, params);
			}
		}
		
		return result;
	}
	
	public boolean isAvailable() {
		return true;
	}

    /**
     * Same as post, but the caller chooses the HTTP method.
     */
    public String request(String msg, RequestParams params,HttpMethod method) {
        String result = null;
        if (null != httpUtils) {
            try {
                ResponseStream responseStream = httpUtils.sendSync(method, msg, params);
                if (responseStream.getStatusCode() == HttpStatus.SC_OK) {
                    result = responseStream.readString();
                }
            } catch (Exception e) {

            }
        }

        return result;
    }
}
