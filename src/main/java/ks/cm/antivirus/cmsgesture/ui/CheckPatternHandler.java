/*
 * Runs the pattern check screen's timed UI work on its handler: what 1 ticks a one-second lockout
 * countdown, what 2 ends the lockout, and what 256 clears the drawn pattern.
 */
package ks.cm.antivirus.cmsgesture.ui;

import android.os.Handler;
import android.os.Message;

import java.util.Date;

class CheckPatternHandler extends Handler {
    final CheckPatternActivity owner;
    CheckPatternHandler(CheckPatternActivity owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                if (null != owner.countdownText) {
                    owner.countdownText.setText(owner.timeFormat.format(new Date(owner.countdownRemaining)));
                }
                // Counts down in 1000 ms steps; e.g. 2500 shows 2500, then 1500, then 500, and
                // because 500 is below 1000 it sends message 2.
                if (owner.countdownRemaining >= 1000) {
                    owner.countdownRemaining -= 1000;
                    owner.handler.sendEmptyMessageDelayed(1, 1000L);
                } else {
                    owner.handler.sendEmptyMessage(2);
                }
            }
            break;

            case 2: {
                // The lockout ends by restoring three attempts before the status view is
                // refreshed.
                owner.remainingAttempts = 3;
                owner.updateStatusView(1);
            }
            break;

            case 256: {
                if (null != owner.patternView)
                owner.patternView.clearPattern();
            }
            break;
        }
    }
}
