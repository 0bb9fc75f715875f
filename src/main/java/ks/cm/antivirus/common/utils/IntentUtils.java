package ks.cm.antivirus.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.drarivik.common.kinfoc.ReportDataManager;

import java.net.URISyntaxException;
import java.util.Locale;

import ks.cm.antivirus.antitheft.lockpattern.PatternUtils;
import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.common.ChannelConfigReader;
import ks.cm.antivirus.configmanager.LanguageCountryInfo;
import ks.cm.antivirus.configmanager.ServiceConfigManager;
import ks.cm.antivirus.defend.scheduledtask.ScheduledTaskManager;
import ks.cm.antivirus.language.LocaleInfo;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;

/**
 * Starting activities without crashing, opening links and the market, and the app language:
 * which one is in force, saving it and applying it to the resources, and the checks that screens
 * make on the language and the device to fit their text.
 */
public class IntentUtils {

    private static final String MARKET_PACKAGE = "com.android.vending";
    private static final String MARKET_SCHEME = "market://";
    private static final String MARKET_WEB_PREFIX = "https://play.google.com/store/apps/details?id=";
    private static final String MARKET_WEB_PREFIX_HTTP = "http://play.google.com/store/apps/details?id=";
    private static final String APP_LINK_SCHEME = "intent:";
    /** Separator between the package name and the address in an app-page push text. */
    private static final String APP_PAGE_SEPARATOR = "&";

    /** Column layout of the high-risk table, set when the virus library is loaded. */
    private static volatile boolean secondaryLayout = false;

    // ---------------------------------------------------------------- starting activities

    /** Starts the intent; returns false when no activity takes it or starting fails. */
    public static boolean startActivity(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        try {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        } catch (SecurityException e) {
            return false;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static boolean startActivity(Context context, Class<?> cls) {
        if (context == null || cls == null) {
            return false;
        }
        return startActivity(context, new Intent(context, cls));
    }

    // ---------------------------------------------------------------- links and market

    public static boolean openUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        return startActivity(context, intent);
    }

    /** Opens a link: market links in the market, app links in their app, anything else as a URL. */
    public static boolean openLink(Activity activity, String link) {
        Intent intent = null;
        if (isMarketLink(link)) {
            intent = buildMarketLinkIntent(activity, link);
        } else if (matchesAppLink(link)) {
            intent = createAppLinkIntent(activity, link);
        } else if (matchesWebLink(link)) {
            intent = createWebLinkIntent(activity, link);
        }
        if (intent == null) {
            return openUrl(activity, link);
        }
        return startActivity(activity, intent);
    }

    /** Opens the package's market page with the referrer; falls back to the web page. */
    public static boolean openGooglePlay(Context context, String packageName, String referrer) {
        String query = packageName;
        if (!TextUtils.isEmpty(referrer)) {
            query += "&referrer=" + Uri.encode(referrer);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_SCHEME + "details?id=" + query));
        intent.setPackage(MARKET_PACKAGE);
        if (startActivity(context, intent)) {
            return true;
        }
        return openUrl(context, MARKET_WEB_PREFIX + query);
    }

