/*
 * Runnable that replaces any rating-tip toast the activity still holds with a new
 * GoogleRatingTipToast that fills the screen for Toast.LENGTH_LONG, then shows it.
 */
package ks.cm.antivirus.scan;

import android.view.Gravity;
import android.widget.Toast;

import ks.cm.antivirus.common.ui.GoogleRatingTipToast;

class GoogleRatingTipRunnable implements Runnable {
	
	final ScanMainActivity activity;
	
	GoogleRatingTipRunnable(ScanMainActivity activity) {
		this.activity = activity;
	}

    @Override
    public void run() {
        try {
            if (null != activity.ratingTipToast) {
                // Cancelling first removes an earlier tip before the field is overwritten with the
                // new toast.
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
