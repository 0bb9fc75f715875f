package com.drarivik.system.memory;

/**
 * Total memory of the device and the part the system reports available, in bytes.
 */
public class MemoryInfo {
    public long totalSize = 0;
    public long availableSize = 0;
}
