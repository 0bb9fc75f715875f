package com.keniu.security.environment;

/**
 * Environment facts of the junk scan.
 */
public class ContextHolder {
    private static final ContextHolder INSTANCE = new ContextHolder();

    /** Set when the package manager must not be asked (e.g. its service is dead). */
    private volatile boolean skipPackageManager = false;

    public static ContextHolder getInstance() {
        return INSTANCE;
    }

    public boolean shouldSkipPackageManager() {
        return skipPackageManager;
    }

    public void setSkipPackageManager(boolean skip) {
        skipPackageManager = skip;
    }
}
