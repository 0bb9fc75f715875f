package ks.cm.antivirus.scan.result;

import android.app.Dialog;

/**
 * Shows a dialog on the UI thread.
 */
class TraceDialogRunnable implements Runnable {

    final UrlTraceDetailDialog owner;
    final Dialog dialog;

    TraceDialogRunnable(UrlTraceDetailDialog owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }
}
