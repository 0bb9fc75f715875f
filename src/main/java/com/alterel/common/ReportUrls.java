/*
 * Builds report query strings from device, locale, SIM, version, channel and network values read
 * from app-wide singletons on every call, so the class keeps no state of its own. Most getters
 * call buildBaseUrl and append at most two extra parameters. getFullUrl and getAidApkUrl assemble
 * their own parameter sets with no leading '?'. Text values are added only when non-empty and have
 * spaces stripped, while parameters such as networkstate, trdmarket and currenttime are always
 * present.
 */
package com.alterel.common;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.drarivik.common.kinfoc.InfocCommonUtils;
import com.keniu.security.AppHolder;
import com.keniu.security.ContextHolder;
import ks.cm.antivirus.utils.NetworkUtils;

import java.util.Locale;
import java.util.TimeZone;

import ks.cm.antivirus.common.ChannelConfigReader;
import ks.cm.antivirus.common.utils.IntentUtils;
import ks.cm.antivirus.configmanager.ServiceConfigManager;
import ks.cm.antivirus.language.LocaleInfo;
import ks.cm.antivirus.update.UpdateManager;

public final class ReportUrls {
    /**
     * Returns the base query unchanged, as getFallbackUrl, getPlainUrl, getPrimaryUrl and
     * getSecondaryUrl also do; each call reads every value again and takes a new currenttime.
     */
    public static String getDefaultUrl() {
        return buildBaseUrl();
    }
    
    public static String getFallbackUrl() {
        return buildBaseUrl();
    }
    
    /**
     * adType is appended as given with no escaping, so a null argument yields the literal text
     * "null".
     */
    public static String getAdUrl(String adType) {
        String url = buildBaseUrl();
        url += "&adtype=";
        url += adType;
        return url;
    }
    
    public static String getUuidUrl() {
        String url = buildBaseUrl();
        url += "&uuid=";
        url += InfocCommonUtils.getPaddedId32(AppHolder.getInstance().getAppContext());
        return url;
    }
    
    public static String getUrlWithoutQuery() {
        // Removes every '?' from the base query, whose only '?' comes before phonelanguage, so
        // "?phonelanguage=en&..." becomes "phonelanguage=en&...".
        return buildBaseUrl().replace("?", "");
    }
    
    public static String getMainRecommendationUrl() {
        String url = buildBaseUrl();
        url += "&recommendedtype=mainrecommendation";
        return url;
    }
    
    public static String getFuncRecommendationUrl() {
        String url = buildBaseUrl();
        url += "&recommendedtype=funcrecommendation";
        return url;
    }
    
    public static String getPlainUrl() {
        return buildBaseUrl();
    }
    
    /**
     * getAidUrl and getAidUrlAlt build the same string: the base query plus "&aid=" and the value
     * of AppInfoUtil.getAid().
     */
    public static String getAidUrl() {
        String url = buildBaseUrl();
        url += "&aid=";
        url += AppInfoUtil.getAid();
        return url;
    }
    
    public static String getAidUrlAlt() {
        String url = buildBaseUrl();
        url += "&aid=";
        url += AppInfoUtil.getAid();
        return url;
    }
    
    public static String getPrimaryUrl() {
        return buildBaseUrl();
    }
    
    public static String getSecondaryUrl() {
        return buildBaseUrl();
    }
    
    public static String getDprUrl() {
        String url = buildBaseUrl();
        url += "&recommendedtype=dpr";
        return url;
    }
    
    public static String getVersionedUrl() {
        // Each version is checked only for null, so an empty string still adds "&dbversion=" with
        // no value; the data version also appears in the base query as dataversion when non-empty.
        String dbVersion = UpdateManager.getInstance().getDataVersion();
        String jsonVersion = ServiceConfigManager.getInstance(AppHolder.getInstance().getAppContext()).getFilterListVersion((String)null);
        String url = buildBaseUrl();
        if (dbVersion != null) {
            url += "&dbversion=";
            url += dbVersion;
        }
        if (jsonVersion != null) {
            url += "&jsonversion=";
            url += jsonVersion;
        }
        return url;
    }
    
