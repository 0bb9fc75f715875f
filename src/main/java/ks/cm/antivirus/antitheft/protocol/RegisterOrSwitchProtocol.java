/*
 * Builds a "do" request carrying only the registration id, a type and a timestamp.
 */
package ks.cm.antivirus.antitheft.protocol;

public class RegisterOrSwitchProtocol extends BaseProtocol {

    private static final String TAG = RegisterOrSwitchProtocol.class
            .getSimpleName();

    public RegisterOrSwitchProtocol(String regid) {
        params.put("action", "do");
        params.put("regid", regid);
        params.put("type", "register");

        params.put("ts", System.currentTimeMillis() + "");
    }

    /**
     * switchState true sends type "switch"; false sends "register", the same as the one-argument
     * constructor.
     */
    public RegisterOrSwitchProtocol(String regid, boolean switchState) {
        params.put("action", "do");
        params.put("regid", regid);

        if (switchState) {
            params.put("type", "switch");
        }
        else {
            params.put("type", "register");
        }

        params.put("ts", System.currentTimeMillis() + "");
    }

}
