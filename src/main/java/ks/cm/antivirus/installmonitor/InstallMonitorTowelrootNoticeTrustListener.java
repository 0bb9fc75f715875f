/*
 * Confirm-button listener for the towelroot trust dialog. When trustPackage returns true (engine
 * connected and the call did not throw), it reports the apk result with code 2, shows a
 * trust-success toast naming the app, refreshes account state and finishes the activity; the
 * dialog is dismissed in every case.
 */
package ks.cm.antivirus.installmonitor;

import android.view.View;

import com.alterel.security_x86.R;

import ks.cm.antivirus.common.utils.AccountUtils;
import ks.cm.antivirus.main.ShowDialog;
import ks.cm.antivirus.report.CloudReporter;

class InstallMonitorTowelrootNoticeTrustListener implements View.OnClickListener {
	
	final InstallMonitorTowelrootNoticeActivity activity;
	final ShowDialog dialog;
	
	InstallMonitorTowelrootNoticeTrustListener(InstallMonitorTowelrootNoticeActivity activity, ShowDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		if(activity.trustPackage()){
			CloudReporter.reportApkResult(activity.apkResult, (byte) 2);
			activity.showToast(activity.getString(R.string.intl_install_monitor_notice_tips_trust_success, activity.appName));
			AccountUtils.refreshState();
			activity.finish();
		}
		dialog.dismiss();
	}

}
