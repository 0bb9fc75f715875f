package ks.cm.antivirus.common.utils;

import android.content.Context;
import android.text.TextUtils;

import ks.cm.antivirus.cloudconfig.CloudConfigUtil;
import ks.cm.antivirus.main.MobileDubaApplication;

/**
 * Texts that the cloud config may replace per place of use (a notification, a result card, a
 * dialog). The place's number names the config section "text_<source>"; its key is the resource's
 * name with the language suffix. Without a cloud text the resource text is used. The section's
 * "push_id" tells which cloud text set is in force, for the reports.
 */
public class StringResolver {
    private static final String SECTION_PREFIX = "text_";
    private static final String KEY_PUSH_ID = "push_id";
    private static final String KEY_CARD_FLAG = "card_flag";

    private static Context context() {
        return MobileDubaApplication.getInstance();
    }

    private static String section(int source) {
        return SECTION_PREFIX + source;
    }

    /** The text for resId at the source, with the format arguments applied. */
    public static String getString(int source, int resId, String key, Object... args) {
        Context context = context();
        String local = context == null ? "" : context.getString(resId);
        String text = CloudConfigUtil.getFormattedString(section(source), key, local, false);
        if (TextUtils.isEmpty(text)) {
            text = local;
        }
        if (args != null && args.length > 0) {
            try {
                return String.format(text, args);
            } catch (RuntimeException e) {
                return context == null ? text : context.getString(resId, args);
            }
        }
        return text;
    }

    public static String resolve(int source, int resId, String key) {
        return getString(source, resId, key);
    }

    public static String resolve(int source, int resId, String key, int arg) {
        return getString(source, resId, key, arg);
    }

    private static int readInt(int source, String key) {
        try {
            return Integer.parseInt(CloudConfigUtil.getCloudString(section(source), key, "0").trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The id of the cloud text set in force at the source; 0 for the built-in texts. */
    public static int resolve(int source) {
        return readInt(source, KEY_PUSH_ID);
    }

    public static int getPushId(int source) {
        return resolve(source);
    }

    /** Which style of a result card the cloud chose; 0 for the built-in one. */
    public static int getCardFlag(int cardType) {
        return readInt(cardType, KEY_CARD_FLAG);
    }
}
