/*
 * Builds the "passwords" request that sends the given password as cpwd, along with the stored
 * email and registration id, device id, model, app version and a millisecond timestamp.
 */
package ks.cm.antivirus.antitheft.protocol;

import ks.cm.antivirus.main.GlobalPref;

public class PasswordProtocol extends BaseProtocol {
    private static final String TAG = PasswordProtocol.class.getSimpleName();

    public PasswordProtocol(String pwd) {
        params.put("action", "passwords");
        params.put("email", GlobalPref.getInstance().getAntiTheftEmail());
        params.put("cpwd", pwd);
        params.put("regid", GlobalPref.getInstance().getAntiTheftRegId());


        params.put("aid", getAndroidId());
        params.put("dv", getDeviceModel());
        params.put("apkversion", getAppVersionCode());


        params.put("ts", System.currentTimeMillis() + "");
    }

}
