/*
 * Holds the shared parameter map that each request subclass fills in its constructor, plus the
 * helpers those constructors use for language, time zone, app version, device id and model.
 * Calling execute, or one of the protected request methods, starts a new thread. That thread sends
 * params, hands the reply text to parseResponse, and passes the result to the callback, all on the
 * new thread. Subclasses that override parseResponse call this version first so the server time
 * difference is still stored.
 */
package ks.cm.antivirus.antitheft.protocol;

import android.content.Context;
import android.os.SystemProperties;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import com.drarivik.common.kinfoc.InfocCommonUtils;
import ks.cm.antivirus.antitheft.response.ProtocolResult;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.utils.VersionComparator;

import org.json.JSONObject;

public abstract class BaseProtocol {
    @SuppressWarnings("unused")
    private static final String TAG = BaseProtocol.class.getSimpleName();
    protected HashMap<String, String> params = new HashMap<String, String>();//请求参数等通用信息
    protected String picturePath = null;//如果有图片，保存图片的地址

    /**
     * Runs on the request thread, not the caller's. The result is null when the reply was empty.
     * The action is the request's "action" parameter, or an empty string for command-style
     * requests.
     */
    public interface IResultCallBack {
        void onResult(String action, ProtocolResult result);
    }

    protected String getLanguage() {
        Locale locale = Locale.getDefault();
        return locale != null ? locale.getLanguage() : "";
    }

    protected String getTimeZoneId() {
        TimeZone timezone = TimeZone.getDefault();
        return timezone != null ? timezone.getID() : "";
    }

    /**
     * Returns an empty string if the package info lookup or the formatting throws.
     */
    public static String getAppVersionCode() {// 当前版本号
        String versionName = "";
        try {
            Context ctx = MobileDubaApplication.getInstance();
            versionName = VersionComparator.formatVersionCode(ctx.getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0).versionCode);
        }
        catch (Throwable e) {
        }
        return versionName;
    }

    protected String getAndroidId() {
        return InfocCommonUtils.getPaddedId32(MobileDubaApplication.getInstance());
    }

    protected String getDeviceModel() {
        return SystemProperties.get("ro.product.model", "unknown");
    }


    /**
     * Each call starts a new thread, so calling twice sends the same params twice.
     */
    public void execute(IResultCallBack callback) {

        GetRequestThread thread = new GetRequestThread(this, callback);
        thread.start();

    }

    protected void requestWithPicture(IResultCallBack callback) {

        ExecuteRequestThread thread = new ExecuteRequestThread(this, callback);
        thread.start();

    }

    protected void requestCommand(IResultCallBack callback, String command) {

        CommandRequestThread thread = new CommandRequestThread(this, command, callback);
        thread.start();

    }

    /**
     * Returns null for a null or empty reply. The nested data.ts.diff value is saved as the server
     * time difference, and a failure there is swallowed so errno is still read. A missing errno
     * leaves it unset on the returned result.
     */
    protected ProtocolResult parseResponse(String response) {

        ProtocolResult result = null;

        if (!TextUtils.isEmpty(response)) {

            result = new ProtocolResult();
            try {
                JSONObject json = new JSONObject(response);
                try {
                    if (json.has("data")) {
                        String data = json.getString("data");
                        JSONObject dataObj = new JSONObject(data);
                        if (dataObj.has("ts")) {
                            String tsStr = dataObj.getString("ts");
                            JSONObject tsObj = new JSONObject(tsStr);
                            String diff = tsObj.getString("diff");
                            if (!TextUtils.isEmpty(diff)) {
                                GlobalPref.getInstance().setServerTimeDiff(diff);
                            }
                        }
                    }
                } catch (Throwable e) {
                }
                String errno = json.getString("errno");

                result.setErrno(errno);
            }
            catch (Exception e) {
            }
        }
        return result;
    }


}
