/*
 * Builds the "gcm" request from a command, token and message id with a timestamp. It decodes a
 * reply whose data carries a cmd and a nested msg object holding a password, email, phone number
 * and token.
 */
package ks.cm.antivirus.antitheft.protocol;

import android.text.TextUtils;

import ks.cm.antivirus.antitheft.response.ProtocolResult;

import org.json.JSONObject;

public class GcmProtocol extends BaseProtocol {
    private static final String TAG = GcmProtocol.class.getSimpleName();

    public GcmProtocol(String cmd, String token, String msgid) {

        params.put("action", "gcm");

        params.put("cmd", cmd);
        params.put("token", token);
        params.put("msg", msgid);

        params.put("ts", System.currentTimeMillis() + "");
    }

    /**
     * With no params put, executing this instance sends an empty parameter map.
     */
    public GcmProtocol() {
    }

    @Override
    protected ProtocolResult parseResponse(String response) {


        super.parseResponse(response);

        ProtocolResult result = null;
        if (!TextUtils.isEmpty(response)) {

            result = new ProtocolResult();
            try {
                JSONObject json = new JSONObject(response);
                String errno = json.getString("errno");
                result.setErrno(errno);

                // Fields are read in order and the first missing one stops parsing. A reply
                // without data, for example, keeps only errno, and the later setters are skipped.
                JSONObject dataJson = new JSONObject(json.getString("data"));


                String cmd = dataJson.getString("cmd");
                result.setCmd(cmd);

                JSONObject subJson = new JSONObject(dataJson.getString("msg"));


                String pwd = subJson.getString("pwd");
                String email = subJson.getString("email");
                String reciver = subJson.getString("tel");
                String msgid = subJson.getString("token");

                result.setPassword(pwd);
                result.setEmail(email);
                result.setTel(reciver);
                result.setToken(msgid);
            }
            catch (Exception e) {

            }
        }
        return result;
    }

}
