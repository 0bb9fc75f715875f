/*
 * Passes a response task's JSON through FindFamilyResponseTask.parseResponse to onResponse. On
 * error it prints the stack trace when there is one and calls onResponse(null), so null means the
 * request failed.
 */
package ks.cm.antivirus.find.friends.cloud.task;

import java.util.HashMap;

import ks.cm.antivirus.find.friends.cloud.IFindFamilyTask;

import org.json.JSONObject;

class ResponseCallbackAdapter implements IFindFamilyTask.ITaskCallback {
    
    final FindFamilyResponseTask.IResponseTaskCallback callback;
    
    ResponseCallbackAdapter(FindFamilyResponseTask.IResponseTaskCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public void onSuccess(JSONObject result, HashMap<String, String> headerFields) {
        if(callback != null) {
            callback.onResponse(FindFamilyResponseTask.parseResponse(result));
        }
    }

    @Override
    public void onError(Exception e) {
        if(e != null) {
            e.printStackTrace();
        }
        
        if(callback != null) {
            callback.onResponse(null);
        }
    }

}
