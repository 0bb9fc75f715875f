/*
 * Handles delayed messages for the pattern fragment by clearing a rejected drawing.
 */
package ks.cm.antivirus.applock.password;

import android.os.Handler;
import android.os.Message;

class LockPatternHandler extends Handler {
    final AppLockChangeLockPatternFg fragment;

    LockPatternHandler(AppLockChangeLockPatternFg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // 256 is MSG_CLEAR_PATTERN and 0 is STEP_INITIAL; when there is no pattern view, the
        // message is skipped.
        case 256:
            // clears a wrongly drawn pattern and shows the initial step again
            if (fragment.patternView != null) {
                fragment.updateForStep(0);
                fragment.patternView.clearPattern();
            }
            break;
        }
    }
}
