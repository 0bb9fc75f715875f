/*
 * Does the screen side of an SMS unlock command, posted by SmsCommandThread onto SmsCtrl.handler.
 * A locked screen is simply unlocked. Otherwise, and only below Android 4.0, the pattern password
 * is reset, either right away through CheckPatternActivity or later through a pending flag in
 * GlobalPref.
 */
package ks.cm.antivirus.antitheft.sms;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import ks.cm.antivirus.antitheft.ui.AntitheftManager;
import ks.cm.antivirus.cmsgesture.ui.CheckPatternActivity;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;
import com.alterel.util.DebugLog;

class UnlockRunnable implements Runnable {
    final SmsCommandThread thread;

    UnlockRunnable(SmsCommandThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        AntitheftManager am = AntitheftManager.getInstance();
        boolean isScreenLocked = am.isScreenLocked();
        DebugLog.info("smsCtrl", "is screen locked? " + isScreenLocked);

        if (isScreenLocked) {
            am.unlockScreen();
        } else {
            // On Android 4.0 and later, with the screen not locked, nothing is done.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                DebugLog.info("smsCtrl", "prepare to reset pattern");
                Context ctx = MobileDubaApplication.getInstance();
                boolean isCheckPatternActivityOnTop = thread.isCheckPatternActivityOnTop(ctx);

                DebugLog.info("smsCtrl", "is in Find Phone pattern check page? "
                        + isCheckPatternActivityOnTop);
                // When the pattern check page is already on top, it is started again with
                // resetPatternPassword set. CLEAR_TOP removes activities above an existing
                // instance, and NEW_TASK is required because the start comes from the application
                // context rather than an activity. Otherwise the reset is only flagged as pending.
                if (isCheckPatternActivityOnTop) {
                    Intent intent = new Intent(ctx, CheckPatternActivity.class);
                    intent.putExtra("resetPatternPassword", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ctx.startActivity(intent);
                } else {
                    GlobalPref.getInstance().setResetPatternPending(true);
                }
            }
        }
    }
}
