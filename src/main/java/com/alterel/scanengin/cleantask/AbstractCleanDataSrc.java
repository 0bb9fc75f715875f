/*
 * Subclasses supply whole CleanEntry objects through nextEntry, and getPath adapts them to the
 * single-path interface by taking one entry per call and returning its first path, or null when
 * the entry is missing or its path empty.
 */
package com.alterel.scanengin.cleantask;

import android.text.TextUtils;

public abstract class AbstractCleanDataSrc implements
        PathCleanTask.ICleanDataSrc {

    public abstract CleanEntry nextEntry();

    @Override
    public String getPath() {
        String ret = null;

        CleanEntry entry = nextEntry();
        // Each call consumes one entry, so a null result here is what tells EntryGrouper's
        // fallback reader that the source is exhausted.
        if ((entry != null) && (!TextUtils.isEmpty(entry.getPath()))) {
            ret = entry.getPath();
        }

        return ret;
    }

}
