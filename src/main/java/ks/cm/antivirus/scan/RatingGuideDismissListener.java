/*
 * When the rating guide is dismissed, reports one record to KInfocClient under
 * cmsecurity_rating_guide, then resets the activity's rateStars to -1.
 */
package ks.cm.antivirus.scan;

import android.content.DialogInterface;

import com.drarivik.common.kinfoc.KInfocClient;

class RatingGuideDismissListener implements DialogInterface.OnDismissListener {

    final ScanMainActivity activity;
    final int occasion;

    RatingGuideDismissListener(final ScanMainActivity activity, final int occasion) {
        this.activity = activity;
        this.occasion = occasion;
    }

    @Override
    public void onDismiss(final DialogInterface i) {
        // Report user feedback
        String msg;
        int risky_number = 0;
        int optimized_number = 0;
        // Example: occasion 2 after a rate click (rateStars 1) gives
        // occasion=2&do_rate=1&virus_number=0&vuln_number=0; the two counts come from the zero
        // locals above.
        msg = String.format("occasion=%d&do_rate=%d&virus_number=%d&vuln_number=%d", occasion, activity.rateStars, risky_number,
                optimized_number);
        activity.cancelPendingRateMessages();
        KInfocClient.getInstance(activity).reportData("cmsecurity_rating_guide", msg);
        activity.rateStars = -1; // Reset
    }
}
