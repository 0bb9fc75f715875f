/*
 * Click listener for a dialog button whose only action is dismissing the ShowDialog it was given,
 * so the notice activity stays open and unchanged.
 */
package ks.cm.antivirus.installmonitor;

import android.view.View;

import ks.cm.antivirus.main.ShowDialog;

class InstallMonitorNoticeDismissListener implements View.OnClickListener {
	
	final InstallMonitorNoticeActivity activity;
	final ShowDialog dialog;
	
	InstallMonitorNoticeDismissListener(InstallMonitorNoticeActivity activity, ShowDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
