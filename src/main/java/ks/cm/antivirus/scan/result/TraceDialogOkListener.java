package ks.cm.antivirus.scan.result;

import android.view.View;

/**
 * OK in the trace dialog: it closes and the caller goes on with the clean.
 */
class TraceDialogOkListener implements View.OnClickListener {

    final UrlTraceDetailDialog owner;

    TraceDialogOkListener(UrlTraceDetailDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dialog.dismiss();
        if (owner.finishCallback != null) {
            owner.finishCallback.onConfirm();
        }
    }
}
