package com.alterel.junk.engine;

import android.util.Pair;

import com.alterel.scanengin.BaseScanTask;
import com.alterel.scanengin.IScanTaskController;
import com.drarivik.junk.model.JunkItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Replays cached per-type item lists into the coordinator without scanning, with one list per
 * JunkType added.
 */
class CacheDataScanTask extends BaseScanTask {
    final JunkScanCoordinator owner;
    List<Pair<JunkType, ArrayList<JunkItem>>> pairs;

    public CacheDataScanTask(JunkScanCoordinator o, JunkType first, ArrayList<JunkItem> firstList) {
        owner = o;
        pairs = new ArrayList<Pair<JunkType, ArrayList<JunkItem>>>();
        addList(first, firstList);
    }

    public void addList(JunkType type, ArrayList<JunkItem> list) {
        // Assertions are usually off at runtime, so doScan also skips null lists on its own.
        assert list != null;
        pairs.add(Pair.create(type, list));
    }

    @Override
    public String getTaskName() {
        // Lists every added type in order: SYSCACHE then PROCESS gives
        // "CacheDataScanTask_SYSCACHE_PROCESS".
        StringBuilder sb = new StringBuilder("CacheDataScanTask");
        for (Pair<JunkType, ArrayList<JunkItem>> p : pairs)
            sb.append('_').append(p.first);
        return sb.toString();
    }

    @Override
    public boolean doScan(IScanTaskController controller) {
        // Hand the cached lists to their category holders and merge them into the per-type result lists.
        for (Pair<JunkType, ArrayList<JunkItem>> p : pairs) {
            JunkType type = (JunkType)p.first;
            ArrayList<JunkItem> list = (ArrayList)p.second;

            JunkCategoryHolder holder = (JunkCategoryHolder)owner.holderMap.get(type);
            // A type with no registered holder is skipped entirely and reaches no result list.
            if ((holder == null) || (list == null)) continue;

            // The holder shares the cached list itself, so later changes to either show in both.
            holder.items = list;
            // Types with no case here, such as the _ADV types, only update their holder. Items are
            // appended, and nothing here clears earlier contents.
            switch (type) {
                case SYSCACHE:
                    owner.sysCacheList.ensureCapacity(list.size());
                    owner.sysCacheList.addAll(list);
                    break;
                case SYSFIXEDCACHE:
                    owner.sysFixedCacheList.ensureCapacity(list.size());
                    owner.sysFixedCacheList.addAll(list);
                    break;
                case SDCACHE:
                    owner.sdCacheList.ensureCapacity(list.size());
                    owner.sdCacheList.addAll(list);
                    break;
                case PROCESS:
                    owner.processList.ensureCapacity(list.size());
                    owner.processList.addAll(list);
                    break;
                case ADVERTISEMENT:
                    owner.advertisementList.ensureCapacity(list.size());
                    owner.advertisementList.addAll(list);
                    break;
                case TEMPFOLDER:
                    owner.tempFolderList.ensureCapacity(list.size());
                    owner.tempFolderList.addAll(list);
                    break;
                case APPLEFTOVER:
                    owner.appLeftoverList.ensureCapacity(list.size());
                    owner.appLeftoverList.addAll(list);
                    break;
                case APKFILE:
                    owner.apkFileList.ensureCapacity(list.size());
                    owner.apkFileList.addAll(list);
                    break;
                case USELESSTHUMBNAIL:
                    owner.uselessThumbnailList.ensureCapacity(list.size());
                    owner.uselessThumbnailList.addAll(list);
            }
        }

        // Sent once after all pairs are handled, and only when a callback is set.
        if (callback != null) callback.notifyEvent(0, 0, 0, null);

        return false;
    }
}
