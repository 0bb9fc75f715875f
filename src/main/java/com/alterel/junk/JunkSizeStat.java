package com.alterel.junk;

import com.drarivik.junk.model.BaseJunkItem;

import java.util.List;

/**
 * Sizes of a junk result list: the system cache rows (row type 1, under the cache header) and
 * every other junk row. Process rows and headers are not counted.
 */
public class JunkSizeStat {

    private long systemCacheSize = 0;
    private long otherJunkSize = 0;

    public JunkSizeStat(List<DisplayRow> rows) {
        if (rows == null) {
            return;
        }
        for (DisplayRow row : rows) {
            if (row == null || row.isHeader() || row.getProcessModel() != null) {
                continue;
            }
            BaseJunkItem item = row.getItem();
            if (item == null) {
                continue;
            }
            if (row.getRowType() == 1) {
                systemCacheSize += item.getSize();
            } else {
                otherJunkSize += item.getSize();
            }
        }
    }

    public long getSystemCacheSize() {
        return systemCacheSize;
    }

    public long getOtherJunkSize() {
        return otherJunkSize;
    }
}
