/*
 * Gathers shared constants in one place: mostly String keys, whose values are the exact text that
 * callers match on, plus two boolean switches, a handful of int and long numbers and two byte
 * sizes. Every field is static final and set from a constant expression, so Java copies its value
 * into each class that reads it, and those classes must be recompiled after a value changes or
 * they keep the old one. Both boolean switches are compile-time false, so an if-test on either
 * lets the compiler drop the guarded code.
 */
package com.evvalia.tools;

public class AppConstants {
    /**
     * Keys are matched as exact, case-sensitive text, so two constants refer to the same entry
     * only when their strings agree character for character.
     */
    public static final String INTENT_BUNDLE = "intent_bundle";


    /**
     * The APP_ and DEVICE_ pairs differ only in their prefix text, which keeps the hidden-map and
     * op-layout entries for each side apart.
     */
    public static final String APP_FILE_HIDDEN_MAP = "app_file_hidden_map";
    public static final String APP_FILE_HIDDEN_OP_LAYOUT = "app_file_hidden_op_layout";

    public static final String APP_FILE_LIST = "app_file_list";


    public static final String DEVICE_VIDEO_LIST = "device_video_list";

    public static final String DEVICE_VIDEO_LIST_POSITION = "device_video_list_position";

    public static final String DEVICE_PHOTO_LIST = "device_photo_list";
    public static final String DEVICE_PHOTO = "device_photo";


    public static final String DEVICE_FILE_HIDDEN_MAP = "device_file_hidden_map";
    public static final String DEVICE_FILE_HIDDEN_OP_LAYOUT = "device_file_hidden_op_layout";

    public static final String DEVICE_SHOW_PHOTO = "device_show_photo";


    public static final String DOWNLOAD_SPEED = "download_speed";
    public static final String DOWNLOAD_CURRENT_SIZE = "download_current_size";
    public static final String DOWNLOAD_TOTAL_SIZE = "download_total_size";

    public static final String FRAGMENT_TYPE = "fragment_type";

    public static final String START_TIMES = "start_times";
    public static final String BAIDU_MAP_LAST_ZOOM = "baidu_map_last_zoom";

    public static final String PLAY_HD_HINT = "play_hd_hint";
    public static final String PLAY_EVENT_HINT = "play_event_hint";
    public static final String APP_VIDEO_DISABLE_EDIT = "app_video_disable_edit";
    public static final String APP_PHOTO_DISABLE_EDIT = "app_photo_disable_edit";
    public static final String DEVICE_VIDEO_DISABLE_EDIT = "device_video_disable_edit";
    public static final String DEVICE_PHOTO_DISABLE_EDIT = "device_photo_disable_edit";

    public static final String CONNECT_DEVICE_SSID = "connect_device_ssid";
    public static final String CONNECT_DEVICE_STATE = "connect_device_state";

    public static final String LDWS_SETTING_MODEL = "ldws_setting_model";

    // 這里加了一个（攝像頭）是否開啓的標記
    public static final boolean IPCAM_ENABLED = false;

    // 設備的話題類型
    public static final String TOPICS_TYPE = "topics_type";
    // 是否有刪除按鈕
    public static final String TOPICS_HAS_DELETE_BUTTON = "topics_has_delete_button";
    // 主title下面的第一行文字
    public static final String FIRST_SUBTITLE_STRING = "first_subtitle_string";
    // 主title下面的第二行文字
    public static final String SECOND_SUBTITLE_STRING = "second_subtitle_string";

    // 博客的評論 list
    public static final String BLOG_COMMENT_LIST = "blog_comment_list";
    // 博客的 id
    public static final String BLOG_ID = "blog_id";
    // 博客的 評論
    public static final String BLOG_COMMENT = "blog_comment";
    //评论
    public static final String COMMENT = "comment";
    //博客
    public static final String BLOG = "blog";
    // 最新博客的類型
    public static final String BLOG_CATEGORY = "blog_category";


