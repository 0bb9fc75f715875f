/*
 * Keeps app-wide settings, counters, timestamps and small string lists as key/value pairs in a
 * config content provider, through one lazily created singleton per process. Each typed getter
 * asks the provider for the key URI's type string, treats it as the value's text and parses it. It
 * falls back to the caller's default when that text is null or empty, and, for numbers, also when
 * it does not parse; each put method stores the value as text. A few records are packed strings
 * parsed and rebuilt here, chiefly the unhandled-app list, whose parsed map and per-flag counts
 * are cached until its save-time key changes. The preferences file can be backed up XOR-encoded to
 * external storage and restored, and startup code runs version-change detection followed by
 * setting migrations.
 */
package ks.cm.antivirus.main;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.alterel.util.DebugLog;
import antivirus.antitheft.DeviceAdminManager;
import ks.cm.antivirus.antitheft.response.AntiTheftConfig;
import ks.cm.antivirus.configmanager.ConfigCache;
import ks.cm.antivirus.defend.DefendServiceController;
import ks.cm.antivirus.defend.browserhistory.UrlNotifyPrefs;
import ks.cm.antivirus.provider.DubaConfigProvider;
import ks.cm.antivirus.scan.hole.FakeIdGuard;
import ks.cm.antivirus.update.PushTipInfo;
import ks.cm.antivirus.utils.Md5Util;

/**
 * Instances come from getInstance. The constructor is protected, and the protected readString,
 * writeString, readInt and writeInt helpers give subclasses the same provider-backed access as the
 * public getters and setters.
 */
public class GlobalPref {
    
    /**
     * Key under which migrateVersion stores the version name it last ran for; the previously
     * stored name decides which migration blocks run.
     */
    static final String MIGRATION_VERSION = "migration_version";
    /**
     * Exact version name that triggers the anti-theft SIM alert migration. The match in
     * migrateVersion is plain string equality, so only this exact text qualifies.
     */
    static final String MIGRATION_FROM_VERSION = "1.4.0.566";
    static final int VERSION_10890000 = 10890000;    // version 1.8.9
    static final int VERSION_10900000 = 10900000;    // version 1.9.0
    static final int VERSION_10920000 = 10920000;    // version 1.9.2
    /**
     * Public so other classes can name the same key that setRiskyUrlSafeCardStatus and
     * getRiskyUrlSafeCardStatus use.
     */
    public static final String RISKY_URL_SAFE_CARD_STATUS = "risky_url_safe_card_status";
    
    /**
     * Name of the SharedPreferences file. putBooleanCommit writes to it directly,
     * restorePersistent reloads from it, and it forms the cms.xml file name that the backup
     * copies.
     */
    private static final String PREF_FILE_NAME = "cms";
    /**
     * XOR key that copyFile applies byte by byte, both when writing the external backup and when
     * restoring it. Because XOR with the same key undoes itself, changing this value makes backups
     * written before the change decode wrongly on restore.
     */
    private static final String ENCRYPT_KEY = "zcAUZBhZlpzpC9ev";
    private static final String PACKAGE_PLACEHOLDER = "PACKAGE_NAME";
    /**
     * Both paths keep a marker that savePersistent and restorePersistent replace with the running
     * package name, giving /data/data/<package>/shared_prefs and the cms.xml file inside it.
     */
    private static final String SHARED_PREFS_DIR = "/data/data/" + PACKAGE_PLACEHOLDER + "/shared_prefs";
    private static final String PREFS_FILE_PATH = SHARED_PREFS_DIR + "/" + PREF_FILE_NAME + ".xml";
    
    /**
     * Singleton created on the first getInstance call and never reset in this class.
     */
    private static GlobalPref INSTANCE = null;
    
    public static final String NONE = "none";
    public static final String INDEX_TO_DOWNLOAD_SPECIFY_APP = "index_to_download_specify_app";
    private static final String ENABLE_SEND_MESS = "enable_send_mess";
    private static final String LAST_BUG_FEED_COUNT = "last_bug_feed_count";
    private static final String LAST_BUG_FEED_TIME = "last_bug_feed_time";
    private static final String LAST_BUG_CARSH_TIME = "last_bug_carsh_time";
    private static final String CLOUD_CFG_VERSION = "cloud_cfg_version";
    private static final String CLOUD_UPDATE_TIME = "cloud_update_time";
    private static final String HARASS_OPEN_ALERT = "harass_open_alert";
    /**
     * Public name of the key that holds the unhandled-app list; the code below spells the same
     * text as a literal.
     */
    public static final String UNHANDLED_APP_LIST = "unhandled_app_list";
    
    // 是否开启骚扰拦截功能
    private static final String ANTI_HARASS_MONITOR_SWITCH = "anti_harass_monitor_switch";
    // 用户当前所选是否自动去除广告骚扰
    private static final String ANTI_HARASS_MONITOR_SWITCH_USER = "anti_harass_monitor_switch_user";
    private static final String ANTI_HARASS_BLOCK_MODE = "anti_harass_block_mode";
    //防骚扰通话最长记录时间
    private static final String ANTI_HARASS_MAX_RECORD_TIME = "anti_harass_max_record_time";
    //防骚扰电话挂断方法
    private static final String ANTI_HARASS_PHONE_BLOCK_METHOD = "anti_harass_phone_block_method";
    //防骚扰扫描是否已经完成
    private static final String ANTI_HARASS_SCAN_COMPLETED = "anti_harass_scan_completed";
    //骚扰拦截来电归属地显示
    private static final String ANTI_HARASS_LOCATION_DISPLAY = "anti_harass_location_display";
    //设置归属地显示时间
    private static final String ANTI_HARASS_LOCATION_DISPLAY_TIME = "anti_harass_location_display_time";
    //设置归属地是否锁定
    private static final String ANTI_HARASS_LOCATION_DISPLAY_FIXED = "anti_harass_location_display_fixed";
    //归属地显示框位置坐标
    private static final String ANTI_HARASS_LOCATION_DISPLAY_LOCX = "anti_harass_location_display_locx";
    private static final String ANTI_HARASS_LOCATION_DISPLAY_LOCY = "anti_harass_location_display_locY";
    //消息通知栏
    private static final String ANTI_HARASS_NOTIFY = "anti_harass_notify";
    private static final String ANTI_HARASS_UE_SHOW = "anti_harass_ue_show"; //是否显示ue提示
    private static final String ANTI_HARASS_UE = "anti_harass_ue"; //用户体验改进计划
    private static final String ANTI_HARASS_NOTSHOWME_ADDBLACK = "anti_harass_notshowme_addblack";
    private static final String ANTI_HARASS_NOTSHOWME_ADDBLACK_CHOICE = "anti_harass_notshowme_addblack_choice";

    // 睡眠模式
    private static final String ANTI_HARASS_SLEEP_SWITCH = "anti_harass_sleep_switch";
    private static final String ANTI_HARASS_SLEEP_MUTE_SWITCH = "anti_harass_sleep_mute_switch";
    private static final String ANTI_HARASS_SLEEP_STIME = "anti_harass_sleep_stime";
    private static final String ANTI_HARASS_SLEEP_ETIME = "anti_harass_sleep_etime";
    private static final String ANTI_HARASS_PHONE_SLEEP_BLOCK_METHOD = "anti_harass_phone_sleep_block_method";
    private static final String SLEEP_CONTACT_BLOCK_NAME = "sleep_contact_block_name"; // 以通讯录的方式设置屏蔽
    private static final String SLEEP_SMS_COUNT = "sleep_sms_count";
    private static final String SLEEP_PHONE_COUNT = "sleep_phone_count";
    private static final String SLEEP_RING_IFNO = "sleep_ring_ifno";
    private static final String SLEEP_OPNE_NOMORE_ALET = "sleep_opne_nomore_alet";
    private static final String SLEEP_OPNE_DAY_ONCE = "sleep_opne_day_once";
    

    //微博备份开关
    private static final String HARASS_WB_BACKUP_SWICH = "harass_wb_backup_swich";
    //微博备份首次引导动画弹出提示
    private static final String HARASS_WB_BACKUP_ALERT = "harass_wb_backup_alert";
    //隐藏号码拦截
    private static final String HARASS_HIDE_NUM_BLOCK = "harass_hide_num_block";
    //来电识别归属地
    private static final String HARASS_TAG_SWICH = "harass_tag_swich";
    //第一次进入到骚扰拦一键扫描的时候，如果扫描时间没超过一次则显示扫描的提示
    private static final String HARASS_TEL_MARK_FIRST_SCANNING = "harass_tel_mark_first_scanning";
    //第一次点击标记电话的时候显示标记电话规范的提示
    private static final String HARASS_TEL_MARK_FIRSR_CLICK = "harass_tel_mark_firsr_click";
    // 如果电话被标黑是否自动加入了黑名单
    private static final String HARASS_TEL_AUTO_ADD_BLACK = "harass_tel_auto_add_black";
    private static final String HARASS_NEW_TEL_LOG_RECORD = "harass_new_tel_log_record";
    // 短信是否加了分享论坛
    private static final String HARASS_SMS_CHEAT_DIALOG_SHARE = "harass_sms_cheat_dialog_share";
    // 支付类短信过滤开关
    private static final String HARASS_SMS_PAY_PROTECTION_SWITCH = "harass_sms_pay_protection_switch";
    // 支付类短信首次提示
    private static final String HARASS_SMS_PAY_FIRST_TIP = "harass_sms_pay_first_tip";
    private static final String HARASS_SMS_DELETE = "harass_sms_delete";
    //拦截电话完成后提示是否添加到联系人
    private static final String HARASS_TEL_ADD_CONTACT_TIP = "harass_tel_add_contact_tip";

    
    
    //是否显示双十二活动推送，默认第一次显示
    private static final String DOUBLE_TWELVE_ACTIVITY_PUSH = "double_twelve_activity_push";

    
    //----------------------------------------------------------------------    
    private static final int STATE_0 = 0;
    private static final int STATE_1 = 1;
    private static final int STATE_2 = 2;
    private static final int STATE_3 = 3;
    /**
     * Bit values tested in getUnhandledAppMap. Together with the public FLAG_1, FLAG_4, FLAG_8 and
     * FLAG_16 they make up each app's flag word.
     */
    private static final int FLAG_2 = 2;
    private static final int FLAG_32 = 32; 
    private static final int FLAG_256 = 256; 
    private static final int FLAG_64 = 64; 
    private static final int FLAG_128 = 128; 
    //以下定义了未处理应用计数的group
    private static final int GROUP_0 = 0;
    /**
     * Keys into mUnhandledCounts, one per counting rule in getUnhandledAppMap; GROUP_0, just
     * above, holds the any-flag count.
     */
    private static final int GROUP_1 = 1;
    private static final int GROUP_2 = 2;
    private static final int GROUP_3 = 3;
    private static final int GROUP_4 = 4;
    private static final int GROUP_5 = 5;
    private static final int GROUP_6 = 6;
    private static final int GROUP_7 = 7;
    /**
     * Public option codes. updateAppFlags itself compares its option argument with FLAG_1 and
     * FLAG_2, which have the same values 1 and 2.
     */
    public static final int OPTION_1 = 1;
    public static final int OPTION_2 = 2;
    public static final int OPTION_3 = 3;
    
    //----------------------------------------------------------------
    // International Mobile Dube
    private static final String INTL_SETTING_INSPIRE_SWITCH = "intl_setting_inspire_switch";
    private static final String INTL_SETTING_PROTECTION_ANY_TIME = "intl_setting_protection_any_time";
    private static final String INTL_SETTING_SAFE_BROWSING = "intl_setting_safe_browsing";
    private static final String INTL_SETTING_IGNORE_SAFE_BROWSING = "intl_setting_ignore_safe_browsing";
    private static final String INTL_SETTING_JOIN_USER_EXPERIENCE = "intl_setting_join_user_experience";
    private static final String INTL_HARASS_TEL_COUNT = "intl_harass_tel_count";
    private static final String LANGUAGE_SELECTED = "language_selected";
    private static final String COUNTRY_SELECTED = "country_selected";
    private static final String IS_AUTO_SET_LANGUAGE = "is_auto_set_language";
    private static final String IS_POP_RATE_DIALOG_NUMBER = "is_pop_rate_dialog_number";
    private static final String IS_POP_RATE_DIALOG_RATED = "is_pop_rate_dialog_rated";
    private static final String IS_POP_RATE_DIALOG_FOR_URLCLEAN = "is_pop_rate_dialog_for_urlclean";
    //手机丢失
    private static final String LAST_CHECK_PREV_SIM_NUMBER = "last_check_prev_sim_number";
    private static final String LAST_CHECK_CURR_SIM_NUMBER = "last_check_curr_sim_number";
    private static final String ANTITHEFT_MORE_SAFE_ARRIVAL = "antitheft_more_safe_arrival";
    private static final String ANTITHEFT_MORE_SIM_ALTER = "antitheft_more_sim_alter";
    private static final String ANTITHEFT_MORE_LOCK_PHOTO = "antitheft_more_lock_photo";
    
    
    public static final int OPTION_FLAG_AUTO = 0;
    public static final int OPTION_FLAG_SLEEPING = 1;
    public static final int OPTION_FLAG_NORMAL = 2;
    /**
     * Public flag bits. updateAppFlags sets or clears them in an app's flag word, and FLAG_16
     * keeps an app out of most of the counts.
     */
    public static final int FLAG_1 = 1;
    public static final int FLAG_8 = 8;
    public static final int FLAG_4 = 4;
    public static final int FLAG_16 = 16;
    // 安装状态码
    public static final int INSTALL = 0;
    /**
     * Install status codes written by checkVersionChange: INSTALL (0) for the first recorded run,
     * UPDATE (1) after an upgrade, ROLLBACK (2) after a downgrade, and FIRST_LAUNCH (3) when the
     * version is unchanged.
     */
    public static final int UPDATE = 1;
    public static final int INSTALL_STATUS_5 = 5;
    public static final int ROLLBACK = 2;
    public static final int FIRST_LAUNCH = 3;
    public static final int INSTALL_STATUS_4 = 4;
    /**
     * Process-wide provider client state guarded by sProviderLock. acquireProviderClient fills it
     * once, and refresh clears the flag and releases the client so that the next call acquires
     * again.
     */
    private static boolean sProviderAcquired = false;
    private static Object sProviderLock = new Object();
    private static ContentProviderClient sProviderClient = null;
    /**
     * In-memory time only: it starts at 0 in every process and is never written to the provider.
     */
    private static long sLastUpdateTime = 0;

    public static int defaultModeA = 2;
    public static int defaultModeB = 3;
    
    /**
     * Resolver taken from the application once, in the constructor; every read and write below
     * goes through it.
     */
    private ContentResolver contentResolver = null;
    
    private final int mCacheLimit = 10;
    
    /**
     * Parsed unhandled-app list (package to flag word). It stays valid while mCacheSaveTime equals
     * the stored unhandled_app_list_save_time.
     */
    private Map<String, Integer> mUnhandledAppCache;
    /**
     * Per-group counts rebuilt in the same pass as mUnhandledAppCache; the getFlag...Count methods
     * read them after refreshing the cache.
     */
    private SparseArray<Integer> mUnhandledCounts;
    private long mCacheSaveTime;
    

    public static final String FEATURE_COUNT_FROM_CLOUD = "feature_count_from_cloud";
    public static final String FEATURE_COUNT_FROM_CURRENT = "feature_count_from_current";
    public static final String FEATURE_COUNT_DIFFERENCE = "feature_count_difference";
    public static final String GET_CURRENT_TIME_YMD = "get_current_time_ymd";

    
    public static final String REPORT_APP_TIME = "report_app_time";
    // 控制悬浮窗状态策略
    public static final String WIDGET_SATE = "widget_sate";
    public static final String WIDGET_SATE_PROBLEMS = "widget_sate_problems";
    //appleak的db是否第一次安装
    public static final String APP_LEAK_DB_FIRST_INSTALL = "app_leak_db_first_install";


    public static final String FIRST_CLICK_PRIVATE ="first_click_private";
    //私密空间引导数据记录项

    public static final String PRIVATE_DETAILS_RECORDER_OPERATOR = "private_details_recorder_operator";
    public static final String SEPARATOR_AMP = "&"; //数据分隔符
    public static final String INDEX_TO_DOWNLOAD_CM = "index_to_download_cm";
    
    protected GlobalPref() {
        contentResolver = MobileDubaApplication.getInstance().getContentResolver();
    }
    
    /**
     * Synchronized on the class so that two concurrent first calls still create only one instance.
     */
    public synchronized static GlobalPref getInstance() {
        if (null == INSTANCE) {
            INSTANCE = new GlobalPref();
        }
        return INSTANCE;
    }

    /**
     * Acquires the provider client at most once until refresh resets the flag. Callers pass either
     * the base URI or a key URI, and only the first URI seen is used for the acquisition.
     */
    private static void acquireProviderClient(Uri uri) {
        synchronized (sProviderLock) {
            if (!sProviderAcquired) {
                sProviderAcquired = true;
                sProviderClient = GlobalPref.getResolver().acquireContentProviderClient(uri);
            }
        }
    }
    
    private static ContentResolver getResolver() {
        return MobileDubaApplication.getInstance().getContentResolver();
    }

    /**
     * XORs data[off] up to but not including data[len] in place with the key bytes, restarting the
     * key after its last byte, and returns the same array; len is an end index, not a count. With
     * off 0, len 3 and a two-byte key, bytes 0, 1 and 2 use key bytes 0, 1 and 0. Null data, or
     * len below off, leaves the data untouched; equal values process nothing.
     */
    public static byte[] xorBytes(byte[] data, int off, int len, String key) {
        if (data == null || len < off)
            return data;
        int i = off;
        int j = 0;
        byte[] keys = key.getBytes();
        while (i < len) {
            if (j == key.length())
                j = 0;
            data[i] = (byte) (data[i] ^ keys[j]);
            i++;
            j++;
        }
        return data;
    }

    /**
     * Copies src to dst in 1024-byte chunks, XOR-encoding each chunk with ENCRYPT_KEY. Since XOR
     * is its own inverse, the same method both encodes the backup and decodes it on restore. A
     * missing source throws before any output file is opened.
     */
    private static void copyFile(String src, String dst) throws IOException {
        InputStream in = new FileInputStream(src);
        OutputStream out = null;
        try {
            out = new FileOutputStream(dst);

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            // Only the len bytes actually read are encoded and written, so a short final chunk
            // does not carry bytes left over from the previous chunk into the output.
            while ((len = in.read(buf)) > 0) {
                buf = xorBytes(buf, 0, len, ENCRYPT_KEY);
                out.write(buf, 0, len);
            }
        } finally {
            // The nested finally closes the output even when closing the input throws. If opening
            // the output failed, out is still null and only the input is closed.
            try {
                in.close();
            } finally {
                if (out != null) {
                    out.close();
                }
            }
        }
    }

