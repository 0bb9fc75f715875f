/*
 * Sends photo details through the command-style request path, using the photo name as the command
 * string; it puts no action key.
 */
package ks.cm.antivirus.antitheft.protocol;

public class PhotoProtocol extends BaseProtocol {

    private String photoName;

    public PhotoProtocol(String appName, String email, String locale, String takenAt, String photoName) {
        params.put("appName", appName);
        params.put("email", email);
        params.put("locale", locale);
        params.put("takenAt", takenAt);
        this.photoName = photoName;
    }

    @Override
    public void execute(IResultCallBack callback) {
        // The photo name travels as the command argument, not in params.
        requestCommand(callback, photoName);
    }
}