    // 最近一次登錄成功的用戶名
    public static final String LAST_LOGIN_USERNAME = "last_login_username";
    // 最近一次登錄成功的密碼
    public static final String LAST_LOGIN_PASSWORD = "last_login_password";
    // 最近一次登錄是否成功
    public static final String LAST_LOGIN_SUCCESS = "last_login_success";
    // 我當前的位置
    public static final String MY_LOCATION_STRING = "my_location_string";
    /**
     * Latitude and longitude have separate keys, so reading a stored position takes both.
     */
    public static final String MY_LOCATION_LATITUDE = "my_location_latitude";
    public static final String MY_LOCATION_LONGITUDE = "my_location_longitude";

    // 剪輯模式之：需要剪切的視頻路徑
    public static final String VIDEO_EDIT_INPUT_VIDEO_PATH = "video_edit_input_video_path";

    /**
     * The value is MAP_FILE_LIST, without the _NAME suffix the constant carries, so any lookup by
     * text must use that shorter form.
     */
    public static final String MAP_FILE_LIST_NAME = "MAP_FILE_LIST";

    // 攝像機視頻剪切模式時的參數
    public static final String VIDEO_CLIP_FILES = "VIDEO_CLIP_FILES";
    // 話題實體
    public static final String TOPIC = "TOPIC";
    // 可以發布的話題
    public static final String PUBLISH_TOPIC = "PUBLISH_TOPIC";

    /**
     * These values are in upper case, unlike most keys here; case is part of the key, so they must
     * be used exactly as written.
     */
    public static final String SELECTED_TOPIC = "SELECTED_TOPIC";
    public static final String DEVICE_VIDEO_TYPE = "DEVICE_VIDEO_TYPE";
    public static final String XIANGPAI = "xiangpai";

    public static final String USER_ICON_CACHE_PATH = "USER_ICON_CACHE_PATH";

    public static final long DEFAULT_LONG_ZERO = 0;


    //*****advance settings
    public static final String LDWS_SETTING_DATA = "ldws_setting_data";
    /**
     * The sky and bottom keys extend LDWS_SETTING_DATA with a suffix but are separate strings, so
     * each names its own entry.
     */
    public static final String LDWS_SETTING_DATA_SKY = "ldws_setting_data_sky";
    public static final String LDWS_SETTING_DATA_BOTTOM = "ldws_setting_data_bottom";

    public static final String APP_CLEAR_CACHE = "app_clear_cache";

public static final String BAIDU_MAP_LAST_LATITUDE = "baidu_map_last_latitude";
    public static final String BAIDU_MAP_LAST_LONGITUDE = "baidu_map_last_longitude";
    public static final String PLAYER_DECODE_MODE = "player_decode_mode";
    public static final String TCAR_CORDER_NET_TAG ="TCarCorderNet";
    /**
     * INT_0, ZERO_VALUE and INITIAL_VALUE all hold 0 and compare equal; INT_1, INT_2 and INT_5
     * hold the number in their name.
     */
    public static final int INT_5 = 5;
    public static final int INT_0 = 0;
    public static final int INT_1 = 1;
    public static final int INT_2 = 2;
    public static final int ZERO_VALUE = 0;
    public static final int INITIAL_VALUE = 0;
    // 退出程序前最后查看的页面
    public static final String LAST_SEE_PAGE = "last_see_page";
    public static final String LAST_NETWORK_ID = "last_network_id";


    public static final String TOPICS_MESSAGE_TOPICS_ID = "topics_message_topics_id";

    // 发布文件的url
    public static final String PUBLISH_FILE_PATH = "publish_file_path";
    // 发布文件的地理位置的信息
    public static final String PUBLISH_FILE_LOCATION = "publish_file_location";
    // 发布文件的类型
    public static final String PUBLISH_FILE_TYPE = "publish_file_type";

