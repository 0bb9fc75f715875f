/*
 * Builds the cloud query and result-reporter objects from the shared application context and the
 * current static config. Each create method first checks that AppContextHolder holds a context and
 * throws IllegalStateException otherwise, so setAppContext must run before any of them. Most
 * objects are then initialized with the device id and the app version code from DeviceInfo. The
 * pre-installed query also receives the SIM country code, and the cache reporter receives the
 * config's language.
 */
package com.alterel.cleancloud.core;

import android.content.Context;

import com.alterel.cleancloud.IKCacheCloudQuery;
import com.alterel.cleancloud.IKCleanCloudResultReporter;
import com.alterel.cleancloud.IKPreInstalledCloudQuery;
import com.alterel.cleancloud.IKResidualCloudQuery;
import com.alterel.cleancloud.IKSecurityCloudQuery;
import com.alterel.cleancloud.CloudCallbackAdapter;
import com.alterel.cleancloud.core.cache.CacheResultReporter;
import com.alterel.cleancloud.core.cache.CacheCloudQuery;
import com.alterel.cleancloud.core.security.SecurityCloudQuery;
import com.alterel.cleancloud.core.preinstalled.PreInstalledCloudQuery;
import com.alterel.cleancloud.core.residual.ResidualCloudQueryImpl;
import com.alterel.cleancloud.core.falseproc.FalseProcResultReporter;

public class CleanCloudFactory
{
    /**
     * Volatile so that getConfig, which reads without the lock, sees the latest adapter; it starts
     * as a default adapter and setConfig rejects null, so it is never null.
     */
    private static volatile CloudCallbackAdapter config = new CloudCallbackAdapter();
    private static Object lock = new Object();

    /**
     * A null argument is ignored and the current adapter is kept; passing the same instance again
     * is a no-op. Writes are serialized on lock.
     */
    public static void setConfig(CloudCallbackAdapter c)
    {
        if (c == null)
            return;

        synchronized (lock)
        {
            if (c == config)
                return;

            config = c;
        }
    }

    public static CloudCallbackAdapter getConfig()
    {
        return config;
    }

    /**
     * Unlike the other factory methods, the security query gets no device id or version code
     * initialization here.
     */
    public static IKSecurityCloudQuery createSecurityCloudQuery()
    {
        Context appContext = AppContextHolder.getAppContext();
        if (appContext == null) {
            throw new IllegalStateException("AppGlobalData.setApplicationContext()  needs to be called" +
                    "before KCleanCloudFactroy.createKSecurityCloudQuery()");
        } else {
            return new SecurityCloudQuery(appContext, config);
        }
    }

    public static IKResidualCloudQuery createResidualCloudQuery()
    {
        Context appContext = AppContextHolder.getAppContext();
        if (appContext == null) {
            throw new IllegalStateException("AppGlobalData.setApplicationContext()  needs to be called" +
                    "before KCleanCloudFactroy.createResidualCloudQuery()");
        }

        ResidualCloudQueryImpl object = new ResidualCloudQueryImpl(appContext, config);

        // getDeviceId returns an empty string when the Android id cannot be read, and that value
        // is passed on as is.
        String deviceId = DeviceInfo.getDeviceId();
        int versionCode = DeviceInfo.getVersionCode();
        object.checkPathAndRecord(deviceId, versionCode);

        return object;
    }

    public static IKCleanCloudResultReporter createCleanResultReporter()
    {
        Context appContext = AppContextHolder.getAppContext();
        if (appContext == null) {
            throw new IllegalStateException("AppGlobalData.setApplicationContext()  needs to be called" +
                    "before KCleanCloudFactroy.createResidualCloudQuery()");
        }

        FalseProcResultReporter object = new FalseProcResultReporter(config);

        String deviceId = DeviceInfo.getDeviceId();
        int versionCode = DeviceInfo.getVersionCode();
        object.init(deviceId, versionCode);

        return object;
    }

    public static IKCacheCloudQuery createCacheCloudQuery()
    {
        Context appContext = AppContextHolder.getAppContext();
        if (appContext == null) {
            throw new IllegalStateException("AppGlobalData.setApplicationContext()  needs to be called" +
                    "before KCleanCloudFactroy.createResidualCloudQuery()");
        }

        CacheCloudQuery object = new CacheCloudQuery(appContext, config);

        String deviceId = DeviceInfo.getDeviceId();
        int versionCode = DeviceInfo.getVersionCode();
        object.init(deviceId, versionCode);

        return object;
    }

    public static IKPreInstalledCloudQuery createPreInstalledCloudQuery()
    {
        Context appContext = AppContextHolder.getAppContext();
        if (appContext == null) {
            throw new IllegalStateException("AppGlobalData.setApplicationContext()  needs to be called" +
                    "before KCleanCloudFactroy.createPreInstalledCloudQuery()");
        }

        PreInstalledCloudQuery object = new PreInstalledCloudQuery(appContext, config);

        String deviceId = DeviceInfo.getDeviceId();
        int versionCode = DeviceInfo.getVersionCode();
        object.init(deviceId, versionCode);

        // With a non-null context, getSimMcc returns an empty string when the SIM operator yields
        // no three-digit code; it is stored on the query unchanged.
        String simMcc = DeviceInfo.getSimMcc(appContext);
        object.setSimMcc(simMcc);

        return object;
    }

    public static IKCleanCloudResultReporter createCacheResultReporter()
    {
        Context appContext = AppContextHolder.getAppContext();
        if (appContext == null) {
            throw new IllegalStateException("AppGlobalData.setApplicationContext()  needs to be called" +
                    "before KCleanCloudFactroy.createResidualCloudQuery()");
        }

        CacheResultReporter object = new CacheResultReporter(config);

        // The language is read from the config once, at creation, and stored on the reporter.
        String language = config.getLanguage();

        String deviceId = DeviceInfo.getDeviceId();
        int versionCode = DeviceInfo.getVersionCode();
        object.init(deviceId, versionCode);
        object.setLanguage(language);

        return object;
    }

    /**
     * The body is empty; calling it only forces this class and its static fields to be
     * initialized.
     */
    public static void initialize() {}
}
