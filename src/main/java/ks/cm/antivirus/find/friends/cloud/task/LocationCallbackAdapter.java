/*
 * Forwards a location task's JSON, parsed by FindFamilyLocationTask.parseLocation, to the location
 * callback and passes errors through unchanged. A null callback turns both methods into no-ops.
 */
package ks.cm.antivirus.find.friends.cloud.task;

import java.util.HashMap;

import ks.cm.antivirus.find.friends.cloud.IFindFamilyTask;

import org.json.JSONObject;

final class LocationCallbackAdapter implements IFindFamilyTask.ITaskCallback {
    final FindFamilyLocationTask.IRequestLocationCallback callback;
    
    LocationCallbackAdapter(FindFamilyLocationTask.IRequestLocationCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public void onSuccess(JSONObject result, HashMap<String, String> headerFields) {
        if(callback != null) {
            callback.onResult(FindFamilyLocationTask.parseLocation(result));
        }
    }
    
    @Override
    public void onError(Exception e) {
        if(callback != null) {
            callback.onError(e);
        }
    }

}
