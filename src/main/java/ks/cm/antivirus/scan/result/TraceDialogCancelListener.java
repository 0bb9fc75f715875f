package ks.cm.antivirus.scan.result;

import android.content.DialogInterface;

/**
 * The trace dialog was cancelled by a touch outside: the same as Cancel.
 */
class TraceDialogCancelListener implements DialogInterface.OnCancelListener {

    final UrlTraceDetailDialog owner;

    TraceDialogCancelListener(UrlTraceDetailDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (owner.finishCallback != null) {
            owner.finishCallback.onCancel();
        }
    }
}
