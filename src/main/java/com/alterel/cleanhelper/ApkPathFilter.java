package com.alterel.cleanhelper;

import android.text.TextUtils;

import com.keniu.security.AppHolder;

import ks.cm.antivirus.configmanager.ServiceConfigManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The folders whose APK files the junk scan leaves alone, read from the service config (folders
 * separated by ';'). A path is filtered when it is one of the folders or lies below one.
 */
public class ApkPathFilter {

    private static ApkPathFilter sInstance;

    private final List<String> folders = new ArrayList<String>();
    private String loadedConfig;

    public static synchronized ApkPathFilter getInstance() {
        if (sInstance == null) {
            sInstance = new ApkPathFilter();
        }
        return sInstance;
    }

    private ApkPathFilter() {
    }

    /** Reads the folder list again when the config changed since the last look. */
    private void reloadIfChanged() {
        String config = null;
        try {
            config = ServiceConfigManager.getInstance(AppHolder.getInstance().getContext()).getApkFilterConfig();
        } catch (RuntimeException e) {
            // no context yet: keep the list as it is
            return;
        }
        if (TextUtils.equals(config, loadedConfig)) {
            return;
        }
        loadedConfig = config;
        folders.clear();
        if (config != null) {
            for (String part : config.split(";")) {
                String folder = normalize(part);
                if (folder.length() > 0) {
                    folders.add(folder);
                }
            }
        }
    }

    private static String normalize(String path) {
        String p = path == null ? "" : path.trim().toLowerCase(Locale.US);
        while (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    public synchronized boolean isFiltered(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        reloadIfChanged();
        if (folders.isEmpty()) {
            return false;
        }
        String p = normalize(path);
        for (String folder : folders) {
            if (p.equals(folder) || p.startsWith(folder + "/")) {
                return true;
            }
        }
        return false;
    }
}
