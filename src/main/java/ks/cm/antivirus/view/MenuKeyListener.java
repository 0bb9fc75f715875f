/*
 * Dismisses a showing ListPopupMenu when the menu key goes down and consumes that event. Other
 * keys, key releases, or a hidden menu return false and are left unhandled.
 */
package ks.cm.antivirus.view;

import android.view.KeyEvent;
import android.view.View;

class MenuKeyListener implements View.OnKeyListener {
	final ListPopupMenu menu;

	MenuKeyListener(ListPopupMenu menu) {
		this.menu = menu;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean result = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_MENU
				&& this.menu.isShowing()) {
			this.menu.dismiss();
			result = true;
		}
		return result;
	}
}
