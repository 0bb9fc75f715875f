/*
 * Touch listener that dismisses the menu popup when it is showing and consumes every touch event,
 * whether or not anything was dismissed.
 */
package ks.cm.antivirus.scan;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchDismissListener implements View.OnTouchListener{
	
	final ScanMainActivity activity;
	
	PopupTouchDismissListener(ScanMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (activity.menuPopup != null
				&& activity.menuPopup.isShowing()) {
			activity.menuPopup.dismiss();
		}
		return true;
	}
}
