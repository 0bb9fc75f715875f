package ks.cm.antivirus.conflit.check;

import android.content.Context;

/**
 * Runs after the conflict dialog was closed without uninstalling: waits a moment, checks again,
 * and brings the dialog back while the conflicting edition is still installed.
 */
class ActivityRecheckTask implements Runnable {
    private static final long RECHECK_DELAY_MS = 5000L;

    final Context context;

    ActivityRecheckTask(ConfCheckerActivity activity) {
        this.context = activity.getApplicationContext();
    }

    @Override
    public void run() {
        try {
            Thread.sleep(RECHECK_DELAY_MS);
        } catch (InterruptedException e) {
            return;
        }
        if (ConfCheckerActivity.isCnPackageInstalled(context)) {
            android.content.Intent intent = new android.content.Intent(context, ConfCheckerActivity.class);
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
