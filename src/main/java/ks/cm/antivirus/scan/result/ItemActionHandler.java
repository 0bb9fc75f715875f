/*
 * Binds an adapter to one row holder, so a later dispatch() call runs the adapter's item action
 * for that holder.
 */
package ks.cm.antivirus.scan.result;

class ItemActionHandler {
    final ScanListResultAdapter adapter;
    private final ScanItemHolder holder;

    public ItemActionHandler(ScanListResultAdapter scanListResultAdapter, ScanItemHolder scanItemHolder) {
        this.adapter = scanListResultAdapter;
        this.holder = scanItemHolder;
    }

    public void dispatch() {
        this.adapter.handleItemAction(this.holder);
    }
}
