/*
 * Builds the "un" request whose cmd is the given type, using the stored email, device id, model,
 * app version and a timestamp.
 */
package ks.cm.antivirus.antitheft.protocol;

import com.google.android.gcm.GCMRegistrar;

import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;

public class UnregisterProtocol extends BaseProtocol {

    private static final String TAG = UnregisterProtocol.class
            .getSimpleName();

    public UnregisterProtocol(String type) {
        params.put("action", "un");
        params.put("email", GlobalPref.getInstance().getAntiTheftEmail());
        params.put("cmd", type);

        // Unlike most requests here, the registration id comes from GCMRegistrar for the
        // application context at construction, not from stored preferences.
        params.put("regid", GCMRegistrar.getRegistrationId(MobileDubaApplication
                .getInstance()));


        params.put("aid", getAndroidId());
        params.put("dv", getDeviceModel());
        params.put("apkversion", getAppVersionCode());


        params.put("ts", System.currentTimeMillis() + "");

    }

}
