/*
 * Builds the "guide" request from stored account fields plus device, version and timestamp, and
 * reads lock and wipe values from the reply into a scenes map.
 */
package ks.cm.antivirus.antitheft.protocol;

import android.text.TextUtils;

import ks.cm.antivirus.antitheft.response.ProtocolResult;
import ks.cm.antivirus.main.GlobalPref;

import java.util.HashMap;

import org.json.JSONObject;

public class GuideProtocol extends BaseProtocol {

    private static final String TAG = GuideProtocol.class.getSimpleName();

    public GuideProtocol() {
        params.put("action", "guide");
        params.put("email", GlobalPref.getInstance().getAntiTheftEmail());
        params.put("regid", GlobalPref.getInstance().getAntiTheftRegId());


        params.put("aid", getAndroidId());
        params.put("dv", getDeviceModel());
        params.put("apkversion", getAppVersionCode());


        params.put("ts", System.currentTimeMillis() + "");

    }

    @Override
    protected ProtocolResult parseResponse(String response) {

        // Called for its side effect of storing the server time difference; its result is replaced
        // below.
        super.parseResponse(response);

        ProtocolResult result = null;
        if (!TextUtils.isEmpty(response)) {

            result = new ProtocolResult();
            try {
                JSONObject json = new JSONObject(response);
                // A missing errno throws before data is read, so scenes are not set either.
                String errno = json.getString("errno");
                result.setErrno(errno);

                // A missing data key leaves scenes unset. If data lacks lock or wipe, the
                // exception skips setScenes, so a partial map is never stored.
                if (json.has("data")) {
                    HashMap<String, String> scenes = new HashMap<String, String>();

                    String data = json.getString("data");
                    JSONObject dataObj = new JSONObject(data);

                    String lock = dataObj.getString("lock");
                    String wipe = dataObj.getString("wipe");

                    scenes.put("lock", lock);
                    scenes.put("wipe", wipe);

                    result.setScenes(scenes);

                }


            }
            catch (Exception e) {

            }
        }
        return result;
    }

}
