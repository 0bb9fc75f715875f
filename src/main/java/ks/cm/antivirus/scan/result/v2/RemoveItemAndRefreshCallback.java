/*
 * Finishes a row removal on the resolve path. After the animation it drops the item from the
 * adapter, decrements scannedCount, refreshes the list and checks whether all items are processed.
 */
package ks.cm.antivirus.scan.result.v2;

/**
 * 移除列表项目，并且刷新整个页面。
 */
class RemoveItemAndRefreshCallback implements RemoveItemAnimationUtil.AnimationEndCallback {
    final AdapterCallbackImpl owner;
    final ScanResultItem item;
    final int position;

    RemoveItemAndRefreshCallback(AdapterCallbackImpl owner, ScanResultItem item, int position) {
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onAnimationEnd() {
        // The stored value is the resolve path's iconType, written into the item with setIndex
        // before it leaves the list.
        item.setIndex(position);
        owner.adapter.items.remove(item);
        owner.adapter.itemTimestamps.remove(item);
        owner.adapter.scannedCount--;
        owner.adapter.notifyDataSetChanged();
        // When scannedCount reaches 0, for example after the last of three items,
        // onAllItemsProcessed runs; a count that skips past zero never triggers it.
        if (owner.adapter.scannedCount == 0) {
            owner.adapter.onAllItemsProcessed();
        }
    }
}
