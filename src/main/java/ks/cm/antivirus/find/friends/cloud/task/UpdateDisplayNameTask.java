package ks.cm.antivirus.find.friends.cloud.task;

import ks.cm.antivirus.find.friends.cloud.HttpMethod;
import ks.cm.antivirus.find.friends.cloud.IFindFamilyTask;
import ks.cm.antivirus.find.friends.cloud.LocationPriority;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets the name under which this device is shown to its peers.
 *
 * Sample Request:
 *
 * POST: /find/peer/display_name BODY: { "device_id": "@*#}{", "display_name": "@*#}{" }
 *
 * Sample Response: Body: { "status": "OK" }
 */
public class UpdateDisplayNameTask extends BaseFindFamilyTask {
    public static final String PATH = "/find/peer/display_name";
    protected static final HttpMethod METHOD = HttpMethod.POST;

    protected final String TAG = "UpdateDisplayNameTask";

    protected UpdateDisplayNameTask(final LocationPriority priority, final JSONObject data, final IFindFamilyTask.ITaskCallback callback) {
        super(METHOD, PATH, priority, data, callback);
    }

    /**
     * The callback hears whether the reply's status was OK.
     */
    public static UpdateDisplayNameTask createUpdateDisplayNameTask(final String deviceId, final String displayName, final IFindFamilyTask.IStatusCallback callback) throws JSONException {
        JSONObject data = new JSONObject();
        try {
            data.put("device_id", deviceId);
            data.put("display_name", displayName);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        return new UpdateDisplayNameTask(LocationPriority.NORMAL, data, new StatusCallbackAdapter(callback));
    }
}
