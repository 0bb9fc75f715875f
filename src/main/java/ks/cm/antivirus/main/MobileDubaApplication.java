/*
 * Application object shared by every process of the app, and each process is set up differently.
 * The constructor stores the instance and registers it with CleanCloud. onCreate stops the process
 * unless the version code matches EXPECTED_CHECKSUM, then reads the process name, gives it to
 * ProcessType and branches. The UI process raises its priority, initialises GlobalPref and starts
 * the defend service. The service process starts the reporting and update machinery. In the UI
 * process the object also listens for version changes and adjusts stored guide and dialog flags.
 */
package ks.cm.antivirus.main;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Process;
import android.text.TextUtils;

import com.alterel.cleancloud.CleanCloud;
import com.drarivik.common.kinfoc.InfocCommonUtils;
import com.drarivik.common.kinfoc.KInfocClient;
import com.drarivik.common.kinfoc.KInfocInitializer;
import com.alterel.util.DebugLog;
import com.drarivik.duba.antiharass.config.AntiHarassConfigProvider;
import com.fenlatra.AppType;
import com.fenlatra.PicksMob;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;

import ks.cm.antivirus.common.utils.BrowserUtils;
import ks.cm.antivirus.common.utils.InstalledAppsHelper;
import ks.cm.antivirus.common.utils.IntentUtils;
import ks.cm.antivirus.defend.DefendServiceController;
import ks.cm.antivirus.language.LocaleInfo;
import ks.cm.antivirus.update.UpdateManager;
import ks.cm.antivirus.update.UpdateScheduler;
import ks.cm.antivirus.utils.PackageUtils;

/**
 * Mobile Duba Application class.
 */
public class MobileDubaApplication extends Application implements GlobalPref$OnVersionChangedListener {
    /**
     * Set in the constructor rather than in onCreate, so getInstance returns this object even
     * during its own onCreate.
     */
    private static MobileDubaApplication sInstance;

    public static String EXPECTED_CHECKSUM = "20101988";

    private final int securityGuideLevelFirst = 2;

    private final boolean testBuild = false;

    private final boolean privateBuild = false;

    /**
     * Null until onConfigurationChanged supplies a locale; until then getCustomLocale falls back
     * to the resources' current locale.
     */
    private Locale customLocale = null;

    private long startTime = 0;

    public Locale getCustomLocale() {
        return (customLocale == null ? getResources().getConfiguration().locale : customLocale);
    }

    /**
     * Backs internString; positions in this list become the returned ids.
     */
    private final ArrayList<String> stringIndex = new ArrayList<String>();

    public static boolean sInitialized = false;

    private static AppCallbacks sCallbacks;

    static {
        // Built in the static initializer so it already exists when the constructor passes it to
        // CleanCloud.setConfig.
        sCallbacks = new AppCallbacks();
    }

    public MobileDubaApplication() {
        sInstance = this;
        CleanCloud.init(this);
        CleanCloud.setConfig(sCallbacks);
    }

    public static MobileDubaApplication getInstance() {
        return sInstance;
    }

    private String processName = "";

