/*
 * Asks the server to refresh one peer's location with a POST to REFRESH_PATH, and parses the reply
 * into a LocationStatusResult. createTask sends the device and invitation ids and routes the
 * result to an IRequestLocationCallback through RefreshLocationCallbackAdapter. This
 * IRequestLocationCallback is a different interface from the one with the same name in
 * FindFamilyLocationTask, and it takes a LocationStatusResult.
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
 * POST: /find/peer/refresh BODY: { "device_id": "@*#}{", "invitation_id":
 * "@*#}{" }
 * 
 * Sample Response: Body: { "location":
 * { "longitude": "@*#}{" "latitude": "@*#}{" "accuracy": "@*#}{" "altitude":
 * "@*#}{" "last_update": "@*#}{" } }
 */
public class FindFamilyRefreshTask extends BaseFindFamilyTask {
    public static final String REFRESH_PATH = "/find/peer/refresh";

    protected static final HttpMethod METHOD = HttpMethod.POST;

    protected final String TAG = "FindFamilyRefreshTask";

    protected FindFamilyRefreshTask(final LocationPriority priority, final JSONObject data, final IFindFamilyTask.ITaskCallback callback) {
        super(METHOD, REFRESH_PATH, priority, data, callback);
    }

    public static IFindFamilyTask createTask(final String deviceId, final String iid, final IRequestLocationCallback callback)
            throws JSONException {
        JSONObject data = new JSONObject();
        try {
            data.put("device_id", deviceId);
            data.put("invitation_id", iid);
        } catch (Exception e) {
            e.printStackTrace();
            // The exception is printed, then rethrown; precise rethrow keeps it within the throws
            // JSONException clause.
            throw e;
        }

        return new FindFamilyRefreshTask(LocationPriority.NORMAL, data, new RefreshLocationCallbackAdapter(callback));
    }

    /**
     * Returns null only for null input. A location whose longitude, latitude, accuracy or
     * last_update equals the string "null" sets result.location to null; altitude may hold any
     * value.
     */
    protected static LocationStatusResult parseResponse(final JSONObject json) {
        LocationStatusResult result = null;

        if (json != null) {
            result = new LocationStatusResult();

            try {
                if (json.has("location")) {
                    JSONObject location = json.getJSONObject("location");
                    if (!location.getString("longitude").equals("null") && !location.getString("latitude").equals("null")
                            && !location.getString("accuracy").equals("null") && !location.getString("last_update").equals("null")) {
                        result.location.populateFromJson(location);
                    } else {
                        result.location = null;
                    }
                }

                // Once status is present, message and code are required. If either is missing,
                // getString throws and the catch logs it; success is left unchanged, and the
                // location parsed above is kept.
                if (json.has("status")) {
                    String status = json.getString("status");
                    String message = json.getString("message");
                    String code = json.getString("code");

                    FamilyLogger.getInstance().logMessage("can't refresh location, status: " + status + ", msg: " + message + ", code: " + code);

                    result.success = "ERROR".equals(status);
                }

            } catch (Exception e) {
                FamilyLogger.getInstance().logError("FindFamilyRefreshTask.processRequestResponse", e);
            }
        }

        return result;
    }

    public interface IRequestLocationCallback {
        void onResult(final LocationStatusResult result);
    }
}
