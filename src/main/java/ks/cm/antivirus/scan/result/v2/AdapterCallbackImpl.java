/*
 * Implements the callback that scan-result items use to reach their list adapter. It limits
 * repeated view binding, records how each item was handled through reportItemOperation, and starts
 * row-removal animations through the adapter's removeListItemCallback. Rows leave the list only
 * when that callback is set, and the end-of-animation callbacks then drop the item from the
 * adapter. onItemResolved sets a category's fixed flag in summaryStats only when a row really left
 * and the item was selected. All state lives on the shared adapter, which these methods read and
 * change directly.
 */
package ks.cm.antivirus.scan.result.v2;

import android.app.Activity;
import android.content.Intent;

class AdapterCallbackImpl implements ScanResult2AdapterCallback {
    /**
     * Shared adapter whose lists, pending state and callbacks these methods read and change.
     */
    final ScanListResultAdapterV2 adapter;

    AdapterCallbackImpl(ScanListResultAdapterV2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemShown(ScanResultItem item) {
        // itemTimestamps maps an item to when its view was last bound; the remove callbacks delete
        // the entry, so a returning item binds at once.
        Long lastTime = adapter.itemTimestamps.get(item);
        // 如果在250ms内，对同样的view调用了多次该方法，忽略后面的调用
        if (null == lastTime || System.currentTimeMillis() - lastTime > 250) {
            final int position = adapter.items.indexOf(item);
            adapter.setViewCallback.applyToView(position, item);
            // The stamp is updated only when binding runs, so calls at 0 ms and 200 ms bind once,
            // and a third call at 300 ms binds again.
            adapter.itemTimestamps.put(item, System.currentTimeMillis());
        }
    }

    @Override
    public void onItemProcessed(final ScanResultItem item, final boolean noRormal,
            final int iconType) {
        // pendingItem holds the last processed item, so a repeat call for the same item does
        // nothing, not even a second report.
        if (adapter.pendingItem != item) {
            adapter.pendingItem = item;
            if (noRormal) {
                if (null != adapter.removeListItemCallback) {
                    final int position = adapter.items.indexOf(item);
                    // The second argument is true unless the row is the last in items;
                    // RemoveItemCallback gets iconType as its third argument and later hands it to
                    // item.setIndex.
                    adapter.removeListItemCallback.removeItem(position, position != adapter.items.size() - 1,
                            new RemoveItemCallback(this, item, iconType));
                }
            } else {
                // Items processed without noRormal stay in the list; they are only added to
                // completedItems before the result is refreshed.
                adapter.completedItems.add(item);
                adapter.refreshResult();
            }

            adapter.reportItemOperation(item, true, true, false, false, noRormal);
        }
    }

    @Override
    public void onItemResolved(final ScanResultItem item, final int iconType,
            final int way, final boolean nSource) {
        // 1: 忽略；2: 隔离
        if (way != 1) {
            adapter.reportItemOperation(item, true, false,
                    way == 2, nSource, true);

            // Only an item still in pendingItems is removed, so a second resolve of the same item
            // sets no flags.
            if (removeRow(item, iconType)) {
                if (null != adapter.summaryStats) {
                    // An unselected item leaves the flags alone; ScanResolveStats.toResolveReport
                    // later turns them into report codes.
                    if (item.isSelected()) {
                        ResultCategory category = item.getCategory();
                        if (ResultCategory.SECURITY == category) {
                            adapter.summaryStats.appFixed = true;
                        } else if (ResultCategory.PRIVACY == category) {
                            adapter.summaryStats.urlFixed = true;
                        } else if (ResultCategory.GARBAGE == category) {
                            adapter.summaryStats.junkFixed = true;
                        }
                    }
                }
            }
        } else {
            // way 1 reports without the repair flag and leaves the row in place.
            adapter.reportItemOperation(item, true, false, false, nSource, false);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Adapter2ScanResultCallback scanCallback) {
        adapter.activity.startActivityForResult(intent, requestCode);
        // Only the latest scanCallback is kept; a second call replaces the first.
        adapter.scanCallback = scanCallback;
    }

    @Override
    public boolean isActivityFinishing() {
        return adapter.activity.isFinishing();
    }

    @Override
    public void removeItem(ScanResultItem item) {
        // Only takes the row out: the item reported how it was settled through onItemResolved.
        removeRow(item, 0);
    }

    /** Animates a pending item's row out; false when it was already handled or nothing removes rows. */
    private boolean removeRow(ScanResultItem item, int iconType) {
        // The null check on removeListItemCallback comes first, so when no row-removal callback is
        // set the item stays in pendingItems.
        if (null != adapter.removeListItemCallback && adapter.pendingItems.remove(item)) {
            final int position = adapter.items.indexOf(item);
            adapter.removeListItemCallback.removeItem(position, position != adapter.items.size() - 1,
                    new RemoveItemAndRefreshCallback(this, item, iconType));
            return true;
        }
        return false;
    }

    @Override
    public void updateItem(ScanResultItem item, boolean animate, int delay) {
        // A positive delay posts the full-list refresh to the activity's decor view, so it runs on
        // the UI thread after that many milliseconds; zero or a negative delay refreshes at once.
        if (delay > 0) {
            adapter.activity.getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            }, delay);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void reportOperation(ScanResultItem item, int type, int source, boolean detail) {
        // type equal to ACTION_REPAIR sets the repair flag, a non-zero source becomes true, and
        // the last flag is always false on this path.
        adapter.reportItemOperation(item, true, type == ACTION_REPAIR, detail, source != 0, false);
    }

    @Override
    public void handleResult(Intent data, int action, Adapter2ScanResultCallback callback) {
        if (callback != null) {
            // The result is always delivered as RESULT_OK, with action passed as the first
            // argument.
            callback.onActivityResult(action, Activity.RESULT_OK, data);
        }
    }

    @Override
    public boolean isRemoving() {
        // A removal counts as in progress only while an item is pending and the adapter reports
        // running animations.
        return adapter.pendingItem != null && adapter.isAnimationsRunning();
    }

    @Override
    public Activity getActivity() {
        return adapter.activity;
    }
}
