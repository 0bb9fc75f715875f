/*
 * Receives the outcome of a browser history clear and only logs it under the adapter's tag: an
 * info line on success, and an error line with the exception message on failure; adapter state is
 * not changed.
 */
package ks.cm.antivirus.scan.result;

import android.util.Log;

import com.drarivik.duba.urlSafe.BrowserType;
import com.drarivik.duba.urlSafe.IRiskyUrlHistoryScanner;

class HistoryClearCallback implements IRiskyUrlHistoryScanner.ClearHistoryCallback {
    final ScanListResultAdapter adapter;

    HistoryClearCallback(ScanListResultAdapter scanListResultAdapter) {
        this.adapter = scanListResultAdapter;
    }

    @Override
    public final void onClearSuccess(BrowserType browserType) {
        Log.i(ScanListResultAdapter.TAG, "Cleared browser history");
    }

    @Override
    public final void onClearFailed(Exception exception) {
        Log.e(ScanListResultAdapter.TAG, "onClearError: " + exception.getMessage());
    }
}
