/*
 * Reports device registration to IRegisterDeviceCallback. A successful reply is parsed into a
 * device id string and passed to onRegistered. A JSONException while parsing, or a task error,
 * leads to onRegistered(null).
 */
package ks.cm.antivirus.find.friends.cloud.task;

import java.util.HashMap;

import ks.cm.antivirus.find.friends.cloud.IFindFamilyTask;
import ks.cm.antivirus.find.friends.cloud.task.FindFamilyRegisterTask.IRegisterDeviceCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class RegisterDeviceCallbackAdapter implements IFindFamilyTask.ITaskCallback {
    final IRegisterDeviceCallback callback;
    
    RegisterDeviceCallbackAdapter(IRegisterDeviceCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public void onSuccess(JSONObject result, HashMap<String, String> headerFields) {
        try {
            // Parsing runs before the callback null check, so a malformed reply is still printed
            // even when no listener is set.
            String msisdn = FindFamilyRegisterTask.parseDeviceId(result);
            
            if(callback != null) {
                callback.onRegistered(msisdn);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            
            if(callback != null) {
                callback.onRegistered(null);
            }
        }
    }

    @Override
    public void onError(Exception e) {
        if(callback != null) {
            callback.onRegistered(null);
        }
    }

}
