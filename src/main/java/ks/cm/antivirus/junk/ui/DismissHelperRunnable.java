package ks.cm.antivirus.junk.ui;

import android.app.Dialog;

/* DismissHelperRunnable - the runnable that releases the shadow view and dismisses the dialog
*/
class DismissHelperRunnable implements Runnable{
				final JunkScanResultDialogHelper helper;
				final Dialog dialog;
				DismissHelperRunnable(
								final JunkScanResultDialogHelper helper,
								final Dialog dialog) {
						this.helper = helper;
						this.dialog = dialog;
						}
				@Override
				public void run() {
						// The shadow view is destroyed before the dialog is dismissed. Either one
						// may be null, and is then skipped.
						if (helper.shadowView != null) {
								helper.shadowView.destroy();
						}
						if (dialog != null) {
								dialog.dismiss();
						}
						
				}
}
