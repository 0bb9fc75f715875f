package ks.cm.antivirus.applock.ui;

import android.view.Gravity;
import android.widget.Toast;

import ks.cm.antivirus.common.ui.GoogleRatingTipToast;

/**
 * Shown a second after the store opened: the full screen tip on how to rate.
 */
class RateDelayedRunnable implements Runnable {
    final ShowPhotoActivity activity;

    RateDelayedRunnable(ShowPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            if (activity.ratingTipToast != null) {
                activity.ratingTipToast.cancel();
            }
            activity.ratingTipToast = new GoogleRatingTipToast(activity);
            activity.ratingTipToast.setGravity(Gravity.FILL, 0, 0);
            activity.ratingTipToast.setDuration(Toast.LENGTH_LONG);
            activity.ratingTipToast.applyContentView();
            activity.ratingTipToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
