/*
 * Static entry point that forwards each call to a core singleton, factory or provider, and holds
 * no state of its own. init stores the context that getContext later returns, and
 * StatisticsDatabase and ResidualRepository read it through getContext, so init must run before
 * they open the database. Query and reporter getters each return whatever the factory creates.
 * setConfig and getConfig pass the callback adapter through to the factory.
 */
package com.alterel.cleancloud;

import android.content.Context;

import com.alterel.cleancloud.core.AppContextHolder;
import com.alterel.cleancloud.core.CleanCloudFactory;
import com.alterel.cleancloud.core.CloudDbCleaner;
import com.alterel.cleancloud.core.ContentProviderRouter;
import com.alterel.cleancloud.core.UpdateScheduler;
import com.alterel.cleancloud.core.falseproc.FalseFilterManagerProvider;
import com.alterel.cleancloud.core.util.ProcessTable;

import java.util.Collection;

public class CleanCloud {
    public static void addFalseProcesses(Collection<String> processes) {
        FalseFilterManagerProvider.getManager().addFalseProcesses(processes);
    }

    /**
     * Sends nothing at once: it asks the update scheduler to run after a short random delay.
     */
    public static void flushReports() {
        UpdateScheduler.getInstance().scheduleRandomShortDelay();
    }

    public static IKCacheCloudQuery getCacheQuery() {
        return CleanCloudFactory.createCacheCloudQuery();
    }

    public static CloudCallbackAdapter getConfig() {
        return CleanCloudFactory.getConfig();
    }

    public static IContentProviderBridge getContentBridge(Context context) {
        return ContentProviderRouter.getInstance(context);
    }

    public static Context getContext() {
        return AppContextHolder.getAppContext();
    }

    public static IKPreInstalledCloudQuery getPreInstalledQuery() {
        return CleanCloudFactory.createPreInstalledCloudQuery();
    }

    public static IKCleanCloudResultReporter getResultReporter() {
        return CleanCloudFactory.createCleanResultReporter();
    }

    public static IKResidualCloudQuery getResidualQuery() {
        return CleanCloudFactory.createResidualCloudQuery();
    }

    public static IKSecurityCloudQuery getSecurityQuery() {
        return CleanCloudFactory.createSecurityCloudQuery();
    }

    /**
     * Has the same reporter type as getResultReporter, but the object comes from the factory's
     * cache reporter method.
     */
    public static IKCleanCloudResultReporter getStatisticsReporter() {
        return CleanCloudFactory.createCacheResultReporter();
    }

    public static void init(Context context) {
        AppContextHolder.setAppContext(context);
    }

    /**
     * Exception and Error are both caught, so a failed process table setup only prints a stack
     * trace and callers carry on.
     */
    public static void initProcessTable() {
        try {
            ProcessTable.initialize();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    public static boolean isFalseProcess(String processName, String packageName) {
        return FalseFilterManagerProvider.getManager().isFalseProcess(processName, packageName);
    }

    /**
     * Resets by running the factory's initialize again.
     */
    public static void resetCache() {
        CleanCloudFactory.initialize();
    }

    /**
     * Resetting reports means stopping the scheduler's updates.
     */
    public static void resetReports() {
        UpdateScheduler.getInstance().stopUpdates();
    }

    public static void setConfig(CloudCallbackAdapter callback) {
        CleanCloudFactory.setConfig(callback);
    }

    public static void setTimeout(long timeout) {
    }

    public static void startBackground() {
        CloudDbCleaner.getInstance().scheduleCleanup();
    }

    /**
     * Unlike startBackground, which only schedules the cleanup, this waits for the cleanup.
     */
    public static void stopBackground() {
        CloudDbCleaner.getInstance().waitForCleanup();
    }
}
