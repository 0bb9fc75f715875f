package com.alterel.util;

/**
 * Progress of a file walk, reported per path (see IPathCallback for the arguments).
 */
interface ProgressCallback {
    void report(String path, long size, int action, int pathType, int hr);
}
