package ks.cm.antivirus.junk.ui;

import android.view.MotionEvent;
import android.view.View;

/* DialogTouchListener - touch listener for the dialog that never consumes the event
*/
      class DialogTouchListener implements View.OnTouchListener {
				final JunkScanResultDialogHelper helper;
				DialogTouchListener(
								final JunkScanResultDialogHelper helper) {
						this.helper = helper;
				}
				@Override
				public boolean onTouch(View v, MotionEvent event) {
						// Returning false leaves the touch to the dialog's normal handling.
						// Nothing here reacts to it.
						return false;
				}				
		}
