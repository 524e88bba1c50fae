/*
 * Fetches update data over HTTP and reads the installed app's version through PackageManager.
 * getServiceContent downloads the text at the constructor's URL and stores it. That call has to
 * succeed before getValueFromContentByKey or getValueFromContent, which parse the stored text as
 * JSON on every call. getServiceAppVersion instead reads version.json from the fixed Config
 * address, and the local version getters look up the package named in the constructor.
 */
package com.evvalia.autoupdate;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.evvalia.tools.ttools.TLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

/**
 * 自动更新程序 
 */
public class AutoUpdate {
	private Context mContext = null;
	private String mPackageName = null;
	private String mServiceUrl = null;
	private String mContentString = null;
	
	public AutoUpdate(Context context, String url, String pkgName){
		mContext = context;
		mServiceUrl = url;
		mPackageName = pkgName;
	}
	
	/**
	 * Blocks until the whole body has arrived. A network failure propagates as an exception and
	 * leaves the earlier content in place; otherwise the method returns true.
	 */
	public boolean getServiceContent() throws Exception {
		mContentString = getContentSync(mServiceUrl);
		return true;
	}
	
	public String getValueFromContentByKey(String key) throws Exception{
		JSONObject jsonObj = new JSONObject(mContentString);
		return jsonObj.getString(key);
	}
	
	/**
	 * Performs the same lookup as getValueFromContentByKey, but any failure, such as a missing key
	 * or unparsable content, is printed and becomes a null return.
	 */
	public String getValueFromContent(String key) {
		String value = null;
		try {
			JSONObject jsonObj = new JSONObject(mContentString);
			value = jsonObj.getString(key);
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return value;
	}
	
	/**
	 * 获取服务器上app的version
	 * @return
	 * @throws Exception
	 */
	private int getServiceAppVersion() throws Exception {
		String url = Config.UPDATE_SERVER + Config.UPDATE_VERJSON;
		String content = getContentSync(url);
		TLog.d("AutoUpdate", "versionJson = " + content);
		JSONObject json = new JSONObject(content);
		int serviceAppVersionCode = json.getInt(Config.UPDATE_VERSION_CODE_KEY);
		return serviceAppVersionCode;
	}
	
	/**
	 * 获取本地的app的version
	 * @return
	 */
	public int getLocalAppVersion() {
		// -1 signals that no package named mPackageName is installed; getLocalAppVersionCode
		// reports the same case as 0.
		int localAppVersionCode = -1;
		try {
			PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mPackageName, 0);
			localAppVersionCode = pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return localAppVersionCode;
	}
	
	public String getLocalAppVersionName() {
		String versName = "";
		try {
			PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mPackageName, 0);
			versName = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versName;
	}
	
	public int getLocalAppVersionCode() {
		int code = 0;
		try {
			PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mPackageName, 0);
			code = pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return code;
	}


	/**
	 * 从url获取内容
	 * @param url
	 * @return
	 * @throws Exception
	 */
	public static String getContentSync(String url) throws Exception {
		StringBuilder sb = new StringBuilder();
		HttpClient client = new DefaultHttpClient();
		
		// Allows 3 s to connect and 5 s between reads. Every line, the last one included, gets a
		// trailing newline, and a response with no entity yields an empty string.
		HttpParams httpParams = client.getParams();  
		HttpConnectionParams.setConnectionTimeout(httpParams, 3000);  
		HttpConnectionParams.setSoTimeout(httpParams, 5000);
		
		HttpGet get = new HttpGet(url);
		HttpResponse response = client.execute(get);
		HttpEntity entity = response.getEntity();
		if (entity != null) {
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(entity.getContent(), "UTF-8"), 8192);
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			reader.close();
		}
		return sb.toString();
	}

}
