/*
 * Typed readers for cloud config values. getCloudString asks the remote data service first and
 * falls back to the local ConfigCache. The boolean, int and long readers convert that string and
 * return the default when it is missing or unparsable, while getFormattedString adds locale
 * suffixes, decoding and String.format.
 */
package ks.cm.antivirus.cloudconfig;

import android.text.TextUtils;

import antivirus.antitheft.AntiTheftUtil;
import ks.cm.antivirus.configmanager.LanguageCountryInfo;
import ks.cm.antivirus.configmanager.ServiceConfigManager;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.remotedata.RemoteDataCaller;
import ks.cm.antivirus.utils.StringCodec;

public class CloudConfigUtil {

    public static String getCloudString(String section, String key,
                                        String defaultValue) {
        String result = "";
        try {
            if (RemoteDataCaller.getInstance().isServiceAvailable()) {
                result = RemoteDataCaller.getInstance().getRemoteDataBinder()
                        .getScanReport(section, key, defaultValue);
            }
        } catch (Exception e) {
            // A failing remote call is treated like a missing value, so the local cache is
            // consulted.
            result = null;
            e.printStackTrace();
        }

        // An empty remote answer also falls back to the local cache, which returns defaultValue
        // when the key is absent.
        if (result == null || "".equals(result)) {
            result = ConfigCache.getInstance().getValue(section, key,
                    defaultValue);
        }

        return result;
    }

    public static String getFormattedString(String section, String key,
                                            String defaultValue, boolean escapedNewline, Object... args) {
        LanguageCountryInfo langInfo = ServiceConfigManager.getInstance(
                MobileDubaApplication.getInstance().getApplicationContext())
                .getLanguageCountryFromContext(
                        MobileDubaApplication.getInstance()
                                .getApplicationContext());
        String keyword = key;
        if (langInfo != null) {
            // Builds a locale-specific key. With language en and country US, key title becomes
            // title_en_US; without a country it is title_en, and without locale info the plain key
            // is used.
            keyword = key + "_" + langInfo.getLanguage();
            if (!TextUtils.isEmpty(langInfo.getCountry())) {
                keyword = keyword + "_" + langInfo.getCountry();
            }
        }
        String text = getCloudString(section, keyword, defaultValue);
        if (text == null || text.length() <= 0) {
            text = defaultValue;
        }

        // Decoding is skipped when the text equals the default ignoring case, so the default never
        // goes through StringCodec; a decoding error falls back to the default.
        if (escapedNewline && !text.equalsIgnoreCase(defaultValue)) {
            try {
                text = new String(StringCodec.decode(text));
            } catch (Exception e) {
                e.printStackTrace();
                text = defaultValue;
            }
        }

        if (args != null && args.length > 0) {
            try {
                // On a format error the default is formatted with the same arguments instead.
                text = String.format(text, args);
            } catch (Exception e) {
                e.printStackTrace();
                text = String.format(defaultValue, args);
            }
        }

        return text;
    }

    public static int getStringInfoVersion() {
        return getInt(CloudCfgKeys.STRING_INFO,
                CloudCfgKeys.STRING_VERSION, 0);
    }

    public static String getCfgVersion() {
        return getCloudString(CloudCfgKeys.CFG_INFO, CloudCfgKeys.CFG_VERSION,
                AntiTheftUtil.getDefaultCfgVersion(MobileDubaApplication
                        .getInstance()));
    }

    public static boolean getBoolean(String section, String key,
                                     boolean defaultVal) {
        String result = getCloudString(section, key, defaultVal ? "1" : "0");
        if (result == null || result.length() <= 0) {
            return defaultVal;
        }

        // Any value other than 0, compared ignoring case, reads as true: 1 and 2 both give true,
        // and 0 gives false.
        return !result.equalsIgnoreCase("0");
    }

    public static int getInt(String section, String key, int defaultVal) {
        String result = getCloudString(section, key,
                Integer.toString(defaultVal));
        if (result == null || result.length() <= 0) {
            return defaultVal;
        }

        int ret = defaultVal;
        try {
            // A non-numeric value such as 1.5 leaves ret at defaultVal.
            ret = Integer.parseInt(result);
        } catch (Exception e) {
        }
        return ret;
    }

    public static long getLong(String section, String key, long defaultVal) {
        String result = getCloudString(section, key,
                Long.toString(defaultVal));

        if (result == null || result.length() <= 0) {
            return defaultVal;
        }

        long l = defaultVal;
        try {
            // Same fallback as getInt: unparsable text returns defaultVal.
            l = Long.parseLong(result);
        } catch (Exception e) {
        }
        return l;
    }
}
