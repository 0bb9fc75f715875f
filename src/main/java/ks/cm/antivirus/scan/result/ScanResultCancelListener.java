/*
 * When the dialog it is attached to is cancelled, it clears the adapter's auto-start item and, if
 * results are still pending, asks the adapter to check them.
 */
package ks.cm.antivirus.scan.result;

import android.content.DialogInterface;

class ScanResultCancelListener implements DialogInterface.OnCancelListener {
    final ScanListResultAdapter adapter;

    ScanResultCancelListener(ScanListResultAdapter scanListResultAdapter) {
        this.adapter = scanListResultAdapter;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.adapter.autoStartItem = null;
        if (!this.adapter.isPendingEmpty()) {
            this.adapter.checkPendingResults();
        }
    }
}
