/*
 * Name constants for cloud config sections and keys. Each value is the literal text looked up in
 * the downloaded config, so changing a value changes which entry is read, while renaming a
 * constant does not. Some pairs are read together in CloudConfigUtil: STRING_INFO with
 * STRING_VERSION, and CFG_INFO with CFG_VERSION.
 */
package ks.cm.antivirus.cloudconfig;

public class CloudCfgKeys {
	public final static String LOCAL_DB_SWITCH= "local_db_switch";
	public final static String PMW = "pmw";
	/**
	 * SWITCH_3, SWITCH and SWITCH_2 all hold switch, so within a section they read exactly the
	 * same entry.
	 */
	public final static String SWITCH_3 = "switch";
	public final static String KINGMOB = "kingmob";
	public final static String APP_MARKET = "app_market";
	public final static String FLOAT_SERVICE = "float_service";
	public final static String JUNK_STANDARD = "junk_standard";
	/**
	 * Section read by CloudConfigUtil.getCfgVersion together with CFG_VERSION; when no value is
	 * found, the default from AntiTheftUtil is returned.
	 */
	public final static String CFG_INFO = "cfg_info";
	public final static String ACTIVITY = "activity";
	public final static String KEY_BACKGROUND_KILLING_SWITCH = "key_background_killing_switch";
	public final static String KEY_TASK_SWITCH_NOTIFY_ALL = "key_task_switch_notify_all";
	public final static String KEY_TASK_SWITCH_NOTIFY_1 = "key_task_switch_notify_1";
	public final static String KEY_TASK_SWITCH_NOTIFY_2 = "key_task_switch_notify_2";
	public final static String KEY_BACKGROUND_KILLING_TIME = "key_background_killing_time";
	public final static String LABEL_NAME_CACHE_SWITCH = "label_name_cache_switch";
	/**
	 * Key read as an int under STRING_INFO by getStringInfoVersion, which returns 0 when the value
	 * is missing or non-numeric.
	 */
	public final static String STRING_VERSION = "string_version";
	public final static String GP_RATE_US = "gp_rate_us";
	public final static String GP_RATE_US_PREFIX = "gp_rate_us_";
	// 用于配置是否弹应用评分的开关
	public final static String PROCESS_RATING_ROOT_SWITCH="process_rating_root_switch";
	public final static String PROCESS_RATING_SWITCH = "process_rating_switch";
	public final static String PROCESS_RATING_SWITCH_40 = "process_rating_switch_40";
	/**
	 * When read through CloudConfigUtil.getInt, a value that does not parse as a whole number
	 * yields the caller's default.
	 */
	public final static String PROCESS_CLEAN_SIZE_INT = "process_clean_size_int";
	public final static String PROCESS_CLEAN_COUNT_INT = "process_clean_count_int";
	public final static String PROCESS_CLEAN_PERCENT_INT = "process_clean_percent_int";
	public final static String PROCESS_CLEAN_PERCENT_INT_90 = "process_clean_percent_int_90";
	public final static String PROCESS_ABNORMAL_RATING_SWITCH = "process_abnormal_rating_switch";
	public final static String SCAN_CONFIG = "scan_config";
	public final static String APP_MARKET_OPERATORING_POLICY = "app_market_operatoring_policy";
	
	public final static String APP_MARKET_SWITCH = "app_market_switch";

	public final static String PROCESS_RECOMMEND_VALUE = "process_recommend_value";
	public final static String FLOAT_AND_NOTIFICATION_RECOMMEND_COUNT = "float_and_notification_recommend_count";
	public final static String PROCESS_RECOMMEND_FLOAT_NOTIFICATION_SWITCH = "process_recommend_float_notification_switch";
	public final static String JUNK_STANDARD_RECOMMEND_FLOAT_NOTIFICATION_SWITCH = "junk_standard_recommend_float_notification_switch";
	public final static String JUNK_ADVANCED_RECOMMEND_FLOAT_NOTIFICATION_SWITCH = "junk_advanced_recommend_float_notification_switch";
	/**
	 * Text keys like these, when read through getFormattedString, are looked up with locale
	 * suffixes appended, such as process_recommend_float_text_en_US. They fall back to the default
	 * when that localized entry is absent.
	 */
	public final static String PROCESS_RECOMMEND_FLOAT_TEXT="process_recommend_float_text";
	public final static String PROCESS_RECOMMEND_NOTIFICATION_TEXT="process_recommend_notification_text";
	public final static String JUNK_STANDARD_RECOMMEND_FLOAT_TEXT="junk_standard_recommend_float_text";
	public final static String JUNK_STANDARD_RECOMMEND_NOTIFICATION_TEXT="junk_standard_recommend_notification_text";
	public final static String JUNK_ADVANCED_RECOMMEND_FLOAT_TEXT="junk_advanced_recommend_float_text";
	public final static String JUNK_ADVANCED_RECOMMEND_NOTIFICATION_TEXT="junk_advanced_recommend_notification_text";
	public final static String PERMANENT_NOTIFICATION_STYLE="permanent_notification_style";

