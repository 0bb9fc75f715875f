/*
 * Passes a multi-friend refresh reply through FindFamilyRefreshLocationsTask.parseLocations to
 * onResult and reports errors as onResult(null).
 */
package ks.cm.antivirus.find.friends.cloud.task;

import java.util.HashMap;

import ks.cm.antivirus.find.friends.cloud.IFindFamilyTask;

import org.json.JSONObject;

final class RefreshLocationsCallbackAdapter implements IFindFamilyTask.ITaskCallback {

    final FindFamilyRefreshLocationsTask.IRequestLocationsCallback callback;

    RefreshLocationsCallbackAdapter(FindFamilyRefreshLocationsTask.IRequestLocationsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject result, HashMap<String, String> headerFields) {
        if (callback != null) {
            callback.onResult(FindFamilyRefreshLocationsTask.parseLocations(result));
        }
    }

    @Override
    public void onError(Exception e) {
        // The exception is dropped here, so null is the only failure signal the callback receives.
        if (callback != null) {
            callback.onResult(null);
        }
    }
    
}
