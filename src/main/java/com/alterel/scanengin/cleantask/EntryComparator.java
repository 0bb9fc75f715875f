/*
 * Orders CleanEntry objects by their first path so that EntryGrouper sees parents before the paths
 * beneath them. Null or empty paths sort before all others and compare equal to each other, and
 * all other paths use String.compareTo.
 */
package com.alterel.scanengin.cleantask;

import android.text.TextUtils;

import java.util.Comparator;

class EntryComparator implements Comparator {
    EntryComparator(EntryGrouper entrygrouper){
        grouper = entrygrouper;
    }

    public int compareEntries(CleanEntry cleanentry, CleanEntry cleanentry1) {
        int ret = 0;
        String path1 = cleanentry.getPath();
        String path2 = cleanentry1.getPath();
        if (TextUtils.isEmpty(path1)) {
            ret = TextUtils.isEmpty(path2) ? 0 : -1;
        } else if (TextUtils.isEmpty(path2)) {
            ret = 1;
        } else {
            ret = path1.compareTo(path2);
        }
        return ret;
    }

    @Override
    public int compare(Object obj, Object obj1) {
        // Raw Comparator: any element that is not a CleanEntry throws ClassCastException.
        return compareEntries((CleanEntry) obj, (CleanEntry) obj1);
    }

    final EntryGrouper grouper;
}
