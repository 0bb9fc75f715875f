/*
 * Selects the given item with the adapter's activity and item callback once the list has moved to
 * it.
 */
package ks.cm.antivirus.scan.result.v2;

import ks.cm.antivirus.scan.result.BaseScanResultAdapter;

/**
 * 移动到指定的Item后选中该Item。
 */
class MoveToItemListener implements BaseScanResultAdapter.OnMoveToListener {
    final ScanListResultAdapterV2 adapter;
    final ScanResultItem item;

    MoveToItemListener(ScanListResultAdapterV2 adapter, ScanResultItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onMoveTo() {
        // The base select only sets selected; select is not final, so subclasses can override it
        // to use the activity and callback.
        item.select(adapter.activity, adapter.itemCallback);
    }
}
