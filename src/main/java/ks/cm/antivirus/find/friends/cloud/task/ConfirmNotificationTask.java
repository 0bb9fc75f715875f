package ks.cm.antivirus.find.friends.cloud.task;

import ks.cm.antivirus.find.friends.cloud.HttpMethod;
import ks.cm.antivirus.find.friends.cloud.IFindFamilyTask;
import ks.cm.antivirus.find.friends.cloud.LocationPriority;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the service that a pushed notification has arrived, so it is not sent again.
 *
 * Sample Request:
 *
 * POST: /find/peer/notification/confirm BODY: { "notification_id": "@*#}{" }
 *
 * Sample Response: Body: { "status": "OK" }
 */
public class ConfirmNotificationTask extends BaseFindFamilyTask {
    public static final String PATH = "/find/peer/notification/confirm";
    protected static final HttpMethod METHOD = HttpMethod.POST;

    protected final String TAG = "ConfirmNotificationTask";

    protected ConfirmNotificationTask(final LocationPriority priority, final JSONObject data, final IFindFamilyTask.ITaskCallback callback) {
        super(METHOD, PATH, priority, data, callback);
    }

    /**
     * The callback hears whether the reply's status was OK.
     */
    public static ConfirmNotificationTask createConfirmNotificationTask(final String notificationId, final IFindFamilyTask.IStatusCallback callback) throws JSONException {
        JSONObject data = new JSONObject();
        try {
            data.put("notification_id", notificationId);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        return new ConfirmNotificationTask(LocationPriority.NORMAL, data, new StatusCallbackAdapter(callback));
    }
}
