/*
 * Declares a flat table of named int constants and nothing else. Every member is public static
 * final with a literal initializer, so each is a compile-time constant that other code reads by
 * name. There are no methods, no mutable state and no required order of use. Because javac copies
 * such constants into every class that references them, a value changed here reaches a caller only
 * when that caller is recompiled as well.
 */
package com.evvalia.xiangpai;

/**
 * The class is final and declares no constructor, so it cannot be subclassed but still gets Java's
 * implicit public no-argument constructor. No member is an instance field, so every value is
 * reached statically, as in R$id.East, and an instance would hold nothing.
 */
public final class R$id
{
    /**
     * East, North, South and West hold four consecutive values, 2131492889 through 2131492892, in
     * the order they are declared. Being distinct compile-time constants, they can appear together
     * as case labels in one switch; javac would reject that switch if an edit ever gave two of
     * them the same value.
     */
    public static final int East = 2131492889;
    public static final int North = 2131492890;
    public static final int South = 2131492891;
    public static final int West = 2131492892;
    /**
     * Declaration order does not follow value order. action0 holds 2131493508, while action_bar on
     * the next line holds 2131492953, which is 555 lower. So a constant's neighbour in this
     * listing is not its numeric neighbour, and no code may assume adjacency from position.
     */
    public static final int action0 = 2131493508;
    public static final int action_bar = 2131492953;
    /**
     * At 2131492864 this is the lowest value in the table. The constants declared from East down
     * to xplore_logo_imageview cover every integer from here to 2131493610 exactly once. Any new
     * value chosen inside that range would therefore duplicate an existing constant's value.
     */
    public static final int action_bar_activity_content = 2131492864;
    public static final int action_bar_container = 2131492952;
    public static final int action_bar_root = 2131492948;
    public static final int action_bar_spinner = 2131492865;
    public static final int action_bar_subtitle = 2131492925;
    public static final int action_bar_title = 2131492924;
    public static final int action_context_bar = 2131492954;
    public static final int action_divider = 2131493512;
    /**
     * action_menu_divider (2131492866) and action_menu_presenter (2131492867) sit directly after
     * action_bar_spinner (2131492865), so these three and action_bar_activity_content form the
     * four lowest values, 2131492864 to 2131492867.
     */
    public static final int action_menu_divider = 2131492866;
    public static final int action_menu_presenter = 2131492867;
    public static final int action_mode_bar = 2131492950;
    public static final int action_mode_bar_stub = 2131492949;
    public static final int action_mode_close_button = 2131492926;
    /**
     * actionbarLayout (2131493564) and action_bar (2131492953) are separate identifiers 611 apart
     * in value. Java matches names exactly, so neither can stand in for the other, and renaming
     * one does not touch the other.
     */
    public static final int actionbarLayout = 2131493564;
    /**
     * Its value 2131492970 is one above activity_wifi_manager_refresh_button's 2131492969, which
     * is declared far lower in this listing. A lookup by this exact identifier yields 2131492970,
     * and any similarly spelled activity_ name refers to a different constant.
     */
    public static final int acitivity_wifi_manager_listview = 2131492970;
    public static final int activity_app_help_photoview = 2131492972;
    public static final int activity_attention_people_listview = 2131492973;
    public static final int activity_baidu_map_download_all_textview = 2131492974;
    public static final int activity_baidu_map_download_down_textview = 2131492975;
    /**
     * Its value 2131492979 lies between activity_topics_detail_info_content_imageview (2131492978)
     * and activity_topics_detail_info_usericon_imageview (2131492980). So a numeric run can mix
     * prefixes, and value proximity says nothing about name grouping.
     */
    public static final int activity_blog_detail_play_video_button = 2131492979;
    public static final int activity_chooser_view_content = 2131492927;
    /**
     * activity_community_user_info_fragment_layout (2131492998) and
     * fragment_community_user_info_fragment_layout (2131493413) differ only in their leading word.
     * They are unrelated constants 415 apart, so a reference must name the intended one exactly.
     */
    public static final int activity_community_user_info_fragment_layout = 2131492998;
    public static final int activity_device_file_listview = 2131493001;
    public static final int activity_device_file_title_textview = 2131493000;
    public static final int activity_device_photo_gridview = 2131493004;
    public static final int activity_device_photo_map_button = 2131493003;
    public static final int activity_device_photo_title_textview = 2131493002;
    /**
     * The eight activity_device_play_video_ constants fill 2131493006 through 2131493013 without a
     * gap: video_layout 006, videoview 007, hidden_layout 008, title_textview 009, record_button
     * 010, capture_button 011, controller_layout 012 and map_layout 013.
     */
    public static final int activity_device_play_video_capture_button = 2131493011;
    public static final int activity_device_play_video_controller_layout = 2131493012;
    public static final int activity_device_play_video_hidden_layout = 2131493008;
    public static final int activity_device_play_video_map_layout = 2131493013;
    public static final int activity_device_play_video_record_button = 2131493010;
    public static final int activity_device_play_video_title_textview = 2131493009;
    public static final int activity_device_play_video_video_layout = 2131493006;
    public static final int activity_device_play_video_videoview = 2131493007;
    /**
     * At 2131493015 this value sits between activity_device_video_title_textview (2131493014) and
     * activity_device_show_photo_save_button (2131493016). Values under one prefix can therefore
     * be split by another prefix's entries.
     */
    public static final int activity_device_select_firmware_file_listview = 2131493015;
    /**
     * At 2131493244 this lies far from the other activity_device_ values. It sits between
     * activity_xplore_restart_device_button (2131493243) and adapter_blog_user_icon_imageview
     * (2131493245).
     */
    public static final int activity_device_setting_settings_layout = 2131493244;
    public static final int activity_device_show_photo_photoview = 2131493018;
    public static final int activity_device_show_photo_progress = 2131493019;
    public static final int activity_device_show_photo_save_button = 2131493016;
    public static final int activity_device_show_photo_title_textview = 2131493017;
    /**
     * Within the activity_device_video_ group each _button_layout value is exactly one below its
     * _button. For example, delete_button_layout is 2131493023 and delete_button is 2131493024;
     * allcheck_button_layout is 2131493027 and allcheck_button is 2131493028.
     */
    public static final int activity_device_video_allcheck_button = 2131493028;
    public static final int activity_device_video_allcheck_button_layout = 2131493027;
    public static final int activity_device_video_delete_button = 2131493024;
    public static final int activity_device_video_delete_button_layout = 2131493023;
    public static final int activity_device_video_download_button = 2131493026;
    public static final int activity_device_video_download_button_layout = 2131493025;
    /**
     * gridview at 2131493029 closes the run 2131493020 to 2131493029. That run also contains
     * bottom_layout (2131493022), declared under the b names further down, between map_button
     * (021) and delete_button_layout (023).
     */
    public static final int activity_device_video_gridview = 2131493029;
    public static final int activity_device_video_map_button = 2131493021;
    public static final int activity_device_video_more_button = 2131493020;
    public static final int activity_device_video_title_textview = 2131493014;
    /**
     * Its value 2131492999 is one below activity_device_file_title_textview (2131493000).
     * activity_device_file_listview follows at 2131493001.
     */
    public static final int activity_download_file_listview = 2131492999;
    /**
     * The activity_edit_user_info_ values are save_button 2131493030, user_layout 031,
     * user_icon_imageivew 032, nickname_edittext 034 and signature_edittext 035. The gap at
     * 2131493033 is held by activity_user_setting_username_textview, so the edit_user_info run is
     * not contiguous on its own.
     */
    public static final int activity_edit_user_info_nickname_edittext = 2131493034;
    public static final int activity_edit_user_info_save_button = 2131493030;
    public static final int activity_edit_user_info_signature_edittext = 2131493035;
    public static final int activity_edit_user_info_user_icon_imageivew = 2131493032;
    public static final int activity_edit_user_info_user_layout = 2131493031;
    public static final int activity_fans_people_listview = 2131493036;
    /**
     * The activity_file_selector_ constants occupy 2131493037 to 2131493040 in the order
     * title_textview, cancel_button, gridview, no_file_hint_text, unlike their alphabetical order
     * here.
     */
    public static final int activity_file_selector_cancel_button = 2131493038;
    public static final int activity_file_selector_gridview = 2131493039;
    public static final int activity_file_selector_no_file_hint_text = 2131493040;
    public static final int activity_file_selector_title_textview = 2131493037;
    /**
     * The activity_forget_password_ values run 2131493041 to 2131493045 in the order
     * phone_edittext, password_edittext, get_verify_code_button, verify_code_edittext, ok_button.
     * That same internal order reappears in the activity_register_ group.
     */
    public static final int activity_forget_password_get_verify_code_button = 2131493043;
    public static final int activity_forget_password_ok_button = 2131493045;
    public static final int activity_forget_password_password_edittext = 2131493042;
    public static final int activity_forget_password_phone_edittext = 2131493041;
    public static final int activity_forget_password_verify_code_edittext = 2131493044;
    /**
     * At 2131493059 this falls between hompepage_center_layout (2131493058) and
     * activity_local_file_title_textview (2131493060).
     */
    public static final int activity_language_switch_language_listview = 2131493059;
    public static final int activity_local_file_listview = 2131493061;
    public static final int activity_local_file_title_textview = 2131493060;
    /**
     * The twelve activity_local_photo_ constants fill 2131493062 to 2131493073. add 062, more 063,
     * map 064, then the edit, delete, share and allcheck layout/button pairs from 065 to 072, each
     * layout one below its button, and gridview 073.
     */
    public static final int activity_local_photo_add_button = 2131493062;
    public static final int activity_local_photo_allcheck_button = 2131493072;
    public static final int activity_local_photo_allcheck_button_layout = 2131493071;
    public static final int activity_local_photo_delete_button = 2131493068;
    public static final int activity_local_photo_delete_button_layout = 2131493067;
    public static final int activity_local_photo_edit_button = 2131493066;
    public static final int activity_local_photo_edit_button_layout = 2131493065;
    public static final int activity_local_photo_gridview = 2131493073;
    public static final int activity_local_photo_map_button = 2131493064;
    public static final int activity_local_photo_more_button = 2131493063;
    public static final int activity_local_photo_share_button = 2131493070;
    public static final int activity_local_photo_share_button_layout = 2131493069;
    public static final int activity_local_play_mediacontrollerview = 2131493078;
    public static final int activity_local_play_video_map_layout = 2131493079;
    public static final int activity_local_play_video_surfaceview = 2131493075;
    public static final int activity_local_play_video_surfaceview_layout = 2131493074;
    public static final int activity_local_play_video_title_layout = 2131493076;
    public static final int activity_local_play_video_title_textview = 2131493077;
    /**
     * Each activity_local_video_ value equals its activity_local_photo_ counterpart plus 18.
     * add_button is 2131493062 + 18 = 2131493080, share_button_layout is 2131493069 + 18 =
     * 2131493087, and gridview is 2131493073 + 18 = 2131493091.
     */
    public static final int activity_local_video_add_button = 2131493080;
    public static final int activity_local_video_allcheck_button = 2131493090;
    public static final int activity_local_video_allcheck_button_layout = 2131493089;
    public static final int activity_local_video_delete_button = 2131493086;
    public static final int activity_local_video_delete_button_layout = 2131493085;
    public static final int activity_local_video_edit_button = 2131493084;
    public static final int activity_local_video_edit_button_layout = 2131493083;
    public static final int activity_local_video_gridview = 2131493091;
    public static final int activity_local_video_map_button = 2131493082;
    public static final int activity_local_video_more_button = 2131493081;
    public static final int activity_local_video_share_button = 2131493088;
    public static final int activity_local_video_share_button_layout = 2131493087;
    /**
     * The activity_location_selector_ values run 2131493092 to 2131493095: refresh_textview,
     * not_use_location_textview_layout, not_use_location_textview, listview. map_layout follows at
     * 2131493096.
     */
    public static final int activity_location_selector_listview = 2131493095;
    public static final int activity_location_selector_not_use_location_textview = 2131493094;
    public static final int activity_location_selector_not_use_location_textview_layout = 2131493093;
    public static final int activity_location_selector_refresh_textview = 2131493092;
    /**
     * The activity_music_selector_ values repeat the location selector's internal order shifted by
     * 5. refresh_textview is 2131493092 + 5 = 2131493097, the _layout is 098, the empty textview
     * 099 and listview 2131493095 + 5 = 2131493100.
     */
    public static final int activity_music_selector_listview = 2131493100;
    public static final int activity_music_selector_music_empty_textview = 2131493099;
    public static final int activity_music_selector_music_empty_textview_layout = 2131493098;
    public static final int activity_music_selector_refresh_textview = 2131493097;
    /**
     * The activity_photo_filter_ constants fill 2131493101 through 2131493139, thirty-nine values
     * in all. The non-gpuimage names take 101 to 112 and the gpuimage names take 113 to 139.
     */
    public static final int activity_photo_filter_choose_subtitle_first_edittext = 2131493108;
    public static final int activity_photo_filter_choose_subtitle_refresh_subtilte_button = 2131493111;
    public static final int activity_photo_filter_choose_subtitle_second_edittext = 2131493110;
    public static final int activity_photo_filter_choose_subtitle_subtitle_listview = 2131493112;
    public static final int activity_photo_filter_choose_subtitle_sure_button = 2131493107;
    public static final int activity_photo_filter_filter_choose_view = 2131493105;
    public static final int activity_photo_filter_filter_view_layout = 2131493106;
    /**
     * Each black_top and black_bottom imageview has a _layout one below it.
     * black_top_imageview_layout is 2131493119 with imageview 120, and
     * black_bottom_imageview_layout is 2131493121 with imageview 122.
     */
    public static final int activity_photo_filter_gpuimage_black_bottom_imageview = 2131493122;
    public static final int activity_photo_filter_gpuimage_black_bottom_imageview_layout = 2131493121;
    public static final int activity_photo_filter_gpuimage_black_top_imageview = 2131493120;
    public static final int activity_photo_filter_gpuimage_black_top_imageview_layout = 2131493119;
    /**
     * activity_photo_filter_gpuimage_bottom_contrast_layout (2131493132) and
     * activity_photo_filter_gpuimage_contrast_layout (2131493134) are distinct constants two
     * apart. The word bottom alone separates them.
     */
    public static final int activity_photo_filter_gpuimage_bottom_contrast_layout = 2131493132;
    public static final int activity_photo_filter_gpuimage_bottom_contrast_textview = 2131493133;
    /**
     * The four bottom_ pairs each put _layout one below _textview: sub_title 126/127, movie_frame
     * 128/129, filters 130/131 and contrast 132/133.
     */
    public static final int activity_photo_filter_gpuimage_bottom_filters_layout = 2131493130;
    public static final int activity_photo_filter_gpuimage_bottom_filters_textview = 2131493131;
    public static final int activity_photo_filter_gpuimage_bottom_movie_frame_layout = 2131493128;
    public static final int activity_photo_filter_gpuimage_bottom_movie_frame_textview = 2131493129;
    public static final int activity_photo_filter_gpuimage_bottom_sub_title_layout = 2131493126;
    public static final int activity_photo_filter_gpuimage_bottom_sub_title_textview = 2131493127;
    public static final int activity_photo_filter_gpuimage_contrast_layout = 2131493134;
    public static final int activity_photo_filter_gpuimage_contrast_value_seekbar = 2131493136;
    public static final int activity_photo_filter_gpuimage_contrast_value_textview = 2131493135;
    /**
     * filters_ex_layout at 2131493139 is the last photo_filter value. It follows filters_layout
     * (137) and filters_scrollerview (138), and activity_play_live_video_layout comes next at
     * 2131493140.
     */
    public static final int activity_photo_filter_gpuimage_filters_ex_layout = 2131493139;
    public static final int activity_photo_filter_gpuimage_filters_layout = 2131493137;
    public static final int activity_photo_filter_gpuimage_filters_scrollerview = 2131493138;
    public static final int activity_photo_filter_gpuimage_gpuimageview = 2131493118;
    public static final int activity_photo_filter_gpuimage_image_layout = 2131493117;
    public static final int activity_photo_filter_gpuimage_image_sub_title_first_textview = 2131493124;
    public static final int activity_photo_filter_gpuimage_image_sub_title_layout = 2131493123;
    public static final int activity_photo_filter_gpuimage_image_sub_title_second_textview = 2131493125;
    public static final int activity_photo_filter_gpuimage_save_button = 2131493113;
    public static final int activity_photo_filter_gpuimage_sub_title_layout = 2131493114;
    public static final int activity_photo_filter_gpuimage_sub_title_seekbar = 2131493116;
    public static final int activity_photo_filter_gpuimage_sub_title_textview = 2131493115;
    public static final int activity_photo_filter_image_scrollview = 2131493102;
    public static final int activity_photo_filter_imageview = 2131493103;
    public static final int activity_photo_filter_imageview_progressed = 2131493104;
    public static final int activity_photo_filter_save_button = 2131493101;
    public static final int activity_photo_filter_translate_button = 2131493109;
    /**
     * The first three activity_play_live_ values equal their activity_device_play_video_
     * counterparts plus 134. video_layout is 2131493006 + 134 = 2131493140, videoview 141 and
     * hidden_layout 142. Past that the two groups diverge, so the offset does not hold for record,
     * capture or map.
     */
    public static final int activity_play_live_capture_button = 2131493146;
    public static final int activity_play_live_hidden_layout = 2131493142;
    public static final int activity_play_live_map_layout = 2131493147;
    public static final int activity_play_live_op_button_layout = 2131493144;
    public static final int activity_play_live_record_button = 2131493145;
    public static final int activity_play_live_top_title_layout = 2131493143;
    public static final int activity_play_live_video_layout = 2131493140;
    public static final int activity_play_live_videoview = 2131493141;
    /**
     * The activity_publish_ constants occupy 2131493148 to 2131493155. publish_button comes first,
     * then the thumb, topic and location entries, and content_edittext last at 155.
     */
    public static final int activity_publish_content_edittext = 2131493155;
    public static final int activity_publish_content_thumb_imageview = 2131493150;
    public static final int activity_publish_content_thumb_imageview_layout = 2131493149;
    public static final int activity_publish_location_imageview = 2131493153;
    public static final int activity_publish_location_textview = 2131493154;
    public static final int activity_publish_publish_button = 2131493148;
    public static final int activity_publish_topic_button = 2131493152;
    public static final int activity_publish_topic_button_layout = 2131493151;
    /**
     * Each activity_register_ value is its activity_forget_password_ counterpart plus 115.
     * phone_edittext is 2131493041 + 115 = 2131493156, and the final button, register_button, is
     * 2131493045 + 115 = 2131493160.
     */
    public static final int activity_register_get_verify_code_button = 2131493158;
    public static final int activity_register_password_edittext = 2131493157;
    public static final int activity_register_phone_edittext = 2131493156;
    public static final int activity_register_register_button = 2131493160;
    public static final int activity_register_verify_code_edittext = 2131493159;
    /**
     * Search blog and search user use the same internal order, search_button, edittext, listview.
     * The blog group takes 2131493161 to 163 and the user group 164 to 166, so user equals blog
     * plus 3.
     */
    public static final int activity_search_blog_blog_listview = 2131493163;
    public static final int activity_search_blog_search_button = 2131493161;
    public static final int activity_search_blog_search_edittext = 2131493162;
    public static final int activity_search_user_search_button = 2131493164;
    public static final int activity_search_user_search_edittext = 2131493165;
    public static final int activity_search_user_user_listview = 2131493166;
    /**
     * The activity_show_network_photo_ values fill 2131493167 to 2131493171 in the order
     * bg_layout, port_imageview, loading_progress, back_button, save_button.
     */
    public static final int activity_show_network_photo_back_button = 2131493170;
    public static final int activity_show_network_photo_bg_layout = 2131493167;
    public static final int activity_show_network_photo_loading_progress = 2131493169;
    public static final int activity_show_network_photo_port_imageview = 2131493168;
    public static final int activity_show_network_photo_save_button = 2131493171;
    /**
     * The activity_show_network_video_ values fill 2131493172 to 2131493178. surface_layout
     * precedes surface, title_layout precedes download_button and title_textview, and
     * mediacontrollerview_layout precedes mediacontrollerview.
     */
    public static final int activity_show_network_video_download_button = 2131493175;
    public static final int activity_show_network_video_mediacontrollerview = 2131493178;
    public static final int activity_show_network_video_mediacontrollerview_layout = 2131493177;
    public static final int activity_show_network_video_surface = 2131493173;
    public static final int activity_show_network_video_surface_layout = 2131493172;
    public static final int activity_show_network_video_title_layout = 2131493174;
    public static final int activity_show_network_video_title_textview = 2131493176;
    public static final int activity_show_one_photo_port_imageview = 2131493179;
    public static final int activity_show_topics_by_type_title_textview = 2131493180;
    public static final int activity_show_topics_by_type_topics_listview = 2131493181;
    /**
     * At 2131493187 this sits between video_map_layout (2131493186) and
     * activity_topic_hot_blog_gridview (2131493188).
     */
    public static final int activity_top_title_textview = 2131493187;
    public static final int activity_topic_attention_button = 2131493190;
    public static final int activity_topic_blog_listview = 2131493191;
    public static final int activity_topic_hot_blog_gridview = 2131493188;
    public static final int activity_topic_join_button = 2131493189;
    public static final int activity_topic_selector_custom_button = 2131493192;
    public static final int activity_topic_selector_custom_edittext = 2131493193;
    public static final int activity_topic_selector_gridview = 2131493194;
    /**
     * The activity_topics_detail_ constants span 2131492977 to 2131492990, with
     * activity_blog_detail_play_video_button at 979 inside that span.
     */
    public static final int activity_topics_detail_info_content_imageview = 2131492978;
    public static final int activity_topics_detail_info_delete_button = 2131492977;
    public static final int activity_topics_detail_info_message_loadding_textview = 2131492990;
    public static final int activity_topics_detail_info_time_textview = 2131492982;
    public static final int activity_topics_detail_info_topics_message_listview = 2131492989;
    public static final int activity_topics_detail_info_usericon_imageview = 2131492980;
    public static final int activity_topics_detail_info_username_textview = 2131492981;
    public static final int activity_topics_detail_location_info_layout = 2131492983;
    public static final int activity_topics_detail_location_info_textview = 2131492984;
    public static final int activity_topics_detail_message_textview_layout = 2131492985;
    public static final int activity_topics_detail_publish_message_button = 2131492987;
    public static final int activity_topics_detail_publish_message_edittext = 2131492988;
    public static final int activity_topics_detail_publish_message_layout = 2131492986;
    public static final int activity_topics_message_layout = 2131492991;
    public static final int activity_topics_message_message_count = 2131492993;
    public static final int activity_topics_message_message_listview = 2131492997;
    public static final int activity_topics_message_reply_button = 2131492995;
    public static final int activity_topics_message_reply_edittext = 2131492996;
    public static final int activity_topics_message_reply_layout = 2131492994;
    /**
     * The activity_user_login_ values run 2131493195 to 2131493200 in the order user_icon,
     * phone_edittext, password_edittext, login_button, phone_register, forget_password.
     */
    public static final int activity_user_login_forget_password = 2131493200;
    public static final int activity_user_login_login_button = 2131493198;
    public static final int activity_user_login_password_edittext = 2131493197;
    public static final int activity_user_login_phone_edittext = 2131493196;
    public static final int activity_user_login_phone_register = 2131493199;
    public static final int activity_user_login_user_icon = 2131493195;
    /**
     * The activity_user_setting_ layouts and buttons span 2131493201 to 2131493211.
     * hardware_decode_checkbox holds 2131493203 inside that span, between user_icon_imageivew
     * (202) and offline_map_download_layout (204).
     */
    public static final int activity_user_setting_about_us_layout = 2131493207;
    public static final int activity_user_setting_cancel_login_button = 2131493211;
    public static final int activity_user_setting_clear_cache_layout = 2131493205;
    public static final int activity_user_setting_device_bin_download_layout = 2131493208;
    public static final int activity_user_setting_device_language_layout = 2131493209;
    public static final int activity_user_setting_file_service_layout = 2131493206;
    public static final int activity_user_setting_instructions_layout = 2131493210;
    public static final int activity_user_setting_offline_map_download_layout = 2131493204;
    public static final int activity_user_setting_user_icon_imageivew = 2131493202;
    public static final int activity_user_setting_user_layout = 2131493201;
    /**
     * At 2131493033 this value sits among the activity_edit_user_info_ values rather than beside
     * the other activity_user_setting_ constants, which start at 2131493201.
     */
    public static final int activity_user_setting_username_textview = 2131493033;
    /**
     * The activity_video_clip_ constants fill 2131493212 to 2131493222. music_button is first and
     * dragsort_listview last, and the play, preview, videoview and seek bar entries lie between.
     */
    public static final int activity_video_clip_add_video_button = 2131493213;
    public static final int activity_video_clip_dragsort_listview = 2131493222;
    public static final int activity_video_clip_music_button = 2131493212;
    public static final int activity_video_clip_play_button = 2131493215;
    public static final int activity_video_clip_play_icon = 2131493219;
    public static final int activity_video_clip_preview_layout = 2131493217;
    public static final int activity_video_clip_rock_button = 2131493216;
    public static final int activity_video_clip_save_button = 2131493214;
    public static final int activity_video_clip_total_duration_textview = 2131493220;
    public static final int activity_video_clip_video_play_seek_bar = 2131493221;
    public static final int activity_video_clip_videoview = 2131493218;
    /**
     * The activity_video_edit_ values run 2131493223 to 2131493229, from save_button up to
     * play_progress.
     */
    public static final int activity_video_edit_add_title_button = 2131493224;
    public static final int activity_video_edit_play_imageview = 2131493228;
    public static final int activity_video_edit_play_progress = 2131493229;
    public static final int activity_video_edit_player_view = 2131493227;
    public static final int activity_video_edit_save_button = 2131493223;
    public static final int activity_video_edit_video_filter_scrollview = 2131493226;
    public static final int activity_video_edit_video_music_button = 2131493225;
    public static final int activity_wifi_manager_refresh_button = 2131492969;
    public static final int activity_wifimanager_fragment_layout = 2131493233;
    /**
     * At 2131493243 this value sits just after check_update_button (2131493242) in the run that
     * begins with welcome_bg_image0 at 2131493230.
     */
    public static final int activity_xplore_restart_device_button = 2131493243;
    /**
     * The sixteen adapter_blog_ constants fill 2131493245 to 2131493260. user_icon_imageview is
     * first; share_layout 259 and share_button 260 close the run, with each _layout below its
     * button or textview.
     */
    public static final int adapter_blog_content_thumb_imageview = 2131493251;
    public static final int adapter_blog_content_video_mark_imageview = 2131493252;
    public static final int adapter_blog_location_layout = 2131493248;
    public static final int adapter_blog_location_textview = 2131493249;
    public static final int adapter_blog_message_layout = 2131493256;
    public static final int adapter_blog_message_textview = 2131493257;
    public static final int adapter_blog_message_value_textview = 2131493258;
    public static final int adapter_blog_praise_button = 2131493254;
    public static final int adapter_blog_praise_layout = 2131493253;
    public static final int adapter_blog_praise_value_textview = 2131493255;
    public static final int adapter_blog_publish_time_textview = 2131493247;
    public static final int adapter_blog_share_button = 2131493260;
    public static final int adapter_blog_share_layout = 2131493259;
    public static final int adapter_blog_title_textview = 2131493250;
    public static final int adapter_blog_user_icon_imageview = 2131493245;
    public static final int adapter_blog_username_textview = 2131493246;
    /**
     * The adapter_channel_topic_ values are detail_imageview 2131493261, name_textview 262 and
     * description_textview 263. Their numeric order differs from the alphabetical order shown.
     */
    public static final int adapter_channel_topic_description_textview = 2131493263;
    public static final int adapter_channel_topic_detail_imageview = 2131493261;
    public static final int adapter_channel_topic_name_textview = 2131493262;
    /**
     * The adapter_comment_ values run 2131493264 to 2131493268: user_icon_imageview, time_layout,
     * time_textview, username_textview, content_textview.
     */
    public static final int adapter_comment_content_textview = 2131493268;
    public static final int adapter_comment_time_layout = 2131493265;
    public static final int adapter_comment_time_textview = 2131493266;
    public static final int adapter_comment_user_icon_imageview = 2131493264;
    public static final int adapter_comment_username_textview = 2131493267;
    /**
     * The adapter_community_user_blog2_ values run 2131493269 to 2131493273 in the order
     * content_imageview, title, praise, message, time.
     */
    public static final int adapter_community_user_blog2_content_imageview = 2131493269;
    public static final int adapter_community_user_blog2_message_textview = 2131493272;
    public static final int adapter_community_user_blog2_praise_textview = 2131493271;
    public static final int adapter_community_user_blog2_time_textview = 2131493273;
    public static final int adapter_community_user_blog2_title_textview = 2131493270;
    /**
     * The adapter_device_download_file_ values run 2131493274 to 2131493279. delete_button is
     * lowest, and thumb_imageview_layout (275) is one below thumb_imageview (276).
     */
    public static final int adapter_device_download_file_delete_button = 2131493274;
    public static final int adapter_device_download_file_name_textview = 2131493278;
    public static final int adapter_device_download_file_progressbar = 2131493277;
    public static final int adapter_device_download_file_state_textview = 2131493279;
    public static final int adapter_device_download_file_thumb_imageview = 2131493276;
    public static final int adapter_device_download_file_thumb_imageview_layout = 2131493275;
    /**
     * adapter_device_file_ and adapter_local_file_ share one internal order, thumb, arrow, name,
     * size. Device values are 2131493280 to 283 and local values 300 to 303, so local equals
     * device plus 20.
     */
    public static final int adapter_device_file_arrow_imageview = 2131493281;
    public static final int adapter_device_file_name_textview = 2131493282;
    public static final int adapter_device_file_size_textview = 2131493283;
    public static final int adapter_device_file_thumb_imageview = 2131493280;
    /**
     * The adapter_device_item_ values run 2131493285 to 2131493289. button_layout, declared under
     * the b names, is 2131493284, just below them.
     */
    public static final int adapter_device_item_connected_hint_textview = 2131493289;
    public static final int adapter_device_item_delete_button = 2131493286;
    public static final int adapter_device_item_sig_imageview = 2131493285;
    public static final int adapter_device_item_ssid_textview = 2131493288;
    public static final int adapter_device_item_text_layout = 2131493287;
    public static final int adapter_device_photo_name_textview = 2131493291;
    public static final int adapter_device_photo_size_textview = 2131493292;
    public static final int adapter_device_photo_thumb_imageview = 2131493290;
    /**
     * The adapter_device_video_ values run 2131493293 to 2131493298: thumb, play_icon,
     * selected_button, name, duration, download_hint.
     */
    public static final int adapter_device_video_download_hint = 2131493298;
    public static final int adapter_device_video_duration_textview = 2131493297;
    public static final int adapter_device_video_name_textview = 2131493296;
    public static final int adapter_device_video_play_icon = 2131493294;
    public static final int adapter_device_video_selected_button = 2131493295;
    public static final int adapter_device_video_thumb_imageview = 2131493293;
    public static final int adapter_file_selector_thumb_imageview = 2131493299;
    public static final int adapter_local_file_arrow_imageview = 2131493301;
    public static final int adapter_local_file_name_textview = 2131493302;
    public static final int adapter_local_file_size_textview = 2131493303;
    public static final int adapter_local_file_thumb_imageview = 2131493300;
    /**
     * The adapter_local_photo_ values are thumb 2131493304, selected_button 305, name 306 and size
     * 307. The plain thumb_imageview constant then holds 308, just before the adapter_local_video_
     * run.
     */
    public static final int adapter_local_photo_name_textview = 2131493306;
    public static final int adapter_local_photo_selected_button = 2131493305;
    public static final int adapter_local_photo_size_textview = 2131493307;
    public static final int adapter_local_photo_thumb_imageview = 2131493304;
    /**
     * The adapter_local_video_ values run 2131493309 to 2131493313: thumb, play_icon,
     * selected_button, name, size.
     */
    public static final int adapter_local_video_name_textview = 2131493312;
    public static final int adapter_local_video_play_icon = 2131493310;
    public static final int adapter_local_video_selected_button = 2131493311;
    public static final int adapter_local_video_size_textview = 2131493313;
    public static final int adapter_local_video_thumb_imageview = 2131493309;
    public static final int adapter_location_string = 2131493314;
    /**
     * The adapter_map_down_ values fill 2131493315 to 2131493320, from right_layout up to
     * city_name. adapter_map_search_ follows at 321 to 323.
     */
    public static final int adapter_map_down_city_name = 2131493320;
    public static final int adapter_map_down_delete_button = 2131493319;
    public static final int adapter_map_down_precent_textview = 2131493317;
    public static final int adapter_map_down_refresh_button = 2131493318;
    public static final int adapter_map_down_right_layout = 2131493315;
    public static final int adapter_map_down_total_textview = 2131493316;
    public static final int adapter_map_search_download_button = 2131493321;
    public static final int adapter_map_search_name_textview = 2131493322;
    public static final int adapter_map_search_size_textview = 2131493323;
    public static final int adapter_music_name_textview = 2131493324;
    public static final int adapter_music_type_textview = 2131493325;
    public static final int adapter_subtitle_first_textview = 2131493326;
    public static final int adapter_subtitle_second_textview = 2131493327;
    public static final int adapter_topic_textview = 2131493328;
    /**
     * The adapter_user_info_ values run 2131493329 to 2131493332: user_icon_imageview,
     * attention_button, user_name_textview, user_des_textview.
     */
    public static final int adapter_user_info_attention_button = 2131493330;
    public static final int adapter_user_info_user_des_textview = 2131493332;
    public static final int adapter_user_info_user_icon_imageview = 2131493329;
    public static final int adapter_user_info_user_name_textview = 2131493331;
    /**
     * The adapter_video_clip_item_ values put thumb_imageview_layout at 2131493333, one below
     * thumb_imageview (334), and range_seekbar at 335.
     */
    public static final int adapter_video_clip_item_range_seekbar = 2131493335;
    public static final int adapter_video_clip_item_video_thumb_imageview = 2131493334;
    public static final int adapter_video_clip_item_video_thumb_imageview_layout = 2131493333;
    /**
     * At 2131493492 this value is part of the run 2131493476 to 2131493496. That run begins with
     * loAlertHeader and ends with loAlertButtons and interleaves the tvAlert, info_panel_, input_
     * and viewStub constants.
     */
    public static final int alertButtonListView = 2131493492;
    public static final int alertTitle = 2131492937;
    public static final int alert_dialog_title = 2131493336;
    public static final int alert_ok_button = 2131493337;
    /**
     * always, collapseActionView, ifRoom, never and withText hold the five consecutive values
     * 2131492906 to 2131492910, in that order.
     */
    public static final int always = 2131492906;
    public static final int app_info_layout = 2131493235;
    public static final int app_logo = 2131493236;
    public static final int app_name_textview = 2131493237;
    public static final int app_setting_storage_fragment_graphview_layout = 2131493340;
    /**
     * The at names are not grouped numerically. atLayout is 2131493571, atTextView 575 and
     * atDescTextView 576, with hScrollView and imagesLinearLayout in between.
     */
    public static final int atDescTextView = 2131493576;
    public static final int atLayout = 2131493571;
    public static final int atTextView = 2131493575;
    public static final int backImageView = 2131493579;
    public static final int back_button = 2131492971;
    /**
     * baidu_location_button (2131493591) and its lat/lon textviews (592, 593) follow the
     * phone_location_ entries at 586 to 590. Those, in turn, follow baidu_map_layout at 585.
     */
    public static final int baidu_location_button = 2131493591;
    public static final int baidu_location_lat_textview = 2131493592;
    public static final int baidu_location_lon_textview = 2131493593;
    public static final int baidu_map_layout = 2131493585;
    public static final int baidu_map_layout_locating_button = 2131493343;
    public static final int baidu_map_layout_locating_button_layout = 2131493342;
    public static final int baidu_map_view = 2131493341;
    /**
     * beginning, end and middle hold 2131492903, 2131492904 and 2131492905. Their numeric order
     * matches their listing order here only by coincidence of spelling.
     */
    public static final int beginning = 2131492903;
    /**
     * both (2131492915), disabled (916) and manualOnly (917) come just before the four pull
     * constants at 918 to 921.
     */
    public static final int both = 2131492915;
    public static final int bottom_divider = 2131493483;
    public static final int bottom_layout = 2131493022;
    public static final int bottom_layout_top_divider = 2131493048;
    public static final int buttonPanel = 2131492943;
    public static final int button_layout = 2131493284;
    public static final int cancel_action = 2131493509;
    public static final int cancel_btn = 2131493349;
    public static final int cancel_layout = 2131493482;
    public static final int center_title = 2131492992;
    public static final int check_update_button = 2131493242;
    public static final int checkbox = 2131492945;
    public static final int checkedImageView = 2131493584;
    public static final int chronometer = 2131493515;
    /**
     * clickRemove (2131492898) and click_remove (2131492868) are two distinct constants 30 apart.
     * Java treats the underscore as part of the identifier, so the names never alias.
     */
    public static final int clickRemove = 2131492898;
    public static final int click_remove = 2131492868;
    public static final int closeImageView = 2131493568;
    public static final int collapseActionView = 2131492907;
    /**
     * cancel_btn is 2131493349 and confirm_btn 2131493353. Between them lie single_line 350,
     * neutral_btn 351 and second_line 352, and layout 347 and message 348 lie just below.
     */
    public static final int confirm_btn = 2131493353;
    public static final int connect_wifi_cancel_button = 2131493346;
    public static final int connect_wifi_dialog_progress = 2131493344;
    public static final int connect_wifi_title = 2131493345;
    public static final int contentPanel = 2131492938;
    public static final int content_container = 2131493491;
    public static final int control_layout = 2131493542;
    public static final int custom = 2131492942;
    public static final int customPanel = 2131492941;
    public static final int decor_content_parent = 2131492951;
    public static final int default_activity_button = 2131492930;
    public static final int delete_app_file_button = 2131493339;
    public static final int delete_app_file_button_layout = 2131493338;
    public static final int device_photo = 2131493358;
    /**
     * The device_recordvideo_layout_ values 2131493354 to 357 and the device_takephoto_layout_
     * values 360 to 363 share one internal order: main button, local button, local textview,
     * filter button. Take-photo equals record-video plus 6.
     */
    public static final int device_recordvideo_layout_localvideo_button = 2131493355;
    public static final int device_recordvideo_layout_localvideo_textview = 2131493356;
    public static final int device_recordvideo_layout_recordvideo_button = 2131493354;
    public static final int device_recordvideo_layout_videofilter_button = 2131493357;
    public static final int device_takephoto_layout_localphoto_button = 2131493361;
    public static final int device_takephoto_layout_localphoto_textview = 2131493362;
    public static final int device_takephoto_layout_photofilter_button = 2131493363;
    public static final int device_takephoto_layout_takephoto_button = 2131493360;
    /**
     * The dialog_transport_ values run 2131493364 to 2131493367 in the order content_layout,
     * title_textview, message_textview, cancel_button.
     */
    public static final int dialog_transport_cancel_button = 2131493367;
    public static final int dialog_transport_content_layout = 2131493364;
    public static final int dialog_transport_message_textview = 2131493366;
    public static final int dialog_transport_title_textview = 2131493365;
    public static final int disableHome = 2131492882;
    public static final int disabled = 2131492916;
    public static final int divider = 2131493569;
    public static final int download_cancel_button = 2131493370;
    public static final int download_info_text = 2131493369;
    public static final int download_progress = 2131493359;
    public static final int drag_handle = 2131492869;
    public static final int edit_query = 2131492955;
    public static final int email_value = 2131493241;
    public static final int end = 2131492904;
    public static final int end_padder = 2131493520;
    public static final int expand_activities_button = 2131492928;
    public static final int expanded_menu = 2131492944;
    public static final int file_map_map_layout = 2131493371;
    public static final int file_show_image_list_viewpager = 2131493372;
    public static final int file_textview = 2131493438;
    public static final int fl_inner = 2131493552;
    public static final int flingRemove = 2131492899;
    public static final int flip = 2131492922;
    /**
     * The fragment_baidu_map_ constants fill 2131493373 to 2131493380. all_search_button is first
     * and download_down_listview last.
     */
    public static final int fragment_baidu_map_all_city_edittext = 2131493374;
    public static final int fragment_baidu_map_all_city_listview = 2131493377;
    public static final int fragment_baidu_map_all_search_button = 2131493373;
    public static final int fragment_baidu_map_download_all_button = 2131493379;
    public static final int fragment_baidu_map_download_all_layout = 2131493378;
    public static final int fragment_baidu_map_download_down_listview = 2131493380;
    public static final int fragment_baidu_map_hot_city_listview = 2131493376;
    public static final int fragment_baidu_map_search_result_listview = 2131493375;
    /**
     * The fragment_community_ non-user-info constants fill 2131493381 to 2131493398. They run from
     * search_button through the hot_ buttons, with the ad_viewpager entries at 389 to 391.
     */
    public static final int fragment_community_attention_listview = 2131493386;
    public static final int fragment_community_attention_textview = 2131493385;
    public static final int fragment_community_blog2_gridview = 2131493387;
    public static final int fragment_community_channel_ad_viewpager = 2131493390;
    public static final int fragment_community_channel_ad_viewpager_indicator = 2131493391;
    public static final int fragment_community_channel_ad_viewpager_layout = 2131493389;
    public static final int fragment_community_channel_square_layout = 2131493392;
    public static final int fragment_community_channel_textview = 2131493384;
    public static final int fragment_community_hot_hidden_view = 2131493395;
    public static final int fragment_community_hot_like_button = 2131493397;
    public static final int fragment_community_hot_listview = 2131493393;
    public static final int fragment_community_hot_message_button = 2131493398;
    public static final int fragment_community_hot_textview = 2131493383;
    public static final int fragment_community_hot_time_button = 2131493396;
    public static final int fragment_community_hot_touch_button = 2131493394;
    public static final int fragment_community_publish_button = 2131493382;
    public static final int fragment_community_refresh_scrollview = 2131493388;
    public static final int fragment_community_search_button = 2131493381;
    /**
     * The fragment_community_user_info_ constants fill 2131493399 to 2131493413. The blog,
     * attention and fans entries each use the pattern layout, count textview, textview, as in blog
     * 404, 405, 406.
     */
    public static final int fragment_community_user_info_attention_count_textview = 2131493408;
    public static final int fragment_community_user_info_attention_layout = 2131493407;
    public static final int fragment_community_user_info_attention_textview = 2131493409;
    public static final int fragment_community_user_info_blog_count_textview = 2131493405;
    public static final int fragment_community_user_info_blog_layout = 2131493404;
    public static final int fragment_community_user_info_blog_textview = 2131493406;
    public static final int fragment_community_user_info_fans_count_textview = 2131493411;
    public static final int fragment_community_user_info_fans_layout = 2131493410;
    public static final int fragment_community_user_info_fans_textview = 2131493412;
    public static final int fragment_community_user_info_fragment_layout = 2131493413;
    public static final int fragment_community_user_info_icon_imageview = 2131493400;
    public static final int fragment_community_user_info_info_bg_layout = 2131493399;
    public static final int fragment_community_user_info_textview_layout = 2131493403;
    public static final int fragment_community_user_info_user_des_textview = 2131493402;
    public static final int fragment_community_user_info_user_name_textview = 2131493401;
    public static final int fragment_community_user_listview = 2131493414;
    /**
     * The fragment_homepage_camera_ constants fill 2131493415 to 2131493430 without a gap, from
     * title_layout to play_video_button.
     */
    public static final int fragment_homepage_camera_connect_device_button = 2131493423;
    public static final int fragment_homepage_camera_connected_layout = 2131493424;
    public static final int fragment_homepage_camera_device_file_layout = 2131493421;
    public static final int fragment_homepage_camera_fullscreen_button = 2131493429;
    public static final int fragment_homepage_camera_info_button = 2131493416;
    public static final int fragment_homepage_camera_local_file_layout = 2131493419;
    public static final int fragment_homepage_camera_name_textview = 2131493428;
    public static final int fragment_homepage_camera_no_connect_layout = 2131493422;
    public static final int fragment_homepage_camera_play_video_button = 2131493430;
    public static final int fragment_homepage_camera_setting_button = 2131493417;
    public static final int fragment_homepage_camera_shoot_button = 2131493420;
    public static final int fragment_homepage_camera_shoot_layout = 2131493418;
    public static final int fragment_homepage_camera_title_layout = 2131493415;
    public static final int fragment_homepage_camera_videoview = 2131493426;
    public static final int fragment_homepage_camera_videoview_bg_imageview = 2131493427;
    public static final int fragment_homepage_camera_videoview_layout = 2131493425;
    public static final int fragment_homepage_my_fragment_layout = 2131493431;
    public static final int fragment_homepage_my_fragment_search_button = 2131493432;
    public static final int fragment_homepage_my_fragment_setting_button = 2131493433;
    public static final int fragment_layout = 2131492976;
    /**
     * The fragment_live_ values span 2131493434 to 2131493446. take_photo_textview (436),
     * record_video_textview (437), file_textview (438) and op_viewpager (439) sit inside that
     * span.
     */
    public static final int fragment_live_device_name_textview = 2131493445;
    public static final int fragment_live_device_setting_button = 2131493435;
    public static final int fragment_live_full_screen_button = 2131493446;
    public static final int fragment_live_play_button = 2131493444;
    public static final int fragment_live_player_op_layout = 2131493442;
    public static final int fragment_live_playerview_bg = 2131493443;
    public static final int fragment_live_playerview_content_layout = 2131493441;
    public static final int fragment_live_playerview_layout = 2131493440;
    public static final int fragment_live_wifi_search_button = 2131493434;
    /**
     * The attention and fans rows of fragment_setting_ (2131493455 to 460) and fragment_user_info_
     * (469 to 474) share the pattern layout, textview, value textview. The user-info values equal
     * the setting values plus 14.
     */
    public static final int fragment_setting_account_id_value_textview = 2131493454;
    public static final int fragment_setting_publish_something_layout = 2131493461;
    public static final int fragment_setting_top_layout = 2131493447;
    public static final int fragment_setting_user_attention_layout = 2131493455;
    public static final int fragment_setting_user_attention_textview = 2131493456;
    public static final int fragment_setting_user_attention_value_textview = 2131493457;
    public static final int fragment_setting_user_fans_layout = 2131493458;
    public static final int fragment_setting_user_fans_textview = 2131493459;
    public static final int fragment_setting_user_fans_value_textview = 2131493460;
    public static final int fragment_setting_user_icon_imageview = 2131493452;
    public static final int fragment_setting_user_info_layotu = 2131493451;
    public static final int fragment_setting_user_name_textview = 2131493449;
    public static final int fragment_setting_user_search_button = 2131493448;
    public static final int fragment_setting_user_setting_button = 2131493450;
    public static final int fragment_setting_user_topics_gridview = 2131493462;
    public static final int fragment_setting_user_unlogin_textview = 2131493453;
    public static final int fragment_user_info_account_id_value_textview = 2131493468;
    public static final int fragment_user_info_attention_button = 2131493467;
    public static final int fragment_user_info_top_layout = 2131493463;
    public static final int fragment_user_info_user_attention_layout = 2131493469;
    public static final int fragment_user_info_user_attention_textview = 2131493470;
    public static final int fragment_user_info_user_attention_value_textview = 2131493471;
    public static final int fragment_user_info_user_fans_layout = 2131493472;
    public static final int fragment_user_info_user_fans_textview = 2131493473;
    public static final int fragment_user_info_user_fans_value_textview = 2131493474;
    public static final int fragment_user_info_user_icon_imageview = 2131493466;
    public static final int fragment_user_info_user_info_layotu = 2131493465;
    public static final int fragment_user_info_user_name_textview = 2131493464;
    public static final int fragment_user_info_user_topics_gridview = 2131493475;
    /**
     * gridView (2131493581) and gridview (2131492870) differ only in letter case. Java identifiers
     * are case-sensitive, so these are two constants 711 apart.
     */
    public static final int gridView = 2131493581;
    public static final int gridview = 2131492870;
    public static final int hScrollView = 2131493573;
    public static final int hardware_decode_checkbox = 2131493203;
    public static final int home = 2131492871;
    public static final int homeAsUp = 2131492883;
    /**
     * The homepage_ constants fill 2131493046 to 2131493057, and hompepage_center_layout follows
     * at 058. The xplore, device and user_more entries each use the order button_layout, button,
     * text, as in 049, 050, 051.
     */
    public static final int homepage_bottom_layout = 2131493047;
    public static final int homepage_device_button = 2131493053;
    public static final int homepage_device_button_layout = 2131493052;
    public static final int homepage_device_text = 2131493054;
    public static final int homepage_top_layout = 2131493046;
    public static final int homepage_user_more_button = 2131493056;
    public static final int homepage_user_more_button_layout = 2131493055;
    public static final int homepage_user_more_text = 2131493057;
    public static final int homepage_xplore_button = 2131493050;
    public static final int homepage_xplore_button_layout = 2131493049;
    public static final int homepage_xplore_text = 2131493051;
    public static final int hompepage_center_layout = 2131493058;
    public static final int icon = 2131492932;
    public static final int ifRoom = 2131492908;
    public static final int image = 2131492929;
    public static final int imageRemoveBtn = 2131493578;
    public static final int imageView = 2131493577;
    public static final int imagesLinearLayout = 2131493574;
    /**
     * info (2131493519) is part of the run 2131493508 to 2131493520, which starts at action0 and
     * ends at end_padder and includes line1, time, chronometer, text2, line3 and text.
     */
    public static final int info = 2131493519;
    /**
     * The info_panel_ entries are not contiguous. title is 2131493479 and content 481, with
     * title_divider (480) between them; ok_button is 484, after cancel_layout (482) and
     * bottom_divider (483).
     */
    public static final int info_panel_content = 2131493481;
    public static final int info_panel_ok_button = 2131493484;
    public static final int info_panel_title = 2131493479;
    /**
     * The input_ values run 2131493485 to 2131493488 in the order dialog_title, edit, ok_button,
     * cancel_button.
     */
    public static final int input_cancel_button = 2131493488;
    public static final int input_dialog_title = 2131493485;
    public static final int input_edit = 2131493486;
    public static final int input_ok_button = 2131493487;
    /**
     * invisible (2131492911) and visible (2131492912) are adjacent, followed by rising_water (913)
     * and rotate (914).
     */
    public static final int invisible = 2131492911;
    public static final int item_touch_helper_previous_elevation = 2131492872;
    public static final int layout = 2131493347;
    public static final int light_progress_image = 2131493497;
    public static final int light_progress_message_text = 2131493498;
    public static final int line1 = 2131493513;
    public static final int line3 = 2131493517;
    public static final int listMode = 2131492879;
    public static final int list_item = 2131492931;
    public static final int listview_divider = 2131493554;
    public static final int loAlertButtons = 2131493496;
    public static final int loAlertHeader = 2131493476;
    public static final int logoImageView = 2131493582;
    public static final int mainRelLayout = 2131493565;
    public static final int manualOnly = 2131492917;
    /**
     * The map_item_ values run 2131493521 to 2131493524 in the order title, ratio, start, delete.
     */
    public static final int map_item_delete = 2131493524;
    public static final int map_item_ratio = 2131493522;
    public static final int map_item_start = 2131493523;
    public static final int map_item_title = 2131493521;
    public static final int map_layout = 2131493096;
    public static final int media_actions = 2131493511;
    public static final int media_controller = 2131493184;
    public static final int media_surfaceview = 2131493499;
    public static final int message = 2131493348;
    public static final int middle = 2131492905;
    public static final int msg_textview = 2131493602;
    public static final int multiply = 2131492893;
    public static final int nameTextView = 2131493583;
    /**
     * The network_ values run 2131493500 to 2131493503. network_delete_button_layout (501) is one
     * below network_delete_button (502).
     */
    public static final int network_delete_button = 2131493502;
    public static final int network_delete_button_layout = 2131493501;
    public static final int network_name = 2131493500;
    public static final int network_sig_image = 2131493503;
    public static final int neutral_btn = 2131493351;
    public static final int never = 2131492909;
    public static final int no_file_hint = 2131493005;
    public static final int none = 2131492884;
    public static final int normal = 2131492880;
    /**
     * The normal_dialog_ values run 2131493504 to 2131493507 in the order title_scrollview, title,
     * ok_button, cancel_button.
     */
    public static final int normal_dialog_cancel_button = 2131493507;
    public static final int normal_dialog_ok_button = 2131493506;
    public static final int normal_dialog_title = 2131493505;
    public static final int normal_dialog_title_scrollview = 2131493504;
    public static final int okImageView = 2131493580;
    /**
     * onDown, onLongPress and onMove hold 2131492900 to 2131492902, directly after clickRemove
     * (898) and flingRemove (899).
     */
    public static final int onDown = 2131492900;
    public static final int onLongPress = 2131492901;
    public static final int onMove = 2131492902;
    public static final int one_seek_bar_gpu_image_filter_view_textview = 2131493525;
    public static final int one_seek_bar_gpu_image_filter_view_textview_seekbar = 2131493526;
    public static final int op_viewpager = 2131493439;
    public static final int outmost_container = 2131493490;
    /**
     * The own_device_list_ values run 2131493527 to 2131493531 in the order connected_image,
     * delete_button, wifi_image, ssid_text, info_text.
     */
    public static final int own_device_list_connected_image = 2131493527;
    public static final int own_device_list_delete_button = 2131493528;
    public static final int own_device_list_info_text = 2131493531;
    public static final int own_device_list_ssid_text = 2131493530;
    public static final int own_device_list_wifi_image = 2131493529;
    /**
     * The p2p_adapter_ values are name 2131493532, state 533 and delete_button 534.
     */
    public static final int p2p_adapter_delete_button = 2131493534;
    public static final int p2p_adapter_name = 2131493532;
    public static final int p2p_adapter_state = 2131493533;
    public static final int parentPanel = 2131492934;
    /**
     * The location buttons are phone_location_button 2131493586, phone_gcj_02_location_button 587
     * and phone_bd_09_location_button 588. The phone lat/lon textviews take 589 and 590.
     */
    public static final int phone_bd_09_location_button = 2131493588;
    public static final int phone_gcj_02_location_button = 2131493587;
    public static final int phone_location_button = 2131493586;
    public static final int phone_location_lat_textview = 2131493589;
    public static final int phone_location_lon_textview = 2131493590;
    public static final int phone_number_value = 2131493239;
    /**
     * The player_mediacontroller_ values fill 2131493537 to 2131493545, with control_layout at 542
     * between progress (541) and prev_button (543).
     */
    public static final int player_mediacontroller_bottom_layout = 2131493537;
    public static final int player_mediacontroller_next_button = 2131493545;
    public static final int player_mediacontroller_play_button = 2131493544;
    public static final int player_mediacontroller_prev_button = 2131493543;
    public static final int player_mediacontroller_progress = 2131493541;
    public static final int player_mediacontroller_progress_layout = 2131493538;
    public static final int player_mediacontroller_time_current = 2131493539;
    public static final int player_mediacontroller_time_total = 2131493540;
    public static final int progress_circular = 2131492873;
    public static final int progress_dialog_preogress = 2131493546;
    public static final int progress_dialog_textview = 2131493547;
    public static final int progress_horizontal = 2131492874;
    /**
     * pullDownFromTop, pullFromEnd, pullFromStart and pullUpFromBottom hold 2131492918 to
     * 2131492921. flip (922) and wrap_content (923) follow them.
     */
    public static final int pullDownFromTop = 2131492918;
    public static final int pullFromEnd = 2131492919;
    public static final int pullFromStart = 2131492920;
    public static final int pullUpFromBottom = 2131492921;
    /**
     * The pull_to_refresh_ values run 2131493548 to 2131493551 in the order image, progress, text,
     * sub_text.
     */
    public static final int pull_to_refresh_image = 2131493548;
    public static final int pull_to_refresh_progress = 2131493549;
    public static final int pull_to_refresh_sub_text = 2131493551;
    public static final int pull_to_refresh_text = 2131493550;
    public static final int radio = 2131492947;
    public static final int record_video_textview = 2131493437;
    public static final int rising_water = 2131492913;
    public static final int rotate = 2131492914;
    public static final int scale_image_layout_image = 2131493535;
    public static final int scale_image_layout_progressbar = 2131493536;
    public static final int screen = 2131492894;
    /**
     * scrollView (2131492939) and scrollview (2131492875) differ only in case and are 64 apart. A
     * reference resolves to whichever spelling it uses exactly.
     */
    public static final int scrollView = 2131492939;
    public static final int scrollview = 2131492875;
    /**
     * The search_ constants span 2131492956 to 2131492966, starting at search_bar. submit_area
     * holds 964 inside that span, between search_close_btn (963) and search_go_btn (965).
     */
    public static final int search_badge = 2131492957;
    public static final int search_bar = 2131492956;
    public static final int search_button = 2131492958;
    public static final int search_close_btn = 2131492963;
    public static final int search_edit_frame = 2131492959;
    public static final int search_go_btn = 2131492965;
    public static final int search_mag_icon = 2131492960;
    public static final int search_plate = 2131492961;
    public static final int search_src_text = 2131492962;
    public static final int search_voice_btn = 2131492966;
    public static final int second_line = 2131493352;
    public static final int select_dialog_listview = 2131492967;
    /**
     * select_list_ values without _normal are title 2131493553, cancel_button 555 and list 556,
     * with listview_divider at 554. The _normal variants take 557 and 559 to 561, around
     * title_divider_normal at 558.
     */
    public static final int select_list_cancel_button = 2131493555;
    public static final int select_list_cancel_button_normal = 2131493560;
    public static final int select_list_list = 2131493556;
    public static final int select_list_list_normal = 2131493561;
    public static final int select_list_ok_button_normal = 2131493559;
    public static final int select_list_title = 2131493553;
    public static final int select_list_title_normal = 2131493557;
    public static final int shortcut = 2131492946;
    public static final int showCustom = 2131492885;
    public static final int showHome = 2131492886;
    public static final int showTitle = 2131492887;
    public static final int single_line = 2131493350;
    public static final int singline_item_textview = 2131493562;
    public static final int singline_white_item_textview = 2131493563;
    public static final int split_action_bar = 2131492876;
    public static final int src_atop = 2131492895;
    public static final int src_in = 2131492896;
    public static final int src_over = 2131492897;
    public static final int status_bar_latest_event_content = 2131493510;
    public static final int submit_area = 2131492964;
    public static final int surfaceview_layout = 2131493603;
    public static final int tabMode = 2131492881;
    public static final int take_photo_textview = 2131493436;
    public static final int text = 2131493518;
    public static final int text2 = 2131493516;
    public static final int textCounterTextView = 2131493572;
    public static final int textEditText = 2131493570;
    public static final int textSpacerNoButtons = 2131492940;
    /**
     * The three_seek_bar_ constants alternate textview and seekbar across 2131493594 to
     * 2131493599: textview01 594, seekbar01 595, and so on up to seekbar03 at 599.
     */
    public static final int three_seek_bar_gpu_image_filter_view_textview01 = 2131493594;
    public static final int three_seek_bar_gpu_image_filter_view_textview02 = 2131493596;
    public static final int three_seek_bar_gpu_image_filter_view_textview03 = 2131493598;
    public static final int three_seek_bar_gpu_image_filter_view_textview_seekbar01 = 2131493595;
    public static final int three_seek_bar_gpu_image_filter_view_textview_seekbar02 = 2131493597;
    public static final int three_seek_bar_gpu_image_filter_view_textview_seekbar03 = 2131493599;
    public static final int thumb_imageview = 2131493308;
    public static final int time = 2131493514;
    public static final int title = 2131492933;
    public static final int titleEditText = 2131493567;
    public static final int titleLayout = 2131493566;
    public static final int title_divider = 2131493480;
    public static final int title_divider_normal = 2131493558;
    public static final int title_layout = 2131492968;
    public static final int title_template = 2131492936;
    public static final int title_value = 2131493368;
    public static final int topPanel = 2131492935;
    /**
     * The transparent_wait_ values are animation_imageview 2131493600 and message_textview 601.
     * msg_textview follows at 602.
     */
    public static final int transparent_wait_animation_imageview = 2131493600;
    public static final int transparent_wait_message_textview = 2131493601;
    /**
     * The tvAlert names are not contiguous. tvAlertTitle is 2131493477, tvAlertMsg 478, tvAlert
     * 489 and tvAlertCancel 493.
     */
    public static final int tvAlert = 2131493489;
    public static final int tvAlertCancel = 2131493493;
    public static final int tvAlertMsg = 2131493478;
    public static final int tvAlertTitle = 2131493477;
    public static final int up = 2131492877;
    public static final int useLogo = 2131492888;
    public static final int version_name_textview = 2131493238;
    /**
     * videoSurface (2131493604) and video_surface (2131493183) are different identifiers, and
     * their values differ by 421.
     */
    public static final int videoSurface = 2131493604;
    public static final int video_hidden_layout = 2131493185;
    /**
     * video_layout (2131493182), video_surface (183), media_controller (184), video_hidden_layout
     * (185) and video_map_layout (186) form one unbroken run.
     */
    public static final int video_layout = 2131493182;
    public static final int video_map_layout = 2131493186;
    public static final int video_surface = 2131493183;
    public static final int viewStubHorizontal = 2131493494;
    public static final int viewStubVertical = 2131493495;
    public static final int visible = 2131492912;
    public static final int watermark_item_checkbox = 2131493605;
    public static final int watermark_item_text = 2131493606;
    public static final int web_service_textview = 2131493234;
    public static final int web_url_value = 2131493240;
    public static final int webview = 2131492878;
    /**
     * welcome_bg_image0 and welcome_bg_image1 hold 2131493230 and 2131493231, one apart.
     */
    public static final int welcome_bg_image0 = 2131493230;
    public static final int welcome_bg_image1 = 2131493231;
    /**
     * The wifi_adapter_item_ values are 2131493607 and 608. wifi_animation_layout (609) and
     * wifi_animation_image (610) follow, and 2131493610 is the highest value in the table.
     */
    public static final int wifi_adapter_item_name_text = 2131493607;
    public static final int wifi_adapter_item_wifi_image = 2131493608;
    public static final int wifi_animation_image = 2131493610;
    public static final int wifi_animation_layout = 2131493609;
    public static final int withText = 2131492910;
    public static final int wrap_content = 2131492923;
    /**
     * xplore_logo_imageview is declared last but its value 2131493232 lies mid-range. It sits
     * between welcome_bg_image1 (2131493231) and activity_wifimanager_fragment_layout
     * (2131493233).
     */
    public static final int xplore_logo_imageview = 2131493232;
}