    /** Opens the market page of the package; when that fails, the download URL. */
    public static boolean openMarket(Context context, String packageName, String downloadUrl) {
        if (!TextUtils.isEmpty(packageName)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_SCHEME + "details?id=" + packageName));
            intent.setPackage(MARKET_PACKAGE);
            if (startActivity(context, intent)) {
                return true;
            }
        }
        if (!TextUtils.isEmpty(downloadUrl)) {
            return openUrl(context, downloadUrl);
        }
        return !TextUtils.isEmpty(packageName) && openUrl(context, MARKET_WEB_PREFIX + packageName);
    }

    public static boolean isMarketLink(String link) {
        if (TextUtils.isEmpty(link)) {
            return false;
        }
        String lower = link.toLowerCase(Locale.ENGLISH);
        return lower.startsWith(MARKET_SCHEME) || lower.startsWith(MARKET_WEB_PREFIX)
                || lower.startsWith(MARKET_WEB_PREFIX_HTTP);
    }

    public static Intent buildMarketLinkIntent(Context context, String link) {
        if (!isMarketLink(link)) {
            return null;
        }
        String uri = link;
        int idx = link.indexOf("details?id=");
        if (!link.toLowerCase(Locale.ENGLISH).startsWith(MARKET_SCHEME) && idx >= 0) {
            uri = MARKET_SCHEME + link.substring(idx);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        if (isPackageInstalled(context, MARKET_PACKAGE)) {
            intent.setPackage(MARKET_PACKAGE);
        } else {
            intent.setData(Uri.parse(link.startsWith(MARKET_SCHEME) ? MARKET_WEB_PREFIX + link.substring(idx + 11) : link));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        return intent;
    }

    /** An app link is an "intent:" URI, or a URI of a scheme that is not a web one. */
    public static boolean isAppLink(String link) {
        if (TextUtils.isEmpty(link)) {
            return false;
        }
        if (link.startsWith(APP_LINK_SCHEME)) {
            return true;
        }
        String scheme = Uri.parse(link).getScheme();
        return !TextUtils.isEmpty(scheme) && !"http".equalsIgnoreCase(scheme)
                && !"https".equalsIgnoreCase(scheme) && !"market".equalsIgnoreCase(scheme);
    }

    public static boolean matchesAppLink(String link) {
        return isAppLink(link);
    }

    public static boolean matchesWebLink(String link) {
        if (TextUtils.isEmpty(link)) {
            return false;
        }
        String scheme = Uri.parse(link).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /** Builds the intent of an app link; null when the link does not parse or nothing handles it. */
    public static Intent buildAppLinkIntent(Context context, String link) {
        if (!isAppLink(link)) {
            return null;
        }
        Intent intent;
        try {
            if (link.startsWith(APP_LINK_SCHEME)) {
                intent = Intent.parseUri(link, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            }
        } catch (URISyntaxException e) {
            return null;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        if (context != null && context.getPackageManager().resolveActivity(intent, 0) == null) {
            return null;
        }
        return intent;
    }

    public static Intent createAppLinkIntent(Activity activity, String link) {
        return buildAppLinkIntent(activity, link);
    }

    public static Intent createWebLinkIntent(Activity activity, String link) {
        if (!matchesWebLink(link)) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        return intent;
    }

    /**
     * The text is "package&address": the app's launch intent when it is installed, otherwise a view
     * of the address (its market page when the address is empty).
     */
    public static Intent buildAppPageIntent(Context context, String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        String pkg = text;
        String url = null;
        int idx = text.indexOf(APP_PAGE_SEPARATOR);
        if (idx >= 0) {
            pkg = text.substring(0, idx);
            url = text.substring(idx + 1);
        }
        if (!TextUtils.isEmpty(pkg) && context != null) {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(pkg);
            if (launch != null) {
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                return launch;
            }
        }
        if (TextUtils.isEmpty(url)) {
            if (TextUtils.isEmpty(pkg)) {
                return null;
            }
            url = MARKET_WEB_PREFIX + pkg;
        }
        Intent intent = isMarketLink(url) ? buildMarketLinkIntent(context, url)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        }
        return intent;
    }

    public static Drawable getAppIcon(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static boolean isPackageInstalled(Context context, String packageName) {
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // ---------------------------------------------------------------- language

    private static Context appContext() {
        return MobileDubaApplication.getInstance();
    }

    /** The language the app shows: the saved choice, or the system's when none is saved. */
    public static LocaleInfo getLocaleInfo(Context context) {
        GlobalPref pref = GlobalPref.getInstance();
        String language = pref.getLanguageSelected();
        String country = pref.getCountrySelected();
        if (pref.isAutoSetLanguage() || TextUtils.isEmpty(language)
                || LocaleInfo.LANGUAGE_DEFAULT.equalsIgnoreCase(language)
                || LocaleInfo.COUNTRY_DEFAULT.equalsIgnoreCase(language)) {
            Locale sys = Locale.getDefault();
            return new LocaleInfo(context, sys.getLanguage(), sys.getCountry());
        }
        if (LocaleInfo.COUNTRY_DEFAULT.equalsIgnoreCase(country)) {
            country = "";
        }
        return new LocaleInfo(context, language, country);
    }

    public static LocaleInfo getInstance(Context context) {
        return getLocaleInfo(context);
    }

    /** The language and country that the service-side settings hold. */
    public static LanguageCountryInfo getLanguageCountry(Context context) {
        return ServiceConfigManager.getInstance(context).getLanguageCountryFromContext(context);
    }

    /** Saves the choice in the app settings and in the service-side settings. */
    public static void saveLanguage(LocaleInfo locale) {
        if (locale == null) {
            return;
        }
        GlobalPref.getInstance().setLanguageSelected(locale.getLanguage());
        GlobalPref.getInstance().setCountrySelected(locale.getCountry());
        Context context = appContext();
        if (context != null) {
            ServiceConfigManager.getInstance(context).notifyLanguageCountryChanged(
                    new LanguageCountryInfo(context, locale.getLanguage(), locale.getCountry()));
        }
    }

    /** Puts the locale into the resources of the context and of the application. */
    public static void applyLocale(LocaleInfo locale, Context context) {
        if (locale == null) {
            return;
        }
        Locale l = locale.toLocale();
        if (context != null) {
            updateResources(context.getResources(), l);
        }
        Context app = appContext();
        if (app != null && app != context) {
            updateResources(app.getResources(), l);
        }
    }

    private static void updateResources(Resources res, Locale locale) {
        if (res == null) {
            return;
        }
        Configuration config = res.getConfiguration();
        if (locale.equals(config.locale)) {
            return;
        }
        config.locale = locale;
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    public static void updateLanguage(LocaleInfo locale, Context context) {
        applyLocale(locale, context);
    }

    public static void setAppLocale(LocaleInfo locale, Context context) {
        applyLocale(locale, context);
    }

    public static void setLanguage(LocaleInfo locale, Context context) {
        applyLocale(locale, context);
    }

    /** Applies the language in force to the application's resources. */
    public static void applySavedLanguage() {
        Context app = appContext();
        if (app != null) {
            applyLocale(getLocaleInfo(app), app);
        }
    }

    /** The system language, "lang_COUNTRY" or "lang". */
    public static String getPhoneLanguage() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        return TextUtils.isEmpty(country) ? locale.getLanguage() : locale.getLanguage() + "_" + country;
    }

    /** The system region (country code). */
    public static String getRegion() {
        return Locale.getDefault().getCountry();
    }

    /** The device's Android id. */
    public static String getAid() {
        Context app = appContext();
        if (app == null) {
            return "";
        }
        String aid = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        return aid == null ? "" : aid;
    }

    /** The distribution channel as a number; 0 when it is not numeric. */
    public static long getTrdMarket() {
        try {
            return Long.parseLong(ChannelConfigReader.getChannel().trim());
        } catch (Exception e) {
            return 0L;
        }
    }

    private static String language() {
        Context app = appContext();
        return app == null ? Locale.getDefault().getLanguage() : getLocaleInfo(app).getLanguage();
    }

    private static String country() {
        Context app = appContext();
        return app == null ? Locale.getDefault().getCountry() : getLocaleInfo(app).getCountry();
    }

    private static boolean languageIn(String... languages) {
        String lang = language();
        for (String l : languages) {
            if (l.equalsIgnoreCase(lang)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isChineseLanguage() {
        return languageIn("zh");
    }

    public static boolean isChinaRegion() {
        return "CN".equalsIgnoreCase(country()) || "CN".equalsIgnoreCase(getRegion());
    }

    public static boolean isRussianVersion() {
        return languageIn("ru");
    }

    /** Regions whose detail texts are shown as one block (Chinese-speaking regions). */
    public static boolean isSpecialRegion() {
        return languageIn("zh");
    }

    // Languages whose words run long, so titles and labels are shrunk to fit.
    public static boolean isLongTitleLanguage() {
        return languageIn("de");
    }

    public static boolean isWideTextLanguage() {
        return languageIn("ru", "uk", "bg", "sr");
    }

    public static boolean isLargeGlyphLanguage() {
        return languageIn("th", "ar");
    }

    public static boolean isVerboseLanguage() {
        return languageIn("fr", "es", "pt", "it");
    }

    public static boolean isCompoundWordLanguage() {
        return languageIn("nl", "hu", "el", "sk", "hr", "pl");
    }

    /** Languages whose "danger" widget text needs the two-line layout. */
    public static boolean isDangerTextLayoutLocale() {
        return languageIn("de", "ru", "uk", "fr", "es", "pt", "it");
    }

    public static boolean isCondensedLocale() {
        return languageIn("ru", "uk", "bg", "sr");
    }

    public static boolean isExtendedLocale() {
        return languageIn("de", "nl", "hu", "el");
    }

    public static boolean isComplexScriptLocale() {
        return languageIn("th", "ar", "vi");
    }

    public static boolean isLongLabelLocale() {
        return languageIn("fr", "es", "pt", "it", "tr", "in", "ms", "pl", "sk", "hr");
    }

    // The thin scan font covers Latin and Japanese only.
    public static boolean isThinFontUnsupported() {
        return languageIn("ar", "th", "ko", "hi", "iw", "fa");
    }

    public static boolean isThinFontUnreadable() {
        return languageIn("zh");
    }

    public static boolean isThinFontMissingGlyphs() {
        return languageIn("vi", "ru", "uk", "bg", "sr", "el", "tr");
    }

    public static boolean isThinFontDisabled() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN;
    }

    // ---------------------------------------------------------------- device

    private static DisplayMetrics metrics() {
        Context app = appContext();
        return app == null ? Resources.getSystem().getDisplayMetrics() : app.getResources().getDisplayMetrics();
    }

    private static Configuration configuration() {
        Context app = appContext();
        return app == null ? Resources.getSystem().getConfiguration() : app.getResources().getConfiguration();
    }

    /** A screen less than 480 pixels wide. */
    public static boolean isSmallScreen() {
        DisplayMetrics dm = metrics();
        return Math.min(dm.widthPixels, dm.heightPixels) < 480;
    }

    /** A screen narrower than 320dp. */
    public static boolean isSmallScreenDevice() {
        DisplayMetrics dm = metrics();
        return Math.min(dm.widthPixels, dm.heightPixels) / dm.density < 320;
    }

    public static boolean isLowDensityDevice() {
        return metrics().densityDpi <= DisplayMetrics.DENSITY_MEDIUM;
    }

    public static boolean isNarrowScreenDevice() {
        DisplayMetrics dm = metrics();
        return Math.min(dm.widthPixels, dm.heightPixels) < 540;
    }

    public static boolean isLargeFontDevice() {
        return configuration().fontScale > 1.1f;
    }

    /** A screen shorter than 540dp. */
    public static boolean isCompactDevice() {
        DisplayMetrics dm = metrics();
        return Math.max(dm.widthPixels, dm.heightPixels) / dm.density < 540;
    }

    /** Whether the device can take part in SMS scanning: it has telephony. */
    public static boolean isAvailable() {
        Context app = appContext();
        return app != null && app.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    // ---------------------------------------------------------------- feature state

    public static boolean isSecondaryLayout() {
        return secondaryLayout;
    }

    public static void setSecondaryLayout(boolean value) {
        secondaryLayout = value;
    }

    /** A pattern guards uninstalling while app lock is off. */
    public static boolean isProtectionGuardEnabled() {
        return PatternUtils.isPatternSet();
    }

    /** The fake-SMS feature is offered where the phone can receive SMS. */
    public static boolean isCheatSmsSettingEnabled() {
        return isAvailable();
    }

    /** One pattern guards both app lock and the phone finder. */
    public static boolean isSharedPattern() {
        return PatternUtils.isPatternSet() && AppLockPrefs.getInstance().isLockEnabled();
    }

    /** The shared pattern is the one that was synced from this device's own setup. */
    public static boolean isPatternOwner() {
        return PatternUtils.isPasswordSynced();
    }

    /** Sends the reports that wait to be sent. */
    public static void flushPending() {
        ReportDataManager.getInstance().flush();
    }

    /** Cancels the scheduled tasks of the defend service when it stops. */
    public static void dispatch() {
        ScheduledTaskManager.getInstance().stop();
    }
}
