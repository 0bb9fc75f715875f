/*
 * Builds the "commond" request that reports a command's outcome, carrying the command, message id,
 * device id and status with the account and device fields. It also attaches the last stored
 * location, the app version and a millisecond timestamp.
 */
package ks.cm.antivirus.antitheft.protocol;

import android.text.TextUtils;

import ks.cm.antivirus.main.GlobalPref;

public class CommandProtocol extends BaseProtocol {
    private static final String TAG = CommandProtocol.class.getSimpleName();

    public CommandProtocol(String email, String cmd, String regid, String msgid, String deviceId,
                           String status, boolean ignoreErr) {
        params.put("action", "commond");
        params.put("email", email);
        params.put("cmd", cmd);
        params.put("regid", regid);


        params.put("aid", getAndroidId());
        params.put("dv", getDeviceModel());
        params.put("msgid", msgid);
        params.put("deviceid", deviceId);
        params.put("status", status);

        // A null or empty stored location still sends lg and lat, as empty strings.
        String lgAndLat = GlobalPref.getInstance().getLastLocation();

        try {
            if (TextUtils.isEmpty(lgAndLat)) {
                params.put("lg", "");
                params.put("lat", "");

            } else {

                // The stored location is "lg&lat[&accuracy[&ltime]]", e.g. "116.3&39.9&20&1000".
                // Missing trailing parts are skipped through the caught index errors. If only lg
                // is present, lat is not sent.
                String[] tmp = lgAndLat.split("&");
                params.put("lg", tmp[0]);
                params.put("lat", tmp[1]);
                try {
                    params.put("accuracy", tmp[2]);
                }
                catch (Exception e) {}
                try {
                    params.put("ltime", tmp[3]);
                    try {
                        // stime shifts the location time by the stored server difference, so ltime
                        // 1000 with a diff of 50 gives 1050. A non-numeric ltime still sends ltime
                        // but no stime.
                        long keyTimeStamp = Long.parseLong(tmp[3]) + GlobalPref.getInstance().getServerTimeDiff();
                        params.put("stime", "" + keyTimeStamp);
                    }
                    catch (Throwable e) {}
                }
                catch (Exception e) {



                }
            }

        }
        catch (Exception e) {
        }

        // Version and timestamp are put after the location block, so they are sent even when
        // location parsing fails.
        params.put("apkversion", getAppVersionCode());

        params.put("ts", System.currentTimeMillis() + "");

    }
}
