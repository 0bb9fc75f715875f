/*
 * Touch listener that returns true for every event, so the view it is attached to consumes all
 * touches and none are passed on to other handlers.
 */
package ks.cm.antivirus.installmonitor;

import android.view.MotionEvent;
import android.view.View;

class InstallMonitorSKNoticeTouchListener implements View.OnTouchListener {
	
	final InstallMonitorSKNoticeActivity activity;

	
	InstallMonitorSKNoticeTouchListener(InstallMonitorSKNoticeActivity installMonitorNoticeActivity) {
		activity = installMonitorNoticeActivity;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

}
