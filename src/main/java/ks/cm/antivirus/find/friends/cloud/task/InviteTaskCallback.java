package ks.cm.antivirus.find.friends.cloud.task;

import java.util.HashMap;

import ks.cm.antivirus.find.friends.cloud.IFindFamilyTask;

import org.json.JSONObject;

/**
 * Invite reply for a device that already has an id: the id is kept in the result as its
 * invitationId. An error gives the caller null.
 */
final class InviteTaskCallback implements IFindFamilyTask.ITaskCallback {
    final FindFamilyInviteTask.IInviteTaskCallback callback;
    final String deviceId;

    InviteTaskCallback(FindFamilyInviteTask.IInviteTaskCallback callback, String deviceId) {
        this.callback = callback;
        this.deviceId = deviceId;
    }

    @Override
    public void onSuccess(JSONObject result, HashMap<String, String> headerFields) {
        if (callback != null) {
            callback.onResult(FindFamilyInviteTask.parseInviteResponse(deviceId, result));
        }
    }

    @Override
    public void onError(Exception e) {
        if (e != null) {
            e.printStackTrace();
        }
        if (callback != null) {
            callback.onResult(null);
        }
    }
}
