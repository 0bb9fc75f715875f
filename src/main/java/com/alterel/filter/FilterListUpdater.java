package com.alterel.filter;

/**
 * Brings the filter list up to date before a scan uses it: the list file is (re)read so that a
 * file replaced since the last scan takes effect.
 */
public class FilterListUpdater {
    private static final Object sLock = new Object();

    /** Returns once FilterManager holds the current list file. */
    public static void waitForUpdate() {
        synchronized (sLock) {
            FilterManager.getInstance().reload();
        }
    }
}
