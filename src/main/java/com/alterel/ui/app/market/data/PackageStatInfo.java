package com.alterel.ui.app.market.data;

/**
 * One entry of a PackageStatList, named by its package.
 */
public class PackageStatInfo {
    private final String packageName;

    public PackageStatInfo(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
