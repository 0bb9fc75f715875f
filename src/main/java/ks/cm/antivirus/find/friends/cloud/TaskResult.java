/*
 * Carries one response's body, its headers and its status code from sendRequest() back to the
 * caller.
 */
package ks.cm.antivirus.find.friends.cloud;

import java.net.HttpURLConnection;
import java.util.HashMap;

import org.json.JSONObject;

public class TaskResult {
    public JSONObject body;
    public HashMap<String, String> headers;
    public int statusCode = HttpURLConnection.HTTP_OK;

}
