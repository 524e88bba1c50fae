/*
 * Constants for the update check: a base URL whose host comes from the server.host system
 * property, with a default, and the key names read from the remote JSON.
 */
package com.evvalia.b;

public class UpdateConfig {
	public static final String BASE_URL = "http://" + System.getProperty("server.host", "203.0.113.10") + "/sns/wp-content/uploads/app/xplore/";
	public static final String VERSION_CODE_KEY = "version_code";
	public static final String VERSION_NAME_KEY = "version_name";
	public static final String NEW_APK_NAME_KEY = "new_apk_name";
	public static final String NEW_APK_PATH_KEY = "new_apk_path";
	public static final String HINT_TYPE_KEY = "hint_type";
	private static final String TAG = "Config";
	public static String VERSION_FILE_NAME = "version.json";
	public static String PACKAGE_NAME = "com.evvalia.xiangpai";
}
