/*
 * Packs an analytics log with the account email, registration id, device id, model and millisecond
 * timestamp into an "analytics" request.
 */
package ks.cm.antivirus.antitheft.protocol;

public class AnalyticsProtocol extends BaseProtocol {

    public AnalyticsProtocol(String email, String log, String regid) {
        params.put("action", "analytics");
        params.put("email", email);
        params.put("log", log);
        params.put("regid", regid);


        params.put("aid", getAndroidId());
        params.put("dv", getDeviceModel());
        params.put("ts", System.currentTimeMillis() + "");

    }

}
