/*
 * Click listener for a dialog button whose only action is dismissing the ShowDialog it was given,
 * so the SK notice activity stays open and unchanged.
 */
package ks.cm.antivirus.installmonitor;

import android.view.View;

import ks.cm.antivirus.main.ShowDialog;

class InstallMonitorSKNoticeDismissListener implements View.OnClickListener {
	
	final InstallMonitorSKNoticeActivity activity;
	final ShowDialog dialog;
	
	InstallMonitorSKNoticeDismissListener(InstallMonitorSKNoticeActivity activity, ShowDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
