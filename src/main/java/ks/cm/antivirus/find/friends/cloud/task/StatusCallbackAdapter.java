/*
 * Reduces a task outcome to a boolean for IStatusCallback. Success reports what
 * TaskResponseParser.isStatusOk finds in the JSON, and an error reports false. A false can
 * therefore mean either a failed request or a reply whose status was not ok.
 */
package ks.cm.antivirus.find.friends.cloud.task;

import java.util.HashMap;

import ks.cm.antivirus.find.friends.cloud.IFindFamilyTask;

import org.json.JSONObject;

final class StatusCallbackAdapter implements IFindFamilyTask.ITaskCallback {
    final IFindFamilyTask.IStatusCallback callback;
    
    StatusCallbackAdapter(IFindFamilyTask.IStatusCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public void onSuccess(JSONObject result, HashMap<String, String> headerFields) {
        if(callback != null) {
            callback.onStatus(TaskResponseParser.isStatusOk(result));
        }
    }
    
    @Override
    public void onError(Exception e) {
        if(callback != null) {
            callback.onStatus(false);
        }
    }

}
