package com.alterel.util;

/**
 * Receives each file a path scan matches, with its size and the kind it was classified as.
 */
public interface IPathScanCallback {
    void onFile(String path, long size, int type);
}
