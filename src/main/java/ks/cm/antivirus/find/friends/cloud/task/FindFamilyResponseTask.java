package ks.cm.antivirus.find.friends.cloud.task;

import ks.cm.antivirus.find.friends.cloud.HttpMethod;
import ks.cm.antivirus.find.friends.cloud.IFindFamilyTask;
import ks.cm.antivirus.find.friends.cloud.LocationPriority;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sample Request:
 *
 * POST: /find/peer/response BODY:
 *
 * { "device_id": "@*#}{", "invitation_id": "@*#}{", "target_contact": "@*#}{",
 *   "accept": true, "has_view_privilege": true }
 *
 * A device without an id sends "need_register": { "device_sign", "user_sign", "reg_id" } in place
 * of device_id.
 *
 * Sample Response: Body: { "status": "OK", "invitation_id": "@*#}{", "display_name": "@*#}{",
 * "target_contact": "@*#}{", "back_invitation_id": "@*#}{" }
 */
public class FindFamilyResponseTask extends BaseFindFamilyTask {
    public final static String RESPONSE_PATH = "/find/peer/response";
    protected static final HttpMethod METHOD = HttpMethod.POST;

    protected final String TAG = "FindFamilyResponseTask";

    protected FindFamilyResponseTask(final LocationPriority priority, final JSONObject data, final IFindFamilyTask.ITaskCallback callback) {
        super(METHOD, RESPONSE_PATH, priority, data, callback);
    }

    /**
     * Answers an invitation from a device that already has an id.
     */
    public static IFindFamilyTask createResponseTask(final String deviceId, final String invitationId, final boolean accept,
            final boolean hasViewPrivilege, final String contact, final IResponseTaskCallback cb)
            throws JSONException {
        JSONObject data = new JSONObject();
        try {
            data.put("device_id", deviceId);
            fillResponse(data, invitationId, accept, hasViewPrivilege, contact);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        return new FindFamilyResponseTask(LocationPriority.NORMAL, data, new ResponseCallbackAdapter(cb));
    }

    /**
     * Registers the device and answers the invitation in one request.
     */
    public static IFindFamilyTask createResponseWithRegisterTask(final String deviceSign, final String userSign,
            final String regId, final String invitationId, final boolean accept, final boolean hasViewPrivilege,
            final String contact, final IResponseTaskCallback cb) throws JSONException {
        JSONObject data = new JSONObject();
        try {
            JSONObject needRegister = new JSONObject();
            needRegister.put("device_sign", deviceSign);
            needRegister.put("user_sign", userSign);
            needRegister.put("reg_id", regId);

            data.put("need_register", needRegister);
            fillResponse(data, invitationId, accept, hasViewPrivilege, contact);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        return new FindFamilyResponseTask(LocationPriority.NORMAL, data, new ResponseCallbackAdapter(cb));
    }

    private static void fillResponse(final JSONObject data, final String invitationId, final boolean accept,
            final boolean hasViewPrivilege, final String contact) throws JSONException {
        data.put("invitation_id", invitationId);
        data.put("target_contact", contact);
        data.put("accept", accept);
        data.put("has_view_privilege", hasViewPrivilege);
    }

    /**
     * Returns null for a null reply or one whose status is ERROR. Otherwise iid and name hold the
     * answered invitation and its display name, contact the inviter's contact, and status the id
     * of the invitation made back to the inviter (empty when none was made).
     */
    static ContactInfo parseResponse(final JSONObject json) {
        if (json == null || "ERROR".equalsIgnoreCase(json.optString("status"))) {
            return null;
        }

        ContactInfo result = new ContactInfo();
        result.iid = readString(json, "invitation_id");
        result.name = readString(json, "display_name");
        result.contact = readString(json, "target_contact");
        result.status = readString(json, "back_invitation_id");
        return result;
    }

    /**
     * A missing key and a JSON null (read back as "null") both give "".
     */
    private static String readString(final JSONObject json, final String key) {
        String value = json.optString(key, "");
        return "null".equals(value) ? "" : value;
    }

    public interface IResponseTaskCallback {
        /**
         * Receives the parsed answer to an invitation response, or null when the request failed.
         */
        void onResponse(final ContactInfo response);
    }
}
