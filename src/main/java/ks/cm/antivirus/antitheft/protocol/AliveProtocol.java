/*
 * Builds the "alive" request from the account email and registration id plus device id, model and
 * a millisecond timestamp, and reads the bound status out of the server reply.
 */
package ks.cm.antivirus.antitheft.protocol;

import android.text.TextUtils;

import ks.cm.antivirus.antitheft.response.ProtocolResult;

import org.json.JSONObject;

public class AliveProtocol extends BaseProtocol {
    private static final String TAG = AliveProtocol.class.getSimpleName();

    public AliveProtocol(String email, String regid) {
        params.put("action", "alive");
        params.put("email", email);
        params.put("regid", regid);

        params.put("aid", getAndroidId());
        params.put("dv", getDeviceModel());
        params.put("ts", System.currentTimeMillis() + "");
    }

    @Override
    protected ProtocolResult parseResponse(String response) {

        // The base parse runs here only for its side effect of storing the server time difference;
        // its result is thrown away and a new one is built below.
        super.parseResponse(response);

        ProtocolResult result = null;
        if (!TextUtils.isEmpty(response)) {

            result = new ProtocolResult();
            try {
                // An empty reply returns null. A parse failure leaves errno or status unset but
                // still returns the partly filled result.
                JSONObject json = new JSONObject(response);
                String errno = json.getString("errno");
                result.setErrno(errno);

                String data = json.getString("data");
                JSONObject dataObj = new JSONObject(data);
                String isBinded = dataObj.getString("status");

                result.setStatus(isBinded);


            }
            catch (Exception e) {
            }
        }
        return result;
    }

}
