/*
 * Collects the string keys, default values and fixed limits that the rest of the app shares, all
 * as static final constants, so code that stores or reads a value under a key uses one spelling
 * for it. Keys are grouped by feature between start and end marker comments. Where a key has a
 * *_DEFAULT_VALUE companion, that companion gives the fallback to pass when reading the key.
 * Nothing here enforces which value type goes with which key; the type notes in the comments are
 * the only record of that.
 */
package com.evvalia.tools;

/**
 * Every member is a public static final constant, so the class is used only through its name and
 * needs no instance.
 */
public class LocalSetting {


	/**
	 * 
	 * 日期目录的根目录名称
	 * Type:String
	 * Initial:TCarCorderNet
	 */
	public static final String APP_FOLDER_ROOT = "app_folder_root";
	/**
	 * Default paired with the APP_FOLDER_ROOT key, so every reader of that key can fall back to
	 * the same value.
	 */
	public static final String APP_FOLDER_ROOT_DEFAULT_VALUE = "TCarCorderNet";
	
	/**
	 * 设备模式
	 * Type: int
	 * 0 TM Model
	 * 1 XPlore Model
	 * 2 Developer Model
	 */
	public static final String DEVELOPER_MODEL = "developer_model";
	
	
	/**
	 * APP文件列表
	 * String
	 */
	public static final String APP_FILE_LIST = "app_file_list";
	
	
	public static final String APP_FILE_SHOW_PHOTO_LIST = "app_file_show_photo_list";
	
	public static final String APP_FILE_SHOW_PHOTO_POSITION = "app_file_show_photo_position";
	
	
	
	//APP File Play Video相关参数
	public static final String APP_FILE_PLAY_VIDEO_LIST = "app_file_play_video_list";
	
	/**
	 * Key lookups are case-sensitive and this key string ends in upper case, so read and write it
	 * only through this constant, not by retyping an all-lowercase form.
	 */
	public static final String APP_FILE_PLAY_VIDEO_POSITION = "app_file_play_video_POSITION";
	
	//APP File Play Video相关参数结束
	
	
	public static final String APP_FILE_HIDDEN_MAP = "app_file_hidden_map";
	
	public static final String APP_FILE_HIDDEN_OP_LAYOUT = "app_file_hidden_op_layout";
	
	public static final String APP_VIDEO_DISABLE_EDIT = "app_video_disable_edit";
	
	public static final String APP_PHOTO_DISABLE_EDIT = "app_photo_disable_edit";
	
	public static final String APP_CLEAR_CACHE = "app_clear_cache";

	//下载进度参数
	
	/**
	 * 
	 * 已下载大小
	 * 
	 * int
	 */
	public static final String DOWNLOAD_CURRENT_SIZE = "download_current_size";
	
	/**
	 * 
	 * 文件总大小
	 * 
	 * int
	 */
	public static final String DOWNLOAD_TOTAL_SIZE = "download_total_size";
	
	/**
	 * 下载速度
	 */
	public static final String DOWNLOAD_SPEED = "download_speed";
	
	
	
	//版本更新提醒
	
	public static final String UPDATE_HINT_TYPE = "update_hint_type";
	//版本更新提醒结束
	
	//用户信息
	public static final String LAST_LOGIN_USERNAME = "last_login_username";
	
	public static final String LAST_LOGIN_PASSWORD = "last_login_password";
	
	public static final String LAST_LOGIN_SUCCESS = "last_login_success";
	//用户信息结束
	
	
	//学车宝提示默认隐藏参数
	public static final String FILE_MAP_TYPE = "file_map_type";
	
	public static final String FILE_MAP_MAP_FILE_LIST = "file_map_map_file_list";
	
	//学车宝提示默认隐藏参数结束
	
	
	//在线直播界面参数
	/*
	 * new bundle
	 */
	public static final String INTENT_BUNDLE = "intent_bundle";

	public static final String FRAGMENT_TYPE = "fragment_type";
	
	/**
	 * What gets stored is the string value, not the constant's name; here the value is upper case,
	 * while most keys in this class use lower-case strings.
	 */
	public static final String SELECTED_TOPIC = "SELECTED_TOPIC";
	public static final String CONNECT_DEVICE_STATE = "connect_device_state";
	public static final String VIDEO_EDIT_INPUT_VIDEO_PATH = "video_edit_input_video_path";
	public static final String USED_MAP = "used_map";
	public static final String USER_ICON_CACHE_PATH = "USER_ICON_CACHE_PATH";
	/**
	 * As a static final boolean with a constant initializer, it is inlined into callers at compile
	 * time, so changing it requires recompiling the code that reads it.
	 */
	public static final boolean HAS_GPS = false;
	public static final String MY_LOCATION_LONGITUDE = "my_location_longitude";
	public static final String MY_LOCATION_LATITUDE = "my_location_latitude";
	public static final String MY_LOCATION_STRING = "my_location_string";
	/*
	 * topic id
	 */
	public static final String TOPIC = "TOPIC";
	
