package ks.cm.antivirus.find.friends.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionApi;

/**
 * Connects a GoogleApiClient with the ActivityRecognition API. Once connected, it requests
 * activity updates delivered to ActivityRecognitionIntentService.
 */
public class ActivityRecognitionClient implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Requested update interval, one minute. The platform treats it as a hint, so updates can
     * arrive more or less often.
     */
    private static final long updateIntervalMs = 60000;

    protected GoogleApiClient apiClient;
    protected Context context;

    protected ActivityRecognitionApi activityApi;


    protected PendingIntent pendingIntent;

    public ActivityRecognitionClient(Context context) {
        this.context = context;
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {

    }

    @Override
    public void onConnected(Bundle connectionHint) {

        activityApi = ActivityRecognition.ActivityRecognitionApi;
        if (activityApi == null) {
            return;
        }

        PendingIntent pi = getPendingIntent();
        if (pi == null) {
            return;
        }

        if (apiClient == null) {
            return;
        }

        try {
            LocationObserverUtils.logDebug("ActivityRecognitionIntentService", "requestActivityUpdates");
            // Any exception is swallowed, leaving no updates requested until the next connect.
            PendingResult<Status> result = activityApi.requestActivityUpdates(apiClient, updateIntervalMs, pi);
            if (result != null) {
                ActivityRequestCallback cb = new ActivityRequestCallback(this);
                result.setResultCallback(cb);
            }
        } catch (Exception ex) {
        }
    }


    @Override
    public void onConnectionSuspended(int cause) {

    }

    private void buildApiClient() {

        apiClient = (new GoogleApiClient.Builder(context)).addApi(ActivityRecognition.API).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
    }


    /**
     * The client is built lazily. Calling again while connected or connecting does nothing.
     */
    public void connect() {
        if (apiClient == null) {
            buildApiClient();
        }
        if (apiClient != null) {
            if (!apiClient.isConnected() && !apiClient.isConnecting()) {
                apiClient.connect();
            }
        }

    }

    /**
     * Updates are removed only while connected and after a successful onConnected. The client is
     * always disconnected and dropped, so the next connect builds a fresh one.
     */
    public void disconnect() {

        LocationObserverUtils.logDebug("ActivityRecognitionIntentService", "disconnect");

        if (apiClient != null) {
            if (pendingIntent != null && activityApi != null && apiClient.isConnected()) {
                LocationObserverUtils.logDebug("ActivityRecognitionIntentService", "removeActivityUpdates");
                try {
                    activityApi.removeActivityUpdates(apiClient, pendingIntent);
                } catch (Exception ex) {
                }
                activityApi = null;
                pendingIntent = null;
            }
            apiClient.disconnect();
            apiClient = null;
        }
    }

    private PendingIntent getPendingIntent() {
        if (pendingIntent != null) {
            return pendingIntent;
        }
        else {
            Intent intent = new Intent(context, ActivityRecognitionIntentService.class);
            // The request code and intent stay fixed, so the same PendingIntent is returned each
            // time and removeActivityUpdates can match it.
            pendingIntent = PendingIntent.getService(context, 101101, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            return pendingIntent;
        }
    }

}
