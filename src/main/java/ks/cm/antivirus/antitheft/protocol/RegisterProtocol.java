/*
 * Builds the "register" request with the email, the password as token, new and old registration
 * ids, device and SDK details, SIM operator codes, language and time zone. Its parseResponse keeps
 * only errno, after the base class stores the server time difference.
 */
package ks.cm.antivirus.antitheft.protocol;

import android.app.Service;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import ks.cm.antivirus.antitheft.response.ProtocolResult;
import ks.cm.antivirus.main.MobileDubaApplication;

import org.json.JSONObject;

/**
 * 注册用到的协议，里面有一些该协议专用的资料
 *
 */
public class RegisterProtocol extends BaseProtocol {
    private static final String TAG = RegisterProtocol.class.getSimpleName();

    public RegisterProtocol(String email, String pwd, String regid, String oldegid) {
        params.put("action", "register");
        params.put("email", email);
        params.put("token", pwd);
        params.put("regid", regid);


        params.put("aid", getAndroidId());
        params.put("dv", getDeviceModel());
        params.put("oldregid", oldegid);
        params.put("apkversion", getAppVersionCode());


        params.put("sdkversion", Build.VERSION.SDK);

        try {
            String simInfo = getSimOperator2();
            // The operator code is split after three characters, e.g. "31026" gives mcc "310" and
            // mnc "26". A code of three or fewer characters sends both as empty.
            if (!TextUtils.isEmpty(simInfo) && simInfo.length() > 3) {
                params.put("mcc", simInfo.substring(0, 3));
                params.put("mnc", simInfo.substring(3));
            }
            else {
                params.put("mcc", "");
                params.put("mnc", "");
            }
        }
        catch (Exception e) {
        }

        params.put("cl", getLanguage());
        params.put("timezone", getTimeZoneId());
        params.put("ts", System.currentTimeMillis() + "");

    }

    /**
     * Returns an empty string if the telephony service or its lookup throws, and otherwise
     * whatever getSimOperator returns.
     */
    public static String getSimOperator2() {
        String result = "";
        try {

            TelephonyManager telephonyManager = (TelephonyManager)
                    MobileDubaApplication.getInstance()
                            .getSystemService(Service.TELEPHONY_SERVICE);

            result = telephonyManager.getSimOperator();

        }
        catch (Throwable e) {
        }

        return result;
    }

    /**
     * Returns the first three characters of the operator code, or null when the code has three or
     * fewer characters.
     */
    public static String getMcc() {


        String info = getSimOperator2();

        if (!TextUtils.isEmpty(info) && info.length() > 3) {
            return info.substring(0, 3);
        }

        return null;
    }

    @Override
    protected ProtocolResult parseResponse(String response) {

        // The base result is discarded; this one carries errno only, or is null for an empty
        // reply.
        super.parseResponse(response);

        ProtocolResult result = null;
        if (!TextUtils.isEmpty(response)) {

            result = new ProtocolResult();
            try {
                JSONObject json = new JSONObject(response);
                String errno = json.getString("errno");
                result.setErrno(errno);

            }
            catch (Exception e) {



            }
        }
        return result;
    }

}
