/*
 * Holds a prepared toast and shows it when this runnable is run, for example after being posted to
 * a handler.
 */
package ks.cm.antivirus.scan.result;

import android.widget.Toast;

class ShowToastRunnableAlt implements Runnable {
    final Toast toast;
    final ScanListResultAdapter adapter;

    ShowToastRunnableAlt(ScanListResultAdapter scanListResultAdapter, Toast toast) {
        this.adapter = scanListResultAdapter;
        this.toast = toast;
    }

    @Override
    public final void run() {
        this.toast.show();
    }
}
