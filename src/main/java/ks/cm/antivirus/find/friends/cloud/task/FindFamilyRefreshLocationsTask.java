package ks.cm.antivirus.find.friends.cloud.task;

import java.util.ArrayList;
import java.util.Iterator;

import ks.cm.antivirus.find.friends.FamilyLogger;
import ks.cm.antivirus.find.friends.cloud.HttpMethod;
import ks.cm.antivirus.find.friends.cloud.IFindFamilyTask;
import ks.cm.antivirus.find.friends.cloud.LocationPriority;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server to refresh the locations of several peers in one POST to REFRESH_ALL_PATH, and
 * parses the reply into one TaskResultWithLocation per peer. createTask copies the given
 * invitation ids, in iteration order, into an invitation_ids array next to the device id. The
 * caller's IRequestLocationsCallback is reached through RefreshLocationsCallbackAdapter.
 * parseLocations reads every top-level key of the reply as an invitation id.
 */
public class FindFamilyRefreshLocationsTask extends BaseFindFamilyTask {
    public static final String REFRESH_ALL_PATH = "/find/peer/refresh_all";
    protected final static HttpMethod METHOD = HttpMethod.POST;
    protected final String TAG = "FindFamilyRefreshTask";

    protected FindFamilyRefreshLocationsTask(final LocationPriority priority, final JSONObject data,
            final IFindFamilyTask.ITaskCallback callback) {
        super(METHOD, REFRESH_ALL_PATH, priority, data, callback);
    }

    /**
     * iids must be non-null; a null list throws NullPointerException, which is printed and
     * rethrown. An empty list sends an empty array.
     */
    public static IFindFamilyTask createTask(final String deviceId, ArrayList<String> iids,
            final IRequestLocationsCallback callback) throws JSONException {
        JSONObject data = new JSONObject();
        try {
            data.put("device_id", deviceId);
            JSONArray ids = new JSONArray();

            Iterator<String> iter = iids.iterator();
            while (iter.hasNext()) {
                ids.put(iter.next());
            }

            data.put("invitation_ids", ids);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        return new FindFamilyRefreshLocationsTask(LocationPriority.NORMAL, data, new RefreshLocationsCallbackAdapter(callback));
    }

    /**
     * Returns null only for null input; on a parse error it returns the entries collected so far.
     */
    protected static ArrayList<TaskResultWithLocation> parseLocations(final JSONObject json) {
        ArrayList<TaskResultWithLocation> locationList = null;
        if (json != null) {
            locationList = new ArrayList<TaskResultWithLocation>();
            try {
                Iterator<String> iter = json.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    // Each value must be a JSON object; any other value throws and ends parsing
                    // with the list built so far.
                    JSONObject entry = json.getJSONObject(key);

                    // An entry may hold its fields directly or nested under location, and both
                    // shapes are read the same way.
                    if (entry.has("location")) {
                        entry = entry.getJSONObject("location");
                    }

                    // An entry is skipped only when accuracy, latitude and longitude are all "null"
                    boolean bValid = entry.getString("accuracy").equals("null")
                            && entry.getString("latitude").equals("null")
                            && entry.getString("longitude").equals("null");

                    bValid = !bValid;
                    if (bValid) {
                        TaskResultWithLocation location = new TaskResultWithLocation();
                        location.location.populateFromJson(entry);
                        location.message = key;
                        locationList.add(location);
                    }
                }
            } catch (Exception e) {
                FamilyLogger.getInstance().logError("FindFamilyRefreshLocationsTask.processRequestResponse()", e);
            }
        }

        return locationList;
    }

    public interface IReportLocationsCallback {

        void onResult(boolean ret);
    }

    public interface IRequestLocationsCallback {
        void onResult(final ArrayList<TaskResultWithLocation> locations);
    }
}
