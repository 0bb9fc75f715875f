package com.alterel.junkstats;

import com.alterel.junk.DisplayRow;

import java.util.List;

/**
 * Size totals over a junk result list: the junk files and caches, and the process memory.
 * Header rows carry no size and are skipped.
 */
public class DisplayRowStats {

    private long totalSize = 0;
    private long processSize = 0;

    public DisplayRowStats(List<DisplayRow> rows) {
        if (rows == null) {
            return;
        }
        for (DisplayRow row : rows) {
            if (row == null || row.isHeader()) {
                continue;
            }
            if (row.getProcessModel() != null) {
                processSize += row.getSize();
            } else {
                totalSize += row.getSize();
            }
        }
    }

    /** Size of the file and cache junk rows. */
    public long getTotalSize() {
        return totalSize;
    }

    /** Memory of the process rows. */
    public long getSize() {
        return processSize;
    }
}
