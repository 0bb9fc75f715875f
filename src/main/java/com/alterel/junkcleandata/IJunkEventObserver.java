package com.alterel.junkcleandata;

import com.alterel.junk.DisplayRow;
import com.drarivik.junk.model.BaseJunkItem;

import java.util.List;

/**
 * Hears the junk scan and clean events that JunkEventDispatcher relays to the screens. Every
 * event has an empty default, so an observer overrides only those it handles.
 */
public interface IJunkEventObserver {

    /** The scan is about to start. */
    default void onScanStart() {
    }

    /** Event 0: the scan reached this path. */
    default void onScanPathUpdate(String path) {
    }

    /** Event 3. */
    default void onScanStepFinished() {
    }

    /** Event 4. */
    default void onSysCacheScanFinished() {
    }

    /** Event 5. */
    default void onSdCacheScanFinished() {
    }

    /** Event 10: engine progress. */
    default void onProgress(int subType, int param) {
    }

    /** Event 12. */
    default void onScanStepStopped() {
    }

    /** Event 13. */
    default void onCleanFinished() {
    }

    /** Event 14. */
    default void onPreScanFinished() {
    }

    /** Event 16: an item was cleaned. */
    default void onItemFound(BaseJunkItem item) {
    }

    /** Event 21. */
    default void onFileSizeCalculated() {
    }

    /** Event 25. */
    default void onApkScanFinished() {
    }

    /** Event 26. */
    default void onTempResult() {
    }

    /** Event 27. */
    default void onSysTempResult() {
    }

    /** Event 28: the scan ended with these result rows. */
    default void onScanFinished(List<DisplayRow> rows) {
    }

    /** Event 29. */
    default void onCleanStart() {
    }

    /** Event 31: this many bytes of junk were found. */
    default void onCacheSizeUpdate(long bytes) {
    }

    /** Event 35. */
    default void onOldApkSize(long size) {
    }

    /** Event 38: the clean finished this path. */
    default void onDirectoryFinished(String path) {
    }
}
