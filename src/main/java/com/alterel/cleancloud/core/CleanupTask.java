package com.alterel.cleancloud.core;

/**
 * Deletes the database files that older versions of the cloud queries left behind.
 */
class CleanupTask implements Runnable {

    final CloudDbCleaner cleaner;

    CleanupTask(CloudDbCleaner cleaner) {
        this.cleaner = cleaner;
    }

    @Override
    public void run() {
        CloudDbCleaner.cleanDatabasesIfEnabled();
    }
}
