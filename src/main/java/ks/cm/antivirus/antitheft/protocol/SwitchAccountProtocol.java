/*
 * Builds the "switch" request that carries both the new and old email and registration ids,
 * sending the password as token along with device id, model, app version and a timestamp.
 */
package ks.cm.antivirus.antitheft.protocol;

public class SwitchAccountProtocol extends BaseProtocol {
    private static final String TAG = SwitchAccountProtocol.class.getSimpleName();

    public SwitchAccountProtocol(String email, String pwd, String oldemail,
                                 String regid, String oldegid) {
        params.put("action", "switch");
        params.put("email", email);
        params.put("token", pwd);
        params.put("oldemail", oldemail);
        params.put("regid", regid);
        params.put("oldregid", oldegid);


        params.put("aid", getAndroidId());
        params.put("dv", getDeviceModel());
        params.put("apkversion", getAppVersionCode());


        params.put("ts", System.currentTimeMillis() + "");

    }

}
