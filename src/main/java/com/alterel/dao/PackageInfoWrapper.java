/*
 * Plain holder pairing a PackageInfo with its install and update timestamps.
 */
package com.alterel.dao;

import android.content.pm.PackageInfo;

public class PackageInfoWrapper {
    public long firstInstallTime;
    public long lastUpdateTime;

    public PackageInfo packageInfo;
}