	public static final String START_TIMES = "start_times";
	//公共参数的KEY
	
	//String path
	public static final String SHOW_ONE_PHOTO_PATH = "show_one_photo_path";
	//图片路径
	public static final String DEVICE_SHOW_PHOTO = "device_show_photo";
	
	
	public static final String ROOT_PATH = "xiangpai";
	
	/**
	 * 2 * 1024 * 1024 = 2,097,152 bytes; the product is computed in int and then widened to long,
	 * which is fine at this size.
	 */
	public static final long PHOTO_UPLOAD_MAX_BYTE_SIZE = 2 * 1024 * 1024;
	/**
	 * 10 * 1024 * 1024 = 10,485,760 bytes, also well inside int range before widening to long.
	 */
	public static final long VIDEO_UPLOAD_MAX_BYTE_SIZE = 10 * 1024 * 1024;
	
	//视频编码发布参数
	public static final String PUBLISH_TOPIC = "PUBLISH_TOPIC";
	public static final String PUBLISH_FILE_TYPE = "publish_file_type";
	public static final String PUBLISH_FILE_LOCATION = "publish_file_location";
	public static final String PUBLISH_FILE_PATH = "publish_file_path";
	//视频编码发布参数结束
	
	
	//BaiduMap
	public static final String BAIDU_MAP_LAST_LATITUDE = "baidu_map_last_latitude";
	/**
	 * Latitude, longitude and zoom are three separate keys, so all three must be written together
	 * to keep a saved map position consistent.
	 */
	public static final String BAIDU_MAP_LAST_LONGITUDE = "baidu_map_last_longitude";
	public static final String BAIDU_MAP_LAST_ZOOM = "baidu_map_last_zoom";
	//BaiduMap结束
	
	
	
	//版本更新检测
	/*
	 * boolean
	 */
	public static final String UPDATE_HAS_NEW_VERSION = "update_has_new_version";
	
	public static final String UPDATE_APK_NAME = "update_apk_name";
	
	public static final String UPDATE_APK_PATH = "update_apk_path";
	//版本更新检测结束
	
	
	//帖子详情主界面参数
	public static final String BLOG = "blog";
	
	
	public static final String COMMENT = "comment";
	
	//帖子详情主界面参数结束
	
	
	//帖子评论列表参数
	public static final String BLOG_CATEGORY = "blog_category";
	
	public static final String BLOG_ID = "blog_id";
	
	public static final String BLOG_COMMENT = "blog_comment";
	
	public static final String BLOG_COMMENT_LIST = "blog_comment_list";
	//帖子评论列表参数结束
	
	
	//主界面状态参数
	/**
	 * 
	 * Int
	 */
	public static final String MAIN_TYPE = "main_bg_index";
	/**
	 * Default paired with MAIN_TYPE, whose stored key string is main_bg_index rather than the
	 * constant's name; search by that string when tracing saved data.
	 */
	public static final int MAIN_TYPE_DEFAULT_VALUE = 0;
	
	public static final String LAST_NETWORK_ID = "last_network_id";
	
	public static final String SHOW_NETWORK_PHOTO_URL = "show_network_photo_url";
	
	/**
	 * Stored under the string show_network_photo_title; the constant name and its key string
	 * differ, so match on the string when tracing saved values.
	 */
	public static final String SHOW_NETWORK_VIDEO_TITLE = "show_network_photo_title";
	
	public static final String SHOW_NETWORK_VIDEO_URL = "show_network_photo_url";
	
	/**
	 * This key string is distinct from file_map_map_file_list (FILE_MAP_MAP_FILE_LIST), so the two
	 * constants address different entries.
	 */
	public static final String MAP_FILE_LIST = "MAP_FILE_LIST";
	//主界面状态参数结束
	
	
	//头条公共参数
	
	/**
	 * 
	 * INT 0 帖子  1 视频 2 地图
	 */
	public static final String TOPICS_TYPE = "topics_type";
	
	/**
	 * 
	 * String
	 */
	public static final String TOPICS_INFO = "topics_info";
	
	/**
	 * 
	 * int
	 */
	public static final String TOPICS_MESSAGE_TOPICS_ID = "topics_message_topics_id";
	
