package ks.cm.antivirus.find.friends.cloud;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * onSuccess may get a null result when a 2xx reply has an empty body. The headers hold
 * "last-modified".
 */
public interface IFindFamilyTask$ITaskCallback {
    void onSuccess(JSONObject result, HashMap<String, String> headers);
    void onError(Exception e);
}
