package com.alterel.cleancloud;

/**
 * Single-method hook that turns one path string into another.
 */
public interface CleanCloudQueryStatistics$ISoftDetailGetPathChecker {
    String getPath(String path);
}
