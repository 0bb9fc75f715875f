package com.drarivik.storage.space;

/**
 * Size of one storage volume and the part of it still free, in bytes.
 */
public class SpaceInfo {
    public long totalSize = 0;
    public long availableSize = 0;

    public void reset() {
        totalSize = 0;
        availableSize = 0;
    }
}
