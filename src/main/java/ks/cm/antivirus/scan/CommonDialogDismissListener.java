/*
 * Click handler whose single action is to dismiss the CommonShowDialog passed to its constructor.
 */
package ks.cm.antivirus.scan;

import android.view.View;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;

class CommonDialogDismissListener implements View.OnClickListener {
	
	final ScanMainActivity activity;
	final CommonShowDialog dialog;
	
	CommonDialogDismissListener(ScanMainActivity activity, CommonShowDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View arg0) {
        dialog.dismiss();
	}
}
