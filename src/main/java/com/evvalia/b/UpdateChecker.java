/*
 * Fetches text over HTTP and reads version data. fetchText downloads a whole response as UTF-8,
 * loadRemoteJson stores the text from the configured URL, and the getJsonString methods read
 * string fields from that stored JSON, so loadRemoteJson must run first. The installed package's
 * version code and name come from the PackageManager, with fallback values when the package is not
 * found.
 */
package com.evvalia.b;

import android.content.Context;
import android.content.pm.PackageManager;

import com.evvalia.tools.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateChecker {

	private Context context = null;
	private String packageName = null;
	private String url = null;
	private String json = null;

	public UpdateChecker(Context context, String url, String packageName) {
		super();
		this.context = context;
		this.url = url;
		this.packageName = packageName;
	}

	public static String fetchText(String url) throws IOException {
		StringBuilder sb = new StringBuilder();
		HttpClient client = new DefaultHttpClient();
		HttpParams httpParams = client.getParams();
		// Timeouts are in milliseconds: 3 s to connect and 1 s of silence while reading.
		HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
		HttpConnectionParams.setSoTimeout(httpParams, 1000);
		HttpGet curGet = new HttpGet(url);
		HttpResponse response = client.execute(curGet);
		HttpEntity entity = response.getEntity();

		if (entity != null) {
			BufferedReader br = new BufferedReader(new InputStreamReader(
					entity.getContent(), "UTF-8"), 8 * 1024);
			String line = null;

			while ((line = br.readLine()) != null) {
				// Each line gets a trailing newline, so non-empty text ends with one; a null
				// entity yields an empty string.
				sb.append(line + "\n");
			}

			br.close();
		}
        return sb.toString();
	}

	/**
	 * Reads the int under version_code from the file UpdateConfig names at its base URL; a missing
	 * key or non-JSON text throws JSONException.
	 */
	private int fetchRemoteVersionCode() throws IOException, JSONException {
		String url = UpdateConfig.BASE_URL + UpdateConfig.VERSION_FILE_NAME;
		JSONObject obj = null;
		String versionJson = fetchText(url);
		Logger.logDebug("AutoUpdate", "versionJson = " + versionJson);
		obj = new JSONObject(versionJson);
		return obj.getInt(UpdateConfig.VERSION_CODE_KEY);
	}
	
	public String getJsonString(String id) throws JSONException {
		return new JSONObject(json).getString(id);
	}

	public boolean loadRemoteJson() throws IOException {
		// Returns true whenever it returns; failures surface only as IOException.
		json = fetchText(url);
		return true;
	}

	public int getVersionCode() {
		// -1 marks a package that is not installed; getVersionCodeOrZero uses 0 instead.
		int versionCode = -1;

		try {
			versionCode = context.getPackageManager().getPackageInfo(
					packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionCode;
	}

	public String getJsonStringSafe(String id) {
		String res = null;
		try {
			// Any failure, such as a missing key or no fetched text, yields null.
			res = new JSONObject(json).getString(id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}
	
	public String getVersionName() {
		String versionName = "";

		try {
			versionName = context.getPackageManager().getPackageInfo(
					packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionName;
	}
	
	public int getVersionCodeOrZero() {
		int versionCode = 0;

		try {
			versionCode = context.getPackageManager().getPackageInfo(
					packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionCode;
	}
	
}
