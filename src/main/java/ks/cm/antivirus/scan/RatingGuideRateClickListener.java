/*
 * Handles the rate button. It records in GlobalPref that the user rated, closes the dialog,
 * cancels pending rate messages and sets rateStars to 1, the value RatingGuideDismissListener
 * reports as do_rate. It then opens the store page for this app's package and shows the rate tip
 * as a toast.
 */
package ks.cm.antivirus.scan;

import android.view.View;

import com.alterel.security_x86.R;

import ks.cm.antivirus.antiharass.phone.BlockHelper;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.ShowDialog;
import ks.cm.antivirus.utils.PackageUtils;

class RatingGuideRateClickListener implements View.OnClickListener {

    final ScanMainActivity activity;
    final ShowDialog dialog;

    RatingGuideRateClickListener(final ScanMainActivity activity, final ShowDialog dlg) {
        this.activity = activity;
        this.dialog = dlg;
    }

    @Override
    public void onClick(final View v) {
        GlobalPref.getInstance().setRatedUs(true);
        dialog.dismiss();
        activity.cancelPendingRateMessages();
        activity.rateStars = 1;
        activity.openGooglePlay(PackageUtils.getAppPackageName());

        String strRateMessage = activity.getResources().getString(R.string.intl_menu_rateus_tip);
        BlockHelper.showToast(activity, strRateMessage, true);
    }
}
