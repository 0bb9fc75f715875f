/*
 * Registers the device's GCM id with the push server and reports push actions back to it.
 * registerRegId builds a form-encoded body from device, locale and app details, then posts it
 * through postRequest. Only after a successful post does it store the id, app version and time in
 * GlobalPref, and later calls use these values to skip repeat posts within a week.
 * reportTaskbackAsync starts a TaskbackReporter thread, which uses buildMinimalParams, postRequest
 * and TASKBACK_URL from here. Each address starts with SERVER, which postRequest swaps for the
 * push.server system property when that property is set.
 */
package ks.cm.antivirus.pushnotification.gcm;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alterel.util.DebugLog;
import com.drarivik.common.kinfoc.InfocCommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.TimeZone;

import ks.cm.antivirus.common.ChannelConfigReader;
import ks.cm.antivirus.common.utils.IntentUtils;
import ks.cm.antivirus.language.LocaleInfo;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.update.UpdateManager;

public class PushRegistrar {

    static final String TAG = PushRegistrar.class.getSimpleName();

    /** A system property that, when set, replaces SERVER in the addresses below. */
    public static final String SERVER_PROPERTY = "push.server";
    private static final String SERVER = "http://push.example";
    private static final String REPORT_URL = SERVER + "/rpc/gcm/report";
    static final String TASKBACK_URL = SERVER + "/rpc/taskback/gcm";

    /**
     * Equals 604,800,000 ms. It is computed in int arithmetic, which fits below Integer.MAX_VALUE
     * before the value is widened to long.
     */
    private static final long ONE_WEEK_MS = 1000 * 60 * 60 * 24 * 7;
    /**
     * Applied both to connecting and to reading the response.
     */
    private static final int TIMEOUT_MS = 55 * 1000;

    /**
     * Builds the registration body. It starts with "appflag=security", with no leading '&', and
     * appends each field as "&key=value". Empty string fields are skipped, and spaces are stripped
     * from several values. The trdmarket, cl, aid, timezone and enabled keys are always written.
     */
    private static String buildBaseParams() {

        Context context = MobileDubaApplication.getInstance().getApplicationContext();

        StringBuilder sb = new StringBuilder();

        sb.append(getAppFlag());

        String phonelanguage = getUwsPhonelanguage();
        if (!TextUtils.isEmpty(phonelanguage)) {
            sb.append("&phonelanguage=");
            sb.append(phonelanguage.replace(" ", ""));
        }
        String cmlanguage = getCmLanguage(context);
        if (!TextUtils.isEmpty(cmlanguage)) {
            sb.append("&cmlanguage=");
            sb.append(cmlanguage);
        }
        String mcc = getMcc(context);
        if (!TextUtils.isEmpty(mcc)) {
            sb.append("&mcc=");
            sb.append(mcc);
        }
        String mnc = getMnc(context);
        if (!TextUtils.isEmpty(mnc)) {
            sb.append("&mnc=");
            sb.append(mnc);
        }
        String apkversion = getUwsApkversion();
        if (!TextUtils.isEmpty(apkversion)) {
            sb.append("&apkversion=");
            sb.append(apkversion.replace(" ", ""));
        }
        String dataversion = getUwsDataversion();
        if (!TextUtils.isEmpty(dataversion)) {
            sb.append("&dataversion=");
            sb.append(dataversion.replace(" ", ""));
        }
        String sdkversion = getUwsSdkversion();
        if (!TextUtils.isEmpty(sdkversion)) {
            sb.append("&sdkversion=");
            sb.append(sdkversion.replace(" ", ""));
        }
        String manufacturer = getUwsManufacture();
        if (!TextUtils.isEmpty(manufacturer)) {
            sb.append("&manufacture=");
            sb.append(manufacturer.replace(" ", ""));
        }
        String channel = getUwsChannel();
        if (!TextUtils.isEmpty(channel)) {
            sb.append("&channel=");
            sb.append(channel.replace(" ", ""));
        }
        // trdmarket
        long market = 0;
        // trdmarket is written even when it is 0.
        market = getUwsTrdMarket();
        sb.append("&trdmarket=");
        sb.append(Long.toString(market));
        sb.append("&cl=");
        // cl is the default locale's country, then an underscore, then its language: country US
        // and language en give "cl=US_en". With no country, the region from IntentUtils is used
        // instead. With a country but no language, the value is left empty.
        String country = Locale.getDefault().getCountry();
        String language = Locale.getDefault().getLanguage();
        if (!TextUtils.isEmpty(country) && !TextUtils.isEmpty(language)) {
            country = country + "_" + language;
            sb.append(country);
        }
        if (TextUtils.isEmpty(country)) {
            sb.append(getUwsRegion());
        }

        sb.append("&aid=" + getUwsAid());
        // In a form-encoded body a literal '+' decodes as a space, so "GMT+08:00" is sent as
        // "GMT%2B08:00".
        sb.append("&timezone=" + TimeZone.getDefault().getID().replace("+", "%2B"));

        String country2 = getCountry2(context);
        if (!TextUtils.isEmpty(country2)) {
            sb.append("&country=" + country2);
        }

        int enabled = getEnabled(context);
        sb.append("&enabled=").append(Integer.toString(enabled));

        return sb.toString();
    }

