/*
 * Key handler for the exit dialog that treats the back key like a cancel, posting category event 4
 * and dismissing the dialog.
 */
package ks.cm.antivirus.scan.result;

import android.content.DialogInterface;
import android.view.KeyEvent;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;

class ExitDialogKeyListener implements DialogInterface.OnKeyListener {
	final RiskyUrlCategoryDetailActivity activity;
	final CommonShowDialog dialog;
	public ExitDialogKeyListener(RiskyUrlCategoryDetailActivity activity,CommonShowDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			activity.postCategoryEvent((short) 4);
			this.dialog.dismiss();
		}
		// Returns true for every key code, so the dialog's own key handling never runs, for the
		// back key or any other key.
		return true;
	}
}
