/*
 * Click handler for the dialog of AppLockMIUIFloatingWIndowEnableGuideActivity; it acts exactly
 * like FloatingGuideCloseListener and only dismisses the dialog.
 */
package ks.cm.antivirus.applock.ui;

import android.view.View;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;

class FloatingGuideOkListener implements View.OnClickListener {
	final CommonShowDialog dialog;
	final AppLockMIUIFloatingWIndowEnableGuideActivity activity;
	
	FloatingGuideOkListener(AppLockMIUIFloatingWIndowEnableGuideActivity activity, CommonShowDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
	    this.dialog.dismiss();
	}
}