	/**
	 * When a key is read through getBoolean, any value other than 0 counts as enabled.
	 */
	public final static String GAMEBOX_CYCLE_SHOW = "gamebox_cycle_show";
	public final static String GAMEBOX_CHECK_CPU = "gamebox_check_cpu";
	public final static String GAMEBOX_CHECK_MEM = "gamebox_check_mem";
	public final static String GAMEBOX_CHECK_JUNK = "gamebox_check_junk";
	public final static String GAMEBOX_CHECK_CPU_PERCENT = "gamebox_check_cpu_percent";
	public final static String GAMEBOX_SYS_CACHE_MIN = "gamebox_sys_cache_min";
	public final static String GAMEBOX_SYS_CACHE_MAX = "gamebox_sys_cache_max";
	public final static String CLOUD_RECOMMEND_CONFIG = "cloud_recommend_config";
	public final static String CLOUD_REPORT_SMS_URL = "cloud_report_sms_url";
	public final static String PROCESS_SHOW_BACK_1TAP_TOAST = "process_show_back_1tap_toast";

	public final static String GAME_BOOST_SWITCH = "game_boost_switch";
	public final static String GAME_BOOST_SWITCH_TEXT_A = "game_boost_switch_text_a";
	public final static String GAME_BOOST_SWITCH_TEXT_B = "game_boost_switch_text_b";
	public final static String GAME_BOOST_SHOW_GUIDE_DIALOG = "game_boost_show_guide_dialog";
	public final static String GAME_BOOST_SHOW_GUIDE_TIPS = "game_boost_show_guide_tips";
	public final static String GAME_BOOST_TOAST_SHOW = "game_boost_toast_show";

	public final static String PROCESS_ADVANCE_RECOMMEND = "process_advance_recommend";



	
	public final static String DB_RESIDUAL_SWITCH = "db_residual_switch";
	public final static String MEMORY_EXCEPTION_SWITCH = "memory_exception_switch";

	public final static String SENSIBLE = "sensible";
	public static final String EMPTY_VALUE = "";
	public static final String KINGMOB_NETWORK_TYPE = "kingmob_network_type";
	public final static String FLOAT_TIPS_MEMORY="float_tips_memory";
	public final static String FLOAT_TIPS_JUNK="float_tips_junk";
	public final static String JUNK_STAND_SHARE = "junk_stand_share";
	public final static String JUNK_MEDAL_SHARE = "junk_medal_share";
	public final static String CFG_VERSION = "cfg_version";
	public final static String ACTIVITY_CHANNEL = "activity_channel";

	/**
	 * Read through getLong or getInt, an empty or unparsable value falls back to the caller's
	 * default.
	 */
	public final static String ACTIVITY_LOTTERY_CHECKING_INTERVAL = "activity_lottery_checking_interval";
	public final static String INSTALL_MONITOR_ENABLE = "install_monitor_enable";
	public final static String APPL_ENABLE = "appl_enable";
	public final static String BOX_RECOMMEND_DIRECT_GP = "box_recommend_direct_gp";
	public final static String AV_TEST_STATE = "av_test_state";
	
	public final static String APP_MARKET_NEW_PICK = "app_market_new_pick";
	public final static String APP_MARKET_SEARCH_POLICY = "app_market_search_policy";

	public final static String SWITCH = "switch";
	public final static String JUNK_SETTINGS = "junk_settings";
	public final static String JUNK_NOTIFY = "junk_notify";
	public final static String JUNK_RECOMMEND = "junk_recommend";
	public final static String CM_PUSH_SWITCH = "cm_push_switch";
	public final static String CAT_SMS_CONF = "cat_sms_conf";
	public final static String FIND_MY_FAMILY_CONF = "find_my_family_conf";
	public final static String GP_RATE = "gp_rate";
	public final static String STRING_INFO = "string_info";
	public final static String PROCESS_RATING_THRESHOLD = "process_rating_threshold";
	public final static String FESTIVAL_SWITCH = "festival_switch";
	public final static String NOTIFICATION_SWITCH = "notification_switch";
	public final static String REPORT_SMS_CONTENT = "report_sms_content";
    public final static String PROCESS_SETTINGS="process_settings";
    public final static String APP_WEATHER="app_weather";
    public final static String NLTP = "nltp";
    public final static String SWITCH_2 = "switch";
    public final static String THRESHOLD = "threshold";
    public final static String HOURS_BEFORE = "hours_before";
    public final static String MIN_PKG_MEM_KB = "min_pkg_mem_kb";
    public final static String SCAN_TIME_INTERVAL_MIN = "scan_time_interval_min";
    public final static String GAMEBOX_CHECK_CPU_THRESHOLD = "gamebox_check_cpu_threshold";
    /**
     * Message keys read through getFormattedString with arguments go through String.format, and a
     * format error makes the default text be formatted instead.
     */
    public final static String TASK_NOTIFY_MSG = "task_notify_msg";
    public final static String APPMGR_MSG = "appmgr_msg";
    public final static String TASK_TEXT_MSG = "task_text_msg";
}
