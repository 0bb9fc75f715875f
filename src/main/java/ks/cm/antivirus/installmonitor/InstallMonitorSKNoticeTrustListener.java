/*
 * Confirm-button listener for a trust dialog. When the SK activity's trustApp returns true, it
 * reports the apk result with code 2, shows a trust-success toast naming the app, refreshes
 * account state and finishes the activity; the dialog is dismissed in every case.
 */
package ks.cm.antivirus.installmonitor;

import android.view.View;

import com.alterel.security_x86.R;

import ks.cm.antivirus.common.utils.AccountUtils;
import ks.cm.antivirus.main.ShowDialog;
import ks.cm.antivirus.report.CloudReporter;

class InstallMonitorSKNoticeTrustListener implements View.OnClickListener {
	
	final InstallMonitorSKNoticeActivity activity;
	final ShowDialog dialog;
	
	InstallMonitorSKNoticeTrustListener(InstallMonitorSKNoticeActivity activity, ShowDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		if(activity.trustApp()){
			CloudReporter.reportApkResult(activity.apkResult, (byte) 2);
			activity.showToast(activity.getString(R.string.intl_install_monitor_notice_tips_trust_success, activity.appName));
			AccountUtils.refreshState();
			activity.finish();
		}
		dialog.dismiss();
	}

}
