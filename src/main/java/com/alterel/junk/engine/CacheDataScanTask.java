/*
 * Replays scan lists that were already cached into a coordinator, instead of scanning storage. The
 * task is built with one (type, list) pair, and addList can append more pairs before scan runs.
 * scan gives each list to the category holder registered for its type and appends the list's items
 * to the coordinator's combined list for that type. It then sends one message to the inherited
 * callback.
 */
package com.alterel.junk.engine;

import android.util.Pair;

import com.alterel.scanengin.BaseScanTask;
import com.alterel.scanengin.IScanTaskController;
import com.drarivik.junk.model.BaseJunkItem;

import java.util.ArrayList;
import java.util.List;

class CacheDataScanTask extends BaseScanTask {
    final JunkScanCoordinator owner;
    /**
     * Pairs stay in insertion order, which fixes both the task name and the order in which lists
     * are merged.
     */
    List<Pair<JunkType, ArrayList<BaseJunkItem>>> pairs;

    public CacheDataScanTask(JunkScanCoordinator o, JunkType first, ArrayList<BaseJunkItem> firstList) {
        owner = o;
        pairs = new ArrayList<Pair<JunkType, ArrayList<BaseJunkItem>>>();
        addList(first, firstList);
    }

    public void addList(JunkType type, ArrayList<BaseJunkItem> list) {
        // The assert fires only when assertions are enabled. Otherwise a null list is stored and
        // later skipped by scan.
        assert list != null;
        pairs.add(Pair.create(type, list));
    }

    @Override
    public String getTaskName() {
        // The name is built from each pair's type. For example, pairs SYSCACHE then APKFILE give
        // CacheDataScanTask_SYSCACHE_APKFILE.
        StringBuilder sb = new StringBuilder("CacheDataScanTask");
        for (Pair<JunkType, ArrayList<BaseJunkItem>> p : pairs)
            sb.append('_').append(p.first);
        return sb.toString();
    }

    @Override
    public boolean scan(IScanTaskController controller) {
        // Hand the cached lists to their category holders and merge them into the per-type result lists.
        for (Pair<JunkType, ArrayList<BaseJunkItem>> p : pairs) {
            JunkType type = p.first;
            ArrayList<BaseJunkItem> list = (ArrayList)p.second;

            JunkCategoryHolder holder = owner.categoryHolders.get(type);
            // A type with no registered holder, or a null list, is skipped entirely, so its items
            // reach neither a holder nor a combined list.
            if ((holder == null) || (list == null)) continue;

            // The holder takes the cached list object itself, while addAll below copies only the
            // element references into the combined list.
            holder.items = list;
            // Types without a case here, such as UNKNOWN or the _ADV variants, update only the
            // holder. Two pairs of the same type append their items twice.
            switch (type) {
                case SYSCACHE:
                    owner.syscacheItems.ensureCapacity(list.size());
                    owner.syscacheItems.addAll(list);
                    break;
                case SYSFIXEDCACHE:
                    owner.sysFixedCacheItems.ensureCapacity(list.size());
                    owner.sysFixedCacheItems.addAll(list);
                    break;
                case SDCACHE:
                    owner.sdCacheItems.ensureCapacity(list.size());
                    owner.sdCacheItems.addAll(list);
                    break;
                case PROCESS:
                    owner.selectedProcesses.ensureCapacity(list.size());
                    owner.selectedProcesses.addAll(list);
                    break;
                case ADVERTISEMENT:
                    owner.advertisementItems.ensureCapacity(list.size());
                    owner.advertisementItems.addAll(list);
                    break;
                case TEMPFOLDER:
                    owner.tempFolderItems.ensureCapacity(list.size());
                    owner.tempFolderItems.addAll(list);
                    break;
                case APPLEFTOVER:
                    owner.appLeftoverItems.ensureCapacity(list.size());
                    owner.appLeftoverItems.addAll(list);
                    break;
                case APKFILE:
                    owner.apkItems.ensureCapacity(list.size());
                    owner.apkItems.addAll(list);
                    break;
                case USELESSTHUMBNAIL:
                    owner.thumbnailItems.ensureCapacity(list.size());
                    owner.thumbnailItems.addAll(list);
            }
        }

        if (callback != null) callback.onMessage(0, 0, 0, null);

        return false;
    }
}
