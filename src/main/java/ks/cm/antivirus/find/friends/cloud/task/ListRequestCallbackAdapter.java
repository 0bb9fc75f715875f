/*
 * Adapts the generic task callback to the friend-list callback. On success it reads the
 * last-modified header as a number and hands onResult the peers, locations and display names
 * parsed from the JSON by FindFamilyListTask. On error it prints the exception and reports three
 * nulls with -1.
 */
package ks.cm.antivirus.find.friends.cloud.task;

import java.util.HashMap;

import ks.cm.antivirus.find.friends.cloud.IFindFamilyTask;

import org.json.JSONObject;

/**
 * A callback adapter for fetching friend list info.
 * 
 * @see {@link ks.cm.antivirus.find.friends.cloud.IFindFamilyTask.ITaskCallback}
 * 
 */
class ListRequestCallbackAdapter implements IFindFamilyTask.ITaskCallback {
    final FindFamilyListTask.IRequestListCallback callback;

    ListRequestCallbackAdapter(FindFamilyListTask.IRequestListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject result, HashMap<String, String> headerFields) {
        // -1 is kept when there is no header map, no last-modified key or a non-numeric value;
        // parseLong throws on a missing value, and the catch only prints it.
        long lastModified = -1;
        if (headerFields != null) {
            try {
                lastModified = Long.parseLong(headerFields.get("last-modified"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A null result still produces a callback with three nulls, so a non-null callback hears
        // back once per call.
        if (callback != null && result != null) {
            callback.onResult(FindFamilyListTask.parsePeers(result), FindFamilyListTask.parseLocations(result),
                    FindFamilyListTask.parseDisplayNames(result), lastModified);
        } else if (callback != null) {
            callback.onResult(null, null, null, lastModified);
        }
    }

    @Override
    public void onError(Exception e) {
        if (e != null) {
            e.printStackTrace();
        }
        if (callback != null) {
            callback.onResult(null, null, null, -1);
        }
    }

}
