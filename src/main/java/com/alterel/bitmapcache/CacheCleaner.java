package com.alterel.bitmapcache;

import com.alterel.net.db.CachePaths;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Keeps the icon folder on disk small: files older than a week go, then the oldest until the
 * folder holds at most 30 MiB.
 */
public class CacheCleaner {
    private static final long MAX_AGE_MS = 7L * 24 * 60 * 60 * 1000;
    private static final long MAX_TOTAL_BYTES = 30L * 1024 * 1024;

    private static final CacheCleaner sInstance = new CacheCleaner();

    private CacheCleaner() {
    }

    public static CacheCleaner getInstance() {
        return sInstance;
    }

    /**
     * @param dir the folder to clean; null cleans the icon cache folder
     */
    public void run(String dir) {
        if (dir == null) {
            dir = CachePaths.getIconCacheDir();
        }
        if (dir == null) {
            return;
        }
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return;
        }
        long now = System.currentTimeMillis();
        long total = 0;
        for (File f : files) {
            if (f.isFile() && !f.getName().startsWith(".")) {
                if (now - f.lastModified() > MAX_AGE_MS) {
                    f.delete();
                } else {
                    total += f.length();
                }
            }
        }
        if (total <= MAX_TOTAL_BYTES) {
            return;
        }
        files = new File(dir).listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File f : files) {
            if (total <= MAX_TOTAL_BYTES) {
                break;
            }
            if (f.isFile() && !f.getName().startsWith(".")) {
                long len = f.length();
                if (f.delete()) {
                    total -= len;
                }
            }
        }
    }
}
