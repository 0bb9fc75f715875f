/*
 * Touch listener attached to the towelroot notice's window decor view; it returns true for every
 * event, so that view consumes all touches.
 */
package ks.cm.antivirus.installmonitor;

import android.view.MotionEvent;
import android.view.View;

class InstallMonitorTowelrootNoticeTouchListener implements View.OnTouchListener {
	
	final InstallMonitorTowelrootNoticeActivity activity;

	
	InstallMonitorTowelrootNoticeTouchListener(InstallMonitorTowelrootNoticeActivity installMonitorNoticeActivity) {
		activity = installMonitorNoticeActivity;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

}