    /**
     * please use if minimal params are expected. cmversion, appflag, etc. will not be attached.
     *
     * @return string that includes minimal params.
     */
    static String buildMinimalParams() {
        StringBuilder sb = new StringBuilder();
        // Starts with aid and no leading '&', so callers can append further "&key=value" pairs
        // directly.
        sb.append("aid=" + getUwsAid());
        String apkversion = getUwsApkversion();
        if (!TextUtils.isEmpty(apkversion)) {
            sb.append("&apkversion=");
            sb.append(apkversion.replace(" ", ""));
        }
        return sb.toString();
    }

    private static String getAppFlag() {
        return "appflag=security";
    }

    private static String getUwsPhonelanguage() {
        return IntentUtils.getPhoneLanguage();
    }

    /**
     * Returns null when the locale has no language. Otherwise it returns "language_country", or
     * just the language when there is no country, with spaces removed: "pt" and "BR" give "pt_BR".
     */
    private static String getCmLanguage(Context context) {
        String languageStr = "";
        String language, country;
        LocaleInfo localeInfo = IntentUtils.getLocaleInfo(context);
        language = localeInfo.getLanguage();
        if (TextUtils.isEmpty(language)) {
            return null;
        }

        country = localeInfo.getCountry();
        if (TextUtils.isEmpty(country)) {
            languageStr = language;
        } else {
            languageStr = language + "_" + country;
        }
        languageStr = languageStr.replace(" ", "");
        return languageStr;
    }

    private static String getMcc(Context context) {
        return InfocCommonUtils.getSimMcc(context);
    }

    private static String getMnc(Context context) {
        return InfocCommonUtils.getSimMnc(context);
    }

    /**
     * Returns null when no LocaleInfo is available.
     */
    private static String getCountry2(Context context) {
        String countryCode = null;
        LocaleInfo localeInfo = IntentUtils.getLocaleInfo(context);
        if (localeInfo != null) {
            countryCode = localeInfo.getCountry();
        }

        return countryCode;
    }

    private static String getUwsApkversion() {
        return UpdateManager.getInstance().getApkVersion();
    }

    private static String getUwsAid() {
        return IntentUtils.getAid();
    }

    private static String getUwsDataversion() {
        return UpdateManager.getInstance().getDataVersion();
    }

    private static String getUwsSdkversion() {
        return Build.VERSION.RELEASE;
    }

    private static String getUwsRegion() {
        return IntentUtils.getRegion();
    }

    private static String getUwsManufacture() {
        return Build.MANUFACTURER;
    }

    private static String getUwsChannel() {
        return ChannelConfigReader.getChannel();
    }

    private static long getUwsTrdMarket() {
        return IntentUtils.getTrdMarket();
    }

    private static int getEnabled(Context context) {
        // Always 1, so every registration body carries "&enabled=1".
        return 1;
    }

