package ks.cm.antivirus.recommend.cmb;

import ks.cm.antivirus.cloudconfig.CloudCfgKeys;
import ks.cm.antivirus.cloudconfig.CloudConfigUtil;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.utils.AppUtils;
import ks.cm.antivirus.utils.NetworkUtils;

/**
 * When the promotion of the company's browser may be shown: the app lock monitor keeps watching
 * the foreground apps for it only while all of these hold.
 */
public class CmbRecommendHelper {
    public static final String CMB_PACKAGE = "com.ksmobile.cb";
    public static final String CMB_REFERRER = "utm_source=cms_security_notification";

    private static final String KEY_ENABLE = "cmb_recommend_enable";
    private static final String KEY_INTERVAL_HOURS = "cmb_recommend_interval_hours";
    private static final int DEFAULT_INTERVAL_HOURS = 72;

    /** The cloud switch of the promotion (on unless the cloud turns it off). */
    public static boolean isRecommendEnabled() {
        return CloudConfigUtil.getBoolean(CloudCfgKeys.CLOUD_RECOMMEND_CONFIG, KEY_ENABLE, true);
    }

    /** The promotion is still to be shown: the user has not followed it yet. */
    public static boolean isRecommendShown() {
        return !GlobalPref.getInstance().isCmbRecommendClicked();
    }

    /** The browser is not installed already. */
    public static boolean isRecommendAllowed() {
        return !AppUtils.isPackageInstalled(CMB_PACKAGE);
    }

    /** The wait since the last showing (cloud "cmb_recommend_interval_hours", 72 h) is over. */
    public static boolean isRecommendReady() {
        long last = GlobalPref.getInstance().getCmbRecommendTimestamp();
        if (last <= 0) {
            return true;
        }
        long interval = CloudConfigUtil.getInt(CloudCfgKeys.CLOUD_RECOMMEND_CONFIG, KEY_INTERVAL_HOURS,
                DEFAULT_INTERVAL_HOURS) * 3600000L;
        long now = System.currentTimeMillis();
        return now < last || now - last >= interval;
    }

    /** A network is up, so the store page that the promotion opens can load. */
    public static boolean isRecommendOnline() {
        return NetworkUtils.isNetworkConnected(MobileDubaApplication.getInstance());
    }

    static boolean canRecommend() {
        return isRecommendEnabled() && isRecommendShown() && isRecommendAllowed()
                && isRecommendReady() && isRecommendOnline();
    }
}
