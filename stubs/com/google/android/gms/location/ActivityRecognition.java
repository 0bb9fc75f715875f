/* Stand-in for Google Play services' ActivityRecognition entry point (not served by any registry here). */
package com.google.android.gms.location;

import com.google.android.gms.common.api.GoogleApiClient;

public final class ActivityRecognition {
    public static final GoogleApiClient.Api API = new GoogleApiClient.Api("ActivityRecognition.API");
    public static final ActivityRecognitionApi ActivityRecognitionApi = new ActivityRecognitionApi();

    private ActivityRecognition() {
    }
}
