/*
 * Finishes AppLockMIUIFloatingWIndowEnableGuideActivity as soon as the dialog it is registered on
 * is dismissed, whatever the cause.
 */
package ks.cm.antivirus.applock.ui;

import android.content.DialogInterface;

class FloatingGuideDismissListener implements DialogInterface.OnDismissListener {
    final AppLockMIUIFloatingWIndowEnableGuideActivity activity;
    
	FloatingGuideDismissListener(AppLockMIUIFloatingWIndowEnableGuideActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		this.activity.finish();
	}
}