	/**
	 * 
	 * boolean
	 */
	public static final String TOPICS_HAS_DELETE_BUTTON = "topics_has_delete_button";
	//头条公共参数结束
	
	
	//网络连接状态参数
	/**
	 * String
	 */
	public static final String CONNECT_DEVICE_SSID = "connect_device_ssid";
	public static final String DEFAULT_WIFI_PASSWORD = "12345678";
	//网络连接状态参数结束
	
	
	//图片操作参数
	
	public static final String IMAGE_UTILS_IMAGE_PATH = "image_utils_image_path";
	//图片处理参数结束
	
	
	//用户信息参数
	
	public static final String USER_INFO = "user_info";
	//用户信息参数结束
	
	
	//设备端相关参数
	public static final String DEVICE_VIDEO_DISABLE_EDIT = "device_video_disable_edit";
	
	public static final String DEVICE_PHOTO_DISABLE_EDIT = "device_photo_disable_edit";
	
	public static final String DEVICE_FILE_PLAY_VIDEO = "device_file_play_video";
	
	public static final String DEVICE_FILE_PLAY_HD = "device_file_play_hd";
	
	public static final String DEVICE_FILE_PLAY_HD_START_RECORD_WHEN_CANCEL = "device_file_play_hd_start_record_when_cancel";
	
	public static final String DEVICE_VIDEO_TYPE = "DEVICE_VIDEO_TYPE";
	//设备端相关参数结束
	
	
	
	
	
	//大小上传额度
	
	/**
	 * 
	 * Int
	 */
	public static final String MEMORY_SIZE = "memory_size";
	/**
	 * Default paired with the MEMORY_SIZE key; it is an int, matching the Int type noted on the
	 * key.
	 */
	public static final int MEMORY_SIZE_DEFAULT_VALUE = 5;
	//大小上传额度结束
	
	public static final String VIDEO_CLIP_FILES = "VIDEO_CLIP_FILES";
	
	
	//远程设备相关参数
	public static final String DEVICE_PHOTO_LIST = "device_photo_list";
	public static final String DEVICE_VIDEO_LIST = "device_video_list";
	public static final String DEVICE_VIDEO_LIST_POSITION = "device_video_list_position";
	
	public static final String DEVICE_FILE_HIDDEN_MAP = "device_file_hidden_map";
	
	public static final String DEVICE_FILE_HIDDEN_OP_LAYOUT = "device_file_hidden_op_layout";
	//远程设备相关参数结束
	
	//消息提示
	public static final String PLAY_EVENT_HINT = "play_event_hint";
	public static final String PLAY_HD_HINT = "play_hd_hint";
	//消息提示结束
	
	
	
	//ldws相关参数
	public static final String LDWS_SETTING_MODEL = "ldws_setting_model";
	/**
	 * The model, the data and its sky and bottom values are four independent keys, so each is
	 * stored and read on its own.
	 */
	public static final String LDWS_SETTING_DATA = "ldws_setting_data";
	public static final String LDWS_SETTING_DATA_SKY = "ldws_setting_data_sky";
	public static final String LDWS_SETTING_DATA_BOTTOM = "ldws_setting_data_bottom";
	//ldws相关参数结束
	
	
	
	//晓派更新参数
	/**
	 * String
	 */
	public static final String LAST_SEE_PAGE = "last_see_page";
	//晓派更新参数结束
	
	
	//解码参数
	public static final String PLAYER_DECODE_MODE = "player_decode_mode";
	/**
	 * Default paired with the PLAYER_DECODE_MODE key.
	 */
	public static final int  PLAYER_DECODE_MODE_DEFAULT_VALUE = 0;
	
	public static final String PLAY_LIVE_DECODE_MODE = "play_live_decode_mode";
	//解码参数结束
	
	//主字幕
	public static final String FIRST_SUBTITLE_STRING = "first_subtitle_string";
	public static final String SECOND_SUBTITLE_STRING = "second_subtitle_string";
	//主字幕结束
	
	public static final long FTP_RTSP_SWITCH_DELAY = 500;
	
	//Map 相关的常量
	public static final int MAP_DEFAULT = 0;
	/**
	 * MAP_DEFAULT, MAP_GOOGLE and MAP_BAIDU are the distinct int codes 0, 1 and 2. They are
	 * inlined at compile time, so compare against these names rather than raw literals.
	 */
	public static final int MAP_GOOGLE = 1;
	public static final int MAP_BAIDU = 2;
	//Map 相关常量结束
}