    /**
     * Unlike buildBaseUrl, it starts with appflag, takes mcc only from the SIM with no stored
     * fallback, and adds manufacture, channel, cl, aid, timezone, country and enabled, while
     * leaving out device, networkstate, pkg, resolution and currenttime among others.
     */
    public static String getFullUrl() {
        Context context = AppHolder.getInstance().getAppContext();
        StringBuilder url = new StringBuilder();
        url.append("appflag=");
        url.append("khcleanmaster");
        String phoneLang = AppInfoUtil.getPhoneLanguage();
        if (!TextUtils.isEmpty(phoneLang)) {
            url.append("&phonelanguage=");
            url.append(phoneLang.replace(" ", ""));
        }
        String localeTag = getLanguageTag(context);
        if (!TextUtils.isEmpty(localeTag)) {
            url.append("&cmlanguage=");
            url.append(localeTag);
        }
        String mcc = InfocCommonUtils.getSimMcc(context);
        if (!TextUtils.isEmpty(mcc)) {
            url.append("&mcc=");
            url.append(mcc);
        }
        String mnc = InfocCommonUtils.getSimMnc(context);
        if (!TextUtils.isEmpty(mnc)) {
            url.append("&mnc=");
            url.append(mnc);
        }
        String apkVersion = UpdateManager.getInstance().getApkVersion();
        if (!TextUtils.isEmpty(apkVersion)) {
            url.append("&apkversion=");
            url.append(apkVersion.replace(" ", ""));
        }
        String dbVersion = UpdateManager.getInstance().getDataVersion();
        if (!TextUtils.isEmpty(dbVersion)) {
            url.append("&dataversion=");
            url.append(dbVersion.replace(" ", ""));
        }
        String sdkVersion = Build.VERSION.RELEASE;
        if (!TextUtils.isEmpty(sdkVersion)) {
            url.append("&sdkversion=");
            url.append(sdkVersion.replace(" ", ""));
        }
        String manufacturer = Build.MANUFACTURER;
        if (!TextUtils.isEmpty(manufacturer)) {
            url.append("&manufacture=");
            url.append(manufacturer.replace(" ", ""));
        }
        String channel = ChannelConfigReader.getChannel();
        if (!TextUtils.isEmpty(channel)) {
            url.append("&channel=");
            url.append(channel.replace(" ", ""));
        }
        // trdmarket is always appended, even when it is zero.
        long trdMarket = AppInfoUtil.getTrdMarket();
        url.append("&trdmarket=");
        url.append(Long.toString(trdMarket));
        // cl is written as country_language, the reverse of cmlanguage's order: country "US" with
        // language "en" gives "&cl=US_en". With an empty country AppInfoUtil.getLocaleString() is
        // used; with a country but no language neither branch appends, so cl has no value.
        url.append("&cl=");
        String country = Locale.getDefault().getCountry();
        String lang = Locale.getDefault().getLanguage();
        if (!TextUtils.isEmpty(country) && !TextUtils.isEmpty(lang)) {
            country += "_" + lang;
            url.append(country);
        }
        if (TextUtils.isEmpty(country)) {
            url.append(AppInfoUtil.getLocaleString());
        }
        url.append("&aid=" + AppInfoUtil.getAid());
        url.append("&timezone=" + TimeZone.getDefault().getID());
        // The country comes from LocaleInfo, while cl uses the JVM default Locale, so the two can
        // differ.
        String countryCode = getCountryCode(context);
        if (!TextUtils.isEmpty(countryCode)) {
            url.append("&country=" + countryCode);
        }
        // getEnabledFlag returns 1 for any context, so this always adds "&enabled=1".
        int enabled = getEnabledFlag(context);
        url.append("&enabled=").append(Integer.toString(enabled));
        return url.toString();
    }
    
    /**
     * Only aid, always present, and apkversion when non-empty, giving
     * "aid=<id>&apkversion=<version>".
     */
    public static String getAidApkUrl() {
        StringBuilder url = new StringBuilder();
        url.append("aid=" + AppInfoUtil.getAid());
        String apkVersion = UpdateManager.getInstance().getApkVersion();
        if (!TextUtils.isEmpty(apkVersion)) {
            url.append("&apkversion=");
            url.append(apkVersion.replace(" ", ""));
        }
        return url.toString();
    }
    
