package ks.cm.antivirus.find.friends.cloud.task;

import ks.cm.antivirus.find.friends.cloud.HttpMethod;
import ks.cm.antivirus.find.friends.cloud.IFindFamilyTask;
import ks.cm.antivirus.find.friends.cloud.LocationPriority;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records which kind of invitation id (A/B test group) an invitation uses.
 *
 * Sample Request:
 *
 * POST: /find/peer/invitation/id_type BODY: { "device_id": "@*#}{", "invitation_id": "@*#}{", "id_type": "@*#}{" }
 *
 * Sample Response: Body: { "status": "OK" }
 */
public class ClassABTestTask extends BaseFindFamilyTask {
    public static final String PATH = "/find/peer/invitation/id_type";
    protected static final HttpMethod METHOD = HttpMethod.POST;

    protected final String TAG = "ClassABTestTask";

    protected ClassABTestTask(final LocationPriority priority, final JSONObject data, final IFindFamilyTask.ITaskCallback callback) {
        super(METHOD, PATH, priority, data, callback);
    }

    /**
     * The callback hears whether the reply's status was OK.
     */
    public static ClassABTestTask createClassABTestTask(final String deviceId, final String invitationId, final String idType, final IFindFamilyTask.IStatusCallback callback) throws JSONException {
        JSONObject data = new JSONObject();
        try {
            data.put("device_id", deviceId);
            data.put("invitation_id", invitationId);
            data.put("id_type", idType);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        return new ClassABTestTask(LocationPriority.NORMAL, data, new StatusCallbackAdapter(callback));
    }
}
