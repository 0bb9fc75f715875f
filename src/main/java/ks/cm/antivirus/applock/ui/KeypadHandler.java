/*
 * Handles delayed messages for the keypad controller. Both codes clear the input buffer, drop the
 * pending-reset flag and re-enable input, and code 2 also tells the number listener that unlocking
 * succeeded.
 */
package ks.cm.antivirus.applock.ui;

import android.os.Handler;
import android.os.Message;

class KeypadHandler extends Handler {
	final AppLockKeypadController controller;

	KeypadHandler(AppLockKeypadController controller) {
		super();
		this.controller = controller;
	}

	@Override
	public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                controller.inputBuffer.reset();
                controller.isResetPending = false;
                controller.inputEnabled = true;
                break;
            }
            case 2: {
                controller.inputBuffer.reset();
                controller.isResetPending = false;
                controller.inputEnabled = true;
                // Without a listener only the callback is skipped, and the reset above still
                // applies.
                if (controller.numberListener != null) {
                    controller.numberListener.onUnlockSuccess();
                }
                break;
            }
        }
        super.handleMessage(msg);
	}
}