    /**
     * Posts a String body (postData must be a String) and returns true only for HTTP 200 after the
     * response body has been read through. Any other status gives false. So does any Throwable,
     * including a failed cast or a timeout. The stream and the connection are closed in the
     * finally block on every path.
     */
    static boolean postRequest(String url, Object postData) {
        InputStream is = null;
        HttpURLConnection conn = null;

        try {
            String server = System.getProperty(SERVER_PROPERTY);
            // With push.server set to S, REPORT_URL becomes S + "/rpc/gcm/report". An empty or
            // missing property keeps the built-in address.
            URL connURL = new URL(TextUtils.isEmpty(server) ? url : url.replace(SERVER, server));
            conn = (HttpURLConnection) connURL.openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            byte[] w = ((String) postData).getBytes();
            DataOutputStream dataOutputStream = new DataOutputStream(conn.getOutputStream());
            dataOutputStream.write(w, 0, w.length);
            dataOutputStream.flush();

            // A non-200 status returns before any body is read; the finally block still
            // disconnects.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }

            is = conn.getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            // Reads the response in 1 KB chunks until end of stream.
            while (true) {
                int read = is.read(b);
                if (read == -1) {
                    break;
                }
                baos.write(b, 0, read);
            }
            return true;
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }

        return false;
    }

    /**
     * Posts regId unless it matches the stored id, the app version also matches, and the last
     * successful report is under a week old. For example, a report three days ago with the same id
     * and version is skipped, but after eight days the same id is posted again. A new app version
     * always triggers a post.
     */
    public static void registerRegId(String regId) {
        String storedRegId = GlobalPref.getInstance().getGcmRegId();
        String storedAppVersion = GlobalPref.getInstance().getGcmAppVersion();
        long storedReportTime = GlobalPref.getInstance().getGcmReportTime();
        String appVersion = UpdateManager.getInstance().getApkVersion();
        long currentTime = System.currentTimeMillis();
        if (regId.equals(storedRegId)
                && appVersion.equals(storedAppVersion)
                && currentTime - storedReportTime < ONE_WEEK_MS) {
            DebugLog.log(TAG, "【RegHelper.registerRegIdToPushServer()】【 info=無需注册】");
            return;
        }

        DebugLog.log(TAG, "【RegHelper.registerRegIdToPushServer()】【 info=向我们 \u670d\u52a1\u5668\u6ce8\u518c】");

        String basicParams = null;
        basicParams = buildBaseParams();

        StringBuilder extraParams = new StringBuilder();
        // The regid key is added only for a non-empty id.
        if (!TextUtils.isEmpty(regId)) {
            extraParams.append("&regid=").append(regId);
        }
        // oregid carries the previous id when it has changed: a stored "A" and a new "B" add
        // "&oregid=A".
        if (!TextUtils.isEmpty(storedRegId) && !storedRegId.equals(regId)) {
            extraParams.append("&oregid=").append(storedRegId);
        }

        boolean registerSuccess = postRequest(REPORT_URL, basicParams + extraParams.toString());
        // Values are stored only on success, so a failed post leaves the old values in place and
        // the next call tries again.
        if (registerSuccess) {
            GlobalPref.getInstance().setGcmRegId(regId);
            GlobalPref.getInstance().setGcmAppVersion(appVersion);
            GlobalPref.getInstance().setGcmReportTime(currentTime);
            DebugLog.log(TAG, "【RegHelper.registerRegIdToPushServer()】【 info=服务器注册成功】");
        } else {
            DebugLog.log(TAG, "【RegHelper.registerRegIdToPushServer()】【 info=向服务器端注册失败】");
        }
    }

    /**
     * Starts a background thread only when action is positive. It returns true in every case,
     * whether or not a report was started or succeeded.
     */
    public static boolean reportTaskbackAsync(String pushId, int action) {
        if (action > 0) {
            Thread thread = new Thread(new TaskbackReporter(pushId, action));
            thread.start();
        }

        return true;
    }
}
