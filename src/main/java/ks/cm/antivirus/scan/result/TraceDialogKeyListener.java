package ks.cm.antivirus.scan.result;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * The back key closes the trace dialog as Cancel would.
 */
class TraceDialogKeyListener implements DialogInterface.OnKeyListener {

    final UrlTraceDetailDialog owner;

    TraceDialogKeyListener(UrlTraceDetailDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
            if (owner.finishCallback != null) {
                owner.finishCallback.onCancel();
            }
            return true;
        }
        return false;
    }
}
