/*
 * Cancel handler for the exit dialog: when the dialog is cancelled it posts category event 4 on
 * the activity, then dismisses the dialog it was built with.
 */
package ks.cm.antivirus.scan.result;

import android.content.DialogInterface;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;

class ExitDialogCancelListener implements DialogInterface.OnCancelListener {
	final RiskyUrlCategoryDetailActivity activity;
	final CommonShowDialog dialog;
	public ExitDialogCancelListener(RiskyUrlCategoryDetailActivity activity,CommonShowDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	public void onCancel(DialogInterface dialog) {
		activity.postCategoryEvent((short) 4);
		// Dismisses the stored field, not the callback's parameter, which has the same name and
		// hides it.
		this.dialog.dismiss();
	}
}
