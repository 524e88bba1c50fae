/*
 * Maps drawable resource names to int identifiers, each a public static final constant, with no
 * methods or shared state. Every value begins 0x7f02, which in the Android 0xPPTTEEEE layout is
 * package 0x7f and type 0x02. The low 16 bits are the entry index that callers' drawable lookups
 * resolve to an image. Names appear in string order, while entry indices jump around and leave
 * gaps. Any reference must therefore use the named constant, never a computed offset.
 */
package com.evvalia.ttools;

/**
 * Like the dimen constants, these are compile-time constants whose literals are copied into
 * reading classes when they are compiled. The class is referred to by its full name R$drawable.
 */
public final class R$drawable {
    /**
     * The abc_ group starts at entry 0x00 and climbs with its names. It skips indices at several
     * points: 0x11 to 0x15, 0x15 to 0x19, 0x1a to 0x1e, 0x38 to 0x3a, and 0x3b to 0x40.
     */
    public static final int abc_ab_share_pack_mtrl_alpha=0x7f020000;
    public static final int abc_action_bar_item_background_material=0x7f020001;
    public static final int abc_btn_borderless_material=0x7f020002;
    public static final int abc_btn_check_material=0x7f020003;
    public static final int abc_btn_check_to_on_mtrl_000=0x7f020004;
    public static final int abc_btn_check_to_on_mtrl_015=0x7f020005;
    public static final int abc_btn_colored_material=0x7f020006;
    public static final int abc_btn_default_mtrl_shape=0x7f020007;
    public static final int abc_btn_radio_material=0x7f020008;
    public static final int abc_btn_radio_to_on_mtrl_000=0x7f020009;
    public static final int abc_btn_radio_to_on_mtrl_015=0x7f02000a;
    public static final int abc_btn_rating_star_off_mtrl_alpha=0x7f02000b;
    public static final int abc_btn_rating_star_on_mtrl_alpha=0x7f02000c;
    public static final int abc_btn_switch_to_on_mtrl_00001=0x7f02000d;
    public static final int abc_btn_switch_to_on_mtrl_00012=0x7f02000e;
    public static final int abc_cab_background_internal_bg=0x7f02000f;
    public static final int abc_cab_background_top_material=0x7f020010;
    public static final int abc_cab_background_top_mtrl_alpha=0x7f020011;
    /**
     * Entry 0x15 follows abc_cab_background_top_mtrl_alpha at 0x11, so 0x12 through 0x14 carry no
     * name in this class.
     */
    public static final int abc_control_background_material=0x7f020015;
    public static final int abc_dialog_material_background_dark=0x7f020019;
    public static final int abc_dialog_material_background_light=0x7f02001a;
    public static final int abc_edit_text_material=0x7f02001e;
    public static final int abc_ic_ab_back_mtrl_am_alpha=0x7f02001f;
    public static final int abc_ic_clear_mtrl_alpha=0x7f020020;
    public static final int abc_ic_commit_search_api_mtrl_alpha=0x7f020021;
    public static final int abc_ic_go_search_api_mtrl_alpha=0x7f020022;
    public static final int abc_ic_menu_copy_mtrl_am_alpha=0x7f020023;
    public static final int abc_ic_menu_cut_mtrl_alpha=0x7f020024;
    public static final int abc_ic_menu_moreoverflow_mtrl_alpha=0x7f020025;
    public static final int abc_ic_menu_paste_mtrl_am_alpha=0x7f020026;
    public static final int abc_ic_menu_selectall_mtrl_alpha=0x7f020027;
    public static final int abc_ic_menu_share_mtrl_alpha=0x7f020028;
    public static final int abc_ic_search_api_mtrl_alpha=0x7f020029;
    public static final int abc_ic_voice_search_api_mtrl_alpha=0x7f02002a;
    public static final int abc_item_background_holo_dark=0x7f02002b;
    public static final int abc_item_background_holo_light=0x7f02002c;
    public static final int abc_list_divider_mtrl_alpha=0x7f02002d;
    public static final int abc_list_focused_holo=0x7f02002e;
    public static final int abc_list_longpressed_holo=0x7f02002f;
    public static final int abc_list_pressed_holo_dark=0x7f020030;
    public static final int abc_list_pressed_holo_light=0x7f020031;
    public static final int abc_list_selector_background_transition_holo_dark=0x7f020032;
    public static final int abc_list_selector_background_transition_holo_light=0x7f020033;
    public static final int abc_list_selector_disabled_holo_dark=0x7f020034;
    public static final int abc_list_selector_disabled_holo_light=0x7f020035;
    public static final int abc_list_selector_holo_dark=0x7f020036;
    public static final int abc_list_selector_holo_light=0x7f020037;
    public static final int abc_menu_hardkey_panel_mtrl_mult=0x7f020038;
    public static final int abc_popup_background_mtrl_mult=0x7f02003a;
    public static final int abc_ratingbar_full_material=0x7f02003b;
    public static final int abc_spinner_mtrl_am_alpha=0x7f020040;
    public static final int abc_spinner_textfield_background_material=0x7f020041;
    public static final int abc_switch_thumb_material=0x7f020042;
    public static final int abc_switch_track_mtrl_alpha=0x7f020043;
    public static final int abc_tab_indicator_material=0x7f020044;
    public static final int abc_tab_indicator_mtrl_alpha=0x7f020045;
    public static final int abc_text_cursor_material=0x7f020046;
    public static final int abc_textfield_activated_mtrl_alpha=0x7f020047;
    public static final int abc_textfield_default_mtrl_alpha=0x7f020048;
    public static final int abc_textfield_search_activated_mtrl_alpha=0x7f020049;
    public static final int abc_textfield_search_default_mtrl_alpha=0x7f02004a;
    public static final int abc_textfield_search_material=0x7f02004b;
    /**
     * bg is 0x5f, while the last abc_ entry is 0x4b. The bg_ and button names that follow rise in
     * step with their names up to 0x76.
     */
    public static final int bg=0x7f02005f;
    public static final int bg_actionsheet_cancel=0x7f020060;
    public static final int bg_actionsheet_header=0x7f020061;
    public static final int bg_alertbutton_bottom=0x7f020062;
    public static final int bg_alertbutton_left=0x7f020063;
    public static final int bg_alertbutton_none=0x7f020064;
    public static final int bg_alertbutton_right=0x7f020065;
    public static final int bg_alertview_alert=0x7f020066;
    public static final int check_left_btn=0x7f020074;
    public static final int check_right_btn=0x7f020075;
    public static final int check_single_btn=0x7f020076;
    /**
     * default_indicator_arrow and default_indicator_rotate take 0x86 and 0x87, well past
     * check_single_btn at 0x76. dialog_bg continues at 0x93.
     */
    public static final int default_indicator_arrow=0x7f020086;
    public static final int default_indicator_rotate=0x7f020087;
    public static final int dialog_bg=0x7f020093;
    public static final int empty_bg_button_selector=0x7f02009d;
    public static final int indicator_bg_bottom=0x7f0200e4;
    public static final int indicator_bg_top=0x7f0200e5;
    public static final int left_btn=0x7f0200eb;
    public static final int left_btn_select=0x7f0200ec;
    /**
     * Out of numeric order: entry 0x25a, the highest value in this class, placed by name between
     * left_btn_select at 0xec and progress_1 at 0x154.
     */
    public static final int notification_template_icon_bg=0x7f02025a;
    /**
     * progress_1 through progress_8 are eight consecutive entries, 0x154 through 0x15b. Each is
     * 0x153 plus its suffix; for example, progress_5 is 0x153 + 5 = 0x158.
     */
    public static final int progress_1=0x7f020154;
    public static final int progress_2=0x7f020155;
    public static final int progress_3=0x7f020156;
    public static final int progress_4=0x7f020157;
    public static final int progress_5=0x7f020158;
    public static final int progress_6=0x7f020159;
    public static final int progress_7=0x7f02015a;
    public static final int progress_8=0x7f02015b;
    public static final int range_seekbar_left=0x7f020162;
    public static final int range_seekbar_right=0x7f020163;
    public static final int right_btn=0x7f02016d;
    public static final int right_btn_select=0x7f02016e;
    public static final int seek_thumb=0x7f02017c;
    public static final int single_btn=0x7f020184;
    public static final int single_btn_select=0x7f020185;
    /**
     * The tprogress_ names take 0x1ff to 0x201. The ttools_ names start at 0x203 and run unbroken
     * to 0x218, so 0x202 is unnamed here.
     */
    public static final int tprogress_horizontal=0x7f0201ff;
    public static final int tprogress_horizontal_video=0x7f020200;
    public static final int tprogress_indeterminate_horizontal=0x7f020201;
    public static final int ttools_default_indicator=0x7f020203;
    public static final int ttools_info_panel_bg=0x7f020204;
    public static final int ttools_light_dark_stroket=0x7f020205;
    /**
     * The player controller, selector and plain play/pause entries are separate ids, 0x206 through
     * 0x210. Swapping one name for another picks a different drawable even where the names look
     * alike.
     */
    public static final int ttools_player_controller_next=0x7f020206;
    public static final int ttools_player_controller_next_pressed=0x7f020207;
    public static final int ttools_player_controller_pause=0x7f020208;
    public static final int ttools_player_controller_play=0x7f020209;
    public static final int ttools_player_controller_previous=0x7f02020a;
    public static final int ttools_player_controller_previous_pressed=0x7f02020b;
    public static final int ttools_player_next_selector=0x7f02020c;
    public static final int ttools_player_pause=0x7f02020d;
    public static final int ttools_player_play=0x7f02020e;
    public static final int ttools_player_play_selector=0x7f02020f;
    public static final int ttools_player_pre_selector=0x7f020210;
    public static final int ttools_round_black_bg=0x7f020211;
    public static final int ttools_round_gray_bg=0x7f020212;
    public static final int ttools_round_white_bg=0x7f020213;
    public static final int ttools_round_white_bg_selected=0x7f020214;
    public static final int ttools_round_white_bg_selector=0x7f020215;
    public static final int ttools_seek_thumb_xml=0x7f020216;
    public static final int ttools_transparent_progress_round_bg=0x7f020217;
    public static final int ttools_transparent_round_bg=0x7f020218;
    public static final int video_thumb=0x7f02022f;
    /**
     * The 24 wait_ names are zero-padded, so string order matches numeric order. Each id is 0x230
     * plus the two-digit suffix: wait_10 is 0x230 + 10 = 0x23a, and wait_23 is 0x247.
     */
    public static final int wait_00=0x7f020230;
    public static final int wait_01=0x7f020231;
    public static final int wait_02=0x7f020232;
    public static final int wait_03=0x7f020233;
    public static final int wait_04=0x7f020234;
    public static final int wait_05=0x7f020235;
    public static final int wait_06=0x7f020236;
    public static final int wait_07=0x7f020237;
    public static final int wait_08=0x7f020238;
    public static final int wait_09=0x7f020239;
    public static final int wait_10=0x7f02023a;
    public static final int wait_11=0x7f02023b;
    public static final int wait_12=0x7f02023c;
    public static final int wait_13=0x7f02023d;
    public static final int wait_14=0x7f02023e;
    public static final int wait_15=0x7f02023f;
    public static final int wait_16=0x7f020240;
    public static final int wait_17=0x7f020241;
    public static final int wait_18=0x7f020242;
    public static final int wait_19=0x7f020243;
    public static final int wait_20=0x7f020244;
    public static final int wait_21=0x7f020245;
    public static final int wait_22=0x7f020246;
    public static final int wait_23=0x7f020247;
    /**
     * Entry 0x252, above wait_23 at 0x247 but below notification_template_icon_bg at 0x25a. Listed
     * last only because of its name.
     */
    public static final int xlistview_arrow=0x7f020252;
}
