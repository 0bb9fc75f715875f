/*
 * Declines the rating prompt: dismisses the dialog, cancels the activity's pending rate messages
 * and sets rateStars to 0, a value RatingGuideDismissListener reports as do_rate.
 */
package ks.cm.antivirus.scan;

import android.view.View;

import ks.cm.antivirus.main.ShowDialog;

class NotNowClickListener implements View.OnClickListener {

    final ScanMainActivity activity;
    final ShowDialog dialog;

    NotNowClickListener(final ScanMainActivity activity, final ShowDialog dlg) {
        this.activity = activity;
        this.dialog = dlg;
    }

    @Override
    public void onClick(final View v) {
        dialog.dismiss();
        activity.cancelPendingRateMessages();
        activity.rateStars = 0;
    }
}
