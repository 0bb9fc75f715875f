package ks.cm.antivirus.find.friends.cloud.task;

import ks.cm.antivirus.find.friends.cloud.HttpMethod;
import ks.cm.antivirus.find.friends.cloud.IFindFamilyTask;
import ks.cm.antivirus.find.friends.cloud.LocationPriority;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Withdraws an invitation: the relation is removed on the service.
 *
 * Sample Request:
 *
 * POST: /find/peer/invitation/delete BODY: { "device_id": "@*#}{", "invitation_id": "@*#}{" }
 *
 * Sample Response: Body: { "status": "OK" }
 */
public class DeleteInvitationTask extends BaseFindFamilyTask {
    public static final String PATH = "/find/peer/invitation/delete";
    protected static final HttpMethod METHOD = HttpMethod.POST;

    protected final String TAG = "DeleteInvitationTask";

    protected DeleteInvitationTask(final LocationPriority priority, final JSONObject data, final IFindFamilyTask.ITaskCallback callback) {
        super(METHOD, PATH, priority, data, callback);
    }

    /**
     * The callback hears whether the reply's status was OK.
     */
    public static DeleteInvitationTask createDeleteInvitationTask(final String deviceId, final String invitationId, final IFindFamilyTask.IStatusCallback callback) throws JSONException {
        JSONObject data = new JSONObject();
        try {
            data.put("device_id", deviceId);
            data.put("invitation_id", invitationId);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        return new DeleteInvitationTask(LocationPriority.NORMAL, data, new StatusCallbackAdapter(callback));
    }
}
