/*
 * Builds the cmsecurity_urlclean_notification payload from a notification type, an operation, an
 * app name and a pop count. It keeps a shown counter per type in GlobalPref, under a key made from
 * a fixed prefix plus the type number. The constructor reads the matching counter once, so
 * incrementShownCount must run before construction for the new count to appear in the report.
 */
package ks.cm.antivirus.report;

import ks.cm.antivirus.main.GlobalPref;

public final class UrlCleanEvent extends ReportEvent {

    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;

    public static final String EXTRA_HAS_BUTTON = "intent_extra_has_button";
    public static final String EXTRA_PRIVACY_SITE_TYPE = "intent_extra_privacy_site_type";
    public static final String EXTRA_BROWSER_NAME = "intent_extra_browser_name";
    public static final String EXTRA_BROWSER_HISTORY_COUNT = "intent_extra_browser_history_count";

    public static final int SUB_TYPE_1 = 1;
    public static final int SUB_TYPE_2 = 2;
    public static final int SUB_TYPE_3 = 3;
    public static final int SUB_TYPE_4 = 4;
    public static final int SUB_TYPE_5 = 5;
    public static final int SUB_TYPE_6 = 6;
    public static final int SUB_TYPE_7 = 7;
    public static final int SUB_TYPE_8 = 8;

    public static final String SUFFIX_NO6 = "_no6";
    public static final String SUFFIX_NO3 = "_no3";

    public static final String EVENT_NAME = "cmsecurity_urlclean_notification";
    private static final int VERSION = 4;
    private static final String PREF_SHOWN_COUNT_PREFIX = "notification_shown_count_";

    private final int version;
    private final int notiType;
    private final int operation;
    private int pushId = 0;
    private final String appName;
    private final int popCount;

    public UrlCleanEvent(int type, int operation, String appNamePrefix, String appNameSuffix) {
        this.version = VERSION;
        this.notiType = type;
        this.operation = operation;
        this.appName = appNamePrefix + appNameSuffix;
        // Types are paired and read the counter of the higher member: 1 and 2 use the key for 2, 3
        // and 4 the key for 4, 5 and 6 the key for 6, and 7 and 8 the key for 8. Any other type
        // gives 0. For example, type 3 reads notification_shown_count_4.
        switch (type) {
        case TYPE_1:
        case TYPE_2:
            popCount = getShownCount(SUB_TYPE_2);
            break;

        case TYPE_3:
        case TYPE_4:
            popCount = getShownCount(SUB_TYPE_4);
            break;

        case SUB_TYPE_5:
        case SUB_TYPE_6:
            popCount = getShownCount(SUB_TYPE_6);
            break;

        case SUB_TYPE_7:
        case SUB_TYPE_8:
            popCount = getShownCount(SUB_TYPE_8);
            break;

        default:
            popCount = 0;
            break;
        }
    }

    /**
     * 通过提醒类型+1
     *
     * @param type 通知类型
     */
    public static void incrementShownCount(int type) {

        // The key is the prefix plus the decimal type, so type 6 gives notification_shown_count_6.
        // A missing value counts as 0, so the first call stores 1.
        String pref = PREF_SHOWN_COUNT_PREFIX + type;
        GlobalPref.getInstance().putInt(pref, GlobalPref.getInstance().getInt(pref, 0) + 1);
    }

    /**
     *  获取通知类型的通知次数
     * @param type 通知类型
     * @return 通知次数
     */
    public static int getShownCount(int type) {
        String pref = PREF_SHOWN_COUNT_PREFIX + type;
        return GlobalPref.getInstance().getInt(pref, 0);
    }

    /**
     * 设置当前推送的id
     * @param pushId
     */
    public void setPushId(int pushId) {
        // The report carries push_id=0 unless this is called before toString.
        this.pushId = pushId;
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }

    @Override
    public String toString() {
        return "noti_type=" + notiType +
               "&operation=" + operation +
               "&push_id=" + pushId +
               "&app_name=" + appName +
               "&pop_count=" + popCount +
               "&ver=" + version;
    }
}
