/*
 * Builds the "location" request that reports the last stored location with account, device and app
 * version fields and a timestamp.
 */
package ks.cm.antivirus.antitheft.protocol;

import android.text.TextUtils;

import ks.cm.antivirus.main.GlobalPref;

public class LocationProtocol extends BaseProtocol {
    private static final String TAG = LocationProtocol.class.getSimpleName();

    public LocationProtocol() {
        params.put("action", "location");
        params.put("email", GlobalPref.getInstance().getAntiTheftEmail());
        params.put("regid", GlobalPref.getInstance().getAntiTheftRegId());

        params.put("aid", getAndroidId());
        params.put("dv", getDeviceModel());
        params.put("apkversion", getAppVersionCode());

        // The location string is read from preferences at construction, so a later location update
        // does not change this request.
        String lgAndLat = GlobalPref.getInstance().getLastLocation();

        try {
            if (TextUtils.isEmpty(lgAndLat)) {
                params.put("lg", "");
                params.put("lat", "");

            } else {
                // The location is "lg&lat[&accuracy[&ltime]]", e.g. "116.3&39.9&20&1000". Missing
                // trailing parts are skipped. If lat is absent, only lg is sent.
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
                        // stime adds the stored server time difference to the local location time;
                        // e.g. ltime 1000 and a diff of -200 give 800.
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

        // ts is the construction time, not the send time, since the thread starts only on execute.
        params.put("ts", System.currentTimeMillis() + "");
    }
}
