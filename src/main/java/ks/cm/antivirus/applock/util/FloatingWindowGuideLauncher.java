/*
 * Runnable posted by AppLockUtils.scheduleFloatingWindowGuide that starts the floating-window
 * enable guide activity from the context it was given.
 */
package ks.cm.antivirus.applock.util;

import android.content.Context;
import android.content.Intent;

import ks.cm.antivirus.applock.ui.AppLockMIUIFloatingWIndowEnableGuideActivity;

final class FloatingWindowGuideLauncher implements Runnable {

    final Context context;

    FloatingWindowGuideLauncher(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        Intent intent = new Intent(context, AppLockMIUIFloatingWIndowEnableGuideActivity.class);
        // NEW_TASK lets the start work from a non-activity context; NO_ANIMATION is added on top
        // of it rather than replacing it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

}
