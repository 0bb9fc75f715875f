package ks.cm.antivirus.scan.result;

import android.view.View;

/**
 * Cancel in the trace dialog: it closes and the caller is told.
 */
class TraceDialogCancelClickListener implements View.OnClickListener {

    final UrlTraceDetailDialog owner;

    TraceDialogCancelClickListener(UrlTraceDetailDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dialog.dismiss();
        if (owner.finishCallback != null) {
            owner.finishCallback.onCancel();
        }
    }
}
