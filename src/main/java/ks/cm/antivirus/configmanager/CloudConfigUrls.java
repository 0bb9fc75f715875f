/*
 * Builds the query string for cloud configuration requests from device, SIM, app and network
 * state. buildCloudConfigUrl takes the shared parameters from buildCommonParams and adds the
 * config type and the version GlobalPref holds for it. buildCommonParams calls getLocaleTag for
 * the app language. Most parameters are left out when their value is empty, while networkstate,
 * minsdk, trdmarket and currenttime are always added.
 */
package ks.cm.antivirus.configmanager;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.drarivik.common.kinfoc.InfocCommonUtils;

import antivirus.antitheft.AntiTheftUtil;
import ks.cm.antivirus.common.utils.IntentUtils;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.update.UpdateManager;
import ks.cm.antivirus.utils.NetworkUtils;

/**
 * 
 * This class is used to build the query parameters of cloud configuration
 * requests
 */
public final class CloudConfigUrls {
    /* compose URL of the request */
    public static String buildCloudConfigUrl(final String cloudConfigType) {
        // Looked up per type, so each config type reports its own stored version.
        String currentCloudConfigVersion = GlobalPref.getInstance().getCloudConfigVersion(cloudConfigType);

        // The common parameters come first; their string may start with '?' or '&', depending on
        // whether a phone language was found.
        return buildCommonParams() + "&cloudcfgtype=" + cloudConfigType
                + "&fileversion=" + currentCloudConfigVersion;
    }

    public static String buildCommonParams() {
        String cmLanguage = null;
        String mcc = null;
        String mnc = null;
        String packageName = null;
        long trdMarket = 0L;
        long currentTime = 0L;

        Context context = MobileDubaApplication.getInstance().getApplicationContext();
        StringBuilder url = new StringBuilder();

        // getting phonelanguage......
        String phoneLanguage = IntentUtils.getPhoneLanguage();
        // Only this parameter writes the leading '?', so when the phone language is empty the
        // returned string begins with '&' instead.
        if (!TextUtils.isEmpty(phoneLanguage)) {
            url = url.append("?phonelanguage=");
            phoneLanguage = phoneLanguage.replace(" ", "");
            url = url.append(phoneLanguage);
        }

        // getting cmlanguage......
        cmLanguage = getLocaleTag(context);
        if (!TextUtils.isEmpty(cmLanguage)) {
            url = url.append("&cmlanguage=").append(cmLanguage);
        }

        // getting mcc........
        mcc = InfocCommonUtils.getSimMcc(context);
        // When the SIM gives no country code, the default configured under
        // cm_default_mcc_for_report is used; if that is also empty, mcc is left out.
        if (TextUtils.isEmpty(mcc)) {
            ServiceConfigManager cfgMgr = ServiceConfigManager
                    .getInstance(context);
            mcc = cfgMgr.getStringValue("cm_default_mcc_for_report",
                    (String) null);
        }
        if (!TextUtils.isEmpty(mcc)) {
            url = url.append("&mcc=").append(mcc);
        }

        // getting mnc............
        mnc = InfocCommonUtils.getSimMnc(context);
        // Unlike mcc, mnc has no fallback and is simply left out when empty.
        if (!TextUtils.isEmpty(mnc)) {
            url = url.append("&mnc=").append(mnc);
        }

        // getting apkversion........
        String apkVersion = UpdateManager.getInstance().getApkVersion();
        if (!TextUtils.isEmpty(apkVersion)) {
            apkVersion = apkVersion.replace(" ", "");
            url = url.append("&apkversion=").append(apkVersion);
        }

        // getting dataversion...
        String kvirdbVersion = UpdateManager.getInstance().getDataVersion();
        if (!TextUtils.isEmpty(kvirdbVersion)) {
            kvirdbVersion = kvirdbVersion
                    .replace(" ", "");
            url = url.append("&dataversion=").append(kvirdbVersion);
        }

        // getting sdkversion.....
        String sdkVersion = Build.VERSION.RELEASE;
        if (!TextUtils.isEmpty(sdkVersion)) {
            sdkVersion = sdkVersion.replace(" ", "");
            url = url.append("&sdkversion=").append(sdkVersion);
        }

        // getting device........
        String device = Build.MODEL;
        if (!TextUtils.isEmpty(device)) {
            // Spaces are stripped here as in the other free-text values, so a model of "Nexus 5"
            // is sent as "Nexus5".
            device = device.replace(" ", "");
            url = url.append("&device=").append(device);
        }

        // getting networkstate
        boolean isInWifi = NetworkUtils.isWifiConnected(context);

        // Always added: wifi when Wi-Fi is connected, otherwise normal.
        url = url
                .append("&networkstate=")
                .append(isInWifi ? "wifi"
                        : "normal");

        // getting pkg ........
        packageName = AntiTheftUtil.getPackageName(context);
        if (!TextUtils.isEmpty(packageName)) {
            packageName = packageName.replace(" ", "");
            url = url.append("&pkg=").append(packageName);
        }

        // getting minsdk......
        int minSDK = 8;
        url = url.append("&minsdk=").append(Integer.toString(minSDK));

        // getting trdmark.....
        trdMarket = IntentUtils.getTrdMarket();
        // Appended without an emptiness check, so a value of 0 is sent as trdmarket=0.
        url = url.append("&trdmarket=").append(
                Long.toString(trdMarket));

        // getting current time.
        currentTime = System.currentTimeMillis();
        // Milliseconds since the epoch at build time, so strings built in different milliseconds
        // differ.
        url = url.append("&currenttime=").append(
                Long.toString(currentTime));

        return url.toString();
    }

    /**
     * Joins language and country with an underscore and strips spaces: en and US give en_US, and
     * en with no country gives en. Returns null when the language is empty, which makes
     * buildCommonParams leave out cmlanguage.
     */
    public static String getLocaleTag(Context context) {
        String localeTag = null;
        ServiceConfigManager cfgMgr = ServiceConfigManager.getInstance(context);
        LanguageCountryInfo lcInfo = cfgMgr
                .getLanguageCountryFromContext(context);
        String language = lcInfo.getLanguage();
        if (!TextUtils.isEmpty(language)) {
            String country = lcInfo.getCountry();
            if (!TextUtils.isEmpty(country)) {
                localeTag = language + "_" + country;
            } else {
                localeTag = language;
            }

            localeTag = localeTag.replace(" ", "");
        }

        return localeTag;
    }

}
