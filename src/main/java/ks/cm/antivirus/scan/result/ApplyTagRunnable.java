/*
 * Runnable handed to the MIUI instruction dialog; when run, it stores the clicked holder's scan
 * item as the adapter's pending item and the holder itself as the adapter's current holder.
 */
package ks.cm.antivirus.scan.result;

class ApplyTagRunnable implements Runnable {
    final ScanItemHolder holder;
    final ItemClickListener clickListener;

    ApplyTagRunnable(ItemClickListener itemClickListener, ScanItemHolder scanItemHolder) {
        this.clickListener = itemClickListener;
        this.holder = scanItemHolder;
    }

    @Override
    public void run() {
        this.clickListener.adapter.pendingItem = this.holder.scanDb;
        this.clickListener.adapter.currentHolder = this.holder;
    }
}
