package com.keniu.security.settings;

import android.os.Build;

import com.drarivik.rt.common.JunkFileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ks.cm.antivirus.root.RootManager;

/**
 * What the junk engines may do on this device: whether they have root, and so may read system
 * folders (the dalvik cache, logs, tombstones), and the file reads they do there.
 */
public class AppSettings {
    private static final String DALVIK_CACHE_DIR = "/data/dalvik-cache";

    private static final AppSettings INSTANCE = new AppSettings();

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    private AppSettings() {
    }

    public boolean hasRootAccess() {
        return RootManager.getInstance().isRooted();
    }

    /** The root-only junk features (system caches and folders) are on. */
    public boolean isEnabled() {
        return hasRootAccess();
    }

    /** Without root, files of other apps cannot be read. */
    public boolean isFileAccessRestricted() {
        return !hasRootAccess();
    }

    /** Without root, only caches that the system itself clears are offered. */
    public boolean isCautiousMode() {
        return !hasRootAccess();
    }

    /** The size of each app's cache can be read (through the package manager before Android 8). */
    public boolean isSystemCacheDetailEnabled() {
        return hasRootAccess() || Build.VERSION.SDK_INT < Build.VERSION_CODES.O;
    }

    public ArrayList<String> listDalvikCacheFiles() {
        ArrayList<String> result = new ArrayList<String>();
        String[] names = new File(DALVIK_CACHE_DIR).list();
        if (names != null) {
            for (String name : names) {
                result.add(name);
            }
        }
        return result;
    }

    public boolean isFileAccessible(String path) {
        return path != null && new File(path).canRead();
    }

    public boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    public long getFileSize(String path) {
        return path == null ? 0L : new File(path).length();
    }

    /** The files directly in the folder; an empty list when it cannot be read. */
    public List<JunkFileInfo> listFiles(String dirPath) {
        List<JunkFileInfo> result = new ArrayList<JunkFileInfo>();
        File[] files = dirPath == null ? null : new File(dirPath).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    result.add(new JunkFileInfo(f.getAbsolutePath(), f.length(), f.lastModified()));
                }
            }
        }
        return result;
    }
}
