/*
 * Runnable that dismisses the stored dialog when run, and does nothing if it was built with a null
 * dialog; run never touches the helper reference.
 */
package ks.cm.antivirus.junk.ui;

import android.app.Dialog;

/* DismissDialogRunnable - the runnable that dismisses the dialog
*/
class DismissDialogRunnable implements Runnable{
				final JunkScanResultDialogV2Helper helper;
				final Dialog dialog;
				DismissDialogRunnable(
								final JunkScanResultDialogV2Helper helper,
								final Dialog dialog) {
						this.helper = helper;
						this.dialog = dialog;
						}
				@Override
				public void run() {
						if (dialog != null) {
								dialog.dismiss();
						}
						
				}
}
