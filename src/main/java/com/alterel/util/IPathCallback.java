package com.alterel.util;

/**
 * Hears about each path a size walk passes: its size, what was done (action), whether it is a
 * file (0) or folder (1), and the result code (0 for success).
 */
public interface IPathCallback {
    void report(String path, long size, int action, int pathType, int hr);
}
