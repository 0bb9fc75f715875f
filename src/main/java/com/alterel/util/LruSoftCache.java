/*
 * A LinkedHashMap of soft-referenced listings that evicts its eldest entry once size reaches
 * FileListCache.computeCapacity, releasing that entry first.
 */
package com.alterel.util;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

final class LruSoftCache extends LinkedHashMap<String, SoftReference<MutableFileList>> {
    LruSoftCache(int initialCapacity, float loadFactor, boolean accessOrder) {
        super(initialCapacity, loadFactor, accessOrder);
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<String, SoftReference<MutableFileList>> eldest) {
        // Checked after each put: with capacity 500, inserting the 500th entry evicts one, so size
        // stays at most capacity minus one.
        boolean reachesCapacity = size() >= FileListCache.computeCapacity();
        if (reachesCapacity) {
            SoftReference<MutableFileList> recycledEntryRef = eldest.getValue();
            if (recycledEntryRef != null) {
                MutableFileList recycledEntry = recycledEntryRef.get();
                if (recycledEntry != null) {
                    recycledEntry.release();
                }
            }
        }
        return reachesCapacity;
    }
}
