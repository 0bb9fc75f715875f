/*
 * Maps names to fixed int values, one public static final int field per name, with no methods and
 * no mutable state. Callers read a field by name, and the compiler copies that number into the
 * calling class, so the fields need no setup and no call order. Prefixes such as intl_, picksmob_
 * and default_ group related names. Within a group the values often form a run of consecutive
 * numbers even where the declaration order differs.
 */
package com.alterel.resources;

/**
 * Declared final, so it cannot be subclassed. No constructor is declared, so the compiler adds a
 * public no-argument one and new ColorRes() compiles, but an instance carries nothing because
 * every field is static.
 */
public final class ColorRes
{
	/**
	 * Each field is a constant variable: static, final, of type int and set from a literal.
	 * Because of this, javac copies the value into every class that reads it, and the field can
	 * serve as a switch case label. Editing a number here without recompiling those classes leaves
	 * them holding the old value.
	 */
	public static final int black = 2131427369;
	/**
	 * Name order and value order differ: black is 2131427369 and black2 is 2131427380, eleven
	 * apart, with unrelated entries such as white at 2131427370 falling between them.
	 */
	public static final int black2 = 2131427380;
	/**
	 * The four default_ fields are consecutive by both name and value, from
	 * default_background_color at 2131427436 to default_text_color at 2131427439.
	 */
	public static final int default_background_color = 2131427436;
	public static final int default_progress_color = 2131427437;
	public static final int default_stroke_color = 2131427438;
	public static final int default_text_color = 2131427439;
	/**
	 * The letters and digits inside this name have no tie in this class to the stored value,
	 * 2131427374, so the value must come from the field itself.
	 */
	public static final int intl_2a7ee9_blue = 2131427374;
	public static final int intl_2b4d75 = 2131427376;
	public static final int intl_345a8d = 2131427377;
	public static final int intl_808285 = 2131427379;
	/**
	 * Java resolves a field by its exact identifier, so a reference has to spell a name such as
	 * intl_about_botom_text exactly as it is declared here.
	 */
	public static final int intl_about_botom_text = 2131427363;
	public static final int intl_antiharass_edit_edit_gray = 2131427355;
	public static final int intl_antiharass_edit_text_gray = 2131427354;
	public static final int intl_antiharass_item_color_gray = 2131427353;
	public static final int intl_antiharass_none_text = 2131427356;
	public static final int intl_antiharass_title_color = 2131427357;
	public static final int intl_antitheft_google_login_divider_color = 2131427427;
	public static final int intl_antitheft_google_login_title_color = 2131427428;
	public static final int intl_app_lock_recommended_instruction = 2131427421;
	public static final int intl_applock_dislabed_gray = 2131427424;
	public static final int intl_applock_listview_divider = 2131427419;
	public static final int intl_applock_listview_item_selected = 2131427420;
	public static final int intl_applock_passcode_setting_button_text_color = 2131427422;
	public static final int intl_applock_passcode_warning_text_color = 2131427423;
	public static final int intl_applock_theme_gray = 2131427425;
	/**
	 * The seven plain background entries take 2131427328 to 2131427334: blue first, then safe,
	 * risk and danger, then their samsung counterparts in the same order. 2131427328 is the
	 * smallest value in this class.
	 */
	public static final int intl_backgroud_color_blue = 2131427328;
	public static final int intl_backgroud_color_danger = 2131427331;
	/**
	 * Gradient entries come in blocks of four per state, ordered center, center_samsung, edge,
	 * edge_samsung. Safe uses 2131427335 to 2131427338, risk 2131427339 to 2131427342 and danger
	 * 2131427343 to 2131427346, so this danger center entry is the first of its block.
	 */
	public static final int intl_backgroud_color_danger_grad_center = 2131427343;
	public static final int intl_backgroud_color_danger_grad_center_samsung = 2131427344;
	public static final int intl_backgroud_color_danger_grad_edge = 2131427345;
	public static final int intl_backgroud_color_danger_grad_edge_samsung = 2131427346;
	public static final int intl_backgroud_color_risk = 2131427330;
	public static final int intl_backgroud_color_risk_grad_center = 2131427339;
	public static final int intl_backgroud_color_risk_grad_center_samsung = 2131427340;
	public static final int intl_backgroud_color_risk_grad_edge = 2131427341;
	public static final int intl_backgroud_color_risk_grad_edge_samsung = 2131427342;
	public static final int intl_backgroud_color_safe = 2131427329;
	public static final int intl_backgroud_color_safe_grad_center = 2131427335;
	public static final int intl_backgroud_color_safe_grad_center_samsung = 2131427336;
	public static final int intl_backgroud_color_safe_grad_edge = 2131427337;
	public static final int intl_backgroud_color_safe_grad_edge_samsung = 2131427338;
	public static final int intl_backgroud_color_samsung_danger = 2131427334;
	public static final int intl_backgroud_color_samsung_risk = 2131427333;
	public static final int intl_backgroud_color_samsung_safe = 2131427332;
	public static final int intl_bd3836 = 2131427378;
	public static final int intl_black_585858 = 2131427366;
	/**
	 * Like intl_white_60ffffff at 2131427371, the digits in this name differ from its stored
	 * value, 2131427372.
	 */
	public static final int intl_black_60000000 = 2131427372;
	public static final int intl_cmbpromote_banner_background = 2131427429;
	public static final int intl_cmbpromote_product_text_color = 2131427430;
	public static final int intl_cmbpromote_promote_text_color = 2131427431;
	public static final int intl_d67e00_yellow = 2131427375;
	public static final int intl_dialog_text_gray = 2131427360;
	/**
	 * The other findfriend fields fill 2131427390 to 2131427415 with no gap, twenty-six values in
	 * all. This one sits outside that run at 2131427493, among the entries declared after white.
	 */
	public static final int intl_findfriend_choose_flag_text_color = 2131427493;
	public static final int intl_findfriend_comfirmcode_expired = 2131427392;
	public static final int intl_findfriend_contact_empty = 2131427391;
	public static final int intl_findfriend_contact_name = 2131427390;
	public static final int intl_findfriend_description_text_blue = 2131427393;
	public static final int intl_findfriend_error_text = 2131427403;
	public static final int intl_findfriend_guide_text_color = 2131427411;
	public static final int intl_findfriend_hint_notify_disable = 2131427414;
	public static final int intl_findfriend_hint_text_color = 2131427412;
	public static final int intl_findfriend_invitation_code = 2131427406;
	public static final int intl_findfriend_invitation_code_background = 2131427405;
	public static final int intl_findfriend_invitation_notifier_text_color_black = 2131427400;
	public static final int intl_findfriend_invitation_notifier_text_color_btn_gray = 2131427401;
	public static final int intl_findfriend_invitation_notifier_text_color_gray = 2131427399;
	public static final int intl_findfriend_locate_background = 2131427402;
	public static final int intl_findfriend_location_transparent_bg = 2131427409;
	public static final int intl_findfriend_mark_notify_enable = 2131427413;
	public static final int intl_findfriend_notification_time_color = 2131427415;
	public static final int intl_findfriend_remind_text = 2131427404;
	public static final int intl_findfriend_share_app_name = 2131427408;
	public static final int intl_findfriend_share_app_text = 2131427407;
	public static final int intl_findfriend_sms_content_color = 2131427394;
	public static final int intl_findfriend_sms_failed_text = 2131427410;
	public static final int intl_findfriend_timeline_bg_color = 2131427396;
	public static final int intl_findfriend_timeline_box_color = 2131427395;
	public static final int intl_findfriend_timeline_text_color_blue = 2131427397;
	public static final int intl_findfriend_timeline_text_color_gray = 2131427398;
	public static final int intl_frame_divide_color = 2131427351;
	public static final int intl_gray_d5d5d5 = 2131427365;
	public static final int intl_item_color = 2131427362;
	/**
	 * The junk scan pair follows the default_ run: intl_junk_scan_text_disable is 2131427440 and
	 * this field is 2131427441, although it is declared first.
	 */
	public static final int intl_junk_scan_junk_size = 2131427441;
	public static final int intl_junk_scan_text_disable = 2131427440;
	public static final int intl_list_backgroud_color_pressed = 2131427349;
	public static final int intl_list_backgroud_color_pressed2 = 2131427350;
	public static final int intl_list_card_backgroud_color = 2131427348;
	/**
	 * The three lockpattern path entries take 2131427416 to 2131427418. They sit just below the
	 * applock entries, which run from 2131427419 to 2131427425.
	 */
	public static final int intl_lockpattern_applock_pattern_path_light = 2131427418;
	public static final int intl_lockpattern_pattern_path_light = 2131427416;
	public static final int intl_lockpattern_pattern_path_red_light = 2131427417;
	public static final int intl_menu_item_color_black = 2131427361;
	public static final int intl_menu_text_bg = 2131427359;
	public static final int intl_private_details_green = 2131427367;
	public static final int intl_private_details_yellow = 2131427368;
	public static final int intl_rate_dialog_title = 2131427364;
	/**
	 * These four are declared in name order, but their values follow another order: specific_kill
	 * 2131427432, internal_function 2131427433, community 2131427434, more_function 2131427435.
	 */
	public static final int intl_scan_result_card_circle_bg_community = 2131427434;
	public static final int intl_scan_result_card_circle_bg_internal_function = 2131427433;
	public static final int intl_scan_result_card_circle_bg_more_function = 2131427435;
	public static final int intl_scan_result_card_circle_bg_specific_kill = 2131427432;
	public static final int intl_scan_result_finish_text_color = 2131427426;
	/**
	 * The fourteen intl_scanresult_item fields occupy 2131427442 to 2131427455 with no gap.
	 * intl_scanresult_item_junk holds the first number and the scan_report circle the last.
	 */
	public static final int intl_scanresult_item_app_hole_type_text_color = 2131427448;
	public static final int intl_scanresult_item_btn_pressed_color = 2131427449;
	public static final int intl_scanresult_item_circle_fb_bg = 2131427453;
	public static final int intl_scanresult_item_circle_gp_bg = 2131427454;
	public static final int intl_scanresult_item_circle_junk_bg = 2131427450;
	public static final int intl_scanresult_item_circle_privacy_bg = 2131427452;
	public static final int intl_scanresult_item_circle_scan_report_bg = 2131427455;
	public static final int intl_scanresult_item_circle_virus_bg = 2131427451;
	public static final int intl_scanresult_item_junk = 2131427442;
	public static final int intl_scanresult_item_subtitle = 2131427444;
	public static final int intl_scanresult_item_title = 2131427443;
	public static final int intl_scanresult_item_virus_troj_apk_text_color = 2131427445;
	public static final int intl_scanresult_item_virus_troj_date_text_color = 2131427447;
	public static final int intl_scanresult_item_virus_troj_type_text_color = 2131427446;
	public static final int intl_setting_small_bg = 2131427358;
	public static final int intl_tab_backgroud_color = 2131427352;
	public static final int intl_title_backgroud_color = 2131427347;
	public static final int intl_white_60ffffff = 2131427371;
	public static final int intl_white_80ffffff = 2131427373;
	public static final int link_text_color = 2131427385;
	public static final int main_text_color_pressed = 2131427388;
	public static final int primary_text_black_color = 2131427381;
	public static final int primary_text_dark_gray_color = 2131427382;
	public static final int primary_text_gray_color = 2131427383;
	public static final int primary_text_red_color = 2131427384;
	public static final int tab_pressed_font_color = 2131427389;
	public static final int text_instruction = 2131427386;
	public static final int transparent_color = 2131427387;
	public static final int white = 2131427370;
	/**
	 * From here on the declarations leave the alphabetical run above, so a field's position in the
	 * file says nothing about its name or value. This entry is 2131427487.
	 */
	public static final int applock_change_password_mode_text_color = 2131427487;
	public static final int applock_lock_recommended_app_btn_text_color = 2131427488;
	public static final int check_pattern_error_forget_text_color = 2131427489;
	public static final int check_pattern_forget_text_color = 2131427490;
	public static final int dialog_listcolor_selector = 2131427491;
	public static final int intl_common_btn_text_color_selector = 2131427492;
	public static final int market_primary_text_dark = 2131427494;
	public static final int market_pst_tab_text_selector = 2131427495;
	public static final int market_secondary_text_dark = 2131427496;
	/**
	 * The thirty-one picksmob_ fields cover 2131427456 to 2131427486, with every number in that
	 * range used exactly once. The run goes from picksmob_white_bg at 2131427456 to
	 * picksmob_recommend_item_desc at 2131427486.
	 */
	public static final int picksmob_app_button_text_uninstall = 2131427480;
	public static final int picksmob_app_item_background = 2131427479;
	public static final int picksmob_app_size = 2131427478;
	public static final int picksmob_app_title = 2131427476;
	public static final int picksmob_app_title_black = 2131427475;
	public static final int picksmob_app_title_hint = 2131427477;
	public static final int picksmob_black = 2131427460;
	public static final int picksmob_blue = 2131427462;
	public static final int picksmob_category_item_normal = 2131427484;
	public static final int picksmob_category_item_press = 2131427485;
	public static final int picksmob_colorBackground = 2131427459;
	public static final int picksmob_dark_text_color = 2131427467;
	public static final int picksmob_dialog_button_normal = 2131427472;
	public static final int picksmob_dialog_button_pressed = 2131427471;
	public static final int picksmob_dialog_text_normal = 2131427473;
	public static final int picksmob_hot_key_gray = 2131427482;
	public static final int picksmob_light_drak = 2131427458;
	public static final int picksmob_main_text = 2131427474;
	public static final int picksmob_read_bgcolor = 2131427465;
	public static final int picksmob_recommend_item_desc = 2131427486;
	public static final int picksmob_red = 2131427463;
	public static final int picksmob_suggest_list_bkg_color = 2131427483;
	public static final int picksmob_tab_button_text_color = 2131427470;
	public static final int picksmob_textColorPrimary = 2131427457;
	public static final int picksmob_text_gray = 2131427468;
	public static final int picksmob_text_gray4 = 2131427469;
	public static final int picksmob_traffic_background = 2131427464;
	public static final int picksmob_transparent = 2131427466;
	public static final int picksmob_white = 2131427461;
	public static final int picksmob_white_bg = 2131427456;
	public static final int picksmob_yongchao_blue = 2131427481;
	/**
	 * At 2131427497 this is the largest value in the class. Nothing here checks for repeats or
	 * ranges, so a new field that reused an existing number would still compile.
	 */
	public static final int toggle_btn_text_color_selector = 2131427497;
}