    // 查看照片的时候照片所在的路径
    public static final String SHOW_ONE_PHOTO_PATH = "show_one_photo_path";
    // 查看网络照片的时候网络照片的URL
    public static final String SHOW_NETWORK_PHOTO_URL = "show_network_photo_url";
    /**
     * Holds the same text as SHOW_NETWORK_PHOTO_URL, so both constants name one entry and a value
     * put under either is read back through the other.
     */
    public  static final String SHOW_NETWORK_PHOTO_URL_2 = "show_network_photo_url";
    public static final String SHOW_NETWORK_PHOTO_TITLE = "show_network_photo_title";

    // 保存登錄用戶的信息
    public static final String USER_INFO = "user_info";
    // 换题的话题列表
    public static final String TOPICS_INFO = "topics_info";

    /**
     * A fixed eight-character string of digits, inlined into callers like every other String
     * constant here.
     */
    public static final String DEFAULT_NUMERIC_STRING = "12345678";


    /**
     * Computed in int arithmetic and then widened: 1024 * 1024 * 20 = 20,971,520 bytes, well under
     * the int limit of 2,147,483,647; a factor above 2047 would overflow before the widening to
     * long.
     */
    public static final long SIZE_20_MB = 1024 * 1024 * 20;
    /**
     * 1024 * 1024 * 3 gives 3,145,728 bytes.
     */
    public static final long SIZE_3_MB = 1024 * 1024 * 3;


    
    // 這里是啓用（老模式）的話題主題列表還是新模式的話題主題列表的標記
    public static final boolean LEGACY_TOPIC_LIST_ENABLED = false;


    public static final String UPDATE_HAS_NEW_VERSION = "update_has_new_version";
    public static final String UPDATE_HINT_TYPE = "update_hint_type";
    public static final String UPDATE_APK_PATH = "update_apk_path";
    public static final String UPDATE_APK_NAME = "update_apk_name";

    public static final String PLAY_LIVE_DECODE_MODE = "play_live_decode_mode";



    public static final String IMAGE_UTILS_IMAGE_PATH = "image_utils_image_path";

    public static final String APP_FOLDER_ROOT = "app_folder_root";

    public static final String MEMORY_SIZE = "memory_size";
    public static final String MAIN_BG_INDEX = "main_bg_index";


    
    // 視頻播放用戶已經選中的文件列表的鍵值
    public static final String APP_FILE_PLAY_VIDEO_LIST = "app_file_play_video_list";
    // 視頻播放用戶需要播放的視頻 POSITION
    public static final String APP_FILE_PLAY_VIDEO_POSITION = "app_file_play_video_POSITION";
    // 显示照片选中照片的 position
    public static final String APP_FILE_SHOW_PHOTO_LIST = "app_file_show_photo_list";
    /**
     * Paired with APP_FILE_SHOW_PHOTO_LIST; this value is all lower case, while
     * APP_FILE_PLAY_VIDEO_POSITION keeps POSITION in upper case, and that spelling is part of its
     * key.
     */
    public static final String APP_FILE_SHOW_PHOTO_POSITION = "app_file_show_photo_position";
    // 設備端文件（視頻）直播
    public static final String DEVICE_FILE_PLAY_VIDEO="device_file_play_video";
    // 設備端文件（視頻）直播的時候，是準備播放高清嗎？（flag）
    public static final String DEVICE_FILE_PLAY_HD = "device_file_play_hd";
    // 設備端文件（視頻）直播，當切換到高清取消的時候，還開啓錄影嗎？
    public static final String DEVICE_FILE_PLAY_HD_START_RECORD_WHEN_CANCEL = "device_file_play_hd_start_record_when_cancel";
    // 顯示使用那個地圖
    public static final String USED_MAP = "used_map";
    // 开发者模式 开/关
    public static final String DEVELOPER_MODEL = "developer_model";
    // 自动下载 开/关
    public static final String AUTO_DOWNLOAD = "auto_download";
    // 本地视频列表文件地图和视频文件的对应list
    public static final String FILE_MAP_TYPE = "file_map_type";
    public static final String FILE_MAP_MAP_FILE_LIST = "file_map_map_file_list";
}
