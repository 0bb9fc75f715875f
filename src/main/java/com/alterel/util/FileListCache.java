/*
 * Caches folder listings in memory so that repeated listings of one folder skip the file system.
 * listFiles lists directly when the cache is disabled or computeCapacity is zero. Otherwise it
 * copies a cached entry, or lists the folder unfiltered and stores a copy, and then filters the
 * caller's own copy. Entries sit behind soft references in an access-ordered LruSoftCache, whose
 * eviction reads computeCapacity. The shared lock guards the map and the state fields; enable and
 * disable empty the map and force the capacity to be recomputed.
 */
package com.alterel.util;

import android.app.ActivityManager;

import com.keniu.security.AppHolder;

import ks.cm.antivirus.utils.FileUtil;

import java.lang.ref.SoftReference;
import java.util.Collection;
import java.util.Map;

public class FileListCache {
    private static final int INITIAL_CAPACITY = 200;
    private static final int MIN_FREE_RAM_MB = 8;
    private static final int RESERVED_RAM_MB = 3;
    private static final int MAX_CAPACITY = 500;
    private static final int MAX_CAPACITY_PER_1MB = 20;
    /**
     * -1 means not yet computed; computeCapacity fills it on first use, and enable and disable
     * reset it.
     */
    private static int cacheCapacity = -1;
    private static Object lock = new Object();
    private static boolean enabled = false;
    private static Map<String, SoftReference<MutableFileList>> cache = new LruSoftCache(INITIAL_CAPACITY, 0.75f, true);

    public static void enable() {
        synchronized (lock) {
            clearEntries();
            enabled = true;
            cacheCapacity = -1;
        }
    }

    public static void disable() {
        synchronized (lock) {
            cacheCapacity = -1;
            enabled = false;
            clearEntries();
        }
    }

    /**
     * Callers must hold lock. Live entries are released before the map is emptied; entries the
     * collector has already reclaimed come back null and are skipped.
     */
    private static void clearEntries() {
        Collection<SoftReference<MutableFileList>> values = cache.values();
        for (SoftReference<MutableFileList> sr : values) {
            if (sr != null) {
                MutableFileList entry = sr.get();
                if (entry != null) {
                    entry.release();
                }
            }
        }
        values.clear();
        cache.clear();
    }

    public static PathOperFunc.IFilesAndFoldersStringList listFiles(String path) {
        return listFiles(path, null);
    }

    public static PathOperFunc.IFilesAndFoldersStringList listFiles(String path, INameFilter filter) {
        MutableFileList entryCopy = null;
        synchronized (lock) {
            if (!enabled || computeCapacity() == 0) {
                return PathOperFunc.listFilesAndFolders(path, filter);
            }
        }
        String normalizedPath = FileUtil.ensureTrailingSeparator(path);
        // Lower-casing the key lets paths that differ only in letter case share one entry.
        String key = normalizedPath.toLowerCase();
        // The lock is dropped between these blocks, so the file listing below runs unlocked; if
        // two threads miss at once, both list the folder and the later put wins.
        synchronized (lock) {
            if (cache.containsKey(key)) {
                SoftReference<MutableFileList> sr = cache.get(key);
                if (sr != null) {
                    MutableFileList entry = sr.get();
                    if (entry != null) {
                        // The caller gets a copy because filterBy removes names in place and would
                        // otherwise strip them from the cached entry.
                        entryCopy = new MutableFileList(entry);
                    }
                }
            }
        }
        if (entryCopy == null) {
            PathOperFunc.IFilesAndFoldersStringList list = PathOperFunc.listFilesAndFolders(normalizedPath, null);
            if (list == null) {
                return null;
            }
            entryCopy = new MutableFileList();
            entryCopy.addAllFrom(list);
            list.release();
            synchronized (lock) {
                cache.put(key, new SoftReference<>(new MutableFileList(entryCopy)));
            }
        }
        return entryCopy.filterBy(normalizedPath, filter);
    }

    // Capacity grows by 20 entries per MB of heap headroom beyond 3 MB; below 8 MB the cache is off.
    static int computeCapacity() {
        // Example: a memory class of 64 MB with 40 MB in use gives avail 24 and capacity (24 - 3)
        // * 20 = 420; avail 30 gives 540, capped to 500; avail 7 gives 0. The result is kept until
        // enable or disable resets it.
        if (cacheCapacity == -1) {
            int maxMemory = ((ActivityManager) AppHolder.getInstance().getContext().getSystemService("activity")).getMemoryClass();
            int avail = maxMemory - (int) (Runtime.getRuntime().totalMemory() / 1024 / 1024);
            if (avail < MIN_FREE_RAM_MB) {
                cacheCapacity = 0;
            } else {
                cacheCapacity = (avail - RESERVED_RAM_MB) * MAX_CAPACITY_PER_1MB;
                if (cacheCapacity > MAX_CAPACITY) {
                    cacheCapacity = MAX_CAPACITY;
                }
            }
        }
        return cacheCapacity;
    }

    /** All names in a folder (through the cache), or null when it can't be listed. */
    public static PathOperFunc.IKStringList listNames(String path) {
        return listFilteredNames(path, null);
    }

    /** The names in a folder that the filter accepts, or null when it can't be listed. */
    public static PathOperFunc.IKStringList listFilteredNames(String path, INameFilter filter) {
        PathOperFunc.IFilesAndFoldersStringList list = listFiles(path, filter);
        if (list == null) {
            return null;
        }
        PathOperFunc.IKStringList names = list.getNameList();
        list.release();
        return names;
    }
}
