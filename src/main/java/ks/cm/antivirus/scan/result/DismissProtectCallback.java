package ks.cm.antivirus.scan.result;

import android.view.View;

import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.scan.PageShareData;
import ks.cm.antivirus.scan.ScanSubType;
import ks.cm.antivirus.scan.ScanType;

/**
 * Dismiss callback for the given holder: it drops the item from the list and from shared scan
 * data, then restores the row.
 */
class DismissProtectCallback implements DismissItemFunction.DismissCallbacks {
    final ScanItemHolder holder;
    final ScanListResultAdapter adapter;

    DismissProtectCallback(ScanListResultAdapter scanListResultAdapter, ScanItemHolder scanItemHolder) {
        this.adapter = scanListResultAdapter;
        this.holder = scanItemHolder;
    }

    @Override
    public final void onDismiss(View view) {
        if (!(this.adapter.items == null || this.adapter.items.size() <= 0 || this.holder.scanDb == null)) {
            this.adapter.items.remove(this.holder.scanDb);
        }
        // The adapter is marked as operating before the shared results change.
        this.adapter.operating = true;
        if (this.holder.scanDb.type == ScanType.SCAN_TYPE_APP_HOLE) {
            PageShareData.getInstance().removeHoleResult(this.holder.scanDb.apkResult);
        } else if (this.holder.scanDb.type == ScanType.SCAN_TYPE_PROTECT) {
            // For the URL protect item, the entry is removed and also marked as ignored, so the
            // setting persists.
            if (this.holder.scanDb.subType == ScanSubType.PROTECT_URL) {
                PageShareData.getInstance().removeProtect(ScanSubType.PROTECT_URL);
                GlobalPref.getInstance().setUrlProtectIgnored(true);
                if (!(this.adapter.items == null || this.adapter.items.size() <= 0 || this.holder.scanDb == null)) {
                    this.adapter.items.remove(this.holder.scanDb);
                }
            }
        } else {
            PageShareData.getInstance().removeResult(this.holder.scanDb.apkResult);
        }
        // 0 is View.VISIBLE; the row is shown again and clicks are re-enabled before the
        // transition and list refresh.
        view.setVisibility(0);
        this.adapter.itemClickListener.setEnabled(true);
        this.adapter.startTransitionAnimation();
        this.adapter.notifyDataSetChanged();
    }
}
