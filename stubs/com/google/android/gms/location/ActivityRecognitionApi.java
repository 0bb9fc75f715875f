/*
 * Stand-in for Google Play services' ActivityRecognitionApi (not served by any registry here).
 * Activity detection needs the device's motion sensors and Google's recognizer, which this host
 * lacks: a request is accepted and kept, and no activity is ever reported to its PendingIntent.
 */
package com.google.android.gms.location;

import android.app.PendingIntent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class ActivityRecognitionApi {
    private PendingIntent requested;

    public PendingResult<Status> requestActivityUpdates(GoogleApiClient client, long detectionIntervalMillis,
            PendingIntent callbackIntent) {
        requested = callbackIntent;
        return new PendingResult<Status>(Status.SUCCESS);
    }

    public PendingResult<Status> removeActivityUpdates(GoogleApiClient client, PendingIntent callbackIntent) {
        if (callbackIntent != null && callbackIntent.equals(requested)) {
            requested = null;
        }
        return new PendingResult<Status>(Status.SUCCESS);
    }
}
