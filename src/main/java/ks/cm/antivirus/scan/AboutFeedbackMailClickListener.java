/*
 * Click handler that sends a feedback mail and then closes the ShowDialog it was built with. The
 * subject is the feedback title string formatted with the current time passed through
 * DateFormatter, and the body is the content AccountUtils prepares for feedback mail.
 */
package ks.cm.antivirus.scan;

import android.view.View;

import com.alterel.security_x86.R;

import ks.cm.antivirus.common.utils.AccountUtils;
import ks.cm.antivirus.common.utils.DateFormatter;
import ks.cm.antivirus.main.ShowDialog;

class AboutFeedbackMailClickListener implements View.OnClickListener {
	
	final ScanMainActivity activity;
	final ShowDialog dialog;
	
	AboutFeedbackMailClickListener(ScanMainActivity activity, ShowDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View arg0) {
        AccountUtils.sendFeedbackMail(activity,
                String.format(activity.getResources().getString(R.string.intl_about_feedback_mail_title), DateFormatter.formatDate(System.currentTimeMillis())),
                AccountUtils.getFeedbackMailContent());
        dialog.dismiss();
    }
}
