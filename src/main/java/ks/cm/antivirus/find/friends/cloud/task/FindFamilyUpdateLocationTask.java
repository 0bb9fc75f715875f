package ks.cm.antivirus.find.friends.cloud.task;

import java.util.HashMap;

import ks.cm.antivirus.find.friends.cloud.HttpMethod;
import ks.cm.antivirus.find.friends.cloud.IFindFamilyTask;
import ks.cm.antivirus.find.friends.cloud.LocationInfo;
import ks.cm.antivirus.find.friends.cloud.LocationPriority;

import org.json.JSONException;
import org.json.JSONObject;
import java.util.ArrayList;

/**
 * Sample Request:
 *
 * POST: /find/peer/update_location BODY: { "device_id": "@*#}{", "location": { "longitude": "@*#}{"
 * "latitude": "@*#}{" "accuracy": "@*#}{" "last_update": "@*#}{" ... } }
 *
 * Sample Response: Body: { "locations": { "@*#}{": { "location": { ... } } } }, the latest
 * locations of the peers, keyed by invitation id.
 */
public class FindFamilyUpdateLocationTask extends BaseFindFamilyTask {
    public static final String UPDATE_PATH = "/find/peer/update_location";
    protected static final HttpMethod METHOD = HttpMethod.POST;

    protected final String TAG = "FindFamilyUpdateLocationTask";

    protected FindFamilyUpdateLocationTask(final LocationPriority priority, final JSONObject data, final IFindFamilyTask.ITaskCallback callback) {
        super(METHOD, UPDATE_PATH, priority, data, callback);
    }

    /**
     * A null location sends the body without a location key.
     */
    public static IFindFamilyTask createUpdateLocationTask(final String deviceId, final LocationInfo location,
            final IUpdateLocationCallback callback) throws JSONException {
        JSONObject data = new JSONObject();
        try {
            data.put("device_id", deviceId);
            if (location != null) {
                data.put("location", location.toJson());
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        return new FindFamilyUpdateLocationTask(LocationPriority.NORMAL, data, new UpdateLocationCallbackAdapter(callback));
    }

    /**
     * Passes the peers' locations on success (null when the reply has none) and null on error.
     */
    static final class UpdateLocationCallbackAdapter implements IFindFamilyTask.ITaskCallback {
        final IUpdateLocationCallback callback;

        UpdateLocationCallbackAdapter(IUpdateLocationCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(JSONObject result, HashMap<String, String> headerFields) {
            if (callback != null) {
                callback.onLocationsUpdated(FindFamilyListTask.parseLocations(result));
            }
        }

        @Override
        public void onError(Exception e) {
            if (callback != null) {
                callback.onLocationsUpdated(null);
            }
        }
    }

    public interface IUpdateLocationCallback {
        /**
         * Receives the friends' locations sent back with the update, or null when the request failed.
         */
        void onLocationsUpdated(final ArrayList<TaskResultWithLocation> locations);
    }
}
