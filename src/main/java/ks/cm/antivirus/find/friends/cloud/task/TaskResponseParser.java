package ks.cm.antivirus.find.friends.cloud.task;

import org.json.JSONObject;

/**
 * Reads the common "status" field of a service reply.
 */
final class TaskResponseParser {
    private TaskResponseParser() {
    }

    /**
     * True only for a reply whose status is "OK" (case ignored). A null reply is false.
     */
    static boolean isStatusOk(final JSONObject json) {
        return json != null && "OK".equalsIgnoreCase(json.optString("status", null));
    }
}
