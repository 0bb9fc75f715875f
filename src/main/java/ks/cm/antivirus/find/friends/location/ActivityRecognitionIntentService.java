package ks.cm.antivirus.find.friends.location;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

public class ActivityRecognitionIntentService extends IntentService {

    public ActivityRecognitionIntentService() {
        super("ActivityRecognitionIntentService");
    }

    /**
     * Last stillness state seen, kept in a static so it survives across handled intents. It starts
     * false, so the first non-still result is dropped and the first still result is forwarded.
     */
    protected static boolean wasStill = false;

    @Override
    protected void onHandleIntent(Intent intent) {
        if (ActivityRecognitionResult.hasResult(intent)) {
            // Get the result
            ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);
            if (result != null) {
                DetectedActivity activity = result.getMostProbableActivity();
                if (activity != null) {
                    int type = activity.getType();
                    boolean isStill = (DetectedActivity.STILL == type);
                    // Two still results in a row are dropped, as are two non-still ones. Only a
                    // switch between still and not still goes further.
                    if (isStill && wasStill) {
                        if (LocationObserverUtils.DEBUG_LOG) {
                            LocationObserverUtils.logDebug("ActivityRecognitionIntentService", "now is still and last time is still, no change");
                        }
                        return;
                    }

                    if (!isStill && !wasStill) {
                        if (LocationObserverUtils.DEBUG_LOG) {
                            LocationObserverUtils.logDebug("ActivityRecognitionIntentService", "now is NOT still and last time is NOT still, no change");
                        }
                        return;
                    }

                    // Record the new state before notifying, so the next result is compared
                    // against this one.
                    wasStill = isStill;
                    if (LocationObserverUtils.DEBUG_LOG) {
                        LocationObserverUtils.logDebug("ActivityRecognitionIntentService", "activityType = " + type + "  confidence " + activity.getConfidence());
                    }
                    LocationObserverUtils.setDeviceActive(isStill);
                    ObserverServiceHelper.requestStatusUpdate();
                }
            }
        }
    }

}
