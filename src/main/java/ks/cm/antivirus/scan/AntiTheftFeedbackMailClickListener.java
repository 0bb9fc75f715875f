/*
 * Click handler that closes its CommonShowDialog first and then sends a feedback mail with an
 * empty body. The subject is the anti-theft feedback title string formatted with the account name
 * AccountUtils reads for the activity.
 */
package ks.cm.antivirus.scan;

import android.view.View;

import com.alterel.security_x86.R;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;
import ks.cm.antivirus.common.utils.AccountUtils;

class AntiTheftFeedbackMailClickListener implements View.OnClickListener {
	
	final ScanMainActivity activity;
	final CommonShowDialog dialog;
	
	AntiTheftFeedbackMailClickListener(ScanMainActivity activity, CommonShowDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View arg0) {
        dialog.dismiss();
        AccountUtils.sendFeedbackMail(activity, String.format(activity.getResources().getString(
                R.string.intl_antitheft_feedback_mail_title),
                AccountUtils.getAccountName(activity)), "");
    }
}