    @Override
    public void onCreate() {
        super.onCreate();
        startTime = System.currentTimeMillis();
        long checksum = PackageUtils.getVersionCode(getApplicationContext());
        // The version code must equal EXPECTED_CHECKSUM read as a long; on any other value the
        // process exits with status -1 before any other set-up.
        if (Long.valueOf(EXPECTED_CHECKSUM).longValue() != checksum) {
            System.exit(-1);
            return;
        }
        processName = getCurrentProcessName();
        // ProcessType has to know the name first, because every isUiProcess and isServiceProcess
        // check below depends on it.
        ProcessType.setCurrentProcess(processName);
        MyCrashHandler.getInstance().init(this);
        UpdateManager.getInstance().init(this);

        IntentUtils.applySavedLanguage();

        if (!ProcessType.isUiProcess()) {
            // Only processes other than the UI process call KInfocClient.init here.
            KInfocClient.init();
        }

        if (ProcessType.isUiProcess()) {
            // This raises the priority of the UI process's main thread.
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_DISPLAY);
            try {
                // Any exception from this SDK start-up is printed and swallowed, so the UI process
                // still goes on to GlobalPref and the defend service.
                PicksMob.getInstance().init(this.getInstance().getApplicationContext(), AppType.PhoneSecurity, InfocCommonUtils.getChannel(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
            GlobalPref.getInstance().init();

            startDefendService();
        } else if (ProcessType.isServiceProcess()) {
            KInfocInitializer.init(this.getInstance().getApplicationContext());
            UpdateManager.getInstance().start();

            CleanCloud.flushReports();

            KInfocClient client = KInfocClient.getInstance(this);
            client.setActiveType(14L);
            // The service process sends an active report with type 14 at each start.
            client.reportActive();

            // Failures of the scheduler or the anti-harass config update are swallowed so they
            // cannot stop the application from starting.
            try {
                UpdateScheduler.getInstance().start();

                AntiHarassConfigProvider.getInstance().update();
            } catch (Exception e) {
            }
        }

        if (ProcessType.isUiProcess()) {
            // The listener is added before checkVersion runs, so it is already in place when the
            // check is made.
            GlobalPref.getInstance().addOnVersionChangedListener((GlobalPref$OnVersionChangedListener) this);
            GlobalPref.getInstance().checkVersion(this);
        }
    }

    public String getCurrentProcessName() {
        String currentProcessName = "";
        // The first line of /proc/self/cmdline gives this process's own name, which tells apart
        // the app's processes that share one ApplicationInfo.
        File file = new File("/proc/self/cmdline");
        if (!file.exists() || file.isDirectory()) {
            return getApplicationInfo().processName;
        }

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            String cmdline = reader.readLine();
            if (!TextUtils.isEmpty(cmdline)) {
                // trim drops every character up to U+0020, including the trailing NUL bytes that
                // cmdline carries.
                currentProcessName = cmdline.trim();
            } else {
                currentProcessName = getApplicationInfo().processName;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback is also used when the file is missing or the line is empty, so a name
            // is always returned.
            currentProcessName = getApplicationInfo().processName;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return currentProcessName;
    }

    public boolean isSystemApp() {
        int flags = getInstance().getApplicationInfo().flags;
        // A system app that has been updated counts as not a system app; only an un-updated
        // preinstalled app returns true.
        if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0
                && (flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)
            return false;

        if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0)
            return true;
        return false;
    }

    public boolean isPrimaryMode() {
        if (ProcessType.isUiProcess()) {
            return true;
        }

        return false;
    }

    public boolean isSecondaryMode() {
        if (ProcessType.isServiceProcess()) {
            return true;
        }

        return false;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getDataDirSuffix() {
        String suffix = "";

        if (ProcessType.isServiceProcess()) {
            // Each process type gets the package name plus its own suffix; the UI process and any
            // unmatched process both get the bare package name.
            suffix = PackageUtils.getAppPackageName() + ProcessType.defendServiceSuffix;
        } else if (ProcessType.isUiProcess()) {
            suffix = PackageUtils.getAppPackageName();
        } else if (ProcessType.isCrashReportProcess()) {
            suffix = PackageUtils.getAppPackageName() + ProcessType.crashReportSuffix;
        } else if (ProcessType.isScanProcess()) {
            suffix = PackageUtils.getAppPackageName() + ProcessType.scanServiceSuffix;
        } else {
            suffix = PackageUtils.getAppPackageName();
        }

        return suffix;
    }

    @Override
    public void onVersionUpgrade() {
        GlobalPref.getInstance().setSecurityGuideLevel(2);
    }

    @Override
    public void onVersionChanged(int oldVersionCode, int newVersionCode) {
        DebugLog.debug("onUpdate", String.format("%s:%s", oldVersionCode, newVersionCode));
        // Dividing by 10000 keeps the digits above the lowest four. For example, old 40100012 and
        // new 40200005 give 4010 and 4020, which counts as a step up, and oldMainVersion is 4, so
        // the scan time is kept.
        int oV = oldVersionCode / 10000;
        int nV = newVersionCode / 10000;
        int oldMainVersion = oldVersionCode / 10000000;

        if (nV > oV) {
            // The guide level is only raised to 2, never lowered; when it is raised, the tail
            // guide is switched off.
            if (securityGuideLevelFirst > GlobalPref.getInstance()
                    .getSecurityGuideLevel()) {
                GlobalPref.getInstance().setSecurityGuideLevel(securityGuideLevelFirst);
                GlobalPref.getInstance().setShowTailGuide(false);
            }
        }
        if (oldMainVersion < 3) {
            DebugLog.debug("onUpdate", "clearScanAntivirusTime");
            GlobalPref.getInstance().clearScanAntivirusTime();
        }
        // Runs on every version change, so the keep-alive dialog can be shown again after each
        // update.
        GlobalPref.getInstance().setKeepAliveDialogShown(false);
    }

    @Override
    public void onVersionReset() {
        GlobalPref.getInstance().setSecurityGuideLevel(2);
    }

    public void setFeatureEnabled(boolean isEnabled) {
        GlobalPref.getInstance().setFeatureEnabled(isEnabled);
    }

    public void setDebugFlag(boolean isDebugEnabled) {
    }

    /**
     * The UI process's start-up work that may wait for the first screen: the browser list of the
     * URL clean and the installed-package cache. Runs once; sInitialized tells that it ran.
     */
    public static synchronized void initInBackground() {
        // Static synchronized with a flag, so concurrent or repeated callers do the work once; it
        // is a no-op if no instance exists yet.
        if (sInitialized || sInstance == null) {
            return;
        }
        Context context = sInstance.getApplicationContext();
        BrowserUtils.initBrowserList(context);
        InstalledAppsHelper.getInstance().getInstalledPackages(context, 0);
        // The flag is set only after both calls return, so an exception leaves it false and a
        // later call tries again.
        sInitialized = true;
    }

    public static void startDefendService() {
        DefendServiceController.getInstance().startService(
                MobileDubaApplication.getInstance().getApplicationContext());

        // The service is started first; the rest of the defend set-up runs on a named background
        // thread so it stays off the caller's thread.
        InitDefendThread d = new InitDefendThread();
        d.setName("MobileDubaApplication:startDefendService");
        d.start();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig != null && newConfig.locale != null) {
            customLocale = newConfig.locale;

            // When auto language is on, the new system locale is applied; otherwise the saved
            // language is applied again, so a system change does not replace the user's choice.
            if (GlobalPref.getInstance().isAutoSetLanguage()) {
                IntentUtils.setLanguage(new LocaleInfo(this, newConfig.locale.getLanguage(),
                        newConfig.locale.getCountry()), this);
            } else {
                IntentUtils.applySavedLanguage();
            }
        }
    }

    /**
     * Returns the index of a given string in the internal list, adding it
     * first if it is not there yet.
     * 
     * @param str A string to be looked up.
     * @return The string's index minus 1000.
     */
    public int internString(String str) {
        // Duplicates keep their first index. The first new string returns -1000, the next -999,
        // and so on.
        int idx = stringIndex.indexOf(str);
        if (idx < 0) {
            idx = stringIndex.size();
            stringIndex.add(str);
        }
        return (idx - 1000);
    }

    public File getExternalDir() {
        File dir = null;
        try {
            // A null argument asks for the app's top-level external files directory; the three
            // caught exceptions leave dir null, so callers must handle null.
            dir = super.getExternalFilesDir(null);
        } catch (final NullPointerException e) {
        } catch (final SecurityException e) {
        } catch (final ArrayIndexOutOfBoundsException e) {
        }
        return (dir);
    }
}
