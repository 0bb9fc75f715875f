/*
 * Stay handler for the exit dialog: posts category event 4, the same code the cancel and back-key
 * paths send, and dismisses the dialog without finishing the activity.
 */
package ks.cm.antivirus.scan.result;

import android.view.View;

import com.alterel.security_x86.R;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;

class ExitDialogStayListener implements View.OnClickListener {
	final RiskyUrlCategoryDetailActivity activity;
	final CommonShowDialog dialog;
	public ExitDialogStayListener(RiskyUrlCategoryDetailActivity activity,CommonShowDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	public void onClick(View v) {
		activity.postCategoryEvent((short) 4);
		dialog.dismiss();
		activity.overridePendingTransition(
				0, R.anim.activity_out);
	}
}
