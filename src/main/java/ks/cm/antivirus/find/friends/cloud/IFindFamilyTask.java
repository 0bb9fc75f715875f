/*
 * Describes one cloud request (path, JSON body, headers, HTTP method and priority) and where its
 * outcome goes; the executor reads these values and reports back through setResult() and
 * ITaskCallback.
 */
package ks.cm.antivirus.find.friends.cloud;

import java.util.HashMap;

import org.json.JSONObject;

public interface IFindFamilyTask {
    String getPath();
    JSONObject getBody();
    JSONObject getResult();
    HashMap<String, String> getHeaders();
    HttpMethod getMethod();
    LocationPriority getPriority();
    ITaskCallback getCallback();
    void setResult(JSONObject result);
    void cancel();
    boolean isCancelled();
    void execute();

    public interface IStatusCallback {
        void onStatus(boolean success);
    }

    public interface ITaskCallback {
        void onSuccess(JSONObject result, HashMap<String, String> headers);
        void onError(Exception e);
    }
}
