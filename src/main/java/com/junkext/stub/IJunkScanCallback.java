package com.junkext.stub;

/**
 * What the extension scanner reports to: each item found, and the polls for a stop.
 */
public interface IJunkScanCallback {
    /** Asked at each path; true stops the scan. */
    boolean shouldStop(String path, int progress);

    void onItemFound(IJunkExtItem item);
}
