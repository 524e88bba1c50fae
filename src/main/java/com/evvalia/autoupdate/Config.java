package com.evvalia.autoupdate;

/**
 * 配置文件
 */
public class Config {
	/****************************封装了服务器地址以及文件名称************************/
	/**
	 * 类名
	 */
	private static final String TAG = Config.class.getSimpleName();
	
	/**
	 * 服务器地址
	 */
	public static final String UPDATE_SERVER = "http://updates.example/download/xplore/";

	/**
	 * 服务器上存放version验证的文件json名
	 */
	public static String UPDATE_VERJSON = "version.json";

	/**
	 * 应用包名
	 */
	public static String APP_PACKAGE_NAME = "com.evvalia.xiangpai";
	
	/******************************** version json data **********************/
	/**
	 * json文件中version_name关键字
	 */
	public static final String UPDATE_VERSION_NAME_KEY = "version_name";
	/**
	 * json文件中version_code关键字
	 */
	public static final String UPDATE_VERSION_CODE_KEY = "version_code";
	/**
	 * json文件中new_apk_path关键字
	 */
	public static final String UPDATE_NEW_APK_PATH_KEY = "new_apk_path";
	/**
	 * json文件中new_apk_name关键字
	 */
	public static final String UPDATE_NEW_APK_NAME_KEY = "new_apk_name";
	/**
	 * json文件中HINT_TYPE关键字
	 */
	public static final String UPDATE_HINT_TYPE = "hint_type";
	/*********************************************************************/
	
    


}
