/*
 * Confirm handler for the exit dialog: posts category event 3, dismisses the dialog, turns off
 * category notification on the activity, then finishes it.
 */
package ks.cm.antivirus.scan.result;

import android.view.View;

import com.alterel.security_x86.R;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;

class ExitDialogOkListener implements View.OnClickListener {
	final RiskyUrlCategoryDetailActivity activity;
	final CommonShowDialog dialog;
	public ExitDialogOkListener(RiskyUrlCategoryDetailActivity activity,CommonShowDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	public void onClick(View v) {
		activity.postCategoryEvent((short) 3);
		dialog.dismiss();
		activity.disableCategoryNotify();
		activity
				.finish();
		// Must come after finish so the activity_out animation replaces the default exit
		// animation.
		activity
				.overridePendingTransition(0,
						R.anim.activity_out);
	}
}