    public static String buildBaseUrl() {
        Context context = AppHolder.getInstance().getAppContext();
        StringBuilder url = new StringBuilder();
        // The leading '?' is written together with phonelanguage, so it is present only when
        // AppInfoUtil.getPhoneLanguage() is non-empty.
        String phoneLang = AppInfoUtil.getPhoneLanguage();
        if (!TextUtils.isEmpty(phoneLang)) {
            url.append("?phonelanguage=");
            url.append(phoneLang.replace(" ", ""));
        }
        String localeTag = getLanguageTag(context);
        if (!TextUtils.isEmpty(localeTag)) {
            url.append("&cmlanguage=");
            url.append(localeTag);
        }
        // When the SIM reports no MCC, a stored string preference is used; if that is also unset
        // the mcc parameter is left out. mnc has no such fallback.
        String mcc = InfocCommonUtils.getSimMcc(context);
        if (TextUtils.isEmpty(mcc)) {
            ServiceConfigManager config = ServiceConfigManager.getInstance(context);
            String defMcc = config.getStringPref("cm_default_mcc_for_report", (String)null);
            mcc = defMcc;
        }
        if (!TextUtils.isEmpty(mcc)) {
            url.append("&mcc=");
            url.append(mcc);
        }
        String mnc = InfocCommonUtils.getSimMnc(context);
        if (!TextUtils.isEmpty(mnc)) {
            url.append("&mnc=");
            url.append(mnc);
        }
        String apkVersion = UpdateManager.getInstance().getApkVersion();
        if (!TextUtils.isEmpty(apkVersion)) {
            url.append("&apkversion=");
            url.append(apkVersion.replace(" ", ""));
        }
        String dbVersion = UpdateManager.getInstance().getDataVersion();
        if (!TextUtils.isEmpty(dbVersion)) {
            url.append("&dataversion=");
            url.append(dbVersion.replace(" ", ""));
        }
        String sdkVersion = Build.VERSION.RELEASE;
        if (!TextUtils.isEmpty(sdkVersion)) {
            url.append("&sdkversion=");
            url.append(sdkVersion.replace(" ", ""));
        }
        // Spaces are removed but nothing else is escaped, so a model "Model X 2" is sent as
        // "ModelX2".
        String model = Build.MODEL;
        if (!TextUtils.isEmpty(model)) {
            url.append("&device=");
            url.append(model.replace(" ", ""));
        }
        // Always present: "wifi" when NetworkUtils reports a Wi-Fi connection, otherwise "normal",
        // which covers mobile data and no connection alike.
        url.append("&networkstate=");
        boolean isWifi = NetworkUtils.isWifiConnected(context);
        url.append(isWifi ? "wifi" : "normal");
        String channelId = AppInfoUtil.getChannelId();
        if (!TextUtils.isEmpty(channelId)) {
            url.append("&channelid=");
            url.append(channelId.replace(" ", ""));
        }
        // Concatenating with "" turns whatever getRealChannelId returns into a String, so it can
        // be checked and space-stripped like the others.
        String realChannelId = AppInfoUtil.getRealChannelId() + "";
        if (!TextUtils.isEmpty(realChannelId)) {
            url.append("&realchannelid=");
            url.append(realChannelId.replace(" ", ""));
        }
        String pkgName = ContextHolder.getPkgName(context);
        if (!TextUtils.isEmpty(pkgName)) {
            url.append("&pkg=");
            url.append(pkgName.replace(" ", ""));
        }
        // Only a null check here, so an empty resolution still adds the key with no value, and
        // spaces are not removed.
        String resolution = AppInfoUtil.getResolution(context);
        if (resolution != null) {
            url.append("&resolution=" + resolution);
        }
        // mem_size is always sent as 0 and minsdk as 8.
        long memSize = 0;
        url.append("&mem_size=" + String.valueOf(memSize));
        url.append("&minsdk=").append(Integer.toString(8));
        long trdMarket = AppInfoUtil.getTrdMarket();
        url.append("&trdmarket=").append(Long.toString(trdMarket));
        url.append("&vtype=2");
        // Wall-clock milliseconds at build time, so strings built at different moments differ in
        // this value.
        long curTime = System.currentTimeMillis();
        url.append("&currenttime=").append(Long.toString(curTime));
        return url.toString();
    }
    
    /**
     * Returns language_country from the app's LocaleInfo, for example "zh" and "TW" give "zh_TW".
     * With no country in LocaleInfo, the country of the resources' configuration locale is used,
     * and if that is empty only the language remains. Returns null when LocaleInfo has no
     * language.
     */
    public static String getLanguageTag(Context context) {
        LocaleInfo lcinfo = IntentUtils.getLocaleInfo(context);
        String localeTag = null;
        String lang = lcinfo.getLanguage();
        if (!TextUtils.isEmpty(lang)) {
            String country = lcinfo.getCountry();
            if (TextUtils.isEmpty(country)) {
                country = AppHolder.getInstance().getAppResources().getConfiguration().locale.getCountry();
            }
            if (!TextUtils.isEmpty(country)) {
                lang += "_" + country;
            }
            localeTag = lang.replace(" ", "");
        }
        return localeTag;
    }
    
    /**
     * Returns LocaleInfo's country, which may be empty, or null when IntentUtils returns no
     * LocaleInfo.
     */
    public static String getCountryCode(Context context) {
        String countryCode = null;
        LocaleInfo info = IntentUtils.getLocaleInfo(context);
        if (info != null) {
            countryCode = info.getCountry();
        }
        return countryCode;
    }
    
    public static int getEnabledFlag(Context context) {
        return 1;
    }
}
