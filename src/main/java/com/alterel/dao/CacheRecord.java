package com.alterel.dao;

/**
 * One row of the task white list, as read when the memory cache is filled.
 */
class CacheRecord {
    final TaskWhiteListDAO owner;
    String processName;
    String title;
    int checked;

    CacheRecord(TaskWhiteListDAO owner) {
        this.owner = owner;
    }
}
