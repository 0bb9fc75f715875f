package ks.cm.antivirus.find.friends.location;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

class ActivityRequestCallback implements ResultCallback {

    final ActivityRecognitionClient owner;

    ActivityRequestCallback(ActivityRecognitionClient owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Result result) {

        // The cast holds because requestActivityUpdates returns a PendingResult of Status.
        // handleStatus does nothing with it.
        Status status = (Status) result;

        handleStatus(status);
    }

    public void handleStatus(Status status) {

    }

}
