/*
 * Deletes a fixed set of cloud database and journal files from the app's database directory, on a
 * background thread. The first scheduleCleanup submits one CleanupTask to a single-thread executor
 * and keeps its Future. Later calls submit nothing more because that Future is kept.
 * waitForCleanup blocks on that Future, so SyncTask can let deletion finish before it evaluates
 * updates. The static cleanDatabasesIfEnabled deletes synchronously, and only when CleanCloudCore
 * reports that cleaning is enabled.
 */
package com.alterel.cleancloud.core;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CloudDbCleaner
{
    private static CloudDbCleaner instance = null;
    private static final String[] dbFileNames = {
            "pkgquery_hf.db",
            "residual_cache.db",
            "pkgcache_hf.db",
            "pkgcache_showinfo_hf.db",
            "appinfo_hf.db",
            "pkgquery_hf.db.tmp-journal",
            "pkgcache_hf.db.tmp-journal",
            "pkgcache_showinfo_hf.db.tmp-journal",
    };

    private ThreadPoolExecutor executor;
    private CleanupTask task;
    private volatile Future<?> pendingFuture;

    public CloudDbCleaner()
    {
        // Core size 0, maximum 1 and an unbounded queue give at most one worker thread, which
        // exits after 5 idle seconds.
        executor = new ThreadPoolExecutor(0, 1, 5, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        task = new CleanupTask(this);
        pendingFuture = null;
    }

    public synchronized static CloudDbCleaner getInstance()
    {
        if (instance == null)
            instance = new CloudDbCleaner();

        return instance;
    }

    public void scheduleCleanup()
    {
        submitCleanupTask();
    }

    /**
     * Returns at once if no cleanup was ever scheduled; interruption or a failed task is printed
     * and swallowed, so callers continue either way.
     */
    public void waitForCleanup()
    {
        Future<?> future;
        synchronized (this)
        {
            // The Future is read under the same lock that submitCleanupTask uses, but get() runs
            // outside it so waiting does not hold the monitor.
            future = pendingFuture;
        }

        if (future != null)
        {
            try
            {
                future.get();
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            catch (ExecutionException e)
            {
                e.printStackTrace();
            }
        }

        return;
    }

    private void submitCleanupTask()
    {
        synchronized (this)
        {
            if (pendingFuture == null)
                pendingFuture = executor.submit(task);
        }
    }

    /**
     * Returns false only for a null context; a null or empty list counts as success. Empty names
     * are skipped and delete results are not checked, so true does not mean every file is gone.
     */
    static boolean deleteDatabaseFiles(Context context, String[] fileNames)
    {
        boolean result = false;

        if (context == null)
            return result;

        if (fileNames == null || fileNames.length == 0)
            return true;

        for (int i = 0; i < fileNames.length; ++i)
        {
            String dbName = fileNames[i];
            if (TextUtils.isEmpty(dbName))
                continue;

            File dbFile = context.getDatabasePath(dbName);
            if (dbFile.exists())
                dbFile.delete();
        }

        result = true;
        return result;
    }

    public static void cleanDatabasesIfEnabled()
    {
        Context ctx = AppContextHolder.getAppContext();

        if (CleanCloudCore.getInstance().isDatabaseCleanEnabled())
            deleteDatabaseFiles(ctx, dbFileNames);
    }
}
