package com.alterel.junkinfo;

import com.alterel.junk.DisplayRow;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a junk result list into the two kinds the clean dialog offers: system junk (the rows
 * under the cache header, parent type 1) and uninstall leftovers (the rows under the leftover
 * header, parent type 2), with the size of each.
 */
public class JunkSizeInfo {

    private static final int PARENT_CACHE = 1;
    private static final int PARENT_LEFTOVER = 2;

    private final List<DisplayRow> items;
    private final List<DisplayRow> systemJunk = new ArrayList<DisplayRow>();
    private final List<DisplayRow> uninstallJunk = new ArrayList<DisplayRow>();
    private long systemJunkSize = 0;
    private long uninstallJunkSize = 0;

    public JunkSizeInfo(List<DisplayRow> rows) {
        this.items = rows == null ? new ArrayList<DisplayRow>() : rows;
        for (DisplayRow row : this.items) {
            if (row == null || row.isHeader()) {
                continue;
            }
            if (row.getParentType() == PARENT_CACHE) {
                systemJunk.add(row);
                systemJunkSize += row.getSize();
            } else if (row.getParentType() == PARENT_LEFTOVER) {
                uninstallJunk.add(row);
                uninstallJunkSize += row.getSize();
            }
        }
    }

    /** Every row, headers included. */
    public List<DisplayRow> getItems() {
        return items;
    }

    public List<DisplayRow> getSystemJunk() {
        return new ArrayList<DisplayRow>(systemJunk);
    }

    public List<DisplayRow> getUninstallJunk() {
        return new ArrayList<DisplayRow>(uninstallJunk);
    }

    public List<DisplayRow> getAllJunk() {
        List<DisplayRow> all = new ArrayList<DisplayRow>(systemJunk.size() + uninstallJunk.size());
        all.addAll(systemJunk);
        all.addAll(uninstallJunk);
        return all;
    }

    public long getSystemJunkSize() {
        return systemJunkSize;
    }

    public long getUninstallJunkSize() {
        return uninstallJunkSize;
    }

    /** The figure reported for system junk: its size. */
    public Long getSystemJunkStat() {
        return Long.valueOf(systemJunkSize);
    }

    /** The figure reported for uninstall leftovers: their size. */
    public Long getUninstallJunkStat() {
        return Long.valueOf(uninstallJunkSize);
    }
}
