/*
 * A long press on the delete button clears the whole entry through the controller. Returning false
 * leaves the event unconsumed, so a normal click can follow.
 */
package ks.cm.antivirus.applock.ui;

import android.view.View;

import com.alterel.security_x86.R;

class KeypadLongClickListener implements View.OnLongClickListener {
	final AppLockKeypadController controller;

	KeypadLongClickListener(AppLockKeypadController controller) {
		this.controller = controller;
	}

	@Override
	public boolean onLongClick(View view) {
		if (view.getId() == R.id.applock_keypad_delete) {
			controller.clear();
		}
		return false;
	}
}
