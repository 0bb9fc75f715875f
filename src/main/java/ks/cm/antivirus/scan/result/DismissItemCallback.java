package ks.cm.antivirus.scan.result;

import android.view.View;

import ks.cm.antivirus.scan.PageShareData;
import ks.cm.antivirus.scan.ScanType;

/**
 * Dismiss callback that acts on the adapter's currentHolder at dismiss time, not on a holder
 * captured at construction.
 */
class DismissItemCallback implements DismissItemFunction.DismissCallbacks {
    final ScanListResultAdapter adapter;

    DismissItemCallback(ScanListResultAdapter scanListResultAdapter) {
        this.adapter = scanListResultAdapter;
    }

    @Override
    public final void onDismiss(View view) {
        // A failure at any step skips every step after it, including re-enabling item clicks.
        try {
            if (this.adapter.currentHolder.scanDb.type == ScanType.SCAN_TYPE_APP_HOLE) {
                PageShareData.getInstance().removeHoleResult(this.adapter.currentHolder.scanDb.apkResult);
            } else {
                PageShareData.getInstance().removeResult(this.adapter.currentHolder.scanDb.apkResult);
            }
            // On an empty list the remove is skipped.
            if (this.adapter.items.size() > 0) {
                this.adapter.items.remove(this.adapter.currentHolder.scanDb);
            }
            this.adapter.notifyDataSetChanged();
            // It restores the row view hidden for the dismiss animation.
            view.setVisibility(View.VISIBLE);
            this.adapter.itemClickListener.setEnabled(true);
            this.adapter.startTransitionAnimation();
        } catch (Exception e) {
        }
    }
}
