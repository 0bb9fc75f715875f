/*
 * Click handler for the dialog of AppLockMIUIFloatingWIndowEnableGuideActivity; a click on the
 * view it is attached to dismisses that dialog and does nothing more.
 */
package ks.cm.antivirus.applock.ui;

import android.view.View;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;

class FloatingGuideCloseListener implements View.OnClickListener {
	final CommonShowDialog dialog;
	final AppLockMIUIFloatingWIndowEnableGuideActivity activity;
	
	FloatingGuideCloseListener(AppLockMIUIFloatingWIndowEnableGuideActivity activity, CommonShowDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
	    this.dialog.dismiss();
	}
}
