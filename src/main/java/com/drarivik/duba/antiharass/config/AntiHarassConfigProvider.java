package com.drarivik.duba.antiharass.config;

import android.text.TextUtils;

import com.drarivik.duba.antiharass.firewall.db.SystemRuleManager;

import java.io.File;

import ks.cm.antivirus.utils.FileUtil;

/**
 * Keeps the firewall on the newest rule database: reloadConfig reopens it at once, update reopens
 * it only when the file changed since it was last opened here.
 */
public class AntiHarassConfigProvider {
    private static AntiHarassConfigProvider instance;

    private long loadedModified = -1;

    public static synchronized AntiHarassConfigProvider getInstance() {
        if (instance == null) {
            instance = new AntiHarassConfigProvider();
        }
        return instance;
    }

    public synchronized void reloadConfig() {
        SystemRuleManager.closeDatabase();
        SystemRuleManager.openDatabase();
        loadedModified = currentModified();
    }

    public synchronized void update() {
        long modified = currentModified();
        if (modified != loadedModified) {
            reloadConfig();
        }
    }

    private static long currentModified() {
        String path = FileUtil.getFirewallRulesPath();
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        File file = new File(path);
        return file.exists() ? file.lastModified() : 0;
    }
}
