package ks.cm.antivirus.find.friends.cloud.task;

import java.util.HashMap;

import ks.cm.antivirus.find.friends.cloud.IFindFamilyTask;

import org.json.JSONObject;

/**
 * Passes the parsed check result on success and null on error.
 */
final class CheckInvitationCodeTaskCallback implements IFindFamilyTask.ITaskCallback {
    final FindFamilyCheckInvitationCodeTask.ICheckInvitationCodeCallback callback;

    CheckInvitationCodeTaskCallback(FindFamilyCheckInvitationCodeTask.ICheckInvitationCodeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject result, HashMap<String, String> headerFields) {
        if (callback != null) {
            callback.onResult(FindFamilyCheckInvitationCodeTask.parseResponse(result));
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
