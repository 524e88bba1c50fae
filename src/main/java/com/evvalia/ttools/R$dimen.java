/*
 * Maps dimension resource names to int identifiers, one public static final constant per name,
 * with no methods or state. The values follow the Android 0xPPTTEEEE layout: package byte 0x7f,
 * type byte 0x07 (shared by every constant in this class), then a 16-bit entry index. Callers pass
 * these ids to resource lookups, which resolve the actual size. Names are listed in string order,
 * but entry indices do not follow that order and are not contiguous. So neither position nor
 * neighbouring values reveal an id.
 */
package com.evvalia.ttools;

/**
 * Every field is a constant variable, so Java copies its literal into each class that reads it at
 * compile time. A changed value here reaches those classes only when they are recompiled. The
 * constants can also serve as switch case labels. The class is referred to by its full name
 * R$dimen, including the dollar sign.
 */
public final class R$dimen {
    /**
     * Entry index 0x0b, yet it is the first name listed. The next three lines show the order
     * mismatch: 0x01, then 0x0c, then 0x0d.
     */
    public static final int abc_action_bar_content_inset_material=0x7f07000b;
    public static final int abc_action_bar_default_height_material=0x7f070001;
    public static final int abc_action_bar_default_padding_end_material=0x7f07000c;
    public static final int abc_action_bar_default_padding_start_material=0x7f07000d;
    public static final int abc_action_bar_icon_vertical_padding_material=0x7f07001a;
    public static final int abc_action_bar_overflow_padding_end_material=0x7f07001b;
    public static final int abc_action_bar_overflow_padding_start_material=0x7f07001c;
    public static final int abc_action_bar_progress_bar_size=0x7f070002;
    public static final int abc_action_bar_stacked_max_height=0x7f07001d;
    public static final int abc_action_bar_stacked_tab_max_width=0x7f07001e;
    public static final int abc_action_bar_subtitle_bottom_margin_material=0x7f07001f;
    public static final int abc_action_bar_subtitle_top_margin_material=0x7f070020;
    public static final int abc_action_button_min_height_material=0x7f070021;
    public static final int abc_action_button_min_width_material=0x7f070022;
    public static final int abc_action_button_min_width_overflow_material=0x7f070023;
    /**
     * Holds entry index 0x0000, the lowest in the class. Indices 0x00 through 0x0d are spread
     * across unrelated names (action bar heights, toolbar text sizes, pref dialog width, search
     * view width, the dialog_fixed_ group) rather than sitting together.
     */
    public static final int abc_alert_dialog_button_bar_height=0x7f070000;
    public static final int abc_button_inset_horizontal_material=0x7f070024;
    public static final int abc_button_inset_vertical_material=0x7f070025;
    public static final int abc_button_padding_horizontal_material=0x7f070026;
    public static final int abc_button_padding_vertical_material=0x7f070027;
    /**
     * Entry 0x05 falls between abc_alert_dialog_button_bar_height at 0x00 and
     * abc_search_view_text_min_width at 0x06. This is an example of a numeric neighbour that is
     * not a name neighbour.
     */
    public static final int abc_config_prefDialogWidth=0x7f070005;
    public static final int abc_control_corner_material=0x7f070028;
    public static final int abc_control_inset_material=0x7f070029;
    public static final int abc_control_padding_material=0x7f07002a;
    public static final int abc_dialog_list_padding_vertical_material=0x7f07002b;
    public static final int abc_dialog_min_width_major=0x7f07002c;
    public static final int abc_dialog_min_width_minor=0x7f07002d;
    public static final int abc_dialog_padding_material=0x7f07002e;
    public static final int abc_dialog_padding_top_material=0x7f07002f;
    public static final int abc_disabled_alpha_material_dark=0x7f070030;
    public static final int abc_disabled_alpha_material_light=0x7f070031;
    public static final int abc_dropdownitem_icon_width=0x7f070032;
    public static final int abc_dropdownitem_text_padding_left=0x7f070033;
    public static final int abc_dropdownitem_text_padding_right=0x7f070034;
    public static final int abc_edit_text_inset_bottom_material=0x7f070035;
    public static final int abc_edit_text_inset_horizontal_material=0x7f070036;
    public static final int abc_edit_text_inset_top_material=0x7f070037;
    public static final int abc_floating_window_z=0x7f070038;
    public static final int abc_list_item_padding_horizontal_material=0x7f070039;
    public static final int abc_panel_menu_list_width=0x7f07003a;
    public static final int abc_search_view_preferred_width=0x7f07003b;
    public static final int abc_search_view_text_min_width=0x7f070006;
    public static final int abc_switch_padding=0x7f070019;
    public static final int abc_text_size_body_1_material=0x7f07003c;
    public static final int abc_text_size_body_2_material=0x7f07003d;
    public static final int abc_text_size_button_material=0x7f07003e;
    public static final int abc_text_size_caption_material=0x7f07003f;
    public static final int abc_text_size_display_1_material=0x7f070040;
    public static final int abc_text_size_display_2_material=0x7f070041;
    public static final int abc_text_size_display_3_material=0x7f070042;
    public static final int abc_text_size_display_4_material=0x7f070043;
    public static final int abc_text_size_headline_material=0x7f070044;
    public static final int abc_text_size_large_material=0x7f070045;
    public static final int abc_text_size_medium_material=0x7f070046;
    public static final int abc_text_size_menu_material=0x7f070047;
    public static final int abc_text_size_small_material=0x7f070048;
    public static final int abc_text_size_subhead_material=0x7f070049;
    public static final int abc_text_size_subtitle_material_toolbar=0x7f070003;
    public static final int abc_text_size_title_material=0x7f07004a;
    public static final int abc_text_size_title_material_toolbar=0x7f070004;
    /**
     * The two activity margins take 0x4b and 0x4c. The next constant, big_text_size, jumps to
     * 0x58, so indices 0x4d through 0x57 belong to no name in this class.
     */
    public static final int activity_horizontal_margin=0x7f07004b;
    public static final int activity_vertical_margin=0x7f07004c;
    public static final int big_text_size=0x7f070058;
    public static final int bottom_height=0x7f070059;
    public static final int dialog_fixed_height_major=0x7f070007;
    public static final int dialog_fixed_height_minor=0x7f070008;
    public static final int dialog_fixed_width_major=0x7f070009;
    public static final int dialog_fixed_width_minor=0x7f07000a;
    public static final int disabled_alpha_material_dark=0x7f070076;
    public static final int disabled_alpha_material_light=0x7f070077;
    /**
     * The 25 dp_ names are numbered in string order, not numeric order, with entries running from
     * 0x79 to 0x91 without a gap. For example, dp_1 is 0x79 (121) and dp_10 is 0x7a (122), because
     * "dp_10" sorts before "dp_100" and "dp_2". The suffix is only part of a name and has no
     * arithmetic link to the id.
     */
    public static final int dp_1=0x7f070079;
    public static final int dp_10=0x7f07007a;
    public static final int dp_100=0x7f07007b;
    public static final int dp_11=0x7f07007c;
    public static final int dp_12=0x7f07007d;
    public static final int dp_13=0x7f07007e;
    public static final int dp_14=0x7f07007f;
    public static final int dp_15=0x7f070080;
    public static final int dp_16=0x7f070081;
    public static final int dp_17=0x7f070082;
    public static final int dp_18=0x7f070083;
    public static final int dp_19=0x7f070084;
    /**
     * dp_2 is 0x85, one past dp_19 at 0x84. dp_20 follows at 0x86 and dp_200 at 0x87.
     */
    public static final int dp_2=0x7f070085;
    public static final int dp_20=0x7f070086;
    public static final int dp_200=0x7f070087;
    public static final int dp_3=0x7f070088;
    public static final int dp_30=0x7f070089;
    public static final int dp_4=0x7f07008a;
    public static final int dp_40=0x7f07008b;
    public static final int dp_5=0x7f07008c;
    public static final int dp_50=0x7f07008d;
    public static final int dp_6=0x7f07008e;
    public static final int dp_7=0x7f07008f;
    public static final int dp_8=0x7f070090;
    public static final int dp_9=0x7f070091;
    public static final int header_footer_internal_padding=0x7f070097;
    public static final int header_footer_left_right_padding=0x7f070098;
    public static final int header_footer_top_bottom_padding=0x7f070099;
    public static final int height_actionsheet_title=0x7f07009a;
    public static final int height_alert_button=0x7f07009b;
    public static final int height_alert_title=0x7f07009c;
    public static final int highlight_alpha_material_colored=0x7f07009d;
    public static final int highlight_alpha_material_dark=0x7f07009e;
    public static final int highlight_alpha_material_light=0x7f07009f;
    public static final int indicator_corner_radius=0x7f0700a7;
    public static final int indicator_internal_padding=0x7f0700a8;
    public static final int indicator_right_padding=0x7f0700a9;
    public static final int input_dialog_button_height=0x7f0700ab;
    public static final int input_dialog_button_margin=0x7f0700ac;
    public static final int input_dialog_edit_height=0x7f0700ad;
    public static final int input_dialog_edit_margin=0x7f0700ae;
    public static final int input_dialog_height=0x7f0700af;
    public static final int input_dialog_title_height=0x7f0700b0;
    public static final int input_dialog_title_margin=0x7f0700b1;
    public static final int input_dialog_width=0x7f0700b2;
    public static final int item_text_size=0x7f0700b3;
    /**
     * Entry 0xb4 sits between item_text_size at 0xb3 and main_2_block_height at 0xb5, keeping this
     * stretch contiguous.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame=0x7f0700b4;
    public static final int main_2_block_height=0x7f0700b5;
    public static final int main_2_block_width=0x7f0700b6;
    /**
     * main_title_height is 0xb9 while main_2_block_width is 0xb6. Entries 0xb7 and 0xb8 appear
     * under no name here.
     */
    public static final int main_title_height=0x7f0700b9;
    public static final int marginBottom_actionsheet_msg=0x7f0700c0;
    public static final int marginBottom_alert_msg=0x7f0700c1;
    public static final int margin_actionsheet_left_right=0x7f0700c2;
    public static final int margin_alert_left_right=0x7f0700c3;
    public static final int notification_large_icon_height=0x7f0700c5;
    public static final int notification_large_icon_width=0x7f0700c6;
    public static final int notification_subtext_size=0x7f0700c7;
    public static final int player_control_button_height=0x7f0700d2;
    public static final int player_control_button_width=0x7f0700d3;
    public static final int player_control_view_height=0x7f0700d4;
    public static final int radius_alertview=0x7f0700d9;
    public static final int select_list_button_height=0x7f0700df;
    public static final int select_list_button_margin=0x7f0700e0;
    public static final int select_list_title_height=0x7f0700e1;
    public static final int select_list_title_margin=0x7f0700e2;
    public static final int select_list_width=0x7f0700e3;
    public static final int singline_item_height=0x7f0700e4;
    public static final int singline_item_text_margin_left=0x7f0700e5;
    public static final int singline_item_text_padding=0x7f0700e6;
    public static final int singline_item_text_size=0x7f0700e7;
    public static final int size_divier=0x7f0700e8;
    /**
     * Same string-ordering pattern as the dp_ group. The 21 sp_ constants run from 0xe9 to 0xfd
     * with no gap (0xfd - 0xe9 = 20, giving 21 values). sp_10 at 0xea comes right after sp_1, and
     * sp_2 at 0xf4 comes after sp_19 at 0xf3.
     */
    public static final int sp_1=0x7f0700e9;
    public static final int sp_10=0x7f0700ea;
    public static final int sp_11=0x7f0700eb;
    public static final int sp_12=0x7f0700ec;
    public static final int sp_13=0x7f0700ed;
    public static final int sp_14=0x7f0700ee;
    public static final int sp_15=0x7f0700ef;
    public static final int sp_16=0x7f0700f0;
    public static final int sp_17=0x7f0700f1;
    public static final int sp_18=0x7f0700f2;
    public static final int sp_19=0x7f0700f3;
    public static final int sp_2=0x7f0700f4;
    public static final int sp_20=0x7f0700f5;
    public static final int sp_3=0x7f0700f6;
    public static final int sp_30=0x7f0700f7;
    public static final int sp_4=0x7f0700f8;
    public static final int sp_5=0x7f0700f9;
    public static final int sp_6=0x7f0700fa;
    public static final int sp_7=0x7f0700fb;
    public static final int sp_8=0x7f0700fc;
    public static final int sp_9=0x7f0700fd;
    /**
     * The textSize_ names come before text_normal because uppercase 'S' (0x53) sorts below '_'
     * (0x5f). They take entries 0xfe through 0x102, and text_normal continues at 0x103.
     */
    public static final int textSize_actionsheet_msg=0x7f0700fe;
    public static final int textSize_actionsheet_title=0x7f0700ff;
    public static final int textSize_alert_button=0x7f070100;
    public static final int textSize_alert_msg=0x7f070101;
    public static final int textSize_alert_title=0x7f070102;
    public static final int text_normal=0x7f070103;
    /**
     * The text_size_ group is numbered in step with its names: 12, 14, 16 … 24 map to 0x104, 0x105
     * … 0x10a. Here string order and numeric order happen to agree because every suffix has two
     * digits.
     */
    public static final int text_size_12=0x7f070104;
    public static final int text_size_14=0x7f070105;
    public static final int text_size_16=0x7f070106;
    public static final int text_size_18=0x7f070107;
    public static final int text_size_20=0x7f070108;
    public static final int text_size_22=0x7f070109;
    public static final int text_size_24=0x7f07010a;
    /**
     * title_height and title_text_size are listed last by name but hold the low entries 0x17 and
     * 0x18. abc_switch_padding takes 0x19, and the abc_ block resumes at 0x1a. Indices 0x0e
     * through 0x16 are used by no constant in this class.
     */
    public static final int title_height=0x7f070017;
    public static final int title_text_size=0x7f070018;
}
