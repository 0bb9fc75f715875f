package ks.cm.antivirus.recommend;

import android.content.Context;
import android.content.SharedPreferences;

import ks.cm.antivirus.cloudconfig.CloudCfgKeys;
import ks.cm.antivirus.cloudconfig.CloudConfigUtil;
import ks.cm.antivirus.main.MobileDubaApplication;

/**
 * Whether the result pages may show recommendation and ad cards, by the cloud switches of section
 * "cloud_recommend_config", and the clicks on recommendations. The ad card of the URL clean
 * result is shown at most "fb_ad_card_daily_max" times a day (3 by default).
 */
public class RecommendManager {
    private static final String PREFS = "recommend_manager";
    private static final String KEY_CLICKED_PREFIX = "clicked_";
    private static final String KEY_FB_CARD_DAY = "fb_ad_card_day";
    private static final String KEY_FB_CARD_COUNT = "fb_ad_card_count";

    private static final String CFG_RECOMMEND_ENABLE = "recommend_card_enable";
    private static final String CFG_AD_ENABLE = "ad_card_enable";
    private static final String CFG_FB_AD_CARD_ENABLE = "fb_ad_card_enable";
    private static final String CFG_FB_AD_CARD_DAILY_MAX = "fb_ad_card_daily_max";
    private static final int DEFAULT_FB_AD_CARD_DAILY_MAX = 3;
    private static final long DAY_MS = 24L * 3600 * 1000;

    private static RecommendManager instance;

    public static synchronized RecommendManager getInstance() {
        if (instance == null) {
            instance = new RecommendManager();
        }
        return instance;
    }

    private RecommendManager() {
    }

    private SharedPreferences prefs() {
        Context context = MobileDubaApplication.getInstance();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isRecommendEnabled() {
        return CloudConfigUtil.getBoolean(CloudCfgKeys.CLOUD_RECOMMEND_CONFIG, CFG_RECOMMEND_ENABLE, true);
    }

    public boolean isAdAllowed() {
        return CloudConfigUtil.getBoolean(CloudCfgKeys.CLOUD_RECOMMEND_CONFIG, CFG_AD_ENABLE, true);
    }

    public boolean isFbAdCardEnabled() {
        return isAdAllowed()
                && CloudConfigUtil.getBoolean(CloudCfgKeys.CLOUD_RECOMMEND_CONFIG, CFG_FB_AD_CARD_ENABLE, true);
    }

    /** True while today's showings are under the cap; each true answer counts one showing. */
    public synchronized boolean canShowFbAdCard() {
        SharedPreferences p = prefs();
        if (p == null) {
            return false;
        }
        long today = System.currentTimeMillis() / DAY_MS;
        int count = p.getLong(KEY_FB_CARD_DAY, -1) == today ? p.getInt(KEY_FB_CARD_COUNT, 0) : 0;
        int max = CloudConfigUtil.getInt(CloudCfgKeys.CLOUD_RECOMMEND_CONFIG, CFG_FB_AD_CARD_DAILY_MAX,
                DEFAULT_FB_AD_CARD_DAILY_MAX);
        if (count >= max) {
            return false;
        }
        p.edit().putLong(KEY_FB_CARD_DAY, today).putInt(KEY_FB_CARD_COUNT, count + 1).apply();
        return true;
    }

    public void setClicked(boolean clicked, int id) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putBoolean(KEY_CLICKED_PREFIX + id, clicked).apply();
        }
    }
}
