/*
 * Click handler that closes its dialog, calls cancelPendingRateMessages, records one star and
 * opens the app's Google Play page, then shows the rate-us tip toast whether or not the store
 * opened.
 */
package ks.cm.antivirus.scan;

import android.view.View;

import com.alterel.security_x86.R;

import ks.cm.antivirus.antiharass.phone.BlockHelper;
import ks.cm.antivirus.main.ShowDialog;
import ks.cm.antivirus.utils.PackageUtils;

class RateUsClickListener implements View.OnClickListener {
	
	final ScanMainActivity activity;
	final ShowDialog dialog;
	
	RateUsClickListener(ScanMainActivity activity, ShowDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
        activity.cancelPendingRateMessages();
        activity.rateStars = 1;
        // 跳到google play
        if (activity.openGooglePlay(PackageUtils.getAppPackageName())) {
            // The rating check runs only when openGooglePlay reports success.
            activity.checkGooglePlayRate();
        }
        BlockHelper.showToast(activity,
                activity.getResources().getString(R.string.intl_menu_rateus_tip), true);
    }
}
