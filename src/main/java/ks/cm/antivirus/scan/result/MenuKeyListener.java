/*
 * Key handler that closes the activity's popup window on a menu key press, consuming that event;
 * other keys and key-up events are not consumed.
 */
package ks.cm.antivirus.scan.result;

import android.view.KeyEvent;
import android.view.View;

class MenuKeyListener implements View.OnKeyListener {
	final RiskyUrlDetailActivity activity;

	
	MenuKeyListener(RiskyUrlDetailActivity activity) {
		super();
		this.activity = activity;
	}

	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_MENU)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			if (activity.popupWindow.isShowing()) {
				activity.popupWindow.dismiss();
			}
			// Consumes the menu key-down even when the popup is already closed.
			return true;
		}
		return false;
	}
}
