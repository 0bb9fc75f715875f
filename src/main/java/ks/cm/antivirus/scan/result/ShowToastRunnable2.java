/*
 * Wraps a toast that is already built, so it can be posted and then shown when the runnable runs.
 */
package ks.cm.antivirus.scan.result;

import android.widget.Toast;

class ShowToastRunnable2 implements Runnable {
    final Toast toast;
    final ScanListResultAdapter adapter;

    ShowToastRunnable2(ScanListResultAdapter scanListResultAdapter, Toast toast) {
        this.adapter = scanListResultAdapter;
        this.toast = toast;
    }

    @Override
    public final void run() {
        this.toast.show();
    }
}
