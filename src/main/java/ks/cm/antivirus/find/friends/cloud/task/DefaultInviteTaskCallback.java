package ks.cm.antivirus.find.friends.cloud.task;

import java.util.HashMap;

import ks.cm.antivirus.find.friends.cloud.IFindFamilyTask;

import org.json.JSONObject;

/**
 * Invite reply for the register-and-invite call: no id is known yet, so the result's invitationId
 * comes from the reply's device_id. An error gives the caller null.
 */
final class DefaultInviteTaskCallback implements IFindFamilyTask.ITaskCallback {
    final FindFamilyInviteTask.IInviteTaskCallback callback;

    DefaultInviteTaskCallback(FindFamilyInviteTask.IInviteTaskCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject result, HashMap<String, String> headerFields) {
        if (callback != null) {
            callback.onResult(FindFamilyInviteTask.parseInviteResponse(null, result));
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
