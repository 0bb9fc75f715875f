/*
 * Reads install and update timestamps for a PackageInfo, taking the public time fields by
 * reflection and falling back to file modification times. Each getter catches its failures, prints
 * the stack trace and returns 0 when nothing could be read, so callers must treat 0 as unknown.
 * initialize and release do nothing, and getScanVersion returns the constant 3.
 */
package com.alterel.scanengin;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.File;
import java.lang.reflect.Field;

public class PackageTimes {

    /**
     * 15 days × 86,400,000 ms per day = 1,296,000,000 ms.
     */
    public static final long FIFTEEN_DAYS_MILLIS = 1296000000L;

    public static long getFirstInstallTime(PackageInfo packageInfo) {
        long firstInstallTime = 0L;
        try {
            Class<? extends PackageInfo> packageInfoClass = packageInfo.getClass();
            // getField finds only public fields, so a PackageInfo without this field throws
            // NoSuchFieldException, which is caught and leaves the result at 0.
            Field field = packageInfoClass.getField("firstInstallTime");
            field.setAccessible(true);
            firstInstallTime = field.getLong(packageInfo);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return firstInstallTime;
    }

    public static long getSourceModifiedTime(PackageInfo packageInfo) {
        long sourceModifiedTime = 0L;
        try {
            String sourceDir = packageInfo.applicationInfo.sourceDir;
            File file = new File(sourceDir);
            // File.lastModified returns 0 when the file is missing or unreadable; a null
            // applicationInfo or sourceDir throws NullPointerException, caught below, also giving
            // 0.
            sourceModifiedTime = file.lastModified();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sourceModifiedTime;
    }

    public static long getLastUpdateTime(PackageInfo packageInfo) {
        long modifiedTime = 0L;
        try {
            Class<? extends PackageInfo> packageInfoClass = packageInfo.getClass();
            Field field = packageInfoClass.getField("lastUpdateTime");
            field.setAccessible(true);
            modifiedTime = field.getLong(packageInfo);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // The data directory's modification time is used only when reflection failed or the field
        // held 0; if that also fails the method still returns 0.
        if (0L == modifiedTime) {
            try {
                String appDir = packageInfo.applicationInfo.dataDir;
                modifiedTime = new File(appDir).lastModified();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return modifiedTime;
    }

    public static void initialize(Context context){
    }
    
    public static void release(){
    }
    
    public static int getScanVersion(){
        return 3;
    }
}
