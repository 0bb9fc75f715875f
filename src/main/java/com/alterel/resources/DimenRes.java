/*
 * Binds dimension-style names to fixed int values as public static final fields, with no methods
 * and no shared mutable state. The values fall between 2131492864 and 2131492942. Callers take a
 * field by name and get its number compiled into their own class.
 */
package com.alterel.resources;

/**
 * Final, with the compiler's default public constructor. An instance holds nothing because every
 * field is static.
 */
public final class DimenRes
{
	/**
	 * Declaration order does not follow value order: custom_list_item_height is 2131492870, while
	 * input_field_vmargins, next, is 2131492880.
	 */
	public static final int custom_list_item_height = 2131492870;
	public static final int input_field_vmargins = 2131492880;
	public static final int intl_antiharass_custom_title_height = 2131492865;
	public static final int intl_antiharass_custom_title_text = 2131492868;
	public static final int intl_antiharass_listview_padding = 2131492869;
	public static final int intl_antiharass_tab_height = 2131492866;
	/**
	 * The antitheft entries run from 2131492871 to 2131492877, except
	 * intl_antitheft_google_login_title_height at 2131492879. intl_find_friend_item_height takes
	 * the 2131492878 between them.
	 */
	public static final int intl_antitheft_callbtn_height = 2131492871;
	public static final int intl_antitheft_edit_size = 2131492876;
	public static final int intl_antitheft_google_login_title_height = 2131492879;
	public static final int intl_antitheft_instruction_size = 2131492877;
	public static final int intl_antitheft_item_height = 2131492872;
	public static final int intl_antitheft_lock_btn_size = 2131492873;
	public static final int intl_antitheft_lock_tip1 = 2131492874;
	public static final int intl_antitheft_scream_btn_size = 2131492875;
	public static final int intl_app_lock_screen_blur_icon = 2131492887;
	public static final int intl_applock_check_passcode_subtitle_height = 2131492933;
	/**
	 * The keypad values are not all adjacent: button is 2131492929 and margin 2131492930, but
	 * margin_h is 2131492935 and display margin 2131492936.
	 */
	public static final int intl_applock_keypad_button = 2131492929;
	public static final int intl_applock_keypad_button_margin = 2131492930;
	public static final int intl_applock_keypad_button_margin_h = 2131492935;
	public static final int intl_applock_keypad_display_margin = 2131492936;
	public static final int intl_applock_lockscreen_bottom_padding_bottom = 2131492932;
	public static final int intl_applock_lockscreen_bottom_padding_top = 2131492931;
	public static final int intl_applock_passcode_button_text_size = 2131492888;
	public static final int intl_applock_passcode_reset_button_text_size = 2131492889;
	public static final int intl_applock_pattern_applock_app_icon_layout_height = 2131492895;
	public static final int intl_applock_statebar_height = 2131492937;
	public static final int intl_applock_theme_grid_view_padding = 2131492938;
	public static final int intl_applock_theme_grid_view_select_view = 2131492939;
	public static final int intl_clip_circle_storke = 2131492885;
	public static final int intl_cmb_dialog_height = 2131492896;
	public static final int intl_dialog_height = 2131492867;
	public static final int intl_find_friend_item_height = 2131492878;
	public static final int intl_findmyfamily_all_history_photo = 2131492898;
	public static final int intl_findmyfamily_center_font_size = 2131492934;
	public static final int intl_findmyfamily_footer_margin = 2131492897;
	public static final int intl_findmyfamily_notification_little_icon_size = 2131492900;
	public static final int intl_findmyfamily_share_list_icon_size = 2131492899;
	/**
	 * The findmyfamily text sizes are numbered h4 2131492901, h6 2131492902, body 2131492903,
	 * body_small 2131492904 and caption 2131492905. That order differs from the order of the
	 * declarations here.
	 */
	public static final int intl_findmyfamily_text_body = 2131492903;
	public static final int intl_findmyfamily_text_body_small = 2131492904;
	public static final int intl_findmyfamily_text_caption = 2131492905;
	public static final int intl_findmyfamily_text_heading_h4 = 2131492901;
	public static final int intl_findmyfamily_text_heading_h6 = 2131492902;
	public static final int intl_inviation_point_space = 2131492886;
	public static final int intl_lockpattern_layout_set_marginTop = 2131492890;
	public static final int intl_lockpattern_subtitle_marginTop = 2131492894;
	public static final int intl_lockpattern_subtitle_text_size = 2131492893;
	public static final int intl_lockpattern_title_text_size = 2131492891;
	/**
	 * At 2131492864 this is the smallest value in the class.
	 */
	public static final int intl_main_scan_text_size = 2131492864;
	public static final int intl_passcode_title_text_size = 2131492892;
	public static final int intl_safe_page_margin_center_icon = 2131492927;
	public static final int intl_safe_page_margin_center_state = 2131492928;
	public static final int intl_scan_info_text_size = 2131492915;
	public static final int intl_scan_page_stage_layout_height = 2131492916;
	/**
	 * The scan progress group is numbered circle size 2131492910, stroke width 2131492911, stroke
	 * margin outside 2131492912, text size 2131492913 and text padding left 2131492914.
	 */
	public static final int intl_scan_progress_circle_size = 2131492910;
	public static final int intl_scan_progress_circle_stroke_margin_outside = 2131492912;
	public static final int intl_scan_progress_circle_stroke_width = 2131492911;
	public static final int intl_scan_progress_text_padding_left = 2131492914;
	public static final int intl_scan_progress_text_size = 2131492913;
	public static final int intl_scanresult_app_hole_banner_size = 2131492926;
	public static final int intl_scanresult_item_icon_size = 2131492917;
	public static final int intl_scanresult_item_icon_title_margin = 2131492918;
	public static final int intl_scanresult_item_width_margin = 2131492919;
	public static final int intl_scanresult_safe_item_height = 2131492921;
	public static final int intl_scanresult_safe_item_top_margin = 2131492920;
	/**
	 * The virus banner group runs width 2131492922, height 2131492923, margin bottom 2131492924,
	 * margin right 2131492925, so height is one above width despite being declared first.
	 */
	public static final int intl_scanresult_virus_banner_height = 2131492923;
	public static final int intl_scanresult_virus_banner_margin_bottom = 2131492924;
	public static final int intl_scanresult_virus_banner_margin_right = 2131492925;
	public static final int intl_scanresult_virus_banner_width = 2131492922;
	public static final int intl_url_clean_chrome_history_botton_height = 2131492907;
	public static final int intl_url_clean_url_scan_activity_header_height = 2131492909;
	public static final int intl_url_clean_url_tip_margin_top = 2131492908;
	public static final int junk_progress_container_height = 2131492906;
	public static final int login_screen_margin_bottom = 2131492884;
	public static final int login_screen_margin_top = 2131492883;
	public static final int market_mygame_boxmargin = 2131492942;
	public static final int market_mygame_boxpadding = 2131492941;
	public static final int uninstall_photogrid_padding = 2131492940;
	/**
	 * These two fields sit after the alphabetical run. In value, width at 2131492881 comes before
	 * height at 2131492882, though height is declared first.
	 */
	public static final int arrow_button_height = 2131492882;
	public static final int arrow_button_width = 2131492881;
}
