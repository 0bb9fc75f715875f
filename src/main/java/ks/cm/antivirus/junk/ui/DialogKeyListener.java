package ks.cm.antivirus.junk.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import ks.cm.antivirus.main.ShowDialog;

/* DialogKeyListener - closes the dialog on back unless cleaning is running; consumes every key
*/
 class DialogKeyListener implements DialogInterface.OnKeyListener {
				final JunkScanResultDialogV2Helper helper;
				final ShowDialog dialog;
				DialogKeyListener(
								final JunkScanResultDialogV2Helper helper,
								final ShowDialog dialog) {
						this.helper = helper;
						this.dialog = dialog;
				}

				@Override
				public boolean onKey(DialogInterface view, int keyCode, KeyEvent event) {
						// Back closes the dialog only while no clean is running.
						if (keyCode == KeyEvent.KEYCODE_BACK) {
								if (helper.cleaning) {
									//ignore the event
								} else {
								helper.finishCleaning(this.dialog);
								}
						}
						// Returning true consumes every key, including back during cleaning. Other
						// keys have no effect.
						return true;
				}				
		}
