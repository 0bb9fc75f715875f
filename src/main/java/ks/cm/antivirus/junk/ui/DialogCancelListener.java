/*
 * Hands a dialog cancel to the helper's finishCleaning. It passes the ShowDialog stored at
 * construction, not the DialogInterface the callback receives, so the helper gets its own dialog
 * type.
 */
package ks.cm.antivirus.junk.ui;

import android.content.DialogInterface;

import ks.cm.antivirus.main.ShowDialog;

/* DialogCancelListener - this is the listener that calls finishCleaning
*/
class DialogCancelListener implements DialogInterface.OnCancelListener{
				final JunkScanResultDialogV2Helper helper;
				final ShowDialog dialog;
				DialogCancelListener(
								final JunkScanResultDialogV2Helper helper,
								final ShowDialog dialog) {
						this.helper = helper;
						this.dialog = dialog;
				}
				@Override
				public void onCancel(DialogInterface dialog) {
						helper.finishCleaning(this.dialog);						
				}				
		}