    /**
     * Copies the on-disk cms.xml preferences file, encoded, to the hidden file .cms at the root of
     * external storage. IO failures are printed and swallowed, so callers get no signal that the
     * backup was not written.
     */
    public void savePersistent() {
        try {
            String dst = (Environment.getExternalStorageDirectory() + "/.cms");
            DebugLog.debug("GlobalPref", "savePersistent: " + dst);
            String src = PREFS_FILE_PATH.replace(PACKAGE_PLACEHOLDER, MobileDubaApplication.getInstance().getPackageName());
            copyFile(src, dst);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
     
    /**
     * Restores from the external .cms file, when it exists, into the app's shared_prefs directory.
     * It then reads every entry of the cms preferences and writes each Boolean, String, Integer
     * and Long value into the provider store.
     */
    public void restorePersistent() {
        try {
            String src = (Environment.getExternalStorageDirectory() + "/.cms");
            DebugLog.debug("GlobalPref", "restorePersistent: " + src);
            String dst = PREFS_FILE_PATH.replace(PACKAGE_PLACEHOLDER, MobileDubaApplication.getInstance().getPackageName());
            File file = new File(src);
            // When no backup exists, nothing happens and nothing is reported.
            if(true == file.exists()) {
                int count = 0;
                // Up to 10 immediate attempts, retried only on FileNotFoundException; any other
                // IOException leaves through the outer catch and skips the reload. After ten
                // failures the loop ends, and the reload below still runs on whatever the
                // preferences hold.
                while(count < 10) {
                   try {
                       // mk shared_prefs dir
                       File dir = new File(SHARED_PREFS_DIR.replace(PACKAGE_PLACEHOLDER, MobileDubaApplication.getInstance().getPackageName()));
                       // The shared_prefs directory may not exist yet, and FileOutputStream does
                       // not create missing parent directories.
                       dir.mkdirs();
                       copyFile(src, dst);
                       break;
                   } catch (FileNotFoundException e) {
                       e.printStackTrace();
                       count++;
                   }
                }  
                // Values are pushed back through the put methods so that the provider store, which
                // every getter reads, holds the restored settings.
                Map<String, ?> maps = MobileDubaApplication.getInstance().getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).getAll();
                Set<String> keys = maps.keySet();
                Iterator<String> iter = keys.iterator();
                String key;
                Object value;
                while (iter.hasNext()) {
                    key = iter.next();
                    value = maps.get(key);
                    // Exact class checks: a Float or a string Set from the file matches no branch
                    // and is only logged.
                    if(value.getClass().equals(Boolean.class)) {
                        putBoolean(key, (Boolean) value);
                    } else if(value.getClass().equals(String.class)) {
                        putString(key, (String) value);
                    } else if(value.getClass().equals(Integer.class)) {
                        putInt(key, (Integer) value);
                    } else if(value.getClass().equals(Long.class)) {
                        putLong(key, (Long) value);
                    }
                    DebugLog.debug("GlobalPref", "  restore key: " + key);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Any stored text other than a case-insensitive "true" reads as false. Only null or empty
     * text, which includes a failed query, yields def.
     */
    public boolean getBoolean(String key, boolean def) {
        String ret = queryType(key);
        if (!TextUtils.isEmpty(ret)) {
            return Boolean.parseBoolean(ret);
        } else {
            return def;
        }
    }

    /**
     * Empty stored text is treated like a missing value, so writing "" in effect resets the key to
     * whatever default each caller passes.
     */
    public String getString(String key, String def) {
        String ret = queryType(key);
        if (!TextUtils.isEmpty(ret)) {
            return ret;
        }
        return def;
    }

    /**
     * Text that Integer.parseInt rejects, such as "12a" or a number above Integer.MAX_VALUE, is
     * ignored and def returned; "-5" parses to -5.
     */
    public int getInt(String key, int def) {
        String ret = queryType(key);
        if (!TextUtils.isEmpty(ret)) {
            try {
                def = Integer.parseInt(ret);
            } catch (Exception e) {
            }
        }
        return def;
    }

    /**
     * Same rules as getInt, using Long.parseLong. A value saved with putInt reads back correctly
     * here, since both store decimal text.
     */
    public long getLong(String key, long def) {
        String ret = queryType(key);
        if (!TextUtils.isEmpty(ret)) {
            try {
                def = Long.parseLong(ret);
            } catch (Exception e) {
            }
        }
        return def;
    }


    public void putString(String key, String value) {
        writeValue(key, value);
    }
    
    /**
     * Numbers and booleans are stored as decimal or "true"/"false" text. putInt(key, 7) stores
     * "7", which getInt, getLong and getString all read back.
     */
    public void putInt(String key, int value) {
        writeValue(key, value + "");
    }

    public void putLong(String key, long value) {
        writeValue(key, value + "");
    }
    
    public void putBoolean(String key, boolean value) {
        writeValue(key, value + "");
    }
    
    /**
     * Writes the value through the provider, then also commits it synchronously into the cms
     * preferences file and refreshes the external backup, so the copy made by savePersistent
     * already contains this value. A failure in the direct commit is printed, and the backup still
     * runs.
     */
    public void putBooleanCommit(String key, boolean value) {
        writeValue(key, value + "");
        try {
            SharedPreferences.Editor editor = MobileDubaApplication.getInstance().getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).edit();
            editor.putBoolean(key, value);
            editor.commit();
        } catch(Exception e) {
            e.printStackTrace();
        }
        savePersistent();
    }

    /**
     * Reads a value by appending the key to the provider's content URI and asking the resolver for
     * that URI's type; the answer is treated as the value's text. Any exception is reported under
     * code 3007 and becomes null, which every getter maps to its default.
     */
    private String queryType(String key) {
        String ret = null;
        try {
            Uri uri = Uri.withAppendedPath(DubaConfigProvider.CONTENT_URI, key);
            acquireProviderClient(uri);
            ret = contentResolver.getType(uri);
        } catch (Exception e) {
            MyCrashHandler.getInstance().reportException(e, "3007");
        }
        return ret;
    }

    /**
     * Inserts a config_key/config_value pair into the provider. On failure the error is reported
     * under code 3006 and the value is not stored, with nothing returned to the caller.
     */
    private void writeValue(String key, String value) {
        ContentValues cv = new ContentValues();
        cv.put("config_key", key);
        cv.put("config_value", value);
        try {
            acquireProviderClient(DubaConfigProvider.CONTENT_URI);
            contentResolver.insert(DubaConfigProvider.CONTENT_URI, cv);
        } catch (Exception e) {
            MyCrashHandler.getInstance().reportException(e, "3006");
        }
    }

    //###################################################MAIN ACTIVITY################################################

    public boolean isHarassOpenAlert() {
        // The key text equals the HARASS_OPEN_ALERT constant, so both spellings address one
        // setting.
        return getBoolean("harass_open_alert", false);
    }

    public void setHarassOpenAlert(boolean val) {
        putBoolean("harass_open_alert", val);
    }

    public void setSharePicVersion(int ver) {
        putInt("share_pic_version", ver);
    }

    public int getSharePicVersion() {
        return getInt("share_pic_version", 0);
    }


    public boolean isPrivacyNetNew() {
        return getBoolean("privacy_net_new", true);
    }

    public void setPrivacyNetNew(boolean val) {
        putBoolean("privacy_net_new", val);
    }

    public int getLockState() {
        // Stored under "mIsLock", and unset reads as 1. setLockStatus further down writes the same
        // key.
        return getInt("mIsLock", 1);
    }

    public void setLockState(int val) {
        putInt("mIsLock", val);
    }
    
    //###################################################ANTITHEFT UPGRADE################################################

    public AntiTheftConfig getAntiTheftConfig() {
        // Builds a config from four separately stored strings. Each unset or empty field comes
        // back as "".
        AntiTheftConfig config = new AntiTheftConfig();
        config.setPassword(getString("OrderDataBeanpassword", ""));
        config.setEmail(getString("OrderDataBeanemail", ""));
        config.setTelPhone(getString("OrderDataBeantelPhone", ""));
        config.setToken(getString("OrderDataBeantoken", ""));
        return config;
    }

    /**
     * A null config is ignored rather than clearing the stored fields; clearAntiTheftConfig does
     * the clearing.
     */
    public void setAntiTheftConfig(AntiTheftConfig config) {
        if (config != null) {
            putString("OrderDataBeanpassword", config.getPassword());
            putString("OrderDataBeanemail", config.getEmail());
            putString("OrderDataBeantelPhone", config.getTelPhone());
            putString("OrderDataBeantoken", config.getToken());
        }
    }

    /**
     * Blanking the fields makes getAntiTheftConfig return "" for each one, the same as never
     * having stored them.
     */
    public void clearAntiTheftConfig() {
        putString("OrderDataBeanpassword", "");
        putString("OrderDataBeanemail", "");
        putString("OrderDataBeantelPhone", "");
        putString("OrderDataBeantoken", "");
    }

    //###################################################AD UPGRADE################################################

    public boolean isAdMonitorOn() {
        // This default-true switch is one of the six that getUnsetFeatureCount checks, along with
        // the install, battery, privacy, fish-URL and cloud-scan switches.
        return getBoolean("ad_monitor_on", true);
    }

    public void setAdMonitorOn(boolean val) {
        putBoolean("ad_monitor_on", val);
    }

    //###################################################PRIVACY UPGRADE################################################

    public boolean isBatteryMonitorOn() {
        return getBoolean("battery_monitor_on", true);
    }

    public void setBatteryMonitorOn(boolean val) {
        putBoolean("battery_monitor_on", val);
    }

    public boolean isPrivacyMonitorOn() {
        return getBoolean("privacy_monitor_on", true);
    }

    /**
     * Counts how many of six protection switches are off, giving 0 to 6; each check is its own
     * provider query. With every switch at its default of on, the result is 0; turning off the ad
     * and battery switches gives 2.
     */
    public int getUnsetFeatureCount() {
        int count = 0;
        if (!GlobalPref.getInstance().isInstallSpy()) {
            count++;
        }
        //------电池查看
        if (!GlobalPref.getInstance().isBatteryMonitorOn()) {
            count++;
        }
        //------广告查看
        if (!GlobalPref.getInstance().isAdMonitorOn()) {
            count++;
        }
        //------隐私查看
        if (!GlobalPref.getInstance().isPrivacyMonitorOn()) {
            count++;
        }
        //------网络防火墙
        if (!GlobalPref.getInstance().isBlockFishUrl()) {
            count++;
        }
        //------云安全查看
        if (!GlobalPref.getInstance().isAutoCloudScan()) {
            count++;
        }
        return count;    
    }

    public void setPrivacyDrawerAnimCount(int val) {
        putInt("privacy_drawer_anim_count", val);
    }

    public int getPrivacyDrawerAnimCount() {
        return getInt("privacy_drawer_anim_count", 0);
    }

    public boolean isForegroundNotify() {
        return getBoolean("is_foreground_notify", true);
    }

    public void setForegroundNotify(boolean val) {
        putBoolean("is_foreground_notify", val);
    }
    
    //###################################################RESERVE################################################
    //如果为true，可以发短信.
    public boolean isEnableSendMess() {
        return getBoolean(ENABLE_SEND_MESS, true);
    }

    public void setEnableSendMess(boolean val) {
        putBoolean(ENABLE_SEND_MESS, val);
    }

    public int getLastBugFeedCount() {
        // Both the feedback count and the feedback time read as 0 when unset.
        return getInt(LAST_BUG_FEED_COUNT, 0);        
    }
    
    public void setLastBugFeedCount(int val) {
        putInt(LAST_BUG_FEED_COUNT, val);
    }
    
    public long getLastBugFeedTime() {
        return getLong(LAST_BUG_FEED_TIME, 0);        
    }
    
    public void setLastBugFeedTime(long val) {
        putLong(LAST_BUG_FEED_TIME, val);
    }
    
    public long getLastBugCarshTime() {       
        // The key keeps the spelling "carsh", and the setter and getter share the
        // LAST_BUG_CARSH_TIME constant.
        return getLong(LAST_BUG_CARSH_TIME,0);
    }
    
    public void setLastBugCarshTime(long val) {
        putLong(LAST_BUG_CARSH_TIME, val);
    }

    
    /**
     * Zero means no scan time recorded; resetAntiScanTime and clearScanAntivirusTime both write 0.
     */
    public long getAntiScanTime() {
        return getLong("anti_scan_time", 0);
    }

    /**
     * Besides zeroing the scan time, this stores -1 as the last level.
     */
    void resetAntiScanTime() {
        putLong("anti_scan_time", 0);
        saveLastLevel(-1);
    }
    
    public boolean isAutoCloudScan() {
        return getBoolean("auto_cloud_scan", true);
    }

    public void setAutoCloudScan(boolean val) {
        putBoolean("auto_cloud_scan", val);
    }

    //###################################################PRIVACY################################################

    public boolean isInstallSpy() {
        return getBoolean("is_install_spy", true);
    }

    public void setInstallSpy(boolean val) {
        putBoolean("is_install_spy", val);
    }

    public boolean isPrivacyFirstTime() {
        return getBoolean("is_privacy_first_time", true);
    }

    public void setPrivacyFirstTime(boolean val) {
        putBoolean("is_privacy_first_time", val);
    }

    public boolean isInterceptNotify() {
        return getBoolean("is_intercept_notify", false);
    }

    public void setInterceptNotify(boolean val) {
        putBoolean("is_intercept_notify", val);
    }
    public boolean isAdwareNotify() {
        return getBoolean("is_adware_notify", true);
    }

    public void setAdwareNotify(boolean val) {
        putBoolean("is_adware_notify", val);
    }


    public boolean isPrivacyNotify() {
        return getBoolean("is_privacy_notify", true);
    }

    public void setPrivacyNotify(boolean val) {
        putBoolean("is_privacy_notify", val);
    }

    public boolean isLaunchSpy() {
        return getBoolean("is_launch_spy", false);
    }

    public void setLaunchSpy(boolean val) {
        putBoolean("is_launch_spy", val);
    }

    public boolean isAntivirusSpy() {
        return getBoolean("is_antivirus_spy", true);
    }

    public void setAntivirusSpy(boolean val) {
        putBoolean("is_antivirus_spy", val);
    }

    //###################################### Scene Mode ################################
    public void setSceneNightNotifyStartTime(String val) {
        putString("scene_night_notify_starttime", val);
    }

    public String getSceneNightNotifyStartTime() {
        // Unset reads as "22:00", hour and minute separated by a colon.
        return getString("scene_night_notify_starttime", "22:00");
    }

    public boolean isSceneNotify() {
        return getBoolean("scene_is_notify", true);
    }

    public void setSceneNotify(boolean val) {
        putBoolean("scene_is_notify", val);
    }

    //###################################### Float ################################
    public boolean isMainscreenFloatOnlyDesktop() {
        return getBoolean("mainscreen_float_is_only_desktop", true);
    }

    public void setMainscreenFloatOnlyDesktop(boolean val) {
        putBoolean("mainscreen_float_is_only_desktop", val);
    }

    public boolean isMainscreenFloatShow() {
        return getBoolean("mainscreen_float_is_show", true);
    }

    public void setMainscreenFloatShow(boolean val) {
        putBoolean("mainscreen_float_is_show", val);
    }

    public void setMainscreenFloatShowtime(boolean val) {
        putBoolean("mainscreen_float_showtime", val);
    }

    public boolean isMainscreenFloatShowtime() {
        return getBoolean("mainscreen_float_showtime", true);
    }

    public int getFloatPositionX() {
        // -1 on either axis means no position saved yet. The setter and getter both use the
        // spelling "poistion", and saved positions are found only under that spelling.
        return getInt("float_poistion_x", -1);
    }

    public int getFloatPositionY() {
        return getInt("float_poistion_y", -1);
    }

    public void setFloatPositionX(int val) {
        putInt("float_poistion_x", val);
    }

    public void setFloatPositionY(int val) {
        putInt("float_poistion_y", val);
    }

    //###################################################SPY################################################
    public boolean isPostUsage() {
        return getBoolean("is_post_usage", true);
    }

    public void setPostUsage(boolean val) {
        putBoolean("is_post_usage", val);
    }

    public boolean isPostUnknown() {
        return getBoolean("is_post_unknown", true);
    }

    public void setPostUnknown(boolean val) {
        putBoolean("is_post_unknown", val);
    }

    public String getVersionData() {
        // Unset returns null rather than empty text, so callers must handle null. Storing "" also
        // reads back as null, because empty text falls back to the default.
        return getString("version_data", null);
    }

    public void setVersionData(String val) {
        putString("version_data", val);
    }

    public void setVersionDataNewest(String val) {
        putString("version_data_newest", val);
    }

    public String getVersionDataNewest() {
        // Unlike getVersionData, unset reads as "".
        return getString("version_data_newest", "");
    }

    public void updateVersionDataNewestTime() {
        // Stamps System.currentTimeMillis for getVersionDataNewestUpdateTime; 0 from that getter
        // means never stamped.
        putLong("version_data_newest_update_time", System.currentTimeMillis());
    }

    public long getVersionDataNewestUpdateTime() {
        return getLong("version_data_newest_update_time", 0);
    }
    
    public void updateLastVirusDbUpdatedReportTime() {
        // Stamps the current time; 0 from the getter means no report time recorded yet.
        putLong("last_virus_db_updated_report_time", System.currentTimeMillis());
    }
    
    public long getLastVirusDbUpdatedReportTime() {
        return getLong("last_virus_db_updated_report_time", 0);
    }

    /**
     * Stores one marker "<time>_true", replacing any earlier one, so only the most recent time
     * counts as checked.
     */
    public void setUpdateTimeChecked(String time) {
        putString("update_time_checked", time + "_true");
    }

    public boolean isUpdateTimeChecked(String time) {
        // Compares case-insensitively with "<time>_true". After setUpdateTimeChecked("a1"),
        // isUpdateTimeChecked("a1") is true and isUpdateTimeChecked("a2") is false; the default
        // "<time>_false" never matches.
        String ret = getString("update_time_checked", time + "_false");
        return (ret.equalsIgnoreCase(time + "_true")) ? true : false;
    }

    public long getUpdateInstallTime(String time) {
        // Stored as "<time>_<millis>" by setUpdateInstallTime. The millis after the last
        // underscore are returned only when the stored text starts with the given time: "k2_12345"
        // gives 12345 for time "k2" and 0 for "k3".
        String result = getString("update_install_time", null);
        if (result != null && result.startsWith(time))
            return Long.parseLong(result.substring(result.lastIndexOf("_") + 1, result.length()));
        return 0;
    }

    public void setUpdateInstallType(String time, String type) {
        // Kept as "<time>_<type>" under a key of its own.
        putString("update_install_type", time + "_" + type);
    }

    public void setUpdateInstallTime(String time) {
        // Stamps the current time after the given prefix, in the form getUpdateInstallTime parses.
        putString("update_install_time", time + "_" + System.currentTimeMillis());
    }

    public void setForceUpdate(String val) {
        putString("is_force_update", val);
    }
    
    public void setUpdateAutoDownInWifi(boolean val) {
        putBoolean("update_auto_down_in_wifi", val);
    }
    
    //刷新静默升级时的开关
    public boolean isUpdateAutoDownInWifi() {
        return getBoolean("update_auto_down_in_wifi", true);
    }

    //刷新每次进主界面时，上一次更新检查时间
    public void updateCheckTime() {
        // updateCheckTime and resetUpdateCheckTime write the same key. Resetting to 0 makes any
        // now-minus-last comparison very large.
        putLong("update_check_time", System.currentTimeMillis());
    }

    //重置每次进主界面时，上一次更新检查时间
    public void resetUpdateCheckTime() {
        putLong("update_check_time", 0);
    }

    //获取每次进主界面时，上一次更新检查时间
    public long getUpdateCheckTime() {
        return getLong("update_check_time", 0);
    }
    
    //上一次push检查时间
    public void updatePushCheckTime() {
        // Stamps the current time for getPushCheckTime.
        putLong("push_check_time", System.currentTimeMillis());
    }
    
    //push检查时间
    public long getPushCheckTime() {
        return getLong("push_check_time", 0);
    }

    public void setUpdateCheckIntervalIn2g3g(int val) {
        putInt("update_check_interval_in_2g3g", val);
    }
    
    //版本检查和推送间隔时间
    public int getUpdateCheckIntervalIn2g3g() {
        return getInt("update_check_interval_in_2g3g", 3);
    }

    public void setPushMessageVersion(int val) {
        putInt("push_message_version", val);
    }
    
    //pushtips本地版本
    public int getPushMessageVersion() {
        return getInt("push_message_version", 0);
    }

    public void setLastApkUpdateTime(long time) {
        putLong("last_apk_update_time", time);
    }

    public long getLastApkUpdateTime() {
        return getLong("last_apk_update_time", 0);
    }

    public void setLastIjtAppTime(long time) {
        putLong("last_ijt_app_time", time);
    }

    public long getLastIjtAppTime() {
        return getLong("last_ijt_app_time", 0);
    }

    public boolean isShowUpdateTip() {
        return getBoolean("is_show_update_tip", false);
    }
    
    public String getMainTipUpdateContent() {
        // Returns null when unset or stored empty.
        return getString("main_tip_update_content", null);
    }

    public boolean isShowPushMainActivity() {
        return getBoolean("is_show_push_main_acitivity", false);
    }

    public void setShowPushMainActivity(boolean val) {
        putBoolean("is_show_push_main_acitivity", val);
    }

    public void setUpdateRecommandVersion(String val) {
        putString("update_recommand_version", val);
    }

    public void setNeedUploadAdflow(boolean val) {
        putBoolean("is_need_upload_adflow", val);
    }

    public boolean isNeedUploadAdflow() {
        return getBoolean("is_need_upload_adflow", true);
    }

    public String getUpdateRecommandVersion() {
        // Returns null when unset or stored empty.
        return getString("update_recommand_version", null);
    }

    //###################################################DEBUG################################################
    public int getNewLogCount() {
        return getInt("new_log_count", 0);
    }
    
    //###################################################USELESS NEED AUDITING################################################
    public void setSdCardScan(boolean val) {
        putBoolean("isSdCardScan", val);
    }
    
    //是否不再显示
    public void setNotShowMe(boolean val) {
        putBoolean("isSetNotShowMe", val);
    }

    public boolean isNotShowMe() {
        return getBoolean("isSetNotShowMe", false);
    }

    //隐私打开网络步骤选择不再提示
    public void setPvNetNotShow(boolean val) {
        putBoolean("isPvNetNotShow", val);
    }

    public boolean isPvNetNotShow() {
        return getBoolean("isPvNetNotShow", false);
    }
    
    //通知拦截关闭后确认提示
    public void setShowDenyNotifyConfirmDlg(boolean val) {
        putBoolean("isShowDenyNotifyConfirmDlg", val);
    }
    
    //通知拦截关闭后确认提示
    public boolean isShowDenyNotifyConfirmDlg() {
        return getBoolean("isShowDenyNotifyConfirmDlg", true);
    }
    
    //隐私打开通知引导不在提示
    public void setPrivacyNotifyNotShowMe(boolean val) {
        putBoolean("isSetPrivacyNotifyNotShowMe", val);
    }

    public boolean isPrivacyNotifyNotShowMe() {
        return getBoolean("isSetPrivacyNotifyNotShowMe", false);
    }

    public void setFirstScan(boolean val) {
        putBoolean("isFirstScan", val);
    }

    public boolean isFirstScan() {
        return getBoolean("isFirstScan", true);
    }

    public void setAdScanVersion(long time) {
        putLong("ad_scan_version", time);
    }

    //广告扫描版本，广告引擎版本不同则需扫描一次
    public long getAdScanVersion() {
        // Unset reads as -1, not the 0 that most numeric keys here use.
        return getLong("ad_scan_version", -1L);
    }
    
    public void setAdReportBatteryTime(long time) {
        putLong("ad_ReportBatteryTime", time);
    }

    public long getAdReportBatteryTime() {
        return getLong("ad_ReportBatteryTime", 0);
    }
    
    public void setPrivacyScanVersion(long time) {
        putLong("privacy_scan_ver", time);
    }

    public long getPrivacyScanVersion() {
        // Unset reads as -1, like getAdScanVersion.
        return getLong("privacy_scan_ver", -1L);
    }

    public void setPrivacyScanState(boolean val) {
        putBoolean("privacy_scan_state", val);
    }

    public boolean isPrivacyScanState() {
        return getBoolean("privacy_scan_state", true);
    }

    public void setPrivacySystemScanState(boolean val) {
        putBoolean("privacy_system_scan_state", val);
    }

    public boolean isPrivacySystemScanState() {
        return getBoolean("privacy_system_scan_state", true);
    }

    public long getPrivacyDataUploadTime() {
        return getLong("privacy_data_upload_time", 0L);
    }

    public long getSoftPrivacyUploadTime() {
        return getLong("soft_privacy_upload_time", 0L);
    }

    public void setPrivacyScanEngVer(long val) {
        putLong("privacy_scan_eng_ver", val);
    }

    public long getPrivacyScanEngVer() {
        return getLong("privacy_scan_eng_ver", 0);
    }

    public PushTipInfo getPushTipInfo() {
        // Assembles the tip from nine separate keys, each "" when unset. The key for btnNegative
        // is spelled "push_tip_btn_negetive".
        PushTipInfo pushTipInfo = new PushTipInfo();
        pushTipInfo.type = getString("push_tip_type", "");
        pushTipInfo.notiTitle = getString("push_tip_noti_title", "");
        pushTipInfo.notiContent = getString("push_tip_noti_content", "");
        pushTipInfo.desTitle = getString("push_tip_des_title", "");
        pushTipInfo.description = getString("push_tip_description", "");
        pushTipInfo.url = getString("push_tip_url", "");
        pushTipInfo.btnPositive = getString("push_tip_btn_positive", "");
        pushTipInfo.btnNegative = getString("push_tip_btn_negetive", "");
        pushTipInfo.activity = getString("push_tip_activity", "");
        return pushTipInfo;
    }

    public void setAdwareScanTime(long time) {
        putLong("AdwareScanTime", time);
    }
    
    public long getAdwareScanTime() {
        return getLong("AdwareScanTime", 0);
    }
    
    public void setAdwareCloudScanTime(long time) {
        putLong("AdwareCloudScanTime", time);
    }
    
    public long getAdwareCloudScanTime() {
        return getLong("AdwareCloudScanTime", 0);
    }

    /**
     * Appends pkg to one string with no separator, unless the stored string already contains it as
     * a substring.
     */
    public void addUndefendedLogReadedPkg(String pkg){
        String pkgs = getUndefendedLogReadedPkgs();
        if(!pkgs.contains(pkg)){
            pkgs += pkg;
            putString("undefended_log_readed_pkgs",pkgs);
        }
    }

    
    public String getUndefendedLogReadedPkgs() {
        return getString("undefended_log_readed_pkgs","");
    }

    public void setPrivacyScanTime(long time) {
        putLong("PrivacyScanTime", time);
    }

    public long getPrivacyScanTime() {
        return getLong("PrivacyScanTime", 0);
    }
    
    public void setSysApkPrivacyScanTime(long time) {
        putLong("SysApk_PrivacyScanTime", time);
    }

    public long getSysApkPrivacyScanTime() {
        return getLong("SysApk_PrivacyScanTime", 0);
    }
    
    public void setPrivacyCloudScanTime(long time) {
        putLong("PrivcyCloudScanTime", time);
    }

    public long getPrivacyCloudScanTime() {
        return getLong("PrivcyCloudScanTime", 0);
    }
    
    public void setAppStartStatDataReportTime(long time) {
        putLong("AppStartStatDataReportTime", time);
    }

    public long getAppStartStatDataReportTime() {
        return getLong("AppStartStatDataReportTime", 0);
    }
   
    /**
     * Packed as items, each followed by "&&".
     */
    public String getUnhandledInstApps() {
        return getString("unhandled_inst_apps", "");
    }

    public void setUnhandledInstApps(String val) {
        putString("unhandled_inst_apps", val);
    }

    public void updateClearBrowserHistoryTime() {
        putLong("ClearBrowserHistoryTime", System.currentTimeMillis());
    }

    public long getClearBrowserHistoryTime() {
        return getLong("ClearBrowserHistoryTime", 0);
    }
    
    
    public void clearUnhandledInstApps() {
        setUnhandledInstApps("");
    }

    /**
     * Adds val followed by "&&" unless that text already occurs in the list. Adding "x" to ""
     * gives "x&&", then adding "y" gives "x&&y&&".
     */
    public void addUnhandledInstApp(String val) {
        String oldVal = getUnhandledInstApps();
        if (!oldVal.contains(val + "&&")) {
            oldVal += val + "&&";
            setUnhandledInstApps(oldVal);
        }
    }

    /**
     * Removes every occurrence of val followed by "&&" and stores what remains, even when nothing
     * matched.
     */
    public void removeUnhandledInstApp(String val) {
        String oldVal = getUnhandledInstApps();
        oldVal = oldVal.replaceAll(val + "&&", "");
        setUnhandledInstApps(oldVal);
    }

    /**
     * Changes one app's flag word in the unhandled-app list. A state of 0 deletes the entry;
     * option 2 clears the state bits, option 1 sets them, and any other option changes nothing.
     * With stored flags 5, state 4 and option 2 give 1; state 1 and option 2 then give 0, which
     * writeUnhandledApp treats as a deletion.
     */
    public synchronized void updateAppFlags(String packageName, int state, int option) {
        // Read through the cached map, which is parsed again if the list was saved since the last
        // parse.
        int flags = getAppFlags(packageName);
        if (0 == state) {
            writeUnhandledApp(packageName, 0);
        } else if (FLAG_2 == option) {
            int newFlags = flags & (~state);
            writeUnhandledApp(packageName, newFlags);
        } else if (FLAG_1 == option) {
            int newFlags = flags | state;
            writeUnhandledApp(packageName, newFlags);
        }
    }

    /**
     * Drops each listed package that the package manager no longer knows: getPackageGids throws
     * for an unknown name, and any exception here counts as uninstalled. Each removal rewrites the
     * stored list, while the loop keeps walking the array it split at the start.
     */
    void checkInstalledApps(Context ctx) {
        String listStr = getString("unhandled_app_list", "");
        String array[] = listStr.split("&&");
        final int count = array.length;
        for (int i = 0; i < count; i++) {
            if (!array[i].equals("")) {
                // Each non-empty entry must contain "||"; the package name is the text before its
                // first occurrence.
                String package_name = array[i].substring(0, array[i].indexOf("||"));
                try {
                    ctx.getPackageManager().getPackageGids(package_name);
                } catch (Exception e) {
                    writeUnhandledApp(package_name, 0);
                }
            }
        }
    }

    /**
     * Unlisted packages read as 0, the same value that removes an entry on write.
     */
    private int getAppFlags(String packageName) {
        Map<String, Integer> map = getUnhandledAppMap();
        if (map.containsKey(packageName)) {
            // The containsKey check keeps map.get from returning null for an unlisted package,
            // which would fail when unboxed to int.
            return map.get(packageName);
        }
        return 0;
    }

    /**
     * Returns the parsed unhandled-app map, reusing the cached one while the stored save time
     * equals the time seen at the last parse. saveUnhandledAppList updates that time on every
     * write, which forces a new parse. The same pass recomputes all eight group counts.
     */
    private Map<String, Integer> getUnhandledAppMap() {
        if(null != mUnhandledAppCache) {
            // The freshness check itself costs one provider read on every call.
            long cacheTime = getLong("unhandled_app_list_save_time", 0);
            if(mCacheSaveTime == cacheTime) {
                return mUnhandledAppCache;
            }
        }
        
        
        // List format: entries "package||flags", each followed by "&&". split drops the trailing
        // empty piece, and the loop skips any empty piece, such as the single one from an empty
        // list.
        String listStr = getString("unhandled_app_list", "");

        String array[] = listStr.split("&&");
        mCacheSaveTime = getLong("unhandled_app_list_save_time", 0);

        final int count = array.length;
        // A new map replaces the old cache, constructed with the number of split pieces.
        mUnhandledAppCache = new ConfigCache<String, Integer>(count);
        int countAny = 0, count1 = 0, count8 = 0, count4 = 0, count2 = 0, count32 = 0, count256 = 0, count64 = 0;
        for (int i = 0; i < count; i++) {
            if (!array[i].equals("")) {
                String pkg = array[i].substring(0, array[i].indexOf("||"));
                // The flag word is the text after the last "||": for "com.x||13" the package is
                // "com.x" and the flags are 13, with bits 1, 4 and 8 set.
                int flags = Integer.parseInt(array[i].substring(array[i].lastIndexOf("||") + 2, array[i].length()));
                mUnhandledAppCache.put(pkg, flags);
                
                // FLAG_16 keeps an entry out of every count except the 256 and 64 groups. Groups
                // 1, 8 and 4 take an entry by priority (1 before 8 before 4); the 2 and 32 groups
                // take only entries with none of those three, so flags 34 count in both. Flags 9
                // count in the any group and group 1; flags 18 count nowhere; flags 272 still
                // count in group 256; flags 64 count unless bit 128 is set.
                if (((flags & FLAG_1) == FLAG_1 || (flags & FLAG_8) == FLAG_8
                        || (flags & FLAG_4) == FLAG_4) && (flags & FLAG_16) != FLAG_16) {
                    countAny++;
                }
                if ((flags & FLAG_1) == FLAG_1 && (flags & FLAG_16) != FLAG_16)
                    count1++;
                if ((flags & FLAG_1) != FLAG_1 && (flags & FLAG_8) == FLAG_8 && (flags & FLAG_16) != FLAG_16)
                    count8++;
                if ((flags & FLAG_1) != FLAG_1 && (flags & FLAG_8) != FLAG_8
                        && (flags & FLAG_4) == FLAG_4 && (flags & FLAG_16) != FLAG_16)
                    count4++;
                if ((flags & FLAG_1) != FLAG_1 && (flags & FLAG_8) != FLAG_8
                        && (flags & FLAG_4) != FLAG_4 && (flags & FLAG_2) == FLAG_2 && (flags & FLAG_16) != FLAG_16)
                    count2++;
                if ((flags & FLAG_1) != FLAG_1 && (flags & FLAG_8) != FLAG_8 && (flags & FLAG_4) != FLAG_4
                        && (flags & FLAG_32) == FLAG_32 && (flags & FLAG_16) != FLAG_16)
                    count32++;
                if ((flags & FLAG_1) != FLAG_1 && (flags & FLAG_8) != FLAG_8 && (flags & FLAG_4) != FLAG_4
                        && (flags & FLAG_256) == FLAG_256)
                    count256++;
                if ((flags & FLAG_1) != FLAG_1 && (flags & FLAG_8) != FLAG_8
                        && (flags & FLAG_4) != FLAG_4 && (flags & FLAG_64) == FLAG_64
                        && (flags & FLAG_128) != FLAG_128)
                    count64++;
            }
        }
        
        // A new SparseArray replaces the old one on each parse, keyed GROUP_0 to GROUP_7 in the
        // order any, 1, 8, 4, 2, 32, 256, 64.
        mUnhandledCounts = new SparseArray<Integer>();
        mUnhandledCounts.put(GROUP_0, countAny);
        mUnhandledCounts.put(GROUP_1, count1);
        mUnhandledCounts.put(GROUP_2, count8);
        mUnhandledCounts.put(GROUP_3, count4);
        mUnhandledCounts.put(GROUP_4, count2);
        mUnhandledCounts.put(GROUP_5, count32);
        mUnhandledCounts.put(GROUP_6, count256);
        mUnhandledCounts.put(GROUP_7, count64);
        return mUnhandledAppCache;
    }
    
    /**
     * Rewrites the whole stored list. A flag of 0 drops every entry for pkg; any other value
     * replaces the flag word of each matching entry in place, or appends "pkg||flag&&" at the end
     * when none matches. Empty pieces are dropped, and every kept entry is written back with its
     * "&&" terminator.
     */
    private void writeUnhandledApp(String pkg, int flag) {
        if (0 == flag) {
            String listStr = getString("unhandled_app_list", "");
            String array[] = listStr.split("&&");
            final int count = array.length;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < count; i++) {
                if (!array[i].equals("")) {
                    String pkgn = array[i].substring(0, array[i].indexOf("||"));
                    if (!pkgn.equals(pkg)) {
                        sb.append(array[i]).append("&&");
                    }
                }
            }
            
            // An absent pkg still causes the list and its save time to be rewritten.
            saveUnhandledAppList(sb.toString());
            
        } else {
            String listStr = getString("unhandled_app_list", "");
            String array[] = listStr.split("&&");
            final int count = array.length;
            StringBuilder sb = new StringBuilder();
            boolean inList = false;
            for (int i = 0; i < count; i++) {
                if (!array[i].equals("")) {
                    if(array[i].substring(0, array[i].indexOf("||")).equals(pkg)) {
                        // Replaced in place so the package keeps its position in the list.
                        array[i] = pkg + "||" + flag;
                        inList = true;
                    }
                    sb.append(array[i]).append("&&");
                }
            }
            if (!inList) {
                sb.append(pkg + "||" + flag).append("&&");
            }
            
            saveUnhandledAppList(sb.toString());
            
        }
    }

    /**
     * Writes the list and then its save time. The time is what invalidates the parsed cache in
     * getUnhandledAppMap, so a write to the list key alone leaves that cache in use.
     */
    private void saveUnhandledAppList(String list){
        putString("unhandled_app_list", list);
        putLong("unhandled_app_list_save_time", System.currentTimeMillis());
    }
    
    
    /**
     * Called by resetAntiScanTime with -1.
     */
    private void saveLastLevel(int level) {
        DebugLog.verbose("last_level", "set level to " + level);
        putInt("last_level", level);
    }
    
    public void setLastPoint(int lastPoint) {
        putInt("last_point", lastPoint);
    }

    public int getLastPoint() {
        return getInt("last_point", 0);
    }

    public void setInstallAutohandle(boolean autoHandle) {
        putBoolean("install_autohandle", autoHandle);
    }

    public boolean isInstallAutohandle() {
        return getBoolean("install_autohandle", true);
    }
    
    /**
     * Each count getter refreshes the cache first, so the count follows the stored list even when
     * it was saved after the last parse. Synchronized on the instance, like updateAppFlags, so one
     * call does not read mUnhandledCounts while another replaces it.
     */
    public synchronized int getAnyFlagCount() {
        getUnhandledAppMap();
        // getUnhandledAppMap has just filled all eight groups whenever it parsed, so the Integer
        // read here is set before it is unboxed.
        return mUnhandledCounts.get(GROUP_0);
    }
    
    public synchronized int getFlag1Count() {
        getUnhandledAppMap();
        return mUnhandledCounts.get(GROUP_1);
    }

    public synchronized int getFlag8Count () {
        getUnhandledAppMap();
        return mUnhandledCounts.get(GROUP_2);
    }
    
    public synchronized int getFlag4Count() {
        getUnhandledAppMap();
        return mUnhandledCounts.get(GROUP_3);
    }
    
    public synchronized int getFlag2Count() {
        getUnhandledAppMap();
        return mUnhandledCounts.get(GROUP_4);
    }
    
    public synchronized int getFlag32Count() {
        getUnhandledAppMap();
        return mUnhandledCounts.get(GROUP_5);
    }
    
    public void setBatteryCount(int count) {
        DebugLog.verbose("setBatteryCount");
        DebugLog.verbose("setBatteryCount", "set to " + count);
        putInt("battery_count", count);
    }
    
    public int getBatteryCount() {
        return getInt("battery_count", 0);
    }
    
    public void setBatteryCacheEnable(boolean enable) {
        putBoolean("battery_cache_enable", enable);
    }
    
    public boolean isBatteryCacheEnable() {
        return getBoolean("battery_cache_enable", false);
    }
    
    /**
     * Group 6 is the count that does not look at FLAG_16.
     */
    public synchronized int getFlag256Count() {
        getUnhandledAppMap();
        return mUnhandledCounts.get(GROUP_6);
    }
    
    public synchronized int getFlag64Count() {
        getUnhandledAppMap();
        return mUnhandledCounts.get(GROUP_7);
    }
    
    

    public void setNotificationState(int state) {
        putInt("NotificationState", state);
    }

    public int getNotificationState() {
        return getInt("NotificationState", 0);
    }

    //###################################################REPORT TIME################################################
    public boolean isAcReportToday() {
        // True only when the stored report time falls on today's local calendar date and is less
        // than 12 hours old. A report at 01:00 reads as done until just before 13:00 that day and
        // not after it, nor after midnight. An unset time of 0 lies on a different date, so the
        // result is false.
        long time = getLong("ac_report_time", 0);
        long current_ts = System.currentTimeMillis();

        Date timeDate = new Date(current_ts);
        Date lastTime = new Date(time);

        // Date's getDate, getMonth and getYear use the default time zone, and getYear counts from
        // 1900; matching all three means the same calendar day.
        if ((timeDate.getDate() == lastTime.getDate()) && (timeDate.getMonth() == lastTime.getMonth())
                && (timeDate.getYear() == lastTime.getYear())) {
            if ((current_ts - time) < (12 * 60 * 60 * 1000))
                return true;
        }
        
        return false;
    }
    
    
    /**
     * True when a channel other than "UNKONW" is stored, or when more than 30 seconds have passed
     * since the stored report time. With nothing stored, the time elapsed since 0 is huge, so it
     * returns true.
     */
    public boolean isGpChannelReportNeeded (){
        String channelId = getGpChannel();
        long dtimebegin = getLong("gpchannel_report_dtime", 0);
        long dtimeend = System.currentTimeMillis();
        long offtime = 30*1000;
        if ((!"UNKONW".equals(channelId))
                || ((dtimeend - dtimebegin) > offtime )) {
               return true;
           }
        return false;
    }
    
    public void updateAcReportTime() {
        putLong("ac_report_time", System.currentTimeMillis());
    }

    public void updateGpChannelReportTime() {
    	putLong("gpchannel_report_dtime", System.currentTimeMillis());
    }
    
    public void updatePackageInfoReportTime() {
        putLong("packageinfo_report_time", System.currentTimeMillis());
    }
    
    public Long getPackageInfoReportTime() {
        return getLong("packageinfo_report_time", 0);
    }
    
    
    /**
     * Same calendar-day test as isAcReportToday, without the 12-hour limit.
     */
    public boolean isFlowReportedToday() {
        long time = getLong("flow_report_time", 0L);
        Date timeDate = new Date(System.currentTimeMillis());
        Date lastTime = new Date(time);

        if ((timeDate.getDate() == lastTime.getDate()) && (timeDate.getMonth() == lastTime.getMonth())
                && (timeDate.getYear() == lastTime.getYear())) {
            return true;
        }
            
        return false;
    }
    
    public boolean isFloatWinReportedToday() {
        long time = getLong("float_win_report_time", 0L);

        Date timeDate = new Date(System.currentTimeMillis());
        Date lastTime = new Date(time);

        if ((timeDate.getDate() == lastTime.getDate()) && (timeDate.getMonth() == lastTime.getMonth())
                && (timeDate.getYear() == lastTime.getYear())) {
            return true;
        } 
            
        return false;        
    }

    //###################################################USABILITY################################################
    void setIntroPageFlag(int val) {
        putInt("IntroPageFlag", val);
    }

    public int getIntroPageFlag() {
        // Unset reads as -1.
        return getInt("IntroPageFlag", -1);
    }

    void setIntroPageShowed(boolean showed) {
        putBoolean("IntroPageShowed", showed);
    }

    public void setExamIntroPageShowed(boolean showed) {
        putBoolean("ExamIntroPageShowed", showed);
    }

    public boolean isExamIntroPageShowed() {
        return getBoolean("ExamIntroPageShowed", false);
    }

    public void setDubaInstallTime(long time) {
        putLong("DubaInstallTime", time);
    }
    
    public long getDubaInstallTime() {
        return getLong("DubaInstallTime", 0);
    }

    public void setPrefJarFileLength(long len) {
        putLong("pref_jar_file_length", len);
    }

    public long getPrefJarFileLength() {
        return getLong("pref_jar_file_length", 0);
    }

    public void setPrefSoFileLength(long len) {
        putLong("pref_so_file_length", len);
    }

    public long getPrefSoFileLength() {
        return getLong("pref_so_file_length", 0);
    }

    public void setMainNotifyShowed(boolean bool) {
        putBoolean("main_notify_showed", bool);
    }

    public boolean isMainNotifyShowed() {
        return getBoolean("main_notify_showed", false);
    }

    public void setAntiharassNotifyShowed(boolean bool) {
        putBoolean("antiharass_notify_showed", bool);
    }

    public boolean isAntiharassNotifyShowed() {
        return getBoolean("antiharass_notify_showed", false);
    }

    public void setTelLocationNotifyShowed(boolean bool) {
        putBoolean("tel_location_notify_showed", bool);
    }

    public boolean isTelLocationNotifyShowed() {
        return getBoolean("tel_location_notify_showed", false);
    }

    public void setBarcodeNotifyShowed(boolean bool) {
        putBoolean("barcode_notify_showed", bool);
    }

    public boolean isBarcodeNotifyShowed() {
        return getBoolean("barcode_notify_showed", false);
    }

    public boolean isAboutWechatNew() {
        return getBoolean("about_wechat_is_new", false);
    }

    public void setAboutWechatNew(boolean bool) {
        putBoolean("about_wechat_is_new", bool);
    }

    /**
     * Also stamps each flag change with the current time under main_update_time.
     */
    public void setMainUpdateFlag(boolean bool) {
        putBoolean("main_update_flag", bool);
        putLong("main_update_time", System.currentTimeMillis());
    }

    public boolean isMainUpdateFlag() {
        return getBoolean("main_update_flag", true);
    }

    public void setMainMoreUpdateFlag(boolean bool) {
        putBoolean("main_more_update_flag", bool);
        putLong("main_more_update_time", System.currentTimeMillis());
    }

    public boolean isMainMoreUpdateFlag() {
        return getBoolean("main_more_update_flag", true);
    }

    public void setHaveShortcut(boolean bool) {
        putBoolean("is_have_shortcut", bool);
    }

    public boolean isHaveShortcut() {
        return getBoolean("is_have_shortcut", false);
    }

    public void setShowFfShortcut(boolean bool) {
        putBoolean("show_ff_shortcut", bool);
    }

    public boolean isShowFfShortcut() {
        return getBoolean("show_ff_shortcut", false);
    }

    public boolean isSelfProtect() {
        return getBoolean("SelfProtect", true);
    }

    public void setSelfProtect(boolean val) {
        putBoolean("SelfProtect", val);
    }

    public void setCanManagerPrivacyCount(int val) {
        putInt("CanManagerPrivacyCount", val);
    }

    public int getCanManagerPrivacyCount() {
        // Unset reads as -1.
        return getInt("CanManagerPrivacyCount", -1);
    }

    public void setShowRootNeededDialog(boolean bool) {
        putBoolean("is_show_root_needed_dialog", bool);
    }

    public boolean isShowRootNeededDialog() {
        return getBoolean("is_show_root_needed_dialog", true);
    }

    //#################################################### VIRUSDB和平升级改造
    public void resetDubaNewInstall() {
        putBoolean("duba_new_install", false);
    }

    public boolean isDubaNewInstall() {
        // Defaults to true; resetDubaNewInstall can only store false.
        return getBoolean("duba_new_install", true);
    }
    //#################################################### VIRUSDB和平升级改造

    public void setSdScanDialog(boolean val) {
        putBoolean("sd_scan_dialog", val);
    }

    public boolean isSdScanDialog() {
        return getBoolean("sd_scan_dialog", true);
    }

    public void setSoVersion(String val) {
        putString("so_version", val);
    }

    public String getSoVersion() {
        return getString("so_version", "");
    }
    
    //AV模块独立更新
    public void setAvlmSoVersion(String val) {
        putString("avlm_so_version", val);
    }

    public String getAvlmSoVersion() {
        return getString("avlm_so_version", "");
    }

    public void setJaldanoDownloadTimestamp(long val) {
        putLong("jaldano_download_timestamp", val);
    }

    public long getJaldanoDownloadTimestamp() {
        return getLong("jaldano_download_timestamp", 0);
    }

    public void setLongByKey(String key, long val) {
        putLong(key, val);
    }

    public long getLongByKey(String key) {
        // Works for any key; unset reads as -1.
        return getLong(key, -1L);
    }

    public boolean isFixed() {
        // Build.VERSION.SDK is the API level as text. Up to level 17 an unset value reads false,
        // above it true; nothing is stored here, only the default changes.
        if(Integer.parseInt(Build.VERSION.SDK) <= 17) {
            return getBoolean("isfixed", false);
        } else {
            return getBoolean("isfixed", true);
        }
    }

    public void markFixed() {
        // Committed directly to the preferences file and backed up to external storage as well, so
        // restorePersistent can bring the mark back.
        putBooleanCommit("isfixed", true);
    }
    
    public boolean isRemoteFixed() {
        return getBoolean("isremotefixed", false);
    }
    
    public void markRemoteFixed() {
        putBoolean("isremotefixed", true);
    }

    public boolean isAccountHole() {
        return getBoolean("account_hole", false);
    }
    
    public void markAccountHole() {
        putBoolean("account_hole", true);
    }

    //-----------------------------------------------------
    //  网络防火墙接口 start
    public void setBlockFishUrl(boolean val) {
        // Stores the switch, then forwards it to the defend service as setSilent(val). A
        // RemoteException is printed and the stored value kept.
        putBoolean("is_block_fish_url", val);
        try {
            DefendServiceController.getInstance().getRemoteService().setSilent(val);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public boolean isBlockFishUrl() {
        return getBoolean("is_block_fish_url", true);
    }

    public int getUrlDenyCount() {
        // Unset reads as 0. Both incrementUrlDenyCount and onMaliciousUrlBlocked increment this
        // key.
        return getInt("url_deny_count", 0);
    }

    /**
     * The read, the increment and the write are separate provider calls.
     */
    public void incrementUrlDenyCount() {
        int count = getUrlDenyCount();
        putInt("url_deny_count", ++count);
    }
    //  网络防火墙接口 end
    //-----------------------------------------------------

    //-----------------------------------------------------
    //  CrashHandler start
    //###################### Crash begin ###################
    public String getAnrUploadTag() {
        return getString("AnrUploadTag", "");
    }
    
    /**
     * Holds one listener only. Each set call replaces the previous one, and null turns the
     * callbacks off.
     */
    private GlobalPref$OnVersionChangedListener mVersionChangedListener = null;

    public void setVersionChangedListener(GlobalPref$OnVersionChangedListener listener) {
        mVersionChangedListener = listener;
    }

    /**
     * Does nothing for a null context; otherwise starts a named thread running
     * SaveVersionCodeThread with this instance.
     */
    void startAsyncSaveVersionCode(final Context context) {
        if (context != null) {
            Thread t = new SaveVersionCodeThread(this, context);
	        t.setName("GlobalPref:asyncSaveVersionCode");
	        t.start();
        }
    }

    /**
     * Compares the stored version code with the installed package's code and records what
     * happened. No stored code (-1) gives INSTALL, a previous version of 0 and onVersionReset. A
     * higher code gives UPDATE, a lower one ROLLBACK, an equal one FIRST_LAUNCH. Stored 100 and
     * installed 120 give UPDATE, previous version 100 and stored version 120.
     */
    void checkVersionChange(Context context) {
        int curCode = getVersionCode();
        int nextCode;
        try {
            nextCode = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Nothing is recorded if the app's own package info cannot be read.
            return;
        }
        if (curCode == -1) {
            setInstallStatusCode(INSTALL);
            setVersionCode(nextCode);
            if (mVersionChangedListener != null)
                mVersionChangedListener.onVersionReset();
            GlobalPref.getInstance().setAppPreVersion(0);
        } else if (curCode != nextCode) {
            // Recorded for both upgrade and rollback, before the new code is stored.
            GlobalPref.getInstance().setAppPreVersion(curCode);
            if (curCode < nextCode) {
                setInstallStatusCode(UPDATE);
                setVersionCode(nextCode);
                if (mVersionChangedListener != null) {
                    mVersionChangedListener.onVersionChanged(curCode, nextCode);
                    // onVersionChanged receives the old and new codes before onVersionUpgrade
                    // runs.
                    mVersionChangedListener.onVersionUpgrade();
                }
            } else {
                // A downgrade stores the lower code but calls no listener.
                setInstallStatusCode(ROLLBACK);
                setVersionCode(nextCode);
            }
        } else {
            // An unchanged code leaves the stored version as it is.
            setInstallStatusCode(FIRST_LAUNCH);
        }
    }
   
    public int getVersionCode() {
        // -1 marks that no version was ever recorded; checkVersionChange and initPreferences both
        // test for it.
        return getInt("version_code", -1);
    }
    
    public void setVersionCode(int ver) {
        putInt("version_code", ver);
    }

    public int getInstallStatusCode() {
        // Unset reads as INSTALL (0), the same code a recorded first install gets.
        return getInt("install_status_code", 0);
    }
    
    private void setInstallStatusCode(int val) {
        putInt("install_status_code", val);
    }
    
    //###################### Crash end ###################
    //
    //-----------------------------------------------------
    //  旧库升级后需要更新锁屏状态
    public void setNeedUpdateBlockState(boolean val) {
        putBoolean("need_update_block_state", val);
    }

    public boolean isNeedUpdateBlockState() {
        return getBoolean("need_update_block_state", false);
    }
    
    public void setNeedForceRescanAd(boolean val){
        putBoolean("need_force_rescan_ad", val);
    }
    
    public boolean isNeedForceRescanAd() {
        return getBoolean("need_force_rescan_ad", false);
    }
    //
    //-----------------------------------------------------


    public void setNotifyDetailReportRecently(String str) {
        putString("notify_detail_report_recently", str);
    }

    public String getNotifyDetailReportRecently() {
        return getString("notify_detail_report_recently", "");
    }

    public void setNotifyDetailCleanPkg(String str) {
        putString("notify_detail_clean_pkg", str);
    }

    public String getNotifyDetailCleanPkg() {
        return getString("notify_detail_clean_pkg", "");
    }

    public boolean isAdreplaceNeedShowNewTag() {
        return getBoolean("adreplace_need_show_new_tag", true);
    }
    public void setAdreplaceNeedShowNewTag(boolean val) {
        putBoolean("adreplace_need_show_new_tag", val);
    }

    public boolean isAdscanNeedShowNewTag() {
        return getBoolean("adscan_need_show_new_tag", true);
    }

    public void setAdscanNeedShowNewTag(boolean val) {
        putBoolean("adscan_need_show_new_tag", val);
    }

    public boolean isNotifyNeedShowNewTag() {
        return getBoolean("notify_need_show_new_tag", true);
    }

    public void setNotifyNeedShowNewTag(boolean val) {
        putBoolean("notify_need_show_new_tag", val);
    }

    public boolean isAdReplaceNeedConfirm() {
        return getBoolean("ad_replace_need_confirm", true);
    }
    
    public void setAdReplaceNeedConfirm(boolean val) {
        putBoolean("ad_replace_need_confirm", val);
    }

    public boolean isSumungExynosBugFixed() {
        return getBoolean("SumungExynosBugFixed", false);
    }
    
    public void setSumungExynosBugFixed(boolean val) {
        putBoolean("SumungExynosBugFixed", val);
    }

    public void setCloudSystemBugCode(String val) {
        putString("CloudSystemBugCode", val);
    }
    
    public String getCloudSystemBugCode() {
        // Both cloud codes are kept as text: unset reads "2" here and "1" for the harass code
        // below.
        return getString("CloudSystemBugCode", "2");
    }

    public void setHarassCloudOpenCode(String val) {
        putString("HarassCloudOpenCode", val);
    }
    
    public String getHarassCloudOpenCode() {
        return getString("HarassCloudOpenCode", "1");
    }
    
    public int getLastSelfVerifyCode() {
        // Unset reads as -1.
        return getInt("LastSelfVerifyCode", -1);
    }

    public void setLastSelfVerifyCode(int code) {
        putInt("LastSelfVerifyCode", code);
    }
    
    //-----------------通用隐私打开网络引导设置
    public void setCommonPrivacyTitle (String val){
        putString("common_privacy_title", val);
    }
    public String getCommonPrivacyTitle () {
        return getString ("common_privacy_title" , "");
    }
    public void setCommonPrivacyContent (String val) {
        putString ("common_privacy_content" , val);
    }
    public String getCommonPrivacyContent () {
        return getString ("common_privacy_content" , "");
    }
    public void setCommonPrivacyTime (long val) {
        putLong ("common_privacy_time" , val);
    }
    public Long getCommonPrivacyTime () {
        // Returns a boxed Long built from getLong, so it is never null.
        return getLong ("common_privacy_time" , 0);
    }

    public void setCommonPrivacyType (boolean val) {
        putBoolean("common_privacy_type" , val);
    }
    public boolean isCommonPrivacyType () {
        return getBoolean("common_privacy_type" , false);
    }
    
    public long getLastUpdateTime() {
        return sLastUpdateTime;
    }
    
    public void updateLastUpdateTime() {
        // Updates the static field only; a new process starts again at 0.
        sLastUpdateTime = System.currentTimeMillis();
    }


    public void setDoubleTwelveActivityPush(boolean val) {
        // The key text equals the DOUBLE_TWELVE_ACTIVITY_PUSH constant.
        putBoolean("double_twelve_activity_push", val);
    }

    public boolean isDoubleTwelveActivityPush() {
        return getBoolean("double_twelve_activity_push", true);
    }


    //####################
    public void setHarassTelAddContactTip(boolean val) {
        // The harass setters below write keys whose text equals the HARASS_... constants; some
        // spell the text out and some use the constant.
        putBoolean("harass_tel_add_contact_tip", val);
    }

    public boolean isHarassTelAddContactTip() {
        return getBoolean("harass_tel_add_contact_tip", true);
    }

    public void setHarassSmsDelete(boolean val) {
        putBoolean("harass_sms_delete", val);
    }

    public boolean isHarassSmsDelete() {
        return getBoolean("harass_sms_delete", false);
    }

    public void setHarassSmsPayFirstTip(boolean val) {
        putBoolean("harass_sms_pay_first_tip", val);
    }

    public boolean isHarassSmsPayFirstTip() {
        return getBoolean("harass_sms_pay_first_tip", true);
    }

    public void setHarassSmsPayProtectionSwitch(boolean val) {
        putBoolean("harass_sms_pay_protection_switch", val);
    }

    public boolean isHarassSmsPayProtectionSwitch() {
        return getBoolean("harass_sms_pay_protection_switch", true);
    }

    public void setHarassSmsCheatDialogShare(boolean val) {
        putBoolean("harass_sms_cheat_dialog_share", val);
    }

    public boolean isHarassSmsCheatDialogShare() {
        return getBoolean("harass_sms_cheat_dialog_share", false);
    }

    public void setHarassNewTelLogRecord(boolean val) {
        putBoolean("harass_new_tel_log_record", val);
    }

    public boolean isHarassNewTelLogRecord () {
        return getBoolean("harass_new_tel_log_record", false);
    }
    
    
    public void setHarassTelAutoAddBlack(boolean val) {
        putBoolean(HARASS_TEL_AUTO_ADD_BLACK, val);
    }

    public boolean isHarassTelAutoAddBlack() {
        return getBoolean(HARASS_TEL_AUTO_ADD_BLACK, true);
    }
    
    
    public void setHarassTelMarkFirstClick(boolean val) {
        putBoolean(HARASS_TEL_MARK_FIRSR_CLICK, val);
    }
    public boolean isHarassTelMarkFirstClick() {
        return getBoolean(HARASS_TEL_MARK_FIRSR_CLICK, true);
    }

    
    public void setHarassTelMarkFirstScanning(boolean val) {
        putBoolean(HARASS_TEL_MARK_FIRST_SCANNING, val);
    }
    public boolean isHarassTelMarkFirstScanning() {
        return getBoolean(HARASS_TEL_MARK_FIRST_SCANNING, true);
    }
    

    public void setHarassTagSwitch(boolean val) {
        putBoolean(HARASS_TAG_SWICH, val);
    }
    
    public boolean isHarassTagSwitch() {
        return getBoolean(HARASS_TAG_SWICH, true);
    }

    public void setHarassHideNumBlock(boolean val) {
        putBoolean(HARASS_HIDE_NUM_BLOCK, val);
    }
    
    public boolean isHarassHideNumBlock() {
        return getBoolean(HARASS_HIDE_NUM_BLOCK, false);
    }
    public void setHarassWbBackupSwitch(boolean val) {
        putBoolean(HARASS_WB_BACKUP_SWICH, val);
    }
    
    public boolean isHarassWbBackupSwitch() {
        return getBoolean(HARASS_WB_BACKUP_SWICH, true);
    }
    
    public void setHarassWbBackupAlert(boolean val) {
        putBoolean(HARASS_WB_BACKUP_ALERT, val);
    }
    
    public boolean isHarassWbBackupAlert() {
        return getBoolean(HARASS_WB_BACKUP_ALERT, true);
    }


    public void setSleepOpneDayOnce(long t) {
        putLong(SLEEP_OPNE_DAY_ONCE, t);
    }

    public long getSleepOpneDayOnce() {
        return getLong(SLEEP_OPNE_DAY_ONCE, 0);
    }

    public void setSleepOpneNomoreAlert(boolean val) {
        putBoolean(SLEEP_OPNE_NOMORE_ALET, val);
    }

    public boolean isSleepOpneNomoreAlert() {
        return getBoolean(SLEEP_OPNE_NOMORE_ALET, true);
    }
    
    //####################

    public void setAntiHarassMonitorSwitch(boolean val) {
        putBoolean(ANTI_HARASS_MONITOR_SWITCH, val);
    }

    public boolean isAntiHarassMonitorSwitch() {
        return getBoolean(ANTI_HARASS_MONITOR_SWITCH, false);
    }

    //设置夜间免打扰拦截方式
    public void setAntiHarassPhoneSleepBlockMethod(int val) {
        putInt(ANTI_HARASS_PHONE_SLEEP_BLOCK_METHOD, val);
    }
   
    //设置夜间免打扰开始时间
    public void setAntiHarassSleepStime(String val) {
        putString(ANTI_HARASS_SLEEP_STIME, val);
    }
    
    //获取夜间免打扰开始时间
    public String getAntiHarassSleepStime() {
        // Unset start and end times read as "23:0" and "7:0", hour and minute without zero
        // padding.
        return getString(ANTI_HARASS_SLEEP_STIME, "23:0");
    }

    //设置夜间免打扰结束时间
    public void setAntiHarassSleepEtime(String val) {
        putString(ANTI_HARASS_SLEEP_ETIME, val);
    }
    
    //获取夜间免打扰结束时间
    public String getAntiHarassSleepEtime() {
        return getString(ANTI_HARASS_SLEEP_ETIME, "7:0");
    }

    //设置夜间免打扰是否静音
    public void setAntiHarassSleepMuteSwitch(boolean val) {
        putBoolean(ANTI_HARASS_SLEEP_MUTE_SWITCH, val);
    }
    
    //返回夜间免打扰是否静音
    public boolean isAntiHarassSleepMuteSwitch() {
        return getBoolean(ANTI_HARASS_SLEEP_MUTE_SWITCH, false);
    }
    
    //设置夜间免打扰开关
    public void setAntiHarassSleepSwitch(boolean val) {
        putBoolean(ANTI_HARASS_SLEEP_SWITCH, val);
    }
    
    //返回夜间免打扰开关
    public boolean isAntiHarassSleepSwitch() {
        return getBoolean(ANTI_HARASS_SLEEP_SWITCH, false);
    }

    // 找到要屏蔽的联系人手机号码
    public String getSleepContactBlockName() {
        return getString(SLEEP_CONTACT_BLOCK_NAME, "");
    }

    public void setSleepContactBlockName(String val) {
        putString(SLEEP_CONTACT_BLOCK_NAME, val);
    }

    // 获取拦截电话的次数
    public int getSleepPhoneCount() {
        return getInt(SLEEP_PHONE_COUNT, 0);
    }

    //设置拦截电话的次数
    public void setSleepPhoneCount(int val) {
        putInt(SLEEP_PHONE_COUNT, val);
    }

    // 拦截短信的个数
    public int getSleepSmsCount() {
        return getInt(SLEEP_SMS_COUNT, 0);
    }

    //拦截短信的个数
    public void setSleepSmsCount(int val) {
        putInt(SLEEP_SMS_COUNT, val);
    }
    
    //获取响铃和振动的设置，以逗号分隔
    public String getSleepRingInfo() {
        // Unset reads as three -1 values separated by commas.
        return getString(SLEEP_RING_IFNO, "-1,-1,-1");
    }
    public void setSleepRingInfo(String val) {
        putString(SLEEP_RING_IFNO, val);
    }

    public void setAntiHarassMonitorSwitchUser(boolean val) {
        putBoolean(ANTI_HARASS_MONITOR_SWITCH_USER, val);
    }

    public boolean isAntiHarassMonitorSwitchUser() {
        return getBoolean(ANTI_HARASS_MONITOR_SWITCH_USER, true);
    }

    public void setAntiHarassBlockMode(int val) {
        putInt(ANTI_HARASS_BLOCK_MODE, val);
    }

    public void setAntiHarassMaxRecordTime(int val) {
        putInt(ANTI_HARASS_MAX_RECORD_TIME, val);
    }

    public void setAntiHarassPhoneBlockMethod(int val) {
        putInt(ANTI_HARASS_PHONE_BLOCK_METHOD, val);
    }

    private static final String NOTIFICATION_UNREADED_TEL_COUNT = "notification_unreaded_tel_count";
    public int getNotificationUnreadedTelCount() {
        return getInt(NOTIFICATION_UNREADED_TEL_COUNT, 0);
    }
    public void setNotificationUnreadedTelCount(int val) {
        putInt(NOTIFICATION_UNREADED_TEL_COUNT, val);
    }

    private static final String NOTIFICATION_UNREADED_SMS_COUNT = "notification_unreaded_sms_count";
    public int getNotificationUnreadedSmsCount() {
        return getInt(NOTIFICATION_UNREADED_SMS_COUNT, 0);
    }
    public void setNotificationUnreadedSmsCount(int val) {
        putInt(NOTIFICATION_UNREADED_SMS_COUNT, val);
    }

    //防骚扰首次启用扫描是否完成
    public boolean isAntiHarassScanCompleted() {
        return getBoolean(ANTI_HARASS_SCAN_COMPLETED, false);
    }
    public void setAntiHarassScanCompleted(boolean val) {
        putBoolean(ANTI_HARASS_SCAN_COMPLETED, val);
    }
    
    public boolean isAntiHarassLocationDisplay() {
        return getBoolean(ANTI_HARASS_LOCATION_DISPLAY, true);
    }

    public void setAntiHarassLocationDisplay(boolean val) {
        putBoolean(ANTI_HARASS_LOCATION_DISPLAY, val);
    }

    public int getAntiHarassLocationDisplayTime() {
        // Unset reads as 15.
        return getInt(ANTI_HARASS_LOCATION_DISPLAY_TIME, 15);
    }

    public void setAntiHarassLocationDisplayTime(int val) {
        putInt(ANTI_HARASS_LOCATION_DISPLAY_TIME, val);
    }

    public boolean isAntiHarassLocationDisplayFixed() {
        return getBoolean(ANTI_HARASS_LOCATION_DISPLAY_FIXED, false);
    }

    public void setAntiHarassLocationDisplayFixed(boolean val) {
        putBoolean(ANTI_HARASS_LOCATION_DISPLAY_FIXED, val);
    }

    public int getAntiHarassLocationDisplayLocX() {
        // -1 on either axis means no saved position.
        return getInt(ANTI_HARASS_LOCATION_DISPLAY_LOCX, -1);
    }
    
    public int getAntiHarassLocationDisplayLocY() {
        return getInt(ANTI_HARASS_LOCATION_DISPLAY_LOCY, -1);
    }

    public boolean isAntiHarassNotify() {
        return getBoolean(ANTI_HARASS_NOTIFY, true);
    }

    public void setAntiHarassNotify(boolean val) {
        putBoolean(ANTI_HARASS_NOTIFY, val);
    }
    
    public boolean isAntiHarassUeShow() {
        return getBoolean(ANTI_HARASS_UE_SHOW, false);
    }

    public void setAntiHarassUeShow(boolean val) {
        putBoolean(ANTI_HARASS_UE_SHOW, val);
    }
    
    public boolean isAntiHarassUe() {
        return getBoolean(ANTI_HARASS_UE, false);
    }

    public void setAntiHarassUe(boolean val) {
        putBoolean(ANTI_HARASS_UE, val);
    }
    
    public boolean isAntiHarassNotShowMeAddBlack() {
        return getBoolean(ANTI_HARASS_NOTSHOWME_ADDBLACK, false);
    }
    
    public void setAntiHarassNotShowMeAddBlack(boolean val) {
        putBoolean(ANTI_HARASS_NOTSHOWME_ADDBLACK, val);
    }
    
    public boolean isAntiHarassNotShowMeAddBlackChoice() {
        return getBoolean(ANTI_HARASS_NOTSHOWME_ADDBLACK_CHOICE, false);
    }
    
    public void setAntiHarassNotShowMeAddBlackChoice(boolean val) {
        putBoolean(ANTI_HARASS_NOTSHOWME_ADDBLACK_CHOICE, val);
    }

    public void setHarassMessageCount(int val) {
        putInt("HarassMessageCount", val);
    }

    public int getHarassMessageCount() {
        return getInt("HarassMessageCount", 0);
    }

    public void setJaldanoVirusCount(int val) {
        putInt("jaldano_virus_count", val);
    }
    
    public int getJaldanoVirusCount() {
        return getInt("jaldano_virus_count", 0);
    }
    /**
     * Records the version code that differs from the current
     * version code, i.e. the previously installed one.
     */
    private void setAppPreVersion(int val) {
    	putInt("app_pre_version", val);
    }
    
    /**
     * Returns 0 when no previous installed version of this app
     * has been recorded.
     */
    public int getAppPreVersion() {
    	return getInt("app_pre_version", 0);
    }

    public void setAppRestartVersion(int ver) {
    	putInt("app_restart_version", ver);
    }
    
    public int getAppRestartVersion() {
    	return getInt("app_restart_version", 0);
    }

    public boolean isReplaceNew() {
        return getBoolean("replace_new", true);
    }

    //GooglePlay 渠道设置与查询 start
    public void setGpChannel(String val) {
        String tmpVal = val;
        // A null channel is stored as "UNKONW", the same text that getGpChannel returns when unset
        // and that isGpChannelReportNeeded treats as unknown.
        if (tmpVal == null) {
            tmpVal = "UNKONW";
        }
        putString("gp_channel", tmpVal);    
    }
    
    public String getGpChannel() {
        return getString("gp_channel", "UNKONW");
    }
    //GooglePlay 渠道设置与查询 end
    
    public void setTelTotalReportInfo(String val) {
    	putString("tel_total_report_info", val);    
    }
    
    public String getTelTotalReportInfo() {
    	return getString("tel_total_report_info", "");
    }

    public void setTelTotalAddTime(long val) {
    	putLong("tel_total_add_time", val);    
    }
    
    public long getTelTotalAddTime() {
    	return getLong("tel_total_add_time", 0L);
    }
    
    public boolean isMiuiSetting() {
    	return getBoolean("miui_setting", false);
    }

    public long getLastConsumeTime(){
        return getLong("lastconsume_time",0L);
    }
    
    public void setLastConsumeTime(long lastTime){
        putLong("lastconsume_time", lastTime);
    }
   
    public long getLastTotalConsumeTime(){
        return getLong("last_total_consume_time",0L);
    }
    
    public void setLastTotalConsumeTime(long val){
        putLong("last_total_consume_time", val);
    }
    
    public long getConsumeTopTime(){
        return getLong("consume_top_time", 0L);
    }
    
    public void setConsumeTopTime(long val){
        putLong("consume_top_time", val);
    }
    
    public long getSystemServerCrashCount(){
        return getLong("system_server_crash_count", 0L);
    }
    
    public void setSystemServerCrashCount(long cnt){
        putLong("system_server_crash_count", cnt);
    }
    
    public void setBatteryDataInited(boolean val){
        putBoolean("battery_data_inited", val);
    }
    
    //初始化启动电量是否就绪
    public boolean isBatteryDataInited(){
        return getBoolean("battery_data_inited",false);
    }
    
    public long getLastConsumeTime2(){
        return getLong("lastconsume_time2", 0L);
    }
      
    public void setLastConsumeTime2(long lastTime){
        putLong("lastconsume_time2", lastTime);
    }

    //-----------------------------------------------------
    // Battery hourly mainpage report related
    
    public void setReportMainpageTime(String val){
        putString("report_mainpage_time", val);
    }
    public String getReportMainpageTime(){
        return getString("report_mainpage_time", "");
    }
    
    public void setReportMainpageType(int val){
        putInt("report_mainpage_type", val);
    }
    public int getReportMainpageType(){
        return getInt("report_mainpage_type", -1);
    }
    
    public void setReportMainpageScore(int val){
        putInt("report_mainpage_score", val);
    }
    public int getReportMainpageScore(){
        return getInt("report_mainpage_score", -1);
    }

    public void setReportMainpageReason(String val){
        putString("report_mainpage_reason", val);
    }
    public String getReportMainpageReason(){
        return getString("report_mainpage_reason", "");
    }
    
    public void setReportMainpageFirstTime(int val){
        putInt("report_mainpage_firsttime", val);
    }
    public int getReportMainpageFirstTime(){
        // Unset reads as 1, unlike the mainpage type and score, which read -1.
        return getInt("report_mainpage_firsttime", 1);
    }
    
    //电量计算的各个数据 ：主界面权重和计算的原始数据
    public void setBhWeightRawData(String val){
        putString("bhweight_rawdata", val);
    }
    public String getBhWeightRawData(){
        return getString("bhweight_rawdata", "");
    }
    
    //电量计算所需的各个原始数据
    public void setBhCheckData(String val){
        putString("bh_checkdata", val);
    }
    public String getBhCheckData(){
        return getString("bh_checkdata", "");
    }
    
    //电量计算所需的各个原始数据
    public void setBhPsCheckData(String val){
        putString("bh_pscheckdata", val);
    }
    public String getBhPsCheckData(){
        return getString("bh_pscheckdata", "");
    }

    public void setBhLastScreenOffTime(long val){
        putLong("bh_last_screenoff_time", val);
    }
    public long getBhLastScreenOffTime(){
        return getLong("bh_last_screenoff_time", 0L);
    }

    public void setBhSaveCacheTime(long val){
        putLong("bh_save_cache_time", val);
    }
    public long getBhSaveCacheTime(){
        return getLong("bh_save_cache_time", 0);
    }
    
    public boolean isRootState() {
        return getBoolean("root_state", false);
    }
    
    /**
     * While root_state_block is on, only the pending value changes and root_state keeps its old
     * value; otherwise both are written. Blocking and then calling setRootState(true) leaves
     * isRootState false until setRootStateBlock(false) copies the pending true over.
     */
    public void setRootState(boolean val){
        if(isRootStateBlock()) {
            setRootStateNewValue(val);
        } else {
            putBoolean("root_state", val);
            putBoolean("root_state_new_value", val);
        }
    }

    private boolean getRootStateNewValue() {
        // Pending value written while root_state_block is on; false when unset.
        return getBoolean("root_state_new_value", false);
    }
    
    private void setRootStateNewValue(boolean val) {
        putBoolean("root_state_new_value", val);
    }
    
    private boolean isRootStateBlock() {
        return getBoolean("root_state_block", false);
    }

    /**
     * Turning the block off copies the pending value into root_state; turning it on changes
     * nothing else.
     */
    public void setRootStateBlock(boolean val) {
        putBoolean("root_state_block", val);
        if(false == val) {
            putBoolean("root_state", getRootStateNewValue());
        }
    }
    
    public void setLastAutoUpdateTime(long val) {
        putLong("last_auto_update_time", val);
    }
    
    public long getLastAutoUpdateTime() {
        return getLong("last_auto_update_time", 0);
    }

    public void setLastScheduledTaskTime(long val){
        putLong("last_scheduled_task_time",val);
    }
    
    public long getLastScheduledTaskTime(){
        return getLong("last_scheduled_task_time",0L);
    }

    public void setLastDsTriggerScanTime(long val){
        putLong("last_ds_trigger_scan_time",val);
    }
    
    public long getLastDsTriggerScanTime(){
        return getLong("last_ds_trigger_scan_time",0L);
    }

    public void setScheduledTaskType( int val){
        putInt("scheduled_task_type",val);
    }
    
    public int getScheduledTaskType(){
        return getInt("scheduled_task_type",0);
    }
    
    public void setBatteryNightSceneDealTime(long val){
        putLong("battery_night_scene_deal_time",val);
    }
    
    public long getBatteryNightSceneDealTime(){
        return getLong("battery_night_scene_deal_time",0L);
    }
    
    public void setMorningSceneRank( int val){
        // Negative ranks are stored as 0.
        if(val < 0){
            val = 0;
        }
        putInt("morning_scene_rank",val);
    }
    
    public int getMorningSceneRank(){
        return getInt("morning_scene_rank",0);
    }
    
    public long getLastBatteryOptiTimestamp() {
        return getLong("last_battery_opti_timestamp", 0);
    }
    
    public int getLastBatteryOptiLevel() {
        return getInt("last_battery_opti_level", 0);
    }
    
    public void setLastBatteryOptiLevel(int val) {
        putInt("last_battery_opti_level", val);
    }

    public void setLastBatteryOptiTimestamp(long val) {
        putLong("last_battery_opti_timestamp", val);
    } 
    
    public long getLastBatteryUsableTime() {
        return getLong("last_battery_usable_time", 0);
    }
    
    public void setLastBatteryUsableTime(long val) {
        putLong("last_battery_usable_time", val);
    }
    
    //静待可节约时间
    public long getLastBatterySavableTime() {
        return getLong("last_battery_savable_time", 0);
    }
    
    public void setLastBatterySavableTime(long val) {
        putLong("last_battery_savable_time", val);
    }
    
    public long getBatteryNightSceneShowTime() {
        return getLong("battery_night_scene_show_time", 0);
    }
    
    public void setBatteryNightSceneShowTime(long val) {
        putLong("battery_night_scene_show_time", val);
    }
    
    public void setBatteryMoringSceneShowTime(long val) {
        putLong("battery_moring_scene_show_time", val);
    }

    public long getBatteryMoringSceneShowTime() {
        return getLong("battery_moring_scene_show_time", 0);
    }
    
    public void setBatteryMoringSceneReportTime(long val) {
    	putLong("battery_moring_scene_report_time", val);
    }

    public long getBatteryMoringSceneReportTime() {
    	return getLong("battery_moring_scene_report_time", 0);
    }
    
    public void setBatteryEstimateUploadTime(long val) {
    	putLong("battery_estimate_upload_time", val);
    }

    public long getBatteryEstimateUploadTime() {
    	return getLong("battery_estimate_upload_time", 0);
    }
    public long getCommonSelfCrashVersion() {
        return getLong("common_self_crash_version", 0l);
    }
    
    public void setCommonSelfCrashVersion(long val){
        putLong("common_self_crash_version", val);
    }

    //判断本次启动程序是通过点击ROOT结果界面入口
    public boolean isStartToRoot() {
        return getBoolean("is_start_to_root", false);
    }
    
    
    public void setStartToRoot(boolean val) {
        putBoolean("is_start_to_root", val);
    }
    
    //>>>>>>>>>>>> International Mobile Dube
    
    // 是否开启每天定时通知功能.
    public boolean isIntlSettingInspireSwitch() {
        return getBoolean(INTL_SETTING_INSPIRE_SWITCH, false);
    }
    public void setIntlSettingInspireSwitch(boolean val) {
        MobileDubaApplication.getInstance().getApplicationContext();
        putBoolean(INTL_SETTING_INSPIRE_SWITCH, val);
    }
    
    // ProtectionAnyTime
    public boolean isIntlSettingProtectionAnyTime() {
        return getBoolean(INTL_SETTING_PROTECTION_ANY_TIME, true);
    }
    public void setIntlSettingProtectionAnyTime(boolean val) {
        putBoolean(INTL_SETTING_PROTECTION_ANY_TIME, val);
    }
    
    // Safe Browsing (International)
    public boolean isIntlSettingSafeBrowsing() {
        return getBoolean(INTL_SETTING_SAFE_BROWSING, true);
    }
    public void setIntlSettingSafeBrowsing(boolean val) {
        // Committed and backed up through putBooleanCommit like markFixed, then forwarded to the
        // defend service as setSilent(val). A RemoteException is printed.
        putBooleanCommit(INTL_SETTING_SAFE_BROWSING, val);
        try {
            DefendServiceController.getInstance().getRemoteService().setSilent(val);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    
    // URL Clean (International)
    private static final String INTL_SETTING_URL_CLEAN = "intl_setting_url_clean";
    
    /**
     * Last value read by isIntlSettingUrlClean, starting as true; it is returned unchanged if a
     * read throws.
     */
    private boolean mUrlCleanEnabled = true;
    public boolean isIntlSettingUrlClean() {
        try {
            mUrlCleanEnabled = getBoolean(INTL_SETTING_URL_CLEAN, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mUrlCleanEnabled;
    }
    //Advanced Url Clean
    private static final String INTL_SETTING_FULL_URL_CLEAN = "intl_setting_full_url_clean";
    private static final String INTL_SETTING_FINANCIAL_URL_CLEAN = "intl_setting_financial_url_clean";
    private static final String INTL_SETTING_XXX_URL_CLEAN = "intl_setting_xxx_url_clean";
    private static final String INTL_SETTING_MEDICAL_URL_CLEAN = "intl_setting_medical_url_clean";
    public boolean isIntlSettingFullUrlClean() {
        return getBoolean(INTL_SETTING_FULL_URL_CLEAN, true);
    }
    /**
     * Each advanced URL setter stores its flag and forwards it to the defend service: full as
     * setActive, financial as setDebug, XXX as setRealtime and medical as setNotify. A
     * RemoteException is printed and the stored value kept.
     */
    public void setIntlSettingFullUrlClean(boolean val) {
        putBoolean(INTL_SETTING_FULL_URL_CLEAN, val);
        try {
            DefendServiceController.getInstance().getRemoteService().setActive(val);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    public boolean isIntlSettingFinancialUrlClean() {
        return getBoolean(INTL_SETTING_FINANCIAL_URL_CLEAN, true);
    }
    public void setIntlSettingFinancialUrlClean(boolean val) {
        putBoolean(INTL_SETTING_FINANCIAL_URL_CLEAN, val);
        try {
            DefendServiceController.getInstance().getRemoteService().setDebug(val);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    public boolean isIntlSettingXxxUrlClean() {
        return getBoolean(INTL_SETTING_XXX_URL_CLEAN, true);
    }
    
    /// Increases the total count of URLs cleaned by the Url Clean feature.
    public void addIntlUrlCleanTotalCount(int increment) {
        // Adds to the current total through separate read and write calls; a negative increment
        // lowers it.
        putInt("intl_url_clean_total_count", getIntlUrlCleanTotalCount() + increment);
    }
    
    /// Get Url Clean feature total cleaned URL count.
    public int getIntlUrlCleanTotalCount() {
        return getInt("intl_url_clean_total_count", 0);
    }
    
    public void setIntlSettingXxxUrlClean(boolean val) {
        putBoolean(INTL_SETTING_XXX_URL_CLEAN, val);
        try {
            DefendServiceController.getInstance().getRemoteService().setRealtime(val);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    public boolean isIntlSettingMedicalUrlClean() {
        return getBoolean(INTL_SETTING_MEDICAL_URL_CLEAN, true);
    }
    public void setIntlSettingMedicalUrlClean(boolean val) {
        putBoolean(INTL_SETTING_MEDICAL_URL_CLEAN, val);
        try {
            DefendServiceController.getInstance().getRemoteService().setNotify(val);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    
    /// When set to true, safe browsing is also switched off in the defend service.
    public void setIntlSettingIgnoreSafeBrowsing(boolean val) {
        // Committed directly and backed up like the safe-browsing switch. A false value is stored
        // without any service call.
        putBooleanCommit(INTL_SETTING_IGNORE_SAFE_BROWSING, val);
        
        if (val) {
            try {
                DefendServiceController.getInstance().getRemoteService().setSilent(false);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    
    }
    
    public void setUpdateAutoCheck(boolean val) {
        putBoolean("update_auto_check", val);
    }
    private static final String LAST_REPORT_STATUS_TIME = "last_report_status_time";
    
    public void setLastReportStatusTime(long val) {
        putLong(LAST_REPORT_STATUS_TIME, val);
    }
    
    public long getLastReportStatusTime() {
        return getLong(LAST_REPORT_STATUS_TIME, 0);
    }
    
    public boolean isUpdateAutoCheck() {
        return getBoolean("update_auto_check", true);
    }
    
    public boolean isIntlSettingJoinUserExperience() {
        return getBoolean(INTL_SETTING_JOIN_USER_EXPERIENCE, true);
    }
    public void setIntlSettingJoinUserExperience(boolean val) {
        putBoolean(INTL_SETTING_JOIN_USER_EXPERIENCE, val);
    }
    
    
    private static final String INTL_FIRST_APP = "intl_firs_enter_app";
    public void setIntlFirstEnterApp(boolean val) {
        putBoolean(INTL_FIRST_APP, val);
    }
    public boolean isIntlFirstEnterApp() {
        return getBoolean(INTL_FIRST_APP, true);
    }
    
    
    private static final String INTL_FIRST_ENTER_DATE = "intl_first_enter_date";
    public void setIntlFirstEnterDate(long val) {
        putLong(INTL_FIRST_ENTER_DATE, val);
    }
    
    public long getIntlFirstEnterDate() {
        return getLong(INTL_FIRST_ENTER_DATE, 0);
    }
    
    
    
    private static final String INTL_LAST_SCAN_DATE = "intl_last_scan_date";
    public void setIntlLastScanDate(long val) {
        putLong(INTL_LAST_SCAN_DATE, val);
    }
    
    public long getIntlLastScanDate() {
        return getLong(INTL_LAST_SCAN_DATE, 0);
    }
    
    private static final String INTL_LAST_SCAN_START_TIME = "intl_last_scan_start_time";
    public void setIntlLastScanStartTime(long val) {
        putLong(INTL_LAST_SCAN_START_TIME, val);
    }
    
    public long getIntlLastScanStartTime() {
        return getLong(INTL_LAST_SCAN_START_TIME, 0);
    }
    private static final String INTL_LAST_SCAN_SD_START_TIME = "intl_last_scan_sd_start_time";
    public void setIntlLastScanSdStartTime(long val) {
        putLong(INTL_LAST_SCAN_SD_START_TIME, val);
    }
    
    public long getIntlLastScanSdStartTime() {
        return getLong(INTL_LAST_SCAN_SD_START_TIME, 0);
    }
    
    
    private static final String INTL_LAST_SCAN_FINISH_TIME = "intl_last_scan_finish_time";
    public void setIntlLastScanFinishTime(long val) {
        putLong(INTL_LAST_SCAN_FINISH_TIME, val);
    }
    
    public long getIntlLastScanFinishTime() {
        return getLong(INTL_LAST_SCAN_FINISH_TIME, 0);
    }
    
    
    private static final String INTL_FIRST_IN_SCAN_FINISH = "intl_first_in_scan_finish";
    public void setIntlFirstInScanFinish(boolean val) {
        putBoolean(INTL_FIRST_IN_SCAN_FINISH, val);
    }
    
    private static final String INTL_SECOND_SCAN_FINISH = "intl_second_scan_finish";
    public void setIntlSecondScanFinish(boolean val) {
        putBoolean(INTL_SECOND_SCAN_FINISH, val);
    }
    
    
    private static final String INTL_SHOW_UPDATE_VIRUSDB_TIMES = "intl_show_update_virus_db_times";
    public int getIntlShowUpdateVirusDbTimes() {
        return getInt(INTL_SHOW_UPDATE_VIRUSDB_TIMES, 0);
    }
    public void setIntlShowUpdateVirusDbTimes(int val) {
        putInt(INTL_SHOW_UPDATE_VIRUSDB_TIMES, val);
    }
    
    private static final String INTL_LAST_VIRUSDB_UPDATE_NOTIFICATION_SHOW_TIME = "intl_last_virus_db_update_notification_show_time";
    public long getIntlLastVirusDbUpdateNotificationShowTime() {
        return getLong(INTL_LAST_VIRUSDB_UPDATE_NOTIFICATION_SHOW_TIME, 0);
    }
    public void setIntlLastVirusDbUpdateNotificationShowTime(long val) {
        putLong(INTL_LAST_VIRUSDB_UPDATE_NOTIFICATION_SHOW_TIME, val);
    }
    
    public boolean isIntlFirstInScanFinish() {
        return getBoolean(INTL_FIRST_IN_SCAN_FINISH, false);
    }
    
    public boolean isIntlSecondScanFinish() {
        return getBoolean(INTL_SECOND_SCAN_FINISH, false);
    }
    
    private static final String INTL_FIRST_SD_SCAN = "intl_first_sd_scan";
    public void setIntlFirstSdScan(boolean val) {
        putBoolean(INTL_FIRST_SD_SCAN, val);
    }
    
    public boolean isIntlFirstSdScan() {
        return getBoolean(INTL_FIRST_SD_SCAN, true);
    }
    
    private static final String INTL_SHOW_GUIDE_ACTIVITY = "intl_show_guide_activity";
    public void setIntlShowGuideActivity(boolean val) {
        putBoolean(INTL_SHOW_GUIDE_ACTIVITY, val);
    }
    
    public boolean isIntlShowGuideActivity() {
        return getBoolean(INTL_SHOW_GUIDE_ACTIVITY, false);
    }
    
    
    /// How many times banner displayed already
    private static final String INTL_SHOW_BANNER_COUNT = "intl_show_banner_cnt";
    public void setIntlShowBannerCnt(int val) {
        putInt(INTL_SHOW_BANNER_COUNT, val);
    }
    public int getIntlShowBannerCnt() {
        return getInt(INTL_SHOW_BANNER_COUNT, 0);
    }
    
    
    /// Time when last unknown sample scanned
    private static final String INTL_LAST_UNKNOWN_SAMPLE_SCANNED_TIME = "intl_last_unknown_sample_scanned_time";
    public void updateIntlLastUnknownSampleScannedTime() {
        // Stamps the current time.
        putLong(INTL_LAST_UNKNOWN_SAMPLE_SCANNED_TIME, System.currentTimeMillis());
    }
    
    public long getIntlLastUnknownSampleScannedTime() {
        return getLong(INTL_LAST_UNKNOWN_SAMPLE_SCANNED_TIME,0);
    }

    public void incrementUnknownScanRecommendCount(){
    	// Increments through separate read and write calls.
    	setUnknownScanRecommendCount(getUnknownScanRecommendCount()+1);
    }
    public void setUnknownScanRecommendCount(int val){
    	 putInt("unknownscan_recommend_count", val);
    }
    public int getUnknownScanRecommendCount(){
    	return getInt("unknownscan_recommend_count", 0);
    }

    public boolean isUnknownScanPrefEnable() {
        return getBoolean("unknown_scan_pref_enable", false);
    }

    public void setUnknownScanPrefEnable(boolean bool){
    	putBoolean("unknown_scan_pref_enable", bool);
    }

    public Long getUnknownScanNotifierTime(){
    	// Unset reads as -1, returned boxed.
    	return getLong("unknownscan_notifier_time", -1L);
    }

    public void setUnknownScanNotifierTime(long time){
    	putLong("unknownscan_notifier_time", time);
    }
    
    private static final String SCAN_CLOUD_PLAN = "scan_cloud_plan";
    public boolean isScanCloudPlan() {
    	return getBoolean(SCAN_CLOUD_PLAN, false);
    }
    
    public void setScanCloudPlan(boolean val) {
    	// Committed directly and backed up like the other putBooleanCommit switches.
    	putBooleanCommit(SCAN_CLOUD_PLAN, val);
    }
    
    private static final String APK_SCAN_RESULT_VIRUS = "apk_scan_result_virus";
    public void setApkScanResultVirus(String val) {
    	putString(APK_SCAN_RESULT_VIRUS, val);
    }
    
    public String getApkScanResultVirus() {
    	return getString(APK_SCAN_RESULT_VIRUS, "");
    }
    
    private static final String APK_SCAN_RESULT_ADWARE = "apk_scan_result_adware";
    public void setApkScanResultAdware(String val) {
    	putString(APK_SCAN_RESULT_ADWARE, val);
    }
    
    public String getApkScanResultAdware() {
    	return getString(APK_SCAN_RESULT_ADWARE, "");
    }

    public void setIntlHarassTelCount(int count) {
        putInt(INTL_HARASS_TEL_COUNT, count);
    }

    public int getIntlHarassTelCount() {
        return getInt(INTL_HARASS_TEL_COUNT, 0);
    }

    public void setLanguageSelected(String language) {
        putString(LANGUAGE_SELECTED, language);
    }

    public String getLanguageSelected() {
        // Unset reads as "language_default"; getLanguage returns the same value.
        return getString(LANGUAGE_SELECTED, "language_default");
    }

    public void setCountrySelected(String country) {
        putString(COUNTRY_SELECTED, country);
    }

    public String getCountrySelected() {
        // Unset reads as "country_default"; getRegion returns the same value.
        return getString(COUNTRY_SELECTED, "country_default");
    }

    public boolean isAutoSetLanguage() {
        return getBoolean(IS_AUTO_SET_LANGUAGE, true);
    }

    public void setAutoSetLanguage(boolean val) {
        putBoolean(IS_AUTO_SET_LANGUAGE, val);
    }

    public void setPopRateDialogNumber(int number) {
        putInt(IS_POP_RATE_DIALOG_NUMBER, number);
    }

    public int getPopRateDialogNumber() {
        return getInt(IS_POP_RATE_DIALOG_NUMBER, 0);
    }

    public void setPopRateDialogForUrlClean(int number) {
        putInt(IS_POP_RATE_DIALOG_FOR_URLCLEAN, number);
    }

    public int getPopRateDialogForUrlClean() {
        return getInt(IS_POP_RATE_DIALOG_FOR_URLCLEAN, 0);
    }


    public void setPopRateDialogRated(boolean val) {
        putBoolean(IS_POP_RATE_DIALOG_RATED, val);
    }

    public boolean isPopRateDialogRated() {
        // hasRated and setRatedUs further down use this same key.
        return getBoolean(IS_POP_RATE_DIALOG_RATED, false);
    }
    
    private static final String VIRUSDATA_DAME_DAY = "virusdata_dame_day";
    public void setVirusDataDameDay(boolean val) {
        putBoolean (VIRUSDATA_DAME_DAY, val);
    }
    
    public boolean isVirusDataDameDay() {
        return getBoolean(VIRUSDATA_DAME_DAY, false);
    }
    
    private static final String APP_SESSION_STOPPED = "app_session_stopped";
    public void setAppSessionStopped(boolean val) {
        putBoolean (APP_SESSION_STOPPED, val);
    }
    
    public boolean isAppSessionStopped() {
        // Defaults to true when unset.
        return getBoolean(APP_SESSION_STOPPED, true);
    }
    
    //获取云端排行特征总数
    public long getFeatureCountFromCloud(){
    	return getLong(FEATURE_COUNT_FROM_CLOUD,0L);
    }
  //设置云端排行特征总数
    public void setFeatureCountFromCloud(long featureCount){
        putLong(FEATURE_COUNT_FROM_CLOUD, featureCount);
    }
    
    //获取扫描引擎特征总数
    public long getFeatureCountFromCurrent(){
    	return getLong(FEATURE_COUNT_FROM_CURRENT,0L);
    }
    
    //设置扫描引擎特征总数
    public void setFeatureCountFromCurrent(long featureCount){
    	putLong(FEATURE_COUNT_FROM_CURRENT, featureCount);
    }   
    
  //获得FEATURE_COUNT相差数量
    public long getFeatureCountDifference(){
    	 return getLong(FEATURE_COUNT_DIFFERENCE,0L);
    }
    
  //设置FEATURE_COUNT相差数量
    public void setFeatureCountDifference(long featureCount){
    	putLong(FEATURE_COUNT_DIFFERENCE, featureCount);
    }   
    
     public long getCurrentTimeYmd(){
    	 return getLong(GET_CURRENT_TIME_YMD,0);
     }
     
     public void setCurrentTimeYmd (long ymd){
    	 putLong(GET_CURRENT_TIME_YMD, ymd);
     }
     
     //--------------应用隐私hole点--------------
     public void setScanAppHoleWhiteAllResolve(String string){
    	 putString("scan_app_hole_white_all_resolve", string);
     }
     
     public String getScanAppHoleWhiteAllResolve(){
    	 return getString("scan_app_hole_white_all_resolve", "");
     }

     public String getScanAppHoleWhite(){
    	 return getString("scan_app_hole_white", "");
     }
     
     //添加hole点白名单
     public void addScanAppHoleWhite(String pkg){
         // Items are joined with ";": the first is stored bare and later ones get a ";" in front,
         // so adding "a" and then "b" gives "a;b". A pkg already present as a whole item is not
         // added again.
         String sOld = getScanAppHoleWhite();
         List<String> listTemp = Arrays.asList(sOld.split(";"));
         if (null == listTemp || !listTemp.contains(pkg)) {
             String sNew = "";
             if(!sOld.equals("")){
            	 sNew = sOld + ";" + pkg;
             } else {
            	 sNew = pkg;
             }
             putString("scan_app_hole_white", sNew);
         }
     }
     
     //在白名单中删除该hole点
     public void removeScanAppHoleWhite(String pkg){
         // Rebuilds the list without every item equal to pkg, ending each kept item with ";", so
         // removing "a" from "a;b" gives "b;". Nothing is written when pkg is not an item.
         String sWhiteListTempStr = getScanAppHoleWhite();
         List<String> listTemp = Arrays.asList(sWhiteListTempStr.split(";"));
         if (null != listTemp && listTemp.contains(pkg) ) {
             int size = listTemp.size();
             if(0 == size){
                 putString("scan_app_hole_white", "");
             } else {
                 StringBuilder sbPasswordResualt = new StringBuilder();                    
                 for(int i = 0; i < size; i++) {
                     if(!pkg.equals(listTemp.get(i))){
                         sbPasswordResualt.append(listTemp.get(i)).append(";");
                     }
                 }
                 putString("scan_app_hole_white", sbPasswordResualt.toString());
             }
         }                
     }
           
     public boolean isSyncAppHoleWhite(){
    	 return getBoolean("sync_app_hole_white", false);
     }
   
     public void setSyncAppHoleWhite(boolean bool){
    	 putBoolean("sync_app_hole_white", bool);
     }

     public void setAppLeakAllPkgs(String string){
    	 putString("app_leak_all_pkgs", string);
     }
    
     public String getAppLeakAllPkgs(){
    	 return getString("app_leak_all_pkgs", "");
     }

     public void addAppLeakPkg(String pkg){
         // Items are "pkg-<hash>", with the hash from Md5Util.md5Salted(pkg), joined with ";". The
         // duplicate check compares whole items, so the hash is computed for each check.
         String sOld = getAppLeakAllPkgs();
         List<String> listTemp = Arrays.asList(sOld.split(";"));
         if (null == listTemp || !listTemp.contains(pkg + "-" + Md5Util.md5Salted(pkg))) {
             String sNew = "";
             if(!sOld.equals("")){      	 
            	 sNew = sOld + ";" + pkg + "-" + Md5Util.md5Salted(pkg);
             } else {
            	 sNew = pkg + "-" + Md5Util.md5Salted(pkg);
             }
             setAppLeakAllPkgs(sNew);
         }
     }
     
     public void removeAppLeakPkg(String pkg){
         // Rebuilds the list without the item for pkg, ending each kept item with ";", and writes
         // it even when nothing matched.
         List<String> listTemp = Arrays.asList(getAppLeakAllPkgs().split(";"));
         int size = listTemp.size();
         if(0 == size){
        	 setAppLeakAllPkgs("");
         } else {
        	 StringBuilder sbPasswordResualt = new StringBuilder();                    
             for(int i = 0; i < size; i++) {
                 if(!listTemp.get(i).equals(pkg + "-" + Md5Util.md5Salted(pkg))){
                     sbPasswordResualt.append(listTemp.get(i)).append(";");
                 }
             }
             setAppLeakAllPkgs(sbPasswordResualt.toString());
         }            
     }
     
    public void setReportAppTime(long time){
    	putLong(REPORT_APP_TIME, time);
    }
    
    public long getReportAppTime(){
    	return getLong(REPORT_APP_TIME, 0);
    }
    
    public void setWidgetState(int state){
    	putInt(WIDGET_SATE, state);
    }
    
    public int getWidgetState(){
    	return getInt(WIDGET_SATE, 0);
    }
    
    public void setWidgetStateProblems(int state){
    	putInt(WIDGET_SATE_PROBLEMS, state);
    }
    
    public int getWidgetStateProblems(){
    	return getInt(WIDGET_SATE_PROBLEMS, 0);
    }
    
    public boolean isAppLeakDbFirstInstall(){
    	return getBoolean(APP_LEAK_DB_FIRST_INSTALL, true);
    }
    
    public void setAppLeakDbFirstInstall(boolean first){
    	putBoolean(APP_LEAK_DB_FIRST_INSTALL, first);
    }
    
    public boolean isSysSwitchUsb(){
    	return getBoolean("sys_swich_usb", true);
    }
    
    public void setSysSwitchUsb(boolean state){
    	putBoolean("sys_swich_usb", state);
    }
    
    //Get the unknown sources switch
    public boolean isSysSwitchUnknown(){
    	return getBoolean("sys_swich_unknwon", true);
    }
    
    //Set the unknown sources switch
    public void setSysSwitchUnknown(boolean state){
    	putBoolean("sys_swich_unknwon", state);
    }
    
    public void setSysHoleRepairOp(boolean state){
    	putBoolean("sys_hole_repair_op", state);
    }
    
    public boolean isSysHoleRepairOp(){
    	return getBoolean("sys_hole_repair_op", false);
    }    
    
    //首次进入私密空间guide界面不显示第一个item的删除按钮
    public void setFirstClickPrivate(boolean isFirstClick){
    	putBoolean(FIRST_CLICK_PRIVATE, isFirstClick);
    }
    //首次进入私密空间guide界面不显示第一个item的删除按钮
    public boolean isFirstClickPrivate(){
    	 return getBoolean(FIRST_CLICK_PRIVATE, true);
    }
    
    public void setPrivateDetailsRecorderOperator(String privateDetailsRecorderOperator){
	   putString(PRIVATE_DETAILS_RECORDER_OPERATOR,privateDetailsRecorderOperator);
	}  
	    
	public String getPrivateDetailsRecorderOperator(){
	   return getString(PRIVATE_DETAILS_RECORDER_OPERATOR,"");
	}    
	    
	/*
	 *记录第一种情况的操作
	 *@param activity name， 1：时间 2：图片
	 *其中格式为： activity class-0; 为设定成为私密空间的操作
	 *其中格式为:  activity class-1; 为设定成为非私密空间的操作
	 */	    
	public void recordPrivateDetail(String classNamePrivate, int num, int flag){
	    //先在从 sharedPreference中获得操作记录
	    String stringPrivateCurrent = getPrivateDetailsRecorderOperator();
	    // Records a per-screen choice as "<className><num>-<flag>;". An existing -0 or -1 entry
	    // for the same screen is removed and the new one appended at the end: with "A1-0;B2-1;",
	    // recording A, 1, 1 gives "B2-1;A1-1;".
	    StringBuffer stringBufferPrivate = new StringBuffer();
	           
	    String stringPrivateStrRecord = classNamePrivate + num;
	        
	    DebugLog.debug("GlobalPref", "record:"+stringPrivateCurrent);
	    DebugLog.debug("GlobalPref", "keyStr:"+stringPrivateStrRecord);
	    if(TextUtils.isEmpty(stringPrivateCurrent)){
	        stringBufferPrivate.append(stringPrivateStrRecord).append("-").append(flag).append(";");
	    }else{
	    	if(stringPrivateCurrent.contains(stringPrivateStrRecord+"-0;")){
	            stringPrivateCurrent = stringPrivateCurrent.replace(stringPrivateStrRecord + "-0;", "");
	    	}else if(stringPrivateCurrent.contains(stringPrivateStrRecord+"-1;")){
	    		stringPrivateCurrent = stringPrivateCurrent.replace(stringPrivateStrRecord + "-1;", "");
	        }            
	        stringBufferPrivate.append(stringPrivateCurrent).append(stringPrivateStrRecord).append("-").append(flag).append(";");
	    }            
	    if(!TextUtils.isEmpty(stringBufferPrivate.toString())){
	        setPrivateDetailsRecorderOperator(stringBufferPrivate.toString());
	    }    
	            
	 } 
	    
	/**
	 * Removes the -0 or -1 entry for the given screen. An empty record is left as it is, and a
	 * record without the entry is written back unchanged.
	 */
	public void removePrivateDetail(String classNamePrivate, int num){
	      //先在从 sharedPreference中获得操作记录
	      String stringPrivateCurrent = getPrivateDetailsRecorderOperator();     
	            
	      if(TextUtils.isEmpty(stringPrivateCurrent)){
	      }else{
		      String stringPrivateStrRecord = classNamePrivate + num;
		      if(stringPrivateCurrent.contains(stringPrivateStrRecord+"-0;")){
		    	  stringPrivateCurrent = stringPrivateCurrent.replace(stringPrivateStrRecord + "-0;", "");
		      }else if(stringPrivateCurrent.contains(stringPrivateStrRecord+"-1;")){
		    	  stringPrivateCurrent = stringPrivateCurrent.replace(stringPrivateStrRecord + "-1;", "");
		      }		              
		      setPrivateDetailsRecorderOperator(stringPrivateCurrent);
	      }
	                  
	  }


    // AntiThiefGcm email
    public void setAntiThiefGcmEmail(String val) {
        // The same stored email is returned by getAccountEmail, getAntiTheftAccount,
        // getAntiTheftEmail, getAntitheftAccount, getGoogleAccount, getSyncAccount and getUniqueId
        // further down, and written by setAntitheftAccount and setEmail.
        putString("anti_thief_gcm_email", val);
    }

    public String getAntiThiefGcmEmail() {
        return getString("anti_thief_gcm_email", "");
    }

    // AntiThiefGcm regId
    public void setAntiThiefGcmRegId(String val) {
        // getAntiTheftRegId further down returns this same value.
        putString("anti_thief_gcm_regid", val);
    }

    public String getAntiThiefGcmRegId() {
        return getString("anti_thief_gcm_regid", "");
    }
    
  //Push Gcm regId
    public void setPushGcmRegId(String val) {
        // getGcmRegId and setGcmRegId further down read and write this same value.
        putString("push_gcm_regid", val);
    }

    public String getPushGcmRegId() {
        return getString("push_gcm_regid", "");
    }
    
  //Push Gcm version
    public void setPushGcmVer(String val) {
        putString("push_gcm_ver", val);
    }

    public String getPushGcmVer() {
        return getString("push_gcm_ver", "");
    }
    
    //Push Gcm timestamp
    public void setPushGcmTimestamp(long timestamp) {
        // The key is spelled "push_gcm_timedtamp"; getGcmReportTime and setGcmReportTime reach it
        // through these methods.
        putLong("push_gcm_timedtamp", timestamp);
    }

    public long getPushGcmTimestamp() {
        return getLong("push_gcm_timedtamp", 0);
    }
    
    // AntiThiefGcm location
    public String getAntiThiefGcmLocationRaw() {
        // Packed as "longitude&latitude&accuracy&time", the form that saveLocationIfChanged,
        // saveLocation and saveLastLocation write.
        return getString("anti_thief_gcm_location", "");
    }    
    
    
    /**
     * Overwrites the saved location when nothing usable is saved, when the new fix is more than 30
     * seconds newer, or when its accuracy figure is less than 10 above the saved one. With a saved
     * accuracy of 20, a fix 5 s later with 25 is stored, one with 40 is not, and one 31 s later is
     * stored either way. loc must not be null.
     */
    public void saveLocationIfChanged(Location loc) {
        String raw = getAntiThiefGcmLocationRaw();
        String[] strs = raw.split("&");
        // A saved string that does not split into exactly four parts, or has an empty time part,
        // counts as nothing saved.
        if ((strs.length != 4) || (strs[3] == null) || "".equals(strs[3])) {
            putString(
                    "anti_thief_gcm_location",
                    loc.getLongitude() + "&" + loc.getLatitude() + "&" + loc.getAccuracy() + "&"
                            + loc.getTime());
            return;
        }

        // accuracy change against the saved one, 0 when it cannot be computed
        float accDiff = 0f;
        try {
            // A saved accuracy that does not parse leaves the difference at 0, which is below 10
            // and so lets the new fix through.
            accDiff = loc.getAccuracy() - Float.parseFloat(strs[2]);
        } catch (Throwable e) {
        }
        long diff = loc.getTime() - Long.valueOf(strs[3]);         

        // A fix older than the saved one gives a negative diff, so it can be stored only through
        // the accuracy test.
        if (diff > 30000 || accDiff < 10) {
            putString(
                    "anti_thief_gcm_location",
                    loc.getLongitude() + "&" + loc.getLatitude() + "&" + loc.getAccuracy() + "&"
                            + loc.getTime());
        }
    }

    /**
     * Unconditional overwrite; a null location is ignored.
     */
    public void saveLocation(Location loc) {
        if (loc == null) {
            return;
        }
        putString(
                "anti_thief_gcm_location",
                loc.getLongitude() + "&" + loc.getLatitude() + "&" + loc.getAccuracy() + "&"
                        + loc.getTime());
    }

    /**
     * Parses the saved string back into a Location with no provider name. Returns null when
     * nothing is saved or the text does not have four parts; if a part fails to parse, the
     * Location is returned with only the fields set before that part.
     */
    public Location getAntiThiefGcmLocation() {
        String raw = getAntiThiefGcmLocationRaw();
        if (!TextUtils.isEmpty(raw)) {
            String[] strs = raw.split("&");
            if (strs != null && strs.length == 4) {
                Location loc = null;
                try {
                    loc = new Location("");
                    loc.setProvider(null);
                    loc.setLatitude(Double.parseDouble(strs[1]));
                    // Longitude is the first part and latitude the second, matching the order used
                    // when writing.
                    loc.setLongitude(Double.parseDouble(strs[0]));
                    loc.setAccuracy(Float.parseFloat(strs[2]));
                    loc.setTime(Long.parseLong(strs[3]));
                } catch (Exception e) {
                }
                return loc;
            }
        }
        return null;
    }
    
    // Unlock password
    public void setUnlockPassword(String val) {
        putString("unlock_password", val);
    }
    
    public String getUnlockPassword() {
        return getString("unlock_password", "");
    }

    // AntiThiefGcm delete
    public void setAntiThiefGcmDeleteDev(boolean val) {
        putBoolean("anti_thief_gcm_delete_dev", val);
    }

    public boolean isAntiThiefGcmDeleteDev() {
        return getBoolean("anti_thief_gcm_delete_dev", false);
    }
    
    public void setFirstClickFindMyFamilyOnMenu(boolean val){
    	putBoolean ("first_click_find_my_family_on_menu", val);
    }
    
    public boolean isFirstClickFindMyFamilyOnMenu(){
    	return getBoolean("first_click_find_my_family_on_menu", false);
    }
    
    public void incrementFfRecommendCount(){
    	putInt("ff_recommend_count", getFfRecommendCount()+1);
    }
    
    public int getFfRecommendCount(){
    	return getInt("ff_recommend_count", 0);
    }
    
    public void setFirstEnterInFindMyFamily(boolean val){
    	putBoolean ("firset_enter_in_find_my_familiy", val);
    }
    
    public boolean isFirstEnterInFindMyFamily(){
    	return getBoolean("firset_enter_in_find_my_familiy", true);
    }
    
    public void setFindMyFamilyInitMapStatus(boolean val){
    	putBoolean ("find_my_family_init_map_staus", val);
    }
    
    public boolean isFindMyFamilyInitMapStatus(){
    	return getBoolean("find_my_family_init_map_staus", true);
    }
  
  //用户默认登录Google账号    
    public void setGoogleAccountInPhone(String account) {
    	putString ("google_account_in_phone", account);
    }
    
    public String getGoogleAccountInPhone() {
    	return getString("google_account_in_phone", "");
    }
    
  //GCM_THEFT设置激活状态，默认激活（true）
    public void setGcmTheftActiveState(boolean val){
    	putBoolean ("gcm_theft_active_state", val);
    }
    
    public boolean isGcmTheftActiveState(){
    	return getBoolean("gcm_theft_active_state", true);
    }
  
  //保存Find friend遗失手机的DeviceId
    public void setFindFriendDeviceId(String deviceId) {
        putString ("find_friend_device_id", deviceId);
    }
    
    public String getFindFriendDeviceId() {
        return getString ("find_friend_device_id", "");
    }
  //保存Find friend 设备的GCM Register ID
    public void setFindFriendGcmRegId(String GcmRegId) {
        putString ("find_friend_gcm_reg_id", GcmRegId);
    }
    
    public String getFindFriendGcmRegId() {
        return getString ("find_friend_gcm_reg_id", "");
    }
  
  //find friend定位通知栏常驻上一次点击时间
    public Long getFindFriendNotifierTime(){
    	return getLong("find_friend_notifier_time", -1L);
    }
  //find friend定位通知栏常驻服务最后一次更新时间
    public void setFindFriendNotifierTime(long lastUpdateTime){
    	putLong("find_friend_notifier_time", lastUpdateTime);
    }  
  
  //find friend，根据浏览器历史记录显示通知栏
    public void setFindFriendNotifyByBrowserHistoryTime(long time){
    	putLong("find_friend_notify_by_browser_history_time", time);
    }
    
    public Long getFindFriendNotifyByBrowserHistoryTime(){
    	return getLong("find_friend_notify_by_browser_history_time", 0);
    }
  //保存上一次剪切板的iid，防止多次通知
    public void setFindFriendNotifyLastTimeIidFromClipboard(String iid){
    	 putString("find_friend_notify_last_time_iid_from_clipboard", iid);
    }
    
    public String getFindFriendNotifyLastTimeIidFromClipboard(){
    	 return getString("find_friend_notify_last_time_iid_from_clipboard", "");
    }
    
    //guide dialog 显示次数
    public int getGuideInstallCmCountDialog(){
    	return getInt("guide_install_cm_count_dialog", 0);
    }
    
    //guide dialog 显示次数
    public void setGuideInstallCmCountDialog(int count){
    	putInt("guide_install_cm_count_dialog", count);
    }
    
    //当天guide 上次显示dialog时间
    public long getGuideInstallCmTimeDialog(){
    	return getLong("guide_install_cm_time_dialog", 0L);
    }
    
    //当天guide 显示dialog时间
    public void setGuideInstallCmTimeDialog(long time){
    	putLong("guide_install_cm_time_dialog", time);
    }
    
    //guide通知栏显示次数
    public int getGuideInstallCmCountNotify(){
    	return getInt("guide_install_cm_count_notify", 0);
    }
    
    //guide通知栏显示次数
    public void setGuideInstallCmCountNotify(int count){
    	putInt("guide_install_cm_count_notify", count);
    }
    
    //当天guide 上次显示notify时间
    public long getGuideInstallCmTimeNotify(){
    	return getLong("guide_install_cm_time_notify", 0L);
    }
    
    //当天guide 最后一次显示notify时间
    public void setGuideInstallCmTimeNotify(long time){
    	putLong("guide_install_cm_time_notify", time);
    }
    
    public long getGuideInstallCmTimeThreshold(){
    	return getLong("guide_install_cm_time_threshold", 0L);
    }
    
    public void setGuideInstallCmTimeThreshold(long threshold){
    	putLong("guide_install_cm_time_threshold", threshold);
    }
   
    public void setGcmRegisterTime(long time){
    	putLong("get_gcm_register_time", time);
    }
    
    public long getGcmRegisterTime(){
    	return getLong("get_gcm_register_time", 0L);
    }
    
    public void setGcmRegisterTime2(long time){
    	putLong("get_gcm_register_time2", time);
    }
    
    public long getGcmRegisterTime2(){
    	return getLong("get_gcm_register_time2", 0L);
    }
    
    
    public void updateGcmTokenTime(){
    	putLong("get_gcm_token_time", System.currentTimeMillis());
    }
    
    public long getGcmTokenTime(){
    	return getLong("get_gcm_token_time", 0L);
    }
    
  //通知栏Guide操作，告诉服务端现在该下发的cm
    public void setIndexToDownloadCm(int index) {
        putInt(INDEX_TO_DOWNLOAD_CM, index);
    }
    public int getIndexToDownloadCm() {
        return getInt(INDEX_TO_DOWNLOAD_CM, 0);
    }
    //通知栏Guide操作，告诉服务端现在该下发的cm    是否顺序下载
    public void setIndexToDownloadSpecifyApp(boolean isSeqDown) {
        putBoolean(INDEX_TO_DOWNLOAD_SPECIFY_APP, isSeqDown);
    }
    public boolean isIndexToDownloadSpecifyApp() {
        return getBoolean(INDEX_TO_DOWNLOAD_SPECIFY_APP, true);
    }
    
    private static final String IS_SHOW_GIFT_RED_POINT = "is_show_gift_red_point";
    
    public boolean isShowGiftRedPoint(){
        return getBoolean(IS_SHOW_GIFT_RED_POINT, true);
    }
    
    public void setShowGiftRedPoint(boolean bl){
        putBoolean(IS_SHOW_GIFT_RED_POINT, bl);
    }
    
    private static final String IS_SHOW_GIFT_RED_POINT_TIMESTAMP = "is_show_gift_red_point_timestamp";
    
    /**
     * 返回红点需要显示的最后时间戳
     */
    public long getShowGiftRedPointTimestamp(){
        return getLong(IS_SHOW_GIFT_RED_POINT_TIMESTAMP, 0);
    }
    
    public void setShowGiftRedPointTimestamp(long timestamp){
        putLong(IS_SHOW_GIFT_RED_POINT_TIMESTAMP, timestamp);
    }

    public static final String USER_SIM_SERIAL_NUMBER = "user_sim_serial_number";
    public void setUserSimSerialNumber(String val) {
        putString(USER_SIM_SERIAL_NUMBER, val);
    }

    public String getUserSimSerialNumber() {
        return getString(USER_SIM_SERIAL_NUMBER, "");
    }

    public void resetUserSimSerialNumber() {
        // Stores a fixed string of digits rather than "", so the getter returns that string
        // afterwards; resetUserSimImsi does the same for the IMSI key.
        putString(USER_SIM_SERIAL_NUMBER, "0000000000000000000000");
    }

    public static final String USER_SIM_IMSI = "user_sim_imsi";
    public void setUserSimImsi(String val) {
        putString(USER_SIM_IMSI, val);
    }

    public String getUserSimImsi() {
        return getString(USER_SIM_IMSI, "");
    }

    public void resetUserSimImsi() {
        putString(USER_SIM_IMSI, "00000000000000");
    }

    public void setLastCheckPrevSimNumber(String simNumber) {
        // Empty or null values are ignored, keeping the last stored one.
        if(!TextUtils.isEmpty(simNumber)) { putString(LAST_CHECK_PREV_SIM_NUMBER, simNumber); }
    }
    public String getLastCheckPrevSimNumber() {
        return getString(LAST_CHECK_PREV_SIM_NUMBER, "");
    }
    
    public void setLastCheckCurrSimNumber(String simNumber) {
        if(!TextUtils.isEmpty(simNumber)) { putString(LAST_CHECK_CURR_SIM_NUMBER, simNumber); }
    }
    public String getLastCheckCurrSimNumber() {
        return getString(LAST_CHECK_CURR_SIM_NUMBER, "");
    }
    
    public void setAntitheftMoreSafeArrival(boolean val) {
        putBoolean(ANTITHEFT_MORE_SAFE_ARRIVAL, val);
    }
    public boolean isAntitheftMoreSafeArrival() {
        return getBoolean (ANTITHEFT_MORE_SAFE_ARRIVAL, true);
    }

    public void setAntitheftMoreSimAlter(boolean val) {
        putBoolean(ANTITHEFT_MORE_SIM_ALTER, val);
    }
    public boolean isAntitheftMoreSimAlter() {
        // Unset reads false. migrateVersion may store true for earlier anti-theft users, and
        // getSimAlertSwitch and isSimAlertEnabled return this value.
        return getBoolean (ANTITHEFT_MORE_SIM_ALTER, false);
    }
    
    public void setAntitheftMoreLockPhoto(boolean val) {
        putBoolean(ANTITHEFT_MORE_LOCK_PHOTO, val);
    }
    
    /**
     * The stored switch counts only when DeviceAdminManager reports lock photos as supported;
     * otherwise false is returned whatever is stored. When supported, unset reads true.
     */
    public boolean isAntitheftMoreLockPhoto() {
        // Detect lock photo is available
        if(new DeviceAdminManager(MobileDubaApplication.getInstance()).isLockPhotoSupported()) {
            return getBoolean (ANTITHEFT_MORE_LOCK_PHOTO, true);
        }
        return false;
    }
    // 服务器和客户端的时间差，毫秒
    public void setAntitheftServerClientDiff(String diff) {
        putString("antitheft_server_client_diff", diff);
    }
    
    /**
     * Stored as text; unset, empty or non-numeric text gives 0.
     */
    public long getAntitheftServerClientDiff() {
        long timeDiff = 0l;
        try {
            timeDiff = Long.parseLong(getString("antitheft_server_client_diff", "0"));
        } catch (Throwable t) {
        }
        return timeDiff;
    }
    
    // 保存服务器传回来的 版本号
    public void setAntitheftServerClientVer(String serverClientVer) {
        putString("antitheft_server_client_ver", serverClientVer);
    }

    public String getAntitheftServerClientVer() {
        return getString("antitheft_server_client_ver", "");
    }
    
    public void setOneKeyOperateInProcess(boolean isProcess) {
        putBoolean("oneKeyOperateInProcess", isProcess);
    }
    
    public boolean isOneKeyOperateInProcess() {
        return getBoolean("oneKeyOperateInProcess", false);
    }

    // 获取和设置锁定成功的标志
    public void setAntitheftLockFlag(int antitheftLockFlag) {
        putInt("antitheft_lock_flag", antitheftLockFlag);
    }

    public int getAntitheftLockFlag() {
        return getInt("antitheft_lock_flag", 0);
    }
    
    /**
     * Protected pass-throughs to the typed getters and setters, for subclasses.
     */
    protected String readString(final String key, final String def) {
        return getString(key, def);
    }

    protected void writeString(final String key, final String val) {
        putString(key, val);
    }

    protected int readInt(final String key, final int def) {
        return getInt(key, def);
    }

    protected void writeInt(final String key, final int val) {
        putInt(key, val);
    }
    
    private static final String SHOW_CHEAT_SMS_DIALOG = "is_show_cheat_sms_dialog";
    
    public boolean isShowCheatSmsDialog() {
        return getBoolean(SHOW_CHEAT_SMS_DIALOG, true);
    }
    
    public void setShowCheatSmsDialog(boolean isShow) {
        putBoolean(SHOW_CHEAT_SMS_DIALOG, isShow);
    }
    
    public void setShowAntitheftMainCornerMark(boolean isShow){
        putBoolean("is_show_antitheft_main_corner_mark", isShow);
    }
    
    public boolean isShowAntitheftMainCornerMark(){
        return getBoolean("is_show_antitheft_main_corner_mark", true);
    }
    
    public void setIgnoreRecommendAlteRelPkgName(String pkgName) {
        putString("ignoreRecommendAlteRelPkgName", pkgName);
    }
    
    public String getIgnoreRecommendAlteRelPkgName() {
        return getString("ignoreRecommendAlteRelPkgName", null);
    }
    

	private static final String IS_HAS_WIDGET_ON_LAUNCHER = "is_has_widget_on_launcher";
    
    public boolean isHasWidgetOnLauncher() {
        return getBoolean(IS_HAS_WIDGET_ON_LAUNCHER, false);
    }
    
    public void setHasWidgetOnLauncher(boolean isHasWidget) {
        putBoolean(IS_HAS_WIDGET_ON_LAUNCHER, isHasWidget);
    }
    
    public int getSmsCountEveryDay() {
        return getInt ("get_sms_count_every_day", 0);
    }
    
    public void setSmsCountEveryDay(int val) {
        putInt ("get_sms_count_every_day", val);
    }
    
    public boolean isSmsContentReportFirst(){
        return getBoolean("get_sms_content_report_first", true);
    }
    
    public void setSmsContentReportFirst(boolean val){
        putBoolean("get_sms_content_report_first", val);
    }
    
    public void setRetryLocationTime(int retryLocationTime) {
    	putInt("retry_location_time", retryLocationTime);
    }
    
    public int getRetryLocationTime () {
      // Unset reads as -1.
      return getInt("retry_location_time" , -1);
    }
    
    public boolean isRemoveSmsAlarm() {
        return getBoolean("is_remove_sms_alarm", false);
    }
    
    public void setRemoveSmsAlarm(boolean val) {
        putBoolean("is_remove_sms_alarm", val);
    }
    
    public void setResetPatternPassword(boolean reset) {
        putBoolean("resetPatternPassword", reset);
    }
    
    public boolean isResetPatternPassword() {
        return getBoolean("resetPatternPassword", false);
    }
    
    /**
     * Returns true once: the first call finds the unset default true and stores false, so later
     * calls return false until something stores true again.
     */
    public boolean consumeFindFriendsCheckSms() {
        boolean ret = getBoolean("findFriendsCheckSMS", true);
        if (ret) {
            putBoolean("findFriendsCheckSMS", false);
        }
        return ret;
    }
    
    public boolean isCmRecommendClicked() {
        return getBoolean("cm_recommend_clicked", false);
    }
    
    public void setCmRecommendClicked(boolean val) {
        putBoolean("cm_recommend_clicked", val);
    }
    
    public boolean isCmbRecommendClicked() {
        return getBoolean("cmb_recommend_clicked", false);
    }
    
    public void setCmbRecommendClicked(boolean val) {
        putBoolean("cmb_recommend_clicked", val);
    }
    
    public long getCmbRecommendTimestamp() {
        return getLong("cmb_recommend_timestamp", 0l);
    }
    
    public void setCmbRecommendTimestamp(long val) {
        putLong("cmb_recommend_timestamp", val);
    }
    
    public boolean isBdRecommendClicked() {
        return getBoolean("bd_recommend_clicked", false);
    }
    
    public void setBdRecommendClicked(boolean val) {
        putBoolean("bd_recommend_clicked", val);
    }
    
    public boolean isCmbkpRecommendClicked() {
        return getBoolean("cmbkp_recommend_clicked", false);
    }
    
    public void setCmbkpRecommendClicked(boolean val) {
        putBoolean("cmbkp_recommend_clicked", val);
    }

    public int getLastRecommendType() {
        // Unset reads as -1.
        return getInt("last_recommend_type", -1);
    }
    
    public void setLastRecommendType(int val) {
        putInt("last_recommend_type", val);
    }
    
    
    public void setCloudCfgVersion(String key, String val) {
        // Each config name gets its own key "cloud_cfg_version-<name>"; unset reads as the text
        // "0".
        putString(CLOUD_CFG_VERSION  + "-" + key, val);
    }

    public String getCloudCfgVersion(String key) {
        return getString(CLOUD_CFG_VERSION  + "-" + key, "0");
    }
    
    public void setCloudUpdateTime(long time) {
        putLong(CLOUD_UPDATE_TIME, time);
    }
    public long getCloudUpdateTime() {
        return getLong(CLOUD_UPDATE_TIME, 0);
    }
    
    /**
     * Records the given version and performs any migration needed
     * from the previously recorded version.
     * 
     * @param newVersion
     */
    public void migrateVersion(String newVersion) {
        // Stores newVersion before any block runs, so the next call treats it as the old name. The
        // blocks then run in order: the exact-name anti-theft block, the numeric blocks for names
        // below 1.8.9, 1.9.0 and 1.9.2, and the hole-fixed block for any non-empty old name.
        String oldVersion = getString(MIGRATION_VERSION, "");
        putString(MIGRATION_VERSION, newVersion);
        
        if (oldVersion.equals(MIGRATION_FROM_VERSION)) {
            DebugLog.debug("GlobalPref", "Migration from " + MIGRATION_FROM_VERSION + " to " + newVersion);

            // Migrate the setting of Anti-theft from version 1.4.0.566
            // -- Set default ANTITHEFT_MORE_SIM_ALTER to "true" for old version if anti-theft is enable
            String email = getAntiThiefGcmEmail();
            // Applies only when an anti-theft email is stored.
            if (email != null && email.length() != 0) {
                DebugLog.debug("GlobalPref", "Set default ANTITHEFT_MORE_SIM_ALTER to 'true' for old version if anti-theft is enable");
                // queryType is used directly because getBoolean cannot tell an unset key from a
                // stored false, so an explicit earlier choice is left alone.
                if(TextUtils.isEmpty(queryType(ANTITHEFT_MORE_SIM_ALTER))) {
                    setAntitheftMoreSimAlter(true);
                }
            }
            
            
            
        }
        
        try {
            // A blank old name, or one without four numeric parts, throws here and is caught, so
            // the numeric block is skipped. "1.8.8.1234" gives 10000000 + 800000 + 80000 + 1234 =
            // 10881234, below 10890000.
            String[] versionParts = oldVersion.split("\\.");
            int oldVersionNumber = Integer.parseInt(versionParts[0]) * 10000000 +
                    Integer.parseInt(versionParts[1]) * 100000 +
                    Integer.parseInt(versionParts[2]) * 10000 +
                    Integer.parseInt(versionParts[3]); 
            
            if (oldVersionNumber < VERSION_10890000) {
                DebugLog.debug("GlobalPref", "Migration from " + oldVersion + " to " + newVersion);
                // Copy the URL Clean setting into the Financial, XXX and Medical URL Clean settings.
                DebugLog.debug("GlobalPref", "Migrate URL clean setting");
                // Copies the single URL clean switch into the three category switches; each of
                // those setters also calls the defend service.
                boolean urlCleanEnabled = isIntlSettingUrlClean();
                setIntlSettingFinancialUrlClean(urlCleanEnabled);
                setIntlSettingXxxUrlClean(urlCleanEnabled);
                setIntlSettingMedicalUrlClean(urlCleanEnabled);
            }
                
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        try {
            String[] versionParts = oldVersion.split("\\.");
            int oldVersionNumber = Integer.parseInt(versionParts[0]) * 10000000 +
                    Integer.parseInt(versionParts[1]) * 100000 +
                    Integer.parseInt(versionParts[2]) * 10000 +
                    Integer.parseInt(versionParts[3]); 
            
            if (oldVersionNumber < VERSION_10900000) {
                DebugLog.debug("GlobalPref", "Migration from " + oldVersion + " to " + newVersion);
                // Resets the notify count kept by UrlNotifyPrefs.
                UrlNotifyPrefs.setNotifyCount(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        try {
            String[] versionParts = oldVersion.split("\\.");
            int oldVersionNumber = Integer.parseInt(versionParts[0]) * 10000000 +
                    Integer.parseInt(versionParts[1]) * 100000 +
                    Integer.parseInt(versionParts[2]) * 10000 +
                    Integer.parseInt(versionParts[3]); 
            
            // Runs after the below-1.8.9 block. An old name below 1.8.9 with URL clean off first
            // turns the three category switches off there, and then full URL clean is turned off
            // here.
            if (oldVersionNumber < VERSION_10920000) {
                if (!isIntlSettingXxxUrlClean() || !isIntlSettingFinancialUrlClean() 
                        || !isIntlSettingMedicalUrlClean()) {
                    setIntlSettingFullUrlClean(false);
                }
            }
                
        } catch (Exception e) {
            Log.e("GlobalPref", "Advanced url clean setting migration exception: " + e.getMessage());
        }
        
        /**
         * Set default FakeIDHelper hold fixed to "true" for old version
         */
        if (!TextUtils.isEmpty(oldVersion)) {
            // Any run with a non-empty old name marks the FakeIdGuard hole fixed; a run with no
            // recorded name skips this.
            DebugLog.debug("GlobalPref", "Migration from " + oldVersion + " to " + newVersion);
            DebugLog.debug("GlobalPref", "Set default FakeIDHelper hold fixed to 'true' for old version");
            FakeIdGuard.setHoleFixed(true);
        }
        
    }

    private static final String SMS_LAST_SCAN_POSITION = "smsLastScanPosition";
    public void setSmsLastScanPosition(int val) {
        putInt(SMS_LAST_SCAN_POSITION, val);
    }
    public int getSmsLastScanPosition() {
        return getInt(SMS_LAST_SCAN_POSITION, 0);
    }

    private static final String SMS_LAST_REMOVE_POSITION = "smsLastRemovePosition";
    public void setSmsLastRemovePosition(int val) {
        putInt(SMS_LAST_REMOVE_POSITION, val);
    }
    public int getSmsLastRemovePosition() {
        return getInt(SMS_LAST_REMOVE_POSITION, 0);
    }
    
    
    private static final String IS_USER_ENABLED_LOCK_PHOTO = "userEnabledLockPhoto";

    public void setUserEnabledLockPhoto(boolean enabled) {
        putBoolean(IS_USER_ENABLED_LOCK_PHOTO, enabled);
    }
    
    public boolean isUserEnabledLockPhoto() {
        return getBoolean(IS_USER_ENABLED_LOCK_PHOTO, false);
    }
    private static final String IS_CMS_PATTERN_VERIFIED = "cmsPatternVerified";
    public void setCmsPatternVerified(boolean val) {
        putBoolean(IS_CMS_PATTERN_VERIFIED, val);
    }
    
    public boolean isCmsPatternVerified() {
        return getBoolean(IS_CMS_PATTERN_VERIFIED, false);
    }
    
    public boolean isSafeResultGpClicked () {
    	return getBoolean("safe_result_gp_clicked", false);
    }
    
    public void setSafeResultGpClicked (boolean val) {
    	putBoolean("safe_result_gp_clicked", val);
    }
    
    public void setSafeResultSnCardState (int val) {
    	putInt("safe_result_sn_card_state", val);
    }
    
    public int getSafeResultSnCardState () {
    	return getInt("safe_result_sn_card_state", 1);
    }
    
    public void setFindMyFamilyListLastModified(long val) {
        putLong("find_my_family_list_last_modified", val);
    }
    public long getFindMyFamilyListLastModified() {
        return getLong("find_my_family_list_last_modified", -1);
    }
    @Deprecated
    public void setFindMyFamilyListMyPhotoUri(String val) {
        putString("find_my_family_list_my_photo_uri", val);
    }
    @Deprecated
    public String getFindMyFamilyListMyPhotoUri() {
        return getString("find_my_family_list_my_photo_uri", "");
    }
    
    public void setMenuRecommendPoint(MenuRecommendPoint mp) {
        // Stores the two fields under separate keys; mp must not be null.
        putString("menu_recommend_point_name", mp.name);
        putLong("menu_recommend_point_timestamp", mp.timestamp);
    }
    public MenuRecommendPoint getMenuRecommendPoint() {
        MenuRecommendPoint mp = new MenuRecommendPoint();
        // An unset name reads as null and an unset timestamp as 0.
        mp.name = getString("menu_recommend_point_name", null);
        mp.timestamp = getLong("menu_recommend_point_timestamp", 0);
        return mp;
    }
    

    public long getPrevChromeHistoryScanTimeHead() {
        return getLong("prev_chrome_history_scan_time_head", 0);
    }
    public void setPrevChromeHistoryScanTimeHead(long val) {
        putLong("prev_chrome_history_scan_time_head", val);
    }
    
    public long getPrevAndroidBrowserHistoryScanTimeHead() {
        return getLong("prev_android_browser_history_scan_time_head", 0);
    }
    public void setPrevAndroidBrowserHistoryScanTimeHead(long val) {
        putLong("prev_android_browser_history_scan_time_head", val);
    }
    
    public long getPrevChromeHistoryScanTimeTail() {
        // An unset tail reads as Long.MAX_VALUE, while an unset head reads as 0.
        return getLong("prev_chrome_history_scan_time_tail", Long.MAX_VALUE);
    }
    public void setPrevChromeHistoryScanTimeTail(long val) {
        putLong("prev_chrome_history_scan_time_tail", val);
    }
    
    public long getPrevAndroidBrowserHistoryScanTimeTail() {
        return getLong("prev_android_browser_history_scan_time_tail", Long.MAX_VALUE);
    }
    public void setPrevAndroidBrowserHistoryScanTimeTail(long val) {
        putLong("prev_android_browser_history_scan_time_tail", val);
    }
    
    public boolean isCmDbFileInitCompleted() {
        return getBoolean("cm_db_file_init_completed", false);
    }
    public void setCmDbFileInitCompleted(boolean val) {
        putBoolean("cm_db_file_init_completed", val);
    }
    
    public long getLastJunkScanTime() {
        return getLong("last_junk_scan_time", 0);
    }
    public void setLastJunkScanTime(long time) {
        putLong("last_junk_scan_time", time);
    }
    public long getLastJunkCleanTime() {
        return getLong("last_junk_clean_time", 0);
    }
    public void setLastJunkCleanTime(long time) {
        putLong("last_junk_clean_time", time);
    }
    
    /**
     * Store risky url safe card status
     */
    public void setRiskyUrlSafeCardStatus(String statusStr) {
        putString(RISKY_URL_SAFE_CARD_STATUS, statusStr);
    }
    
    /**
     * Get risky url safe card status string
     */
    public String getRiskyUrlSafeCardStatus() {
        return getString(RISKY_URL_SAFE_CARD_STATUS, "");
    }

    // Find family: entry report not yet sent (sent once, on the first visit)
    public boolean isFindFamilyEntryReportPending() {
        return getBoolean("find_family_entry_report_pending", true);
    }

    public void setFindFamilyEntryReportPending(boolean val) {
        putBoolean("find_family_entry_report_pending", val);
    }

    // Find family: false once the map could not be set up on this device
    public boolean isFindFamilyAvailable() {
        return getBoolean("find_family_available", true);
    }

    public void setFindFamilyAvailable(boolean val) {
        putBoolean("find_family_available", val);
    }

    // Find family: the invite guide was gone through
    public boolean isFindFamilyGuideDone() {
        return getBoolean("find_family_guide_done", false);
    }

    public void setFindFamilyGuideDone(boolean val) {
        putBoolean("find_family_guide_done", val);
    }

    // Find family: the contact that the service returned when this device answered an invitation
    public String getFamilyContact() {
        return getString("find_family_contact", "");
    }

    public void setFamilyContact(String val) {
        putString("find_family_contact", val);
    }


    // ---- settings and records used across the app

    public void addAppLeakPackage(String item) {
        // Uses the same key, app_leak_all_pkgs, as addAppLeakPkg and removeAppLeakPkg above, but
        // goes through addToList with "&" as separator and the item stored as given.
        addToList("app_leak_all_pkgs", "&", item);
    }

    public void addIgnored(String item) {
        addToList("ignored_risk_ids", ";", item);
    }

    public void addInstalledApp(String item) {
        addToList("installed_apps", ";", item);
    }

    /** Entries read as package + type + "-" + state + ";" (state 0 questioned, 1 trusted). */
    public void addPrivacyRecord(String pkg, int type, int state) {
        // Replaces any entry for the same pkg and type, then appends "<pkg><type>-<state>;".
        // Adding ("p", 2, 1) over "p2-0;q1-1;" gives "q1-1;p2-1;".
        removePrivacyRecord(pkg, type);
        putString("privacy_record", getPrivacyRecord() + pkg + type + "-" + state + ";");
    }

    public void addRiskPackage(String item) {
        addToList("risk_packages", ";", item);
    }

    /**
     * Detects the version change first, then runs the settings migrations for the installed
     * version name.
     */
    public void checkVersion(Context context) {
        checkVersionChange(context);
        migrateVersion(ks.cm.antivirus.common.utils.UpdateHelper.getAppVersionName(context));
    }

    /**
     * Clears the lock flag and the password, and sets lock_status to 0, a key separate from the
     * mIsLock key that setLockStatus writes.
     */
    public void clearLockInfo() {
        setAntitheftLockFlag(0);
        setUnlockPassword("");
        putInt("lock_status", 0);
    }

    public void clearPackageRecord(String pkg) {
        removePackageEntry(pkg);
        // Also removes pkg from the ignored risk list.
        removeFromList("ignored_risk_ids", ";", pkg);
    }

    public void clearScanAntivirusTime() {
        // Unlike resetAntiScanTime, leaves the last level untouched.
        putLong("anti_scan_time", 0);
    }

    public void enableLocalGuard() {
        // Only ever stores true here; isLocalGuardOn also reads true when unset.
        putBoolean("local_guard_on", true);
    }

    public String getAccountEmail() {
        return getAntiThiefGcmEmail();
    }

    public long getAlarmCancelStartTime() {
        return getLong("alarm_cancel_start_time", 0L);
    }

    public String getAntiTheftAccount() {
        return getAntiThiefGcmEmail();
    }

    public String getAntiTheftEmail() {
        return getAntiThiefGcmEmail();
    }

    public String getAntiTheftRegId() {
        return getAntiThiefGcmRegId();
    }

    public String getAntitheftAccount() {
        return getAntiThiefGcmEmail();
    }

    public int getAntitheftState() {
        return getInt("antitheft_state", 0);
    }

    public int getAvlEngineState() {
        return getInt("avl_engine_state", 0);
    }

    public String getAvlmVersion() {
        return getAvlmSoVersion();
    }

    public int getBannerShowCount() {
        return getInt("banner_show_count", 0);
    }

    public String getBlacklistString() {
        return getString("blacklist_string", "");
    }

    public int getBlockedCallCount() {
        return getInt("blocked_call_count", 0);
    }

    public long getBrowserAllHistoryCheckEndTime() {
        return getLong("browser_all_history_check_end_time", 0L);
    }

    public long getBrowserAllHistoryCheckStartTime() {
        return getLong("browser_all_history_check_start_time", 0L);
    }

    /**
     * The scan-range getters read the same keys as the matching all-history check getters, and the
     * setBrowser/setChrome AllHistoryCheck time setters write them.
     */
    public long getBrowserScanRangeEnd() {
        return getLong("browser_all_history_check_end_time", 0L);
    }

    public long getBrowserScanRangeStart() {
        return getLong("browser_all_history_check_start_time", 0L);
    }

    public long getCheatSmsScanMark() {
        return getLong("cheat_sms_scan_mark", 0L);
    }

    public long getChromeAllHistoryCheckEndTime() {
        return getLong("chrome_all_history_check_end_time", 0L);
    }

    public long getChromeAllHistoryCheckStartTime() {
        return getLong("chrome_all_history_check_start_time", 0L);
    }

    public long getChromeScanRangeEnd() {
        return getLong("chrome_all_history_check_end_time", 0L);
    }

    public long getChromeScanRangeStart() {
        return getLong("chrome_all_history_check_start_time", 0L);
    }

    public int getClearedHistoryCount() {
        return getInt("cleared_history_count", 0);
    }

    public String getCloudConfigVersion(String name) {
        // getCloudConfigVersion and getConfigVersion both read the per-name cloud_cfg_version key
        // through getCloudCfgVersion; setFileVersion writes it.
        return getCloudCfgVersion(name);
    }

    public int getCloudLockState() {
        return getInt("cloud_lock_state", 0);
    }

    public void setCloudLockState(int state) {
        putInt("cloud_lock_state", state);
    }

    public String getConfigVersion(String name) {
        return getCloudCfgVersion(name);
    }

    public int getCrashUploadCount() {
        return getInt("crash_upload_count", 0);
    }

    public String getCureNoticePackages() {
        return getString("cure_notice_packages", "");
    }

    public long getEngineUpdateTime() {
        return getLong("engine_update_time", 0L);
    }

    public long getFirstExamReportTime() {
        return getLong("first_exam_report_time", 0L);
    }

    public long getFishUrlToastTime() {
        return getLong("fish_url_toast_time", 0L);
    }

    public String getGcmAppVersion() {
        // getGcmAppVersion, getGcmRegId and getGcmReportTime return the push values stored by
        // setPushGcmVer, setPushGcmRegId and setPushGcmTimestamp.
        return getPushGcmVer();
    }

    public String getGcmRegId() {
        return getPushGcmRegId();
    }

    public long getGcmReportTime() {
        return getPushGcmTimestamp();
    }

    public String getGoogleAccount() {
        return getAntiThiefGcmEmail();
    }

    public long getGuideCheckTime() {
        return getLong("guide_check_time", 0L);
    }

    public int getGuideDialogCount() {
        return getInt("guide_dialog_count", 0);
    }

    public long getGuideDialogTime() {
        return getLong("guide_dialog_time", 0L);
    }

    public int getGuideNotifyCount() {
        return getInt("guide_notify_count", 0);
    }

    public long getGuideNotifyTime() {
        return getLong("guide_notify_time", 0L);
    }

    public String getHighRiskRecords() {
        return getString("high_risk_records", "");
    }

    public String getIgnoreRecommendPackage() {
        return getString("ignore_recommend_package", "");
    }

    public String getIgnoredRiskIds() {
        return getString("ignored_risk_ids", "");
    }

    public long getJunkScanTime() {
        // Same key as getLastJunkScanTime.
        return getLastJunkScanTime();
    }

    public String getLanguage() {
        return getLanguageSelected();
    }

    public String getLastCheckedCurrentSimSerial() {
        // The two SIM serial aliases read the keys written by setLastCheckCurrSimNumber and
        // setLastCheckPrevSimNumber, which ignore empty values.
        return getLastCheckCurrSimNumber();
    }

    public String getLastCheckedSavedSimSerial() {
        return getLastCheckPrevSimNumber();
    }

    public long getLastCrashUploadTime() {
        return getLong("last_crash_upload_time", 0L);
    }

    public long getLastCustomScanTime() {
        return getLong("last_custom_scan_time", 0L);
    }

    public long getLastEngineReportTime() {
        return getLong("last_engine_report_time", 0L);
    }

    public long getLastFullScanTime() {
        return getLong("last_full_scan_time", 0L);
    }

    public String getLastLocation() {
        // Returns the packed "longitude&latitude&accuracy&time" text, not a Location.
        return getAntiThiefGcmLocationRaw();
    }

    public long getLastPhoneStatusReportTime() {
        return getLong("last_phone_status_report_time", 0L);
    }

    public long getLastQuickScanTime() {
        return getLong("last_quick_scan_time", 0L);
    }

    public long getLastScanTime() {
        return getLong("last_scan_time", 0L);
    }

    public long getLastScanTime1() {
        return getLong("last_scan_time1", 0L);
    }

    public long getLastScanTime2() {
        return getLong("last_scan_time2", 0L);
    }

    public long getLastScheduledScanTime() {
        return getLong("last_scheduled_scan_time", 0L);
    }

    public int getLastSmsId() {
        return getInt("last_sms_id", 0);
    }

    /**
     * Stored as a long under its own key, separate from the int version_code that
     * checkVersionChange keeps.
     */
    public long getLastVersionCode() {
        return getLong("last_version_code", 0L);
    }

    public long getLibSize(String lib) {
        // One key per library name; unset reads as -1.
        return getLong("lib_size_" + lib, -1L);
    }

    public String getLibVersionCode() {
        return getString("lib_version_code", "");
    }

    public AntiTheftConfig getLocalConfig() {
        // Same result as getAntiTheftConfig.
        return getAntiTheftConfig();
    }

    public String getLocalTestPassword() {
        return getString("local_test_password", "");
    }

    public void setLocalTestPassword(String password) {
        putString("local_test_password", password);
    }

    public long getLockCancelStartTime() {
        return getLong("lock_cancel_start_time", 0L);
    }

    public String getLoginEmail() {
        return getString("login_email", "");
    }

    public int getLostProtectionId() {
        return getInt("lost_protection_id", 0);
    }

    public int getMemoryReminderCount() {
        return getInt("memory_reminder_count", 0);
    }

    public int getPermanentFlag() {
        return getInt("permanent_flag", 0);
    }

    public String getPrivacyRecord() {
        return getString("privacy_record", "");
    }

    public int getRateAttempts1() {
        return getInt("rate_attempts1", 0);
    }

    public int getRateAttempts2() {
        return getInt("rate_attempts2", 0);
    }

    public int getRatingRequestCount() {
        return getInt("rating_request_count", 0);
    }

    public String getRegion() {
        return getCountrySelected();
    }

    public String getRiskIgnoreList() {
        return getString("risk_ignore_list", "");
    }

    public String getRiskPackages() {
        return getString("risk_packages", "");
    }

    public String getSavedImsi() {
        // Aliases for the saved IMSI and serial; the reset methods further up store fixed digit
        // strings under the same keys.
        return getUserSimImsi();
    }

    public String getSavedSimSerial() {
        return getUserSimSerialNumber();
    }

    public String getSavedSimSerialNumber() {
        return getUserSimSerialNumber();
    }

    public long getScanStartTime() {
        return getLong("scan_start_time", 0L);
    }

    public int getScheduledScanType() {
        return getInt("scheduled_scan_type", 0);
    }

    public int getSecurityGuideLevel() {
        return getInt("security_guide_level", 0);
    }

    public long getServerTimeDiff() {
        // getServerTimeDiff and getServerTimeOffset both return the parsed server-client
        // difference, which is 0 when the stored text does not parse.
        return getAntitheftServerClientDiff();
    }

    public long getServerTimeOffset() {
        return getServerTimeDiff();
    }

    public long getSessionStartTime() {
        return getLong("session_start_time", 0L);
    }

    public int getSettingValue() {
        return getInt("setting_value", 0);
    }

    public boolean getSimAlertSwitch() {
        return isAntitheftMoreSimAlter();
    }

    public String getSyncAccount() {
        return getAntiThiefGcmEmail();
    }

    public String getSyncedVersion() {
        return getString("synced_version", "");
    }

    public void setSyncedVersion(String version) {
        putString("synced_version", version);
    }

    public long getTokenRequestStartTime() {
        return getLong("token_request_start_time", 0L);
    }

    public String getTrustedPackages() {
        // Returns the ignored risk id list under another name; addIgnored and clearPackageRecord
        // change it.
        return getIgnoredRiskIds();
    }

    public String getUniqueId() {
        return getAntiThiefGcmEmail();
    }

    public long getVirusDbTime() {
        return getLong("virus_db_time", 0L);
    }

    public void setVirusDbTime(long time) {
        putLong("virus_db_time", time);
    }

    public String getVirusPackages() {
        return getString("virus_packages", "");
    }

    public String getWhitelistString() {
        return getString("whitelist_string", "");
    }

    public int getWidgetProblemCount() {
        // Alias of getWidgetStateProblems; setProblemCount writes the same key.
        return getWidgetStateProblems();
    }

    public boolean hasRated() {
        return isPopRateDialogRated();
    }

    /**
     * Acquires the provider client ahead of the first read or write; init(Context) ignores its
     * argument and does the same.
     */
    public void init() {
        acquireProviderClient(DubaConfigProvider.CONTENT_URI);
    }

    public void init(Context context) {
        init();
    }

    /**
     * Replaces rather than adds, since only one listener is held.
     */
    public void addOnVersionChangedListener(GlobalPref$OnVersionChangedListener listener) {
        setVersionChangedListener(listener);
    }

    /**
     * Restores from the external backup only when no version code has been recorded yet.
     */
    public void initPreferences() {
        if (getVersionCode() == -1) {
            restorePersistent();
        }
    }

    public boolean isActivated() {
        return getBoolean("activated", false);
    }

    public boolean isAdultUrlScanEnabled() {
        // Several of the is...Enabled, ...NotifyOn and ...UrlClean methods below return the XXX,
        // financial or medical URL clean switches under other names.
        return isIntlSettingXxxUrlClean();
    }

    public boolean isAntiHarassEnabled() {
        return getBoolean("anti_harass_enabled", true);
    }

    public boolean isApkScanPromptShown() {
        return getBoolean("apk_scan_prompt_shown", false);
    }

    public boolean isAppLockUnlocked() {
        return getBoolean("app_lock_unlocked", false);
    }

    public boolean isAutoOperating() {
        return getBoolean("auto_operating", false);
    }

    public boolean isAutoUpdateEnabled() {
        // Same key as isUpdateAutoCheck, which defaults to true.
        return isUpdateAutoCheck();
    }

    public boolean isBrowserHistoryEnabled() {
        return isIntlSettingFullUrlClean();
    }

    public boolean isCheatSmsEnabled() {
        return getBoolean("cheat_sms_enabled", true);
    }

    public boolean isCheatSmsScanEnabled() {
        return getBoolean("cheat_sms_scan_enabled", true);
    }

    /**
     * Reads the stored flag inverted: setCloudProtect(true) stores cloud_protect_disabled=false,
     * so this returns true; with nothing stored, the default true gives false.
     */
    public boolean isCloudProtectDisabled() {
        // True once the protection was turned on: its result card no longer shows.
        return !getBoolean("cloud_protect_disabled", true);
    }

    public boolean isCrashUploadEnabled() {
        return getBoolean("crash_upload_enabled", true);
    }

    public boolean isDataReady() {
        return getBoolean("data_ready", false);
    }

    public boolean isDefendEnabled() {
        return getBoolean("defend_enabled", true);
    }

    public boolean isDefendMonitorEnabled() {
        return getBoolean("defend_monitor_enabled", true);
    }

    public boolean isDefendStatusDisabled() {
        return getBoolean("defend_status_disabled", false);
    }

    public boolean isDesktopShortcutCreated() {
        // Same is_have_shortcut key as isHaveShortcut; setDesktopShortcutCreated writes it.
        return isHaveShortcut();
    }

    public boolean isFinancialEnabled() {
        return getBoolean("financial_enabled", true);
    }

    /**
     * The four financial names here all read the one financial URL clean switch;
     * financial_enabled, read by isFinancialEnabled, is a separate key.
     */
    public boolean isFinancialUrlCleanEnabled() {
        return isIntlSettingFinancialUrlClean();
    }

    public boolean isFinancialUrlEnabled() {
        return isIntlSettingFinancialUrlClean();
    }

    public boolean isFinancialUrlNotifyOn() {
        return isIntlSettingFinancialUrlClean();
    }

    public boolean isFinancialUrlScanEnabled() {
        return isIntlSettingFinancialUrlClean();
    }

    public boolean isFindMyFamilyVisited() {
        return getBoolean("find_my_family_visited", false);
    }

    public boolean isFirstProtectionEnabled() {
        return getBoolean("first_protection_enabled", true);
    }

    public boolean isFirstQuickScanDone() {
        return getBoolean("first_quick_scan_done", false);
    }

    public boolean isFirstScanFinished() {
        return getBoolean("first_scan_finished", false);
    }

    public boolean isFullScanEnabled() {
        return getBoolean("full_scan_enabled", true);
    }

    public boolean isGameBoosted() {
        return getBoolean("game_boosted", false);
    }

    public boolean isGeneralUrlCleanEnabled() {
        return isIntlSettingFullUrlClean();
    }

    public boolean isInfocReportReady() {
        return getBoolean("infoc_report_ready", false);
    }

    public boolean isInfocReported() {
        return getBoolean("infoc_reported", false);
    }

    public boolean isInstallMonitorEnabled() {
        return getBoolean("install_monitor_enabled", true);
    }

    public boolean isInstallNotifyEnabled() {
        return getBoolean("install_notify_enabled", true);
    }

    /**
     * Same inversion as isCloudProtectDisabled, over install_protect_disabled, which
     * setInstallProtect and setInstallProtectEnabled write.
     */
    public boolean isInstallProtectDisabled() {
        // True once the protection was turned on: its result card no longer shows.
        return !getBoolean("install_protect_disabled", true);
    }

    public boolean isInstalledAppsRecorded() {
        return getBoolean("installed_apps_recorded", false);
    }

    public boolean isLastScanFinished() {
        return getBoolean("last_scan_finished", false);
    }

    public boolean isLocalEngineEnabled() {
        return getBoolean("local_engine_enabled", true);
    }

    public boolean isLocalGuardOn() {
        return getBoolean("local_guard_on", true);
    }

    /**
     * medical_enabled is a separate key from the medical URL clean switch that the next four
     * methods read.
     */
    public boolean isMedicalEnabled() {
        return getBoolean("medical_enabled", true);
    }

    public boolean isMedicalUrlCleanEnabled() {
        return isIntlSettingMedicalUrlClean();
    }

    public boolean isMedicalUrlEnabled() {
        return isIntlSettingMedicalUrlClean();
    }

    public boolean isMedicalUrlNotifyOn() {
        return isIntlSettingMedicalUrlClean();
    }

    public boolean isMedicalUrlScanEnabled() {
        return isIntlSettingMedicalUrlClean();
    }

    public boolean isMonitorSettingOn() {
        return getBoolean("monitor_setting_on", true);
    }

    public boolean isOneTapCleanRunning() {
        return getBoolean("one_tap_clean_running", false);
    }

    public boolean isPatternVerified() {
        return isCmsPatternVerified();
    }

    public boolean isProtectionSettingOn() {
        return getBoolean("protection_setting_on", true);
    }

    public boolean isQuickScanEnabled() {
        return getBoolean("quick_scan_enabled", true);
    }

    public boolean isRateDialogDisabled() {
        return getBoolean("rate_dialog_disabled", false);
    }

    public boolean isRealTimeProtectEnabled() {
        // Both real-time names return the protection-any-time switch, which defaults to true.
        return isIntlSettingProtectionAnyTime();
    }

    public boolean isRealtimeProtectionEnabled() {
        return isIntlSettingProtectionAnyTime();
    }

    public boolean isResetPatternRequested() {
        return getBoolean("reset_pattern_requested", false);
    }

    public boolean isResultProcessing() {
        return getBoolean("result_processing", false);
    }

    public boolean isRiskyUrlScanEnabled() {
        return getBoolean("risky_url_scan_enabled", true);
    }

    public boolean isSafeBrowsingEnabled() {
        return isIntlSettingSafeBrowsing();
    }

    public boolean isScanResultProcessing() {
        return getBoolean("scan_result_processing", false);
    }

    public boolean isSdCardScan() {
        // Reads the key that setSdCardScan writes.
        return getBoolean("isSdCardScan", false);
    }

    public boolean isSecondProtectionEnabled() {
        return getBoolean("second_protection_enabled", true);
    }

    public boolean isSecondQuickScanDone() {
        return getBoolean("second_quick_scan_done", false);
    }

    public boolean isSecondScanFinished() {
        return getBoolean("second_scan_finished", false);
    }

    public boolean isSimAlertEnabled() {
        // Goes through getSimAlertSwitch to the anti-theft SIM alert key.
        return getSimAlertSwitch();
    }

    public boolean isSmsHoleIgnored() {
        return getBoolean("sms_hole_ignored", false);
    }

    public boolean isSmsNoticeEnabled() {
        return getBoolean("sms_notice_enabled", true);
    }

    public boolean isThemeCloudEnabled() {
        return getBoolean("theme_cloud_enabled", true);
    }

    public boolean isThirdProtectionEnabled() {
        return getBoolean("third_protection_enabled", true);
    }

    public boolean isUnknownAppPactAccepted() {
        return getBoolean("unknown_app_pact_accepted", false);
    }

    public boolean isUpdateSettingOn() {
        return getBoolean("update_setting_on", true);
    }

    /**
     * Same inversion as isCloudProtectDisabled, over url_protect_disabled, which setUrlProtect and
     * setUrlProtectEnabled write.
     */
    public boolean isUrlProtectDisabled() {
        // True once the protection was turned on: its result card no longer shows.
        return !getBoolean("url_protect_disabled", true);
    }

    public boolean isUrlScanEnabled() {
        return getBoolean("url_scan_enabled", true);
    }

    public boolean isUrlTraceFirstNotifyEnabled() {
        return getBoolean("url_trace_first_notify_enabled", true);
    }

    public boolean isUrlTraceNotifyEnabled() {
        return getBoolean("url_trace_notify_enabled", true);
    }

    public boolean isUrlTraceScanEnabled() {
        return getBoolean("url_trace_scan_enabled", true);
    }

    public boolean isUrlTraceSecondNotifyEnabled() {
        return getBoolean("url_trace_second_notify_enabled", true);
    }

    public boolean isUrlTraceThirdNotifyEnabled() {
        return getBoolean("url_trace_third_notify_enabled", true);
    }

    public boolean isUserExperienceEnabled() {
        return isIntlSettingJoinUserExperience();
    }

    public boolean isWidgetEnabled() {
        return getBoolean("widget_enabled", true);
    }

    public boolean isXxxPageEnabled() {
        return getBoolean("xxx_page_enabled", true);
    }

    public boolean isXxxPageNotifyOn() {
        return isIntlSettingXxxUrlClean();
    }

    public boolean isXxxUrlCleanEnabled() {
        return isIntlSettingXxxUrlClean();
    }

    public boolean isXxxUrlEnabled() {
        return isIntlSettingXxxUrlClean();
    }

    public void markPackageHandled(String item) {
        addToList("handled_packages", ";", item);
    }

    public void markSmsHoleRepaired() {
        // Marks the hole repaired and clears the ignored mark, so isSmsHoleIgnored then returns
        // false.
        putBoolean("sms_hole_repaired", true);
        putBoolean("sms_hole_ignored", false);
    }

    public void onMaliciousUrlBlocked() {
        // Same key as incrementUrlDenyCount, incremented the same way.
        putInt("url_deny_count", getInt("url_deny_count", 0) + 1);
    }

    public void recordDigestQuery(String item) {
        addToList("digest_queries", ";", item);
    }

    public void recordLabelQuery(String item) {
        addToList("label_queries", ";", item);
    }

    public void recordUserAction(String path, int action, int value) {
        // One key per path; the value is stored as "action,value", replacing the previous one.
        putString("user_action_" + path, action + "," + value);
    }

    public void refresh() {
        // Resets the acquired flag and releases the held client under the same lock that
        // acquireProviderClient uses, so the next read or write acquires a new client.
        synchronized (sProviderLock) {
            sProviderAcquired = false;
            if (sProviderClient != null) {
                sProviderClient.release();
                sProviderClient = null;
            }
        }
    }

    public void removeAppLeakPackage(String item) {
        removeFromList("app_leak_all_pkgs", "&", item);
    }

    public void removePackageEntry(String pkg) {
        // Removes pkg from the handled, risk and installed lists; clearPackageRecord also clears
        // the ignored list.
        removeFromList("handled_packages", ";", pkg);
        removeFromList("risk_packages", ";", pkg);
        removeFromList("installed_apps", ";", pkg);
    }

    public void removePrivacyRecord(String pkg, int type) {
        // Entries are matched on the exact text "<pkg><type>-0" or "-1". Empty pieces are dropped,
        // and every kept entry is written back followed by ";".
        String[] items = getPrivacyRecord().split(";");
        StringBuilder sb = new StringBuilder();
        for (String item : items) {
            if (item.length() == 0 || item.equals(pkg + type + "-0") || item.equals(pkg + type + "-1")) {
                continue;
            }
            sb.append(item).append(';');
        }
        putString("privacy_record", sb.toString());
    }

    public void saveLastLocation(Location loc) {
        if (loc != null) {
            // Same format and key as saveLocation.
            putString("anti_thief_gcm_location", loc.getLongitude() + "&" + loc.getLatitude() + "&" + loc.getAccuracy() + "&" + loc.getTime());
        }
    }

    public void setAccountBound(boolean value) {
        putBoolean("account_bound", value);
    }

    public void setAccountReset(boolean value) {
        putBoolean("account_reset", value);
    }

    public void setAdwareDataUpgraded(boolean value) {
        putBoolean("adware_data_upgraded", value);
    }

    public void setAdwareFlowUpgraded(boolean value) {
        putBoolean("adware_flow_upgraded", value);
    }

    public void setAlarmCancelStartTime(long time) {
        putLong("alarm_cancel_start_time", time);
    }

    public void setAllJunkCleanTime(long value) {
        putLong("all_junk_clean_time", value);
    }

    public void setAntitheftAccount(String value) {
        setAntiThiefGcmEmail(value);
    }

    public void setAntitheftDeviceRegistered(boolean value) {
        putBoolean("antitheft_device_registered", value);
    }

    public boolean isAntitheftDeviceRegistered() {
        return getBoolean("antitheft_device_registered", false);
    }

    public void setAntitheftNeedUpdate(boolean value) {
        putBoolean("antitheft_need_update", value);
    }

    public void setAntitheftRegistered(boolean value) {
        putBoolean("antitheft_registered", value);
    }

    public void setAntitheftToken(String value) {
        putString("antitheft_token", value);
    }

    public String getAntitheftToken() {
        return getString("antitheft_token", "");
    }

    public void setAppLockGuardPassed(boolean value) {
        putBoolean("app_lock_guard_passed", value);
    }

    public void setAppLockPasswordSet(boolean value) {
        putBoolean("app_lock_password_set", value);
    }

    public void setAppLockUnlocked(boolean value) {
        putBoolean("app_lock_unlocked", value);
    }

    public void setAutoUpdateEnabled(boolean enabled) {
        // Writes the update_auto_check key read by isUpdateAutoCheck and isAutoUpdateEnabled.
        setUpdateAutoCheck(enabled);
    }

    public void setAvlmVersion(String version) {
        setAvlmSoVersion(version);
    }

    public void setBackgroundMode(boolean value) {
        putBoolean("background_mode", value);
    }

    public void setBannerShowCount(int value) {
        putInt("banner_show_count", value);
    }

    public void setBlockCount(int value) {
        putInt("block_count", value);
    }

    public void setBlockedCallCount(int value) {
        putInt("blocked_call_count", value);
    }

    public void setBoolean(String key, boolean value) {
        // The generic setters here, setInt, setString and setLong, write any key as text; pair
        // each with the matching typed getter, since the getter's parsing rules decide what comes
        // back.
        putBoolean(key, value);
    }

    public void setBrowserAllHistoryCheckEndTime(long value) {
        putLong("browser_all_history_check_end_time", value);
    }

    public void setBrowserAllHistoryCheckStartTime(long value) {
        putLong("browser_all_history_check_start_time", value);
    }

    public void setCheatSmsEnabled(boolean value) {
        putBoolean("cheat_sms_enabled", value);
    }

    public void setCheatSmsHandledMark(long mark) {
        putLong("cheat_sms_handled_mark", mark);
    }

    public void setChromeAllHistoryCheckEndTime(long value) {
        putLong("chrome_all_history_check_end_time", value);
    }

    public void setChromeAllHistoryCheckStartTime(long value) {
        putLong("chrome_all_history_check_start_time", value);
    }

    public void setCloudProtect(boolean enabled) {
        // setCloudProtect and setCloudProtectEnabled both store the inverse, so enabling writes
        // cloud_protect_disabled=false.
        putBoolean("cloud_protect_disabled", !enabled);
    }

    public void setCloudProtectEnabled(boolean enabled) {
        putBoolean("cloud_protect_disabled", !enabled);
    }

    public void setCmbPromotionClicked(boolean value) {
        putBoolean("cmb_promotion_clicked", value);
    }

    public void setCrashUploadCount(int value) {
        putInt("crash_upload_count", value);
    }

    public void setDangerLevel(int value) {
        putInt("danger_level", value);
    }

    public void setDesktopShortcutCreated(boolean created) {
        setHaveShortcut(created);
    }

    public void setEmail(String email) {
        setAntiThiefGcmEmail(email);
    }

    public void setExitedImmediately(boolean value) {
        putBoolean("exited_immediately", value);
    }

    public void setFeatureEnabled(boolean value) {
        putBoolean("feature_enabled", value);
    }

    public void setFileVersion(String name, String version) {
        setCloudCfgVersion(name, version);
    }

    public void setFinancialUrlCleanEnabled(boolean enabled) {
        // Delegates to the setter that also calls the defend service; the medical and XXX setters
        // below do the same.
        setIntlSettingFinancialUrlClean(enabled);
    }

    public void setFirstQuickScanDone(boolean value) {
        putBoolean("first_quick_scan_done", value);
    }

    public void setFirstScanFinished(boolean value) {
        putBoolean("first_scan_finished", value);
    }

    public void setGcmAppVersion(String version) {
        setPushGcmVer(version);
    }

    public void setGcmRegId(String regId) {
        setPushGcmRegId(regId);
    }

    public void setGcmReportTime(long time) {
        setPushGcmTimestamp(time);
    }

    public void setGooglePlusCommunityClicked(boolean value) {
        putBoolean("google_plus_community_clicked", value);
    }

    public boolean isGooglePlusCommunityClicked() {
        return getBoolean("google_plus_community_clicked", false);
    }

    public void setGuideDialogCount(int value) {
        putInt("guide_dialog_count", value);
    }

    public void setGuideDialogTime(long value) {
        putLong("guide_dialog_time", value);
    }

    public void setGuideNotifyCount(int value) {
        putInt("guide_notify_count", value);
    }

    public void setGuideNotifyTime(long value) {
        putLong("guide_notify_time", value);
    }

    public void setIgnoreRecommendPackage(String value) {
        putString("ignore_recommend_package", value);
    }

    public void setInfocReported() {
        putBoolean("infoc_reported", true);
    }

    public void setInstallProtect(boolean enabled) {
        // Stores the inverse, like setCloudProtect.
        putBoolean("install_protect_disabled", !enabled);
    }

    public void setInstallProtectEnabled(boolean enabled) {
        putBoolean("install_protect_disabled", !enabled);
    }

    public void setInstalledAppsRecorded(boolean value) {
        putBoolean("installed_apps_recorded", value);
    }

    public void setInt(String key, int value) {
        putInt(key, value);
    }

    public void setKeepAliveDialogShown(boolean value) {
        putBoolean("keep_alive_dialog_shown", value);
    }

    public void setLastCheckedCurrentSimSerial(String value) {
        // The delegate ignores empty values, so these aliases cannot clear a stored serial.
        setLastCheckCurrSimNumber(value);
    }

    public void setLastCheckedSavedSimSerial(String value) {
        setLastCheckPrevSimNumber(value);
    }

    public void setLastCrashUploadTime(long value) {
        putLong("last_crash_upload_time", value);
    }

    public void setLastCustomScanTime(long value) {
        putLong("last_custom_scan_time", value);
    }

    public void setLastFullScanTime(long value) {
        putLong("last_full_scan_time", value);
    }

    public void setLastPhoneStatusReportTime(long value) {
        putLong("last_phone_status_report_time", value);
    }

    public void setLastQuickScanTime(long value) {
        putLong("last_quick_scan_time", value);
    }

    public void setLastScanTime(long value) {
        putLong("last_scan_time", value);
    }

    public void setLastSmsId(int value) {
        putInt("last_sms_id", value);
    }

    public void setLastVersionCode(long value) {
        putLong("last_version_code", value);
    }

    public void setLibSize(String lib, long size) {
        putLong("lib_size_" + lib, size);
    }

    public void setLibVersionCode(String value) {
        putString("lib_version_code", value);
    }

    public void setLockCancelStartTime(long time) {
        putLong("lock_cancel_start_time", time);
    }

    public void setLockFlag(int flag) {
        // Writes the antitheft_lock_flag key that clearLockInfo resets to 0.
        setAntitheftLockFlag(flag);
    }

    public void setLockPassword(String password) {
        // Writes the unlock_password key that clearLockInfo blanks.
        setUnlockPassword(password);
    }

    public void setLockStatus(int value) {
        // Writes the mIsLock key through setLockState, not the lock_status key that clearLockInfo
        // writes.
        setLockState(value);
    }

    public void setLong(String key, Long value) {
        // A null value is stored as 0.
        putLong(key, value == null ? 0L : value.longValue());
    }

    public void setMedicalUrlCleanEnabled(boolean enabled) {
        setIntlSettingMedicalUrlClean(enabled);
    }

    public void setPackageFlags(String pkg, int flags, int mask) {
        // One key per package, holding "flags,mask".
        putString("package_flags_" + pkg, flags + "," + mask);
    }

    public void setPackageState(String digest, int state, int flags) {
        // One key per digest, holding "state,flags".
        putString("package_state_" + digest, state + "," + flags);
    }

    public void setPatternVerified(boolean verified) {
        setCmsPatternVerified(verified);
    }

    public void setPending(boolean pending) {
        // Writes the find-family entry report pending flag.
        setFindFamilyEntryReportPending(pending);
    }

    public void setPendingUninstallPackage(String value) {
        putString("pending_uninstall_package", value);
    }

    public void setPrivacyShareGpCardClicked(boolean value) {
        putBoolean("privacy_share_gp_card_clicked", value);
    }

    public boolean isPrivacyShareGpCardClicked() {
        return getBoolean("privacy_share_gp_card_clicked", false);
    }

    public void setPrivacyShareGpOpened(boolean value) {
        putBoolean("privacy_share_gp_opened", value);
    }

    public void setProblemCount(int count) {
        setWidgetStateProblems(count);
    }

    public void setQuickScanFinishTime(long value) {
        putLong("quick_scan_finish_time", value);
    }

    public void setRateAttempts1(int value) {
        putInt("rate_attempts1", value);
    }

    public void setRateAttempts2(int value) {
        putInt("rate_attempts2", value);
    }

    public void setRateDialogConfirmed(boolean value) {
        putBoolean("rate_dialog_confirmed", value);
    }

    public void setRatedUs(boolean value) {
        setPopRateDialogRated(value);
    }

    public void setRatingRequestCount(int value) {
        putInt("rating_request_count", value);
    }

    public void setRealTimeProtectEnabled(boolean enabled) {
        // Stores the protection-any-time switch; unlike the URL switches, it makes no service
        // call.
        setIntlSettingProtectionAnyTime(enabled);
    }

    public void setReportedValue(String value) {
        putString("reported_value", value);
    }

    public void setResetPatternPending(boolean value) {
        putBoolean("reset_pattern_pending", value);
    }

    public void setResetPatternRequested(boolean value) {
        putBoolean("reset_pattern_requested", value);
    }

    public void setResultProcessing(boolean value) {
        putBoolean("result_processing", value);
    }

    public void setRiskPackages(String value) {
        putString("risk_packages", value);
    }

    public void setSafeBrowsingEnabled(boolean enabled) {
        // Goes through setIntlSettingSafeBrowsing, so the value is committed, backed up and sent
        // to the defend service.
        setIntlSettingSafeBrowsing(enabled);
    }

    public void setSavedImsi(String value) {
        setUserSimImsi(value);
    }

    public void setSavedSimSerialNumber(String value) {
        setUserSimSerialNumber(value);
    }

    public void setScanResultProcessing(boolean value) {
        putBoolean("scan_result_processing", value);
    }

    public void setScanStartTime(long time) {
        putLong("scan_start_time", time);
    }

    public void setScheduledScanType(byte type) {
        // The byte is widened to int, so a negative byte is stored as a negative number, e.g. -1
        // as "-1".
        putInt("scheduled_scan_type", type);
    }

    public void setSecondQuickScanDone(boolean value) {
        putBoolean("second_quick_scan_done", value);
    }

    public void setSecondScanFinished(boolean value) {
        putBoolean("second_scan_finished", value);
    }

    public void setSecurityGuideLevel(int value) {
        putInt("security_guide_level", value);
    }

    public void setServerTimeDiff(String diff) {
        // Stored as text; getServerTimeDiff returns 0 if it does not parse.
        setAntitheftServerClientDiff(diff);
    }

    public void setSessionIdle(boolean value) {
        putBoolean("session_idle", value);
    }

    public void setSessionStartTime(long value) {
        putLong("session_start_time", value);
    }

    public void setShowTailGuide(boolean value) {
        putBoolean("show_tail_guide", value);
    }

    public void setSmsHoleIgnored() {
        // Only stores true; markSmsHoleRepaired clears it.
        putBoolean("sms_hole_ignored", true);
    }

    public void setString(String key, String value) {
        putString(key, value);
    }

    public void setUninstallingPackage(String value) {
        putString("uninstalling_package", value);
    }

    public void setUnknownAppCloudPlanChecked(boolean value) {
        putBoolean("unknown_app_cloud_plan_checked", value);
    }

    public void setUnknownAppPactAccepted(boolean value) {
        putBoolean("unknown_app_pact_accepted", value);
    }

    public void setUnknownAppReminderTime(long value) {
        putLong("unknown_app_reminder_time", value);
    }

    public long getUnknownAppReminderTime() {
        return getLong("unknown_app_reminder_time", 0);
    }

    public void setUrlProtect(boolean enabled) {
        // Stores the inverse, like setUrlProtect.
        putBoolean("url_protect_disabled", !enabled);
    }

    public void setUrlProtectEnabled(boolean enabled) {
        putBoolean("url_protect_disabled", !enabled);
    }

    public void setUrlProtectIgnored(boolean value) {
        putBoolean("url_protect_ignored", value);
    }

    public void setUrlTraceFirstNotifyEnabled(boolean value) {
        putBoolean("url_trace_first_notify_enabled", value);
    }

    public void setUrlTraceNotifyEnabled(boolean value) {
        putBoolean("url_trace_notify_enabled", value);
    }

    public void setUrlTraceSecondNotifyEnabled(boolean value) {
        putBoolean("url_trace_second_notify_enabled", value);
    }

    public void setUrlTraceThirdNotifyEnabled(boolean value) {
        putBoolean("url_trace_third_notify_enabled", value);
    }

    public void setUserExperienceEnabled(boolean enabled) {
        setIntlSettingJoinUserExperience(enabled);
    }

    public void setVirusPackages(String value) {
        putString("virus_packages", value);
    }

    public void setWidgetEnabled(boolean value) {
        putBoolean("widget_enabled", value);
    }

    public void setXxxUrlCleanEnabled(boolean enabled) {
        setIntlSettingXxxUrlClean(enabled);
    }

    public void updateFirstExamReportTime() {
        putLong("first_exam_report_time", System.currentTimeMillis());
    }

    public void updateFishUrlToastTime() {
        // Stamps the current time for getFishUrlToastTime.
        putLong("fish_url_toast_time", System.currentTimeMillis());
    }

    public void updateLastEngineReportTime() {
        putLong("last_engine_report_time", System.currentTimeMillis());
    }

    // ---- lists kept as one string, items joined by a separator

    private synchronized void addToList(String key, String sep, String item) {
        // Adds item to a separator-joined list unless an equal item is already there; empty items
        // are ignored. The separator is quoted, so "&" or ";" is matched literally. With "a;b",
        // adding "c" gives "a;b;c", adding "b" changes nothing, and the first item into an empty
        // list is stored bare. Synchronized on the instance, like removeFromList.
        if (TextUtils.isEmpty(item)) {
            return;
        }
        String value = getString(key, "");
        for (String s : value.split(java.util.regex.Pattern.quote(sep))) {
            if (s.equals(item)) {
                return;
            }
        }
        putString(key, value.length() == 0 ? item : value + sep + item);
    }

    /**
     * Drops every piece equal to item and every empty piece, then rejoins the rest with the
     * separator, so removing "b" from "a;;b;c" gives "a;c". An empty list or empty item writes
     * nothing; otherwise the result is written even if it is unchanged.
     */
    private synchronized void removeFromList(String key, String sep, String item) {
        String value = getString(key, "");
        if (value.length() == 0 || TextUtils.isEmpty(item)) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (String s : value.split(java.util.regex.Pattern.quote(sep))) {
            if (s.length() == 0 || s.equals(item)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(sep);
            }
            sb.append(s);
        }
        putString(key, sb.toString());
    }
}
