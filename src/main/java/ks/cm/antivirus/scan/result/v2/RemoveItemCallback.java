/*
 * Ends the animated removal of a processed item. It takes the item out of the adapter's items and
 * timestamps, decrements scannedCount and refreshes.
 */
package ks.cm.antivirus.scan.result.v2;

/**
 * 移除相应项目。
 */
class RemoveItemCallback implements RemoveItemAnimationUtil.AnimationEndCallback {
    final AdapterCallbackImpl owner;
    final ScanResultItem item;
    final int position;

    RemoveItemCallback(AdapterCallbackImpl owner, ScanResultItem item, int position) {
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onAnimationEnd() {
        item.setIndex(position);
        owner.adapter.items.remove(item);
        owner.adapter.itemTimestamps.remove(item);
        owner.adapter.scannedCount--;
        owner.adapter.notifyDataSetChanged();
        // Unlike RemoveItemAndRefreshCallback, it never calls onAllItemsProcessed; it only
        // refreshes the result after the list change.
        owner.adapter.refreshResult();
    }
}
