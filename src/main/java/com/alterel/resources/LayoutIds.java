/*
 * Maps 388 lower-case names to int constants whose values run from 2130903040 to 2130903427, one
 * higher on each line, with the names in ascending character order. The class has no methods and
 * no mutable state, and callers only read its fields. Each field is a static final int set from a
 * literal, so it is a compile-time constant and its number is copied into every class that reads
 * it when that class is compiled. A changed value here reaches those classes only once they are
 * recompiled. Names and numbers pair one to one, so no two fields share a value.
 */
package com.alterel.resources;

/**
 * Declared final, so it cannot be subclassed. Reading a field as LayoutIds.name resolves to a
 * compile-time constant, and such a read neither runs code in this class nor needs it loaded
 * first.
 */
public final class LayoutIds {
    /**
     * Base of the run at offset 0. Any other field equals this base plus its distance below this
     * line. For example, app_widget_safe_layout two lines down is 2130903040 + 2 = 2130903042. The
     * three app_widget_ names take 2130903040 to 2130903042.
     */
    public static final int app_widget_danger_layout = 2130903040;
    public static final int app_widget_risk_layout = 2130903041;
    public static final int app_widget_safe_layout = 2130903042;
    /**
     * The two custom_popupmenu_ names hold 2130903043 and 2130903044. The _layout form sorts first
     * because 'a' precedes 'i' after the shared "l".
     */
    public static final int custom_popupmenu_layout = 2130903043;
    public static final int custom_popupmenu_list_item = 2130903044;
    /**
     * fishurl_activity_layout sits at offset 5 (2130903045). Adding a name before it in sorted
     * position while keeping the by-one sequence would shift all 382 fields from here to the end
     * up by one.
     */
    public static final int fishurl_activity_layout = 2130903045;
    /**
     * int_gps_switch_tip_float_layout sorts ahead of every intl_ name because the underscore (code
     * 95) precedes the letter l (code 108), so "int_" comes before "intl". Its value is
     * 2130903046.
     */
    public static final int int_gps_switch_tip_float_layout = 2130903046;
    /**
     * Start of the intl_ block: 294 names from here to intl_widget_text_danger, holding 2130903047
     * through 2130903340 (2130903340 − 2130903047 + 1 = 294). The three intl_about_ names fill its
     * first three slots.
     */
    public static final int intl_about_layout = 2130903047;
    public static final int intl_about_list_item = 2130903048;
    public static final int intl_about_menu_layout = 2130903049;
    /**
     * The intl_activity_ names run from here to intl_activity_recommend, 96 in all (2130903050 to
     * 2130903145). The first 14 share intl_activity_antitheft_ and take 2130903050 to 2130903063.
     * Within them, index precedes index_locate because a name that is a prefix of another sorts
     * first.
     */
    public static final int intl_activity_antitheft_check_credential = 2130903050;
    public static final int intl_activity_antitheft_confirm_credentials_activity_for_lock_layout = 2130903051;
    public static final int intl_activity_antitheft_erase = 2130903052;
    public static final int intl_activity_antitheft_index = 2130903053;
    public static final int intl_activity_antitheft_index_locate = 2130903054;
    public static final int intl_activity_antitheft_index_lock = 2130903055;
    public static final int intl_activity_antitheft_index_scream = 2130903056;
    /**
     * locate1 and locate2 are ordered by their trailing digit and hold 2130903057 and 2130903058.
     * Both precede lock because 'a' comes before 'k' at the fourth letter.
     */
    public static final int intl_activity_antitheft_locate1 = 2130903057;
    public static final int intl_activity_antitheft_locate2 = 2130903058;
    public static final int intl_activity_antitheft_lock = 2130903059;
    public static final int intl_activity_antitheft_more = 2130903060;
    public static final int intl_activity_antitheft_remote = 2130903061;
    public static final int intl_activity_antitheft_scream = 2130903062;
    public static final int intl_activity_antitheft_setting = 2130903063;
    public static final int intl_activity_applock_promote_theme = 2130903064;
    /**
     * The intl_activity_layout_ group holds 79 names from 2130903065 to 2130903143, ending at
     * intl_activity_layout_vulnerability_details. app_lock_recommanded precedes the applock names
     * because, at the fourth letter, the underscore sorts before 'l'.
     */
    public static final int intl_activity_layout_accept_friends = 2130903065;
    public static final int intl_activity_layout_all_location_history = 2130903066;
    public static final int intl_activity_layout_antiharass = 2130903067;
    public static final int intl_activity_layout_antitheft_main3 = 2130903068;
    public static final int intl_activity_layout_app_lock_recommanded = 2130903069;
    public static final int intl_activity_layout_applock = 2130903070;
    public static final int intl_activity_layout_applock_change_password = 2130903071;
    public static final int intl_activity_layout_applock_guidelock_dialog = 2130903072;
    public static final int intl_activity_layout_applock_intruder_selfie_setting = 2130903073;
    public static final int intl_activity_layout_applock_list_theme_item = 2130903074;
    public static final int intl_activity_layout_applock_lock_pattern_animation = 2130903075;
    public static final int intl_activity_layout_applock_lock_screen = 2130903076;
    public static final int intl_activity_layout_applock_miui_floating_window_guide = 2130903077;
    public static final int intl_activity_layout_applock_password_check = 2130903078;
    public static final int intl_activity_layout_applock_password_keypad = 2130903079;
    public static final int intl_activity_layout_applock_password_keypad_animation = 2130903080;
    public static final int intl_activity_layout_applock_password_setting = 2130903081;
    public static final int intl_activity_layout_applock_recommeded_app_item = 2130903082;
    public static final int intl_activity_layout_applock_recommend_result = 2130903083;
    public static final int intl_activity_layout_applock_select_app_item = 2130903084;
    public static final int intl_activity_layout_applock_setting = 2130903085;
    public static final int intl_activity_layout_applock_show_photo = 2130903086;
    public static final int intl_activity_layout_applock_take_picture = 2130903087;
    public static final int intl_activity_layout_applock_theme_list = 2130903088;
    public static final int intl_activity_layout_care_for_me = 2130903089;
    public static final int intl_activity_layout_check_pattern = 2130903090;
    public static final int intl_activity_layout_choose_friend = 2130903091;
    public static final int intl_activity_layout_choose_friends_guide = 2130903092;
    public static final int intl_activity_layout_cloud_identify_result = 2130903093;
    public static final int intl_activity_layout_confrim_code = 2130903094;
    public static final int intl_activity_layout_confrim_code_result = 2130903095;
    public static final int intl_activity_layout_detail_scan_report = 2130903096;
    public static final int intl_activity_layout_fakeid_details = 2130903097;
    public static final int intl_activity_layout_find_family_2 = 2130903098;
    public static final int intl_activity_layout_find_friends = 2130903099;
    public static final int intl_activity_layout_find_friends_index = 2130903100;
    public static final int intl_activity_layout_find_friends_main = 2130903101;
    public static final int intl_activity_layout_hole_lists = 2130903102;
    public static final int intl_activity_layout_info_detail = 2130903103;
    public static final int intl_activity_layout_invite_friend = 2130903104;
    public static final int intl_activity_layout_invite_friend_result = 2130903105;
    public static final int intl_activity_layout_location_history = 2130903106;
    /**
     * intl_activity_layout_main (2130903107) and intl_activity_layout_main_root (2130903108)
     * differ by one, as every neighbouring pair here does. Code that tells them apart has only
     * these values to go on, so they must stay distinct.
     */
    public static final int intl_activity_layout_main = 2130903107;
    public static final int intl_activity_layout_main_root = 2130903108;
    public static final int intl_activity_layout_mark_place = 2130903109;
    public static final int intl_activity_layout_more_function_list_item = 2130903110;
    public static final int intl_activity_layout_permission_item = 2130903111;
    public static final int intl_activity_layout_private = 2130903112;
    public static final int intl_activity_layout_private_details = 2130903113;
    public static final int intl_activity_layout_private_list = 2130903114;
    public static final int intl_activity_layout_reinvite_friend = 2130903115;
    /**
     * The six risky_url_ names precede intl_activity_layout_riskyurl_list_item because the
     * underscore sorts before 'u'. Together these seven fields hold 2130903116 to 2130903122.
     */
    public static final int intl_activity_layout_risky_url_category_list = 2130903116;
    public static final int intl_activity_layout_risky_url_list = 2130903117;
    public static final int intl_activity_layout_risky_url_scan = 2130903118;
    public static final int intl_activity_layout_risky_url_scan_category_item = 2130903119;
    public static final int intl_activity_layout_risky_url_scan_category_item_tip = 2130903120;
    public static final int intl_activity_layout_risky_url_scan_notification = 2130903121;
    public static final int intl_activity_layout_riskyurl_list_item = 2130903122;
    public static final int intl_activity_layout_safe_app = 2130903123;
    public static final int intl_activity_layout_save_pattern = 2130903124;
    public static final int intl_activity_layout_scan = 2130903125;
    public static final int intl_activity_layout_scanning = 2130903126;
    public static final int intl_activity_layout_scanresult_item = 2130903127;
    public static final int intl_activity_layout_scanresult_list = 2130903128;
    public static final int intl_activity_layout_scanresult_list_item = 2130903129;
    public static final int intl_activity_layout_scanresult_new = 2130903130;
    public static final int intl_activity_layout_scanresult_risk_v2 = 2130903131;
    public static final int intl_activity_layout_scanresult_safe = 2130903132;
    public static final int intl_activity_layout_towelroot_details = 2130903133;
    public static final int intl_activity_layout_url_trace_detail_list = 2130903134;
    public static final int intl_activity_layout_virustrust = 2130903135;
    public static final int intl_activity_layout_virustrust_appholedetail = 2130903136;
    public static final int intl_activity_layout_virustrust_appleak = 2130903137;
    public static final int intl_activity_layout_virustrust_item = 2130903138;
    public static final int intl_activity_layout_virustrust_security_browser_detail = 2130903139;
    public static final int intl_activity_layout_virustrust_sure = 2130903140;
    public static final int intl_activity_layout_virustrust_sys = 2130903141;
    public static final int intl_activity_layout_virustrust_virusdetail = 2130903142;
    public static final int intl_activity_layout_vulnerability_details = 2130903143;
    /**
     * intl_activity_main_title and intl_activity_recommend close the intl_activity_ group at
     * 2130903144 and 2130903145. "main" sorts after "layout" since 'm' follows 'l'.
     */
    public static final int intl_activity_main_title = 2130903144;
    public static final int intl_activity_recommend = 2130903145;
    public static final int intl_adv_url_clean_setting_layout = 2130903146;
    public static final int intl_advance_setting_layout = 2130903147;
    public static final int intl_all_location_history_list_item_people = 2130903148;
    public static final int intl_all_location_history_list_item_target = 2130903149;
    /**
     * The intl_antiharass_ group has 15 names, 2130903150 to 2130903164. It sorts ahead of the 12
     * intl_antitheft_ names (2130903165 to 2130903176) because 'h' precedes 't' after the shared
     * "anti".
     */
    public static final int intl_antiharass_blackphone_item = 2130903150;
    public static final int intl_antiharass_blackphone_layout = 2130903151;
    public static final int intl_antiharass_blocklog_item = 2130903152;
    public static final int intl_antiharass_blocklog_layout = 2130903153;
    public static final int intl_antiharass_custom_title = 2130903154;
    public static final int intl_antiharass_custom_title2 = 2130903155;
    public static final int intl_antiharass_dialog_layout = 2130903156;
    public static final int intl_antiharass_edit_layout = 2130903157;
    public static final int intl_antiharass_empty_layout = 2130903158;
    public static final int intl_antiharass_import_calllog_item = 2130903159;
    public static final int intl_antiharass_import_calllog_layout = 2130903160;
    public static final int intl_antiharass_import_contact_item = 2130903161;
    public static final int intl_antiharass_import_contact_layout = 2130903162;
    public static final int intl_antiharass_sortbar_letter_view = 2130903163;
    public static final int intl_antiharass_topbar_layout = 2130903164;
    public static final int intl_antitheft_account_layout = 2130903165;
    public static final int intl_antitheft_account_list_head = 2130903166;
    public static final int intl_antitheft_change_account_menu = 2130903167;
    public static final int intl_antitheft_locate_info_windows_layout = 2130903168;
    public static final int intl_antitheft_lock_layout = 2130903169;
    public static final int intl_antitheft_lock_password_layout = 2130903170;
    public static final int intl_antitheft_lock_photo_activity_layout = 2130903171;
    public static final int intl_antitheft_read_account_item = 2130903172;
    /**
     * The suffix 2 sorts after the bare name, since a name that is a prefix of another comes
     * first. This gives item 2130903172 and item2 2130903173.
     */
    public static final int intl_antitheft_read_account_item2 = 2130903173;
    public static final int intl_antitheft_remote_lock_layout = 2130903174;
    public static final int intl_antitheft_title = 2130903175;
    public static final int intl_antitheft_window_layout = 2130903176;
    public static final int intl_appleak_layout = 2130903177;
    /**
     * The intl_applock_ group has four names, 2130903178 to 2130903181. It sits apart from the
     * intl_activity_layout_applock_ names because the whole leading text decides position, not the
     * shared word.
     */
    public static final int intl_applock_dialog_hint = 2130903178;
    public static final int intl_applock_dialog_recommend_5min = 2130903179;
    public static final int intl_applock_dialog_remember_me = 2130903180;
    public static final int intl_applock_lock_view_sublayout_setting = 2130903181;
    public static final int intl_bottom_layout = 2130903182;
    public static final int intl_care_for_me_item = 2130903183;
    public static final int intl_cheat_sms_layout = 2130903184;
    public static final int intl_cheat_sms_menu_layout = 2130903185;
    public static final int intl_choose_friend_item = 2130903186;
    public static final int intl_choose_user_photo_item = 2130903187;
    public static final int intl_conflict_uninstall_layout = 2130903188;
    public static final int intl_device_administrator_guide_layout = 2130903189;
    /**
     * The intl_dialog_ group has 62 names, from 2130903190 to 2130903251. As a check, the last
     * one, intl_dialog_url_trace_scan_result, is 2130903190 + 61 = 2130903251.
     */
    public static final int intl_dialog_account = 2130903190;
    public static final int intl_dialog_account_change = 2130903191;
    public static final int intl_dialog_account_change_tip = 2130903192;
    public static final int intl_dialog_account_confirm = 2130903193;
    /**
     * activate_neterror sorts before active_success because, at the sixth letter of that word, 'a'
     * precedes 'e'.
     */
    public static final int intl_dialog_activate_neterror = 2130903194;
    public static final int intl_dialog_active_success = 2130903195;
    public static final int intl_dialog_active_timeout = 2130903196;
    public static final int intl_dialog_advice = 2130903197;
    public static final int intl_dialog_antitheft_instruction = 2130903198;
    public static final int intl_dialog_applock_detect_new_theme = 2130903199;
    public static final int intl_dialog_applock_miui_instruction = 2130903200;
    public static final int intl_dialog_applock_miui_intruder_selfie_popup = 2130903201;
    public static final int intl_dialog_applock_promotion_theme = 2130903202;
    public static final int intl_dialog_applock_prompt_activity = 2130903203;
    public static final int intl_dialog_applock_setting_times_intruder_selfie = 2130903204;
    public static final int intl_dialog_applock_share_grid_layout = 2130903205;
    public static final int intl_dialog_applock_temp_unlock_layout = 2130903206;
    public static final int intl_dialog_applock_theme_grid_layout = 2130903207;
    public static final int intl_dialog_cheatsms_about_layout = 2130903208;
    public static final int intl_dialog_check_update_layout = 2130903209;
    public static final int intl_dialog_cm_googleplay_layout = 2130903210;
    public static final int intl_dialog_cmb_promote = 2130903211;
    public static final int intl_dialog_common = 2130903212;
    /**
     * common_style2 precedes common_style_custom_view_center because the digit 2 (code 50) sorts
     * before the underscore (code 95). That gives 2130903213 and 2130903214.
     */
    public static final int intl_dialog_common_style2 = 2130903213;
    public static final int intl_dialog_common_style_custom_view_center = 2130903214;
    public static final int intl_dialog_confirm_code_instruction = 2130903215;
    public static final int intl_dialog_continue = 2130903216;
    public static final int intl_dialog_deactive_process = 2130903217;
    public static final int intl_dialog_disable_lock_photo = 2130903218;
    public static final int intl_dialog_disable_sim_alert = 2130903219;
    public static final int intl_dialog_findmyfamily = 2130903220;
    public static final int intl_dialog_findmyfamily_choose_user_photo = 2130903221;
    public static final int intl_dialog_findmyfamily_comfrim_error = 2130903222;
    public static final int intl_dialog_findmyfamily_comfrim_expired = 2130903223;
    public static final int intl_dialog_findmyfamily_info = 2130903224;
    public static final int intl_dialog_invitation_notifier_layout = 2130903225;
    public static final int intl_dialog_isopen_inspire_layout = 2130903226;
    public static final int intl_dialog_junk_scan_result = 2130903227;
    public static final int intl_dialog_junk_scan_result_v2 = 2130903228;
    public static final int intl_dialog_layout_sms_detail = 2130903229;
    public static final int intl_dialog_layout_sms_listview_item = 2130903230;
    public static final int intl_dialog_locate_failed_network_connection_error = 2130903231;
    public static final int intl_dialog_lock_dialog = 2130903232;
    public static final int intl_dialog_lock_screen_error = 2130903233;
    public static final int intl_dialog_need_update_layout = 2130903234;
    public static final int intl_dialog_network_layout = 2130903235;
    public static final int intl_dialog_noneed_update_layout = 2130903236;
    public static final int intl_dialog_pass_test = 2130903237;
    public static final int intl_dialog_progress_layout = 2130903238;
    public static final int intl_dialog_push_message_layout = 2130903239;
    public static final int intl_dialog_rate_layout = 2130903240;
    public static final int intl_dialog_scan_result_safe = 2130903241;
    public static final int intl_dialog_scan_result_safe_list_item = 2130903242;
    public static final int intl_dialog_select_google_account = 2130903243;
    public static final int intl_dialog_share_app_layout = 2130903244;
    public static final int intl_dialog_shortcut = 2130903245;
    public static final int intl_dialog_timing_layout = 2130903246;
    public static final int intl_dialog_update_error_layout = 2130903247;
    public static final int intl_dialog_url_clean_scan_result_card_share = 2130903248;
    public static final int intl_dialog_url_clean_scan_result_card_share_item = 2130903249;
    public static final int intl_dialog_url_scan_history_delete = 2130903250;
    public static final int intl_dialog_url_trace_scan_result = 2130903251;
    /**
     * After the dialog group the intl_ names resume at 2130903252, one above the last dialog
     * value. Prefix groups are never separated by a gap, since the whole list rises by exactly one
     * per line.
     */
    public static final int intl_error_about_cpu_layout = 2130903252;
    public static final int intl_facebook_ad_unit = 2130903253;
    /**
     * The intl_find_friends_ names (2130903254 to 2130903262) come before intl_findmyfamily_
     * because the underscore after "find" sorts before 'm'.
     */
    public static final int intl_find_friends_confirm_code_guide = 2130903254;
    public static final int intl_find_friends_custom_edittext = 2130903255;
    public static final int intl_find_friends_custom_title = 2130903256;
    public static final int intl_find_friends_list_item = 2130903257;
    public static final int intl_find_friends_locate_info_windows_3_with_dot = 2130903258;
    public static final int intl_find_friends_locate_info_windows_empty = 2130903259;
    public static final int intl_find_friends_mark_place_layout = 2130903260;
    public static final int intl_find_friends_shortcut_dialog_custom = 2130903261;
    public static final int intl_find_friends_sms_confirm_dialog = 2130903262;
    public static final int intl_findmyfamily_notification_layout = 2130903263;
    public static final int intl_findmyfamily_sharelist = 2130903264;
    public static final int intl_fishingurl_notice_layout = 2130903265;
    public static final int intl_fmf_float_user_information = 2130903266;
    public static final int intl_guide_install_cm_dialog = 2130903267;
    public static final int intl_ignore_menu_layout = 2130903268;
    /**
     * The three intl_installmonitor_ names hold 2130903269 to 2130903271. The intl_instruction_
     * names follow because 'a' in "install" precedes 'r' in "instruction".
     */
    public static final int intl_installmonitor_notice_layout = 2130903269;
    public static final int intl_installmonitor_sk_notice_layout = 2130903270;
    public static final int intl_installmonitor_towelroot_notice_layout = 2130903271;
    public static final int intl_instruction_toast_bottom_layout = 2130903272;
    public static final int intl_instruction_toast_bottom_miui_layout = 2130903273;
    public static final int intl_instruction_toast_layout = 2130903274;
    public static final int intl_language_layout = 2130903275;
    public static final int intl_language_list_item = 2130903276;
    public static final int intl_layout_applock_recommend_header = 2130903277;
    public static final int intl_loading_layout = 2130903278;
    public static final int intl_location_history_list_item_target = 2130903279;
    public static final int intl_mark_place_item = 2130903280;
    /**
     * The intl_menu_ group has ten names, 2130903281 to 2130903290. applock precedes
     * applock_checkpattern as its prefix, and the three fmf_ entries fall between
     * applock_checkpattern and layout.
     */
    public static final int intl_menu_accept_friends = 2130903281;
    public static final int intl_menu_applock = 2130903282;
    public static final int intl_menu_applock_checkpattern = 2130903283;
    public static final int intl_menu_fmf_feedback = 2130903284;
    public static final int intl_menu_fmf_markitem = 2130903285;
    public static final int intl_menu_fmf_userinfo = 2130903286;
    public static final int intl_menu_layout = 2130903287;
    public static final int intl_menu_root_layout = 2130903288;
    public static final int intl_menu_scanresult_detailitem = 2130903289;
    public static final int intl_menu_scanresult_url_menu = 2130903290;
    public static final int intl_miui_custom_notification = 2130903291;
    public static final int intl_notification_applock_guidelock = 2130903292;
    public static final int intl_private_list_head = 2130903293;
    public static final int intl_recommend_google_play_tip_toast_layout = 2130903294;
    public static final int intl_risky_url_chrome_clean_history_tip_toast = 2130903295;
    public static final int intl_risky_url_safe_card_blog = 2130903296;
    public static final int intl_risky_url_safe_card_cmb_promotion = 2130903297;
    public static final int intl_risky_url_safe_card_share = 2130903298;
    public static final int intl_risky_url_scanresult_item = 2130903299;
    public static final int intl_saved_friends_item = 2130903300;
    /**
     * The intl_scan_safe_result_ group has 12 names, 2130903301 to 2130903312. The numbered forms
     * cmb_promotion2 and template2 each follow their bare name directly, so each differs from it
     * by one.
     */
    public static final int intl_scan_safe_result_ad_promotion = 2130903301;
    public static final int intl_scan_safe_result_applock_promotion = 2130903302;
    public static final int intl_scan_safe_result_cmb_promotion = 2130903303;
    public static final int intl_scan_safe_result_cmb_promotion2 = 2130903304;
    public static final int intl_scan_safe_result_community_template = 2130903305;
    public static final int intl_scan_safe_result_privacy_share_gp = 2130903306;
    public static final int intl_scan_safe_result_privacy_share_im = 2130903307;
    public static final int intl_scan_safe_result_recommend_card = 2130903308;
    public static final int intl_scan_safe_result_recommend_card_v2 = 2130903309;
    public static final int intl_scan_safe_result_template = 2130903310;
    public static final int intl_scan_safe_result_template2 = 2130903311;
    public static final int intl_scan_safe_result_unknown_scan = 2130903312;
    /**
     * intl_scan_transition_anim_layout and intl_scan_unknown_cloud_plan_layout sort ahead of the
     * intl_scanresult_ names because the underscore after "scan" precedes 'r'.
     */
    public static final int intl_scan_transition_anim_layout = 2130903313;
    public static final int intl_scan_unknown_cloud_plan_layout = 2130903314;
    /**
     * The intl_scanresult_item_layout_ group has ten names, 2130903315 to 2130903324.
     */
    public static final int intl_scanresult_item_layout_activation = 2130903315;
    public static final int intl_scanresult_item_layout_ad2 = 2130903316;
    public static final int intl_scanresult_item_layout_app_hole = 2130903317;
    public static final int intl_scanresult_item_layout_cheat_sms = 2130903318;
    public static final int intl_scanresult_item_layout_cheat_sms_item = 2130903319;
    public static final int intl_scanresult_item_layout_hole = 2130903320;
    public static final int intl_scanresult_item_layout_junk = 2130903321;
    public static final int intl_scanresult_item_layout_safe = 2130903322;
    public static final int intl_scanresult_item_layout_url = 2130903323;
    public static final int intl_scanresult_item_layout_virus_troj = 2130903324;
    /**
     * intl_sd_card_status_tips_layout (2130903325) precedes intl_sdcard_scan (2130903326). Their
     * leading parts differ only by the underscore, which sorts before 'c'.
     */
    public static final int intl_sd_card_status_tips_layout = 2130903325;
    public static final int intl_sdcard_scan = 2130903326;
    public static final int intl_setting_layout = 2130903327;
    public static final int intl_shellshockurl_notice_layout = 2130903328;
    public static final int intl_spam_sms_scanresult_item = 2130903329;
    public static final int intl_title_find_friends_guide = 2130903330;
    public static final int intl_toast_applock_hint = 2130903331;
    /**
     * intl_url_clean_setting_layout (2130903332) and intl_urlclean_custom_notification
     * (2130903333) differ in name by one underscore. Mistyping one as the other still compiles and
     * yields the neighbouring value.
     */
    public static final int intl_url_clean_setting_layout = 2130903332;
    public static final int intl_urlclean_custom_notification = 2130903333;
    /**
     * The intl_virus_scanresult_item_ group has five names, 2130903334 to 2130903338.
     */
    public static final int intl_virus_scanresult_item_apphole = 2130903334;
    public static final int intl_virus_scanresult_item_hole = 2130903335;
    public static final int intl_virus_scanresult_item_popwin = 2130903336;
    public static final int intl_virus_scanresult_item_protect = 2130903337;
    public static final int intl_virus_scanresult_item_virus = 2130903338;
    /**
     * The two intl_widget_text names end the intl_ block at 2130903339 and 2130903340. market_
     * begins at the next value.
     */
    public static final int intl_widget_text = 2130903339;
    public static final int intl_widget_text_danger = 2130903340;
    /**
     * The market_ block has 80 names from 2130903341 to 2130903420 (2130903420 − 2130903341 + 1 =
     * 80), led by ten market_activity_ names ending at 2130903350. market_activity_market_layout
     * precedes market_activity_marketgameactivity because the underscore sorts before 'g'.
     */
    public static final int market_activity_app_catalog = 2130903341;
    public static final int market_activity_app_categoryitem = 2130903342;
    public static final int market_activity_app_collection = 2130903343;
    public static final int market_activity_app_search = 2130903344;
    public static final int market_activity_app_web = 2130903345;
    public static final int market_activity_market_layout = 2130903346;
    public static final int market_activity_marketgameactivity = 2130903347;
    public static final int market_activity_pickes_editor_activity = 2130903348;
    public static final int market_activity_reco_history_activity = 2130903349;
    public static final int market_activity_time_activity = 2130903350;
    /**
     * market_ad_item and market_ad_item_layout (2130903351, 2130903352) come before the nine
     * market_adapter_ names (2130903353 to 2130903361). The underscore after "ad" sorts before the
     * 'a' of "adapter".
     */
    public static final int market_ad_item = 2130903351;
    public static final int market_ad_item_layout = 2130903352;
    public static final int market_adapter_group_update = 2130903353;
    public static final int market_adapter_hot_key_grid_item = 2130903354;
    public static final int market_adapter_hot_key_item = 2130903355;
    public static final int market_adapter_listadapter = 2130903356;
    public static final int market_adapter_pick_listadapter = 2130903357;
    public static final int market_adapter_recommand_history_groupview = 2130903358;
    public static final int market_adapter_recommand_history_listadapter = 2130903359;
    public static final int market_adapter_special_recommend_listadapter = 2130903360;
    public static final int market_adapter_update_listadapter = 2130903361;
    public static final int market_anim_heart_layout = 2130903362;
    public static final int market_app_catalog_item = 2130903363;
    public static final int market_app_search_noresult_foot_view = 2130903364;
    public static final int market_app_search_noresult_view = 2130903365;
    public static final int market_app_search_suggest_item_selector = 2130903366;
    public static final int market_app_search_suggest_word_item = 2130903367;
    public static final int market_app_subject_card_item = 2130903368;
    public static final int market_app_subject_cmfamily_item = 2130903369;
    public static final int market_app_subject_grid_col3_item = 2130903370;
    public static final int market_app_subject_grid_item = 2130903371;
    public static final int market_app_subject_guide_item = 2130903372;
    public static final int market_bao_card_layout = 2130903373;
    public static final int market_button = 2130903374;
    public static final int market_category_view_layout = 2130903375;
    /**
     * Holds 2130903376 under a name with a double underscore. Java resolves a field only by its
     * exact name, so renaming it, even to collapse the underscores, requires changing each
     * reference to it.
     */
    public static final int market_cm_pst__tab = 2130903376;
    public static final int market_details_layout = 2130903377;
    /**
     * market_fragmaent_games_layout (2130903378) sorts before the ten market_fragment_ names
     * (2130903379 to 2130903388) because 'a' precedes 'e' at that letter.
     */
    public static final int market_fragmaent_games_layout = 2130903378;
    public static final int market_fragment_app_market_picks_editor = 2130903379;
    public static final int market_fragment_app_marketcatalog = 2130903380;
    public static final int market_fragment_app_picks_editor = 2130903381;
    public static final int market_fragment_app_picks_editor_item = 2130903382;
    public static final int market_fragment_app_subject = 2130903383;
    public static final int market_fragment_app_subject_card = 2130903384;
    public static final int market_fragment_app_subject_gallery = 2130903385;
    public static final int market_fragment_app_subject_grid = 2130903386;
    public static final int market_fragment_collection_banner_list_header = 2130903387;
    public static final int market_fragment_collection_grid_header = 2130903388;
    public static final int market_guess_list_item_layout = 2130903389;
    public static final int market_guess_you_want_view_layout = 2130903390;
    public static final int market_hot_wait_layout = 2130903391;
    public static final int market_item_guess_you_like_layout = 2130903392;
    public static final int market_loading_layout = 2130903393;
    public static final int market_loading_view = 2130903394;
    public static final int market_musthave_layout = 2130903395;
    public static final int market_network_viewflip_layout = 2130903396;
    public static final int market_pick_no_net_choose_wifi_layout = 2130903397;
    public static final int market_pick_no_net_to_open_wifi_layout = 2130903398;
    public static final int market_pick_no_net_to_retry_layout = 2130903399;
    /**
     * The eleven market_picks_ names, from here to market_picks_item_two_pic_layout, hold
     * 2130903400 to 2130903410. They follow the three market_pick_no_net_ names because "pick_"
     * has an underscore where "picks" has 's'.
     */
    public static final int market_picks_editor_user_footer_item_layout = 2130903400;
    public static final int market_picks_editor_user_footer_layout = 2130903401;
    public static final int market_picks_editor_user_header_layout = 2130903402;
    public static final int market_picks_fragment = 2130903403;
    public static final int market_picks_item_big_icon_layout = 2130903404;
    public static final int market_picks_item_big_layout = 2130903405;
    public static final int market_picks_item_game_big_card_layout = 2130903406;
    public static final int market_picks_item_icon_list_layout = 2130903407;
    public static final int market_picks_item_icon_list_main_layout = 2130903408;
    public static final int market_picks_item_layout = 2130903409;
    public static final int market_picks_item_two_pic_layout = 2130903410;
    /**
     * The three market_recommand_ names (2130903411 to 2130903413) sort ahead of the two
     * market_recommend_ names (2130903414, 2130903415) since 'a' precedes 'e'.
     */
    public static final int market_recommand_layout = 2130903411;
    public static final int market_recommand_main_layout = 2130903412;
    public static final int market_recommand_play_layout = 2130903413;
    public static final int market_recommend_games_header_layout = 2130903414;
    public static final int market_recommend_history_header_layout = 2130903415;
    public static final int market_search_suggest_download = 2130903416;
    public static final int market_short_cut_view_layout = 2130903417;
    public static final int market_subject_gallery_item_layout = 2130903418;
    public static final int market_subject_item_layout = 2130903419;
    /**
     * market_update_enter_layout closes the market_ block at 2130903420.
     */
    public static final int market_update_enter_layout = 2130903420;
    /**
     * The last seven names share no prefix and take 2130903421 to 2130903427.
     */
    public static final int my_alert_dialog = 2130903421;
    public static final int scan_path_and_tips_layout = 2130903422;
    /**
     * select_dialog and its three suffixed forms hold 2130903423 to 2130903426. The bare name
     * comes first as a prefix of the rest, and multichoice precedes singlechoice.
     */
    public static final int select_dialog = 2130903423;
    public static final int select_dialog_item = 2130903424;
    public static final int select_dialog_multichoice = 2130903425;
    public static final int select_dialog_singlechoice = 2130903426;
    /**
     * This is the highest value, 2130903427, offset 387 from the base. An int literal may reach
     * 2147483647, leaving room for 16580220 more values before a literal no longer compiles. A new
     * name sorted before this one and kept in sequence would raise this field by one.
     */
    public static final int smsnotice_activity_layout = 2130903427;
}
