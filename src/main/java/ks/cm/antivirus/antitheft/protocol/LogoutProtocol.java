/*
 * Builds the "logout" request using the email and registration id stored in preferences, with
 * device id, model, app version and a millisecond timestamp; the base class sends and parses it.
 */
package ks.cm.antivirus.antitheft.protocol;

import ks.cm.antivirus.main.GlobalPref;

public class LogoutProtocol extends BaseProtocol {
    private static final String TAG = LogoutProtocol.class.getSimpleName();

    public LogoutProtocol() {
        params.put("action", "logout");
        params.put("email", GlobalPref.getInstance().getAntiTheftEmail());
        params.put("regid", GlobalPref.getInstance().getAntiTheftRegId());


        params.put("aid", getAndroidId());
        params.put("dv", getDeviceModel());
        params.put("apkversion", getAppVersionCode());


        params.put("ts", System.currentTimeMillis() + "");

    }

}
