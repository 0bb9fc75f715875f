/*
 * Creates the PUT request that sends an invitation to a target contact, and parses its reply.
 * createInviteTask identifies the sender by device_id. createRegisterInviteTask sends a
 * need_register object in its place, so registration details go in the same request. The two
 * factories hand the caller's IInviteTaskCallback to different callback classes, and
 * parseInviteResponse turns a reply into an InviteResult.
 */
package ks.cm.antivirus.find.friends.cloud.task;

import ks.cm.antivirus.find.friends.cloud.HttpMethod;
import ks.cm.antivirus.find.friends.cloud.IFindFamilyTask;
import ks.cm.antivirus.find.friends.cloud.LocationPriority;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Sample Request:
 * 
 * PUT: /find/peer/invitation BODY:
 * 
 * { 
 *   "device_id": "@*#}{", 
 *   "target_contact": "@*#}{"
 * }
 * 
 * Sample Response: Body: { "auto_grant": "true", "device_id":
 * "@*#}{", "status": "OK", "invitation_id": "@*#}{" }
 */
public class FindFamilyInviteTask extends BaseFindFamilyTask {
    public final static String INVITE_PATH = "/find/peer/invitation";
    protected static final HttpMethod METHOD = HttpMethod.PUT;

    protected final String TAG = "FindFamilyInviteTask";

    public FindFamilyInviteTask(final LocationPriority priority, final JSONObject data, final IFindFamilyTask.ITaskCallback callback) {
        super(METHOD, INVITE_PATH, priority, data, callback);
    }

    public static IFindFamilyTask createInviteTask(final String deviceId, String target, final IInviteTaskCallback cb)
            throws JSONException {
        JSONObject data = new JSONObject();
        try {
            data.put("device_id", deviceId);
            data.put("target_contact", target);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        // deviceId is also given to InviteTaskCallback; the registering variant has no device id
        // to pass and uses DefaultInviteTaskCallback.
        return new FindFamilyInviteTask(LocationPriority.NORMAL, data, new InviteTaskCallback(cb, deviceId));
    }

    public static IFindFamilyTask createRegisterInviteTask(String device_sign, String user_sign, String reg_id,
            String target, final IInviteTaskCallback cb) throws JSONException {
        JSONObject data = new JSONObject();
        try {
            // need_register replaces device_id in the body, with device_sign, user_sign and reg_id
            // nested under it.
            JSONObject need_register = new JSONObject();
            need_register.put("device_sign", device_sign);
            need_register.put("user_sign", user_sign);
            need_register.put("reg_id", reg_id);

            data.put("need_register", need_register);
            data.put("target_contact", target);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        return new FindFamilyInviteTask(LocationPriority.NORMAL, data, new DefaultInviteTaskCallback(cb));
    }

    /**
     * iid seeds result.invitationId, so a null json yields a result holding only that value. A
     * missing invitation_id key makes getString throw, and the whole result becomes null.
     */
    static InviteResult parseInviteResponse(final String iid, final JSONObject json) {
        InviteResult result = new InviteResult();
        result.invitationId = iid;

        if (json != null) {
            try {
                String invitationId = json.getString("invitation_id");
                // The reply's invitation_id value is stored in deviceId.
                result.deviceId = invitationId;

                if (json.has("auto_grant")) {
                    // org.json getBoolean accepts a JSON boolean or the strings true and false in
                    // any case, so the quoted "true" of the sample parses; any other value throws,
                    // and the result becomes null.
                    Boolean bAccepted = Boolean.valueOf(json.getBoolean("auto_grant"));
                    result.accepted = bAccepted;
                }

                // The reply's device_id fills invitationId only when the caller passed a null iid.
                if (result.invitationId == null) {
                    if (json.has("device_id")) {
                        result.invitationId = json.getString("device_id");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                result = null;
            }
        }

        return result;
    }

    public interface IInviteTaskCallback {
        void onResult(final InviteResult result);
    }
}
