/*
 * Builds the "smscommond" request carrying the given command with stored account fields, device
 * id, model, app version, the last stored location and a timestamp.
 */
package ks.cm.antivirus.antitheft.protocol;

import android.text.TextUtils;

import ks.cm.antivirus.main.GlobalPref;

public class SmsCommandProtocol extends BaseProtocol {
    private static final String TAG = SmsCommandProtocol.class.getSimpleName();

    public SmsCommandProtocol(String cmd) {
        params.put("action", "smscommond");
        params.put("cmd", cmd);
        params.put("email", GlobalPref.getInstance().getAntiTheftEmail());
        params.put("regid", GlobalPref.getInstance().getAntiTheftRegId());

        params.put("aid", getAndroidId());
        params.put("dv", getDeviceModel());
        params.put("apkversion", getAppVersionCode());

        // An empty stored location sends lg and lat as empty strings. A failure anywhere in the
        // parsing is swallowed, so ts is still added.
        String lgAndLat = GlobalPref.getInstance().getLastLocation();

        try {
            if (TextUtils.isEmpty(lgAndLat)) {
                params.put("lg", "");
                params.put("lat", "");

            } else {
                // Same "lg&lat[&accuracy[&ltime]]" format, but ltime is sent without a derived
                // stime. If lat is missing, neither lat nor the later fields are sent.
                String[] tmp = lgAndLat.split("&");
                params.put("lg", tmp[0]);
                params.put("lat", tmp[1]);
                try {
                    // accuracy is sent only when a third field exists.
                    params.put("accuracy", tmp[2]);
                }
                catch (Exception e) {}
                try {
                    // ltime is sent as stored text, with no check that it is numeric.
                    params.put("ltime", tmp[3]);
                }
                catch (Exception e) {}
            }

        }
        catch (Exception e) {
        }

        params.put("ts", System.currentTimeMillis() + "");
    }

}
