package com.alterel.util;

/**
 * An indexed, shrinkable store of strings behind a StringListAdapter.
 */
interface StringStore {
    int size();

    String get(int index);

    void set(int index, String value);

    /** Keeps the first count strings. */
    void truncate(int count);

    void release();
}
