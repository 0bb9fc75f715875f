/*
 * Turns a refresh task's JSON reply into onResult with FindFamilyRefreshTask.parseResponse's
 * value. On error it calls onResult(null) and drops the exception, so callers must treat null as
 * failure.
 */
package ks.cm.antivirus.find.friends.cloud.task;

import java.util.HashMap;

import ks.cm.antivirus.find.friends.cloud.IFindFamilyTask;

import org.json.JSONObject;

final class RefreshLocationCallbackAdapter implements IFindFamilyTask.ITaskCallback {
    
    final FindFamilyRefreshTask.IRequestLocationCallback callback;
    
    RefreshLocationCallbackAdapter(FindFamilyRefreshTask.IRequestLocationCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public void onSuccess(JSONObject result, HashMap<String, String> headerFields) {
        if(callback != null) {
            callback.onResult(FindFamilyRefreshTask.parseResponse(result));
        }
    }

    @Override
    public void onError(Exception e) {
        if(callback != null) {
            callback.onResult(null);
        }
    }

}
