/*
 * Builds and parses the request that asks the server whether an invitation id is available.
 * createTask puts the invitation id and device id into a JSON body, and the task is sent as a POST
 * to CHECK_PATH at normal priority. parseResponse turns the server's JSON into a StatusResult, and
 * the caller's ICheckInvitationCodeCallback is passed into the CheckInvitationCodeTaskCallback
 * that the task is built with.
 */
package ks.cm.antivirus.find.friends.cloud.task;

import ks.cm.antivirus.find.friends.FamilyLogger;
import ks.cm.antivirus.find.friends.cloud.HttpMethod;
import ks.cm.antivirus.find.friends.cloud.IFindFamilyTask;
import ks.cm.antivirus.find.friends.cloud.LocationPriority;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sample Request:
 * 
 * POST: /find/peer/is_iid_available BODY:
 * 
 * { "invitation_id": "@*#}{", "device_id": "@*#}{"
 * }
 * 
 * Sample Response:
 * 
 * { "status": "OK", "invitation_id": "@*#}{", "display_name": "@*#}{" }
 * 
 */
public class FindFamilyCheckInvitationCodeTask extends BaseFindFamilyTask {
    public final static String CHECK_PATH = "/find/peer/is_iid_available";
    protected final String TAG = "FindFamilyCheckInvitationCodeTask";

    protected FindFamilyCheckInvitationCodeTask(final LocationPriority priority, final JSONObject data,
            final IFindFamilyTask.ITaskCallback callback) {
        super(HttpMethod.POST, CHECK_PATH, priority, data, callback);
    }

    public static IFindFamilyTask createTask(final String deviceId, final String invitationId,
            final ICheckInvitationCodeCallback callback) throws JSONException {
        JSONObject data = new JSONObject();
        try {
            data.put("invitation_id", invitationId);
            data.put("device_id", deviceId);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return new FindFamilyCheckInvitationCodeTask(LocationPriority.NORMAL, data, new CheckInvitationCodeTaskCallback(callback));
    }

    /**
     * Returns null only for a null input; otherwise it returns a StatusResult whose fields keep
     * their defaults for every key that is absent.
     */
    protected static StatusResult parseResponse(final JSONObject json) {
        StatusResult result = null;
        if (json != null) {
            result = new StatusResult();

            try {
                // The comparison is case-sensitive, and a status other than OK, ERROR, USED or
                // LINKED leaves result.status unchanged.
                if (json.has("status")) {
                    String status = json.getString("status");
                    if (status.equals("OK")) {
                        result.status = ResultCode.OK;
                    } else if (status.equals("ERROR")) {
                        result.status = ResultCode.Error;
                    } else if (status.equals("USED")) {
                        result.status = ResultCode.Used;
                    } else if (status.equals("LINKED")) {
                        result.status = ResultCode.Linked;
                    }
                }

                if (json.has("invitation_id")) {
                    result.message = json.getString("invitation_id");
                }

                if (json.has("display_name")) {
                    String displayName = json.getString("display_name");
                    // Strips that five-character literal once if the name starts with it, so the
                    // literal followed by X becomes X; a name without the literal is kept as it
                    // is.
                    if (displayName.startsWith("@*#}{")) {
                        displayName = displayName.substring("@*#}{".length());
                    }
                    result.detail = displayName;
                }
                
            } catch (Exception e) {
                // Failures are only logged, and the partly filled result is still returned, so
                // keys read before the failure keep their values.
                FamilyLogger.getInstance().logError("FindFamilyCheckInvitationCodeTask.processRequestResponse", e);
            }
        }
        return result;
    }

    public interface ICheckInvitationCodeCallback {
        void onResult(final StatusResult result);
    }
}
