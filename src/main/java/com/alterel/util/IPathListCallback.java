package com.alterel.util;

/**
 * Told how many paths a walk has collected so far.
 */
public interface IPathListCallback {
    void onPathCount(int count);
}
