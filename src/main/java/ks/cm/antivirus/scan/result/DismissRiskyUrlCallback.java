/*
 * Finishes the dismiss of a risky-URL row captured at construction: it removes the row's scan item
 * from the adapter, marks the adapter as operating, clears the shared URL result, then restarts
 * the transition and refreshes the list.
 */
package ks.cm.antivirus.scan.result;

import android.view.View;

import ks.cm.antivirus.scan.PageShareData;
import ks.cm.antivirus.scan.ScanType;

class DismissRiskyUrlCallback implements DismissItemFunction.DismissCallbacks {
    final ScanItemHolder holder;
    final ScanListResultAdapter adapter;

    DismissRiskyUrlCallback(ScanListResultAdapter scanListResultAdapter, ScanItemHolder scanItemHolder) {
        this.adapter = scanListResultAdapter;
        this.holder = scanItemHolder;
    }

    @Override
    public final void onDismiss(View view) {
        if (!(this.adapter.items == null || this.adapter.items.size() <= 0 || this.holder.scanDb == null)) {
            this.adapter.items.remove(this.holder.scanDb);
        }
        this.adapter.operating = true;
        // The shared URL result is cleared only when the holder has a scan item and that item has
        // the risky-URL type.
        if (this.holder.scanDb != null && this.holder.scanDb.type == ScanType.SCAN_TYPE_RISKY_URL) {
            PageShareData.getInstance().setUrlResult(null, false);
        }
        // The row view is restored and item clicks are re-enabled.
        view.setVisibility(View.VISIBLE);
        this.adapter.itemClickListener.setEnabled(true);
        this.adapter.startTransitionAnimation();
        this.adapter.notifyDataSetChanged();
    }
}
