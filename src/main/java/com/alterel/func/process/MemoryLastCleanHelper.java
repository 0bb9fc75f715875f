package com.alterel.func.process;

import android.content.Context;
import android.content.SharedPreferences;

import com.keniu.security.AppHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Remembers the outcome of the last memory clean: the processes that remained, the packages that
 * were cleaned (and the time window of that clean), and, per package, whether the junk scan left
 * its process checked. The per-package check states are kept in preferences across runs.
 */
public class MemoryLastCleanHelper {
    private static final String PREF_NAME = "memory_last_clean";
    private static final String KEY_CHECK_PREFIX = "junk_process_checked_";

    private static MemoryLastCleanHelper sInstance;

    private List<ProcessModel> mLastRemains = null;
    private boolean mLastFromJunkScan = false;
    private final Set<String> mDisappearedPkgs = new HashSet<String>();
    private long mDisappearStartTime = 0;
    private long mDisappearEndTime = 0;

    private MemoryLastCleanHelper() {
    }

    public static synchronized MemoryLastCleanHelper getInst() {
        if (sInstance == null) {
            sInstance = new MemoryLastCleanHelper();
        }
        return sInstance;
    }

    private SharedPreferences prefs() {
        return AppHolder.getInstance().getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setJunkProcessCheckState(String pkgName, boolean checked) {
        if (pkgName == null) {
            return;
        }
        prefs().edit().putBoolean(KEY_CHECK_PREFIX + pkgName, checked).apply();
    }

    /** The state the junk scan last left this package's process in; checked when never set. */
    public boolean isJunkProcessChecked(String pkgName) {
        if (pkgName == null) {
            return true;
        }
        return prefs().getBoolean(KEY_CHECK_PREFIX + pkgName, true);
    }

    /**
     * Records a junk scan's process list: every process remains listed, and the checked ones are
     * the ones the clean takes away.
     */
    public synchronized void storeNeedDisappearedPkgFromScanResult(List<ProcessModel> processes) {
        mLastRemains = new ArrayList<ProcessModel>();
        mDisappearedPkgs.clear();
        if (processes != null) {
            for (ProcessModel model : processes) {
                if (model == null) {
                    continue;
                }
                mLastRemains.add(model);
                if (model.isChecked() && model.getPkgName() != null) {
                    mDisappearedPkgs.add(model.getPkgName());
                }
            }
        }
        mDisappearStartTime = System.currentTimeMillis();
        mDisappearEndTime = 0;
        mLastFromJunkScan = true;
    }

    /**
     * Records a clean done outside the junk scan: the packages it cleaned between startTime and
     * endTime, and the processes that remained (null keeps the list recorded before).
     */
    public synchronized void storeNeedDisappearedPkg(List<String> cleanedPkgs, List<ProcessModel> remains,
            long startTime, long endTime) {
        mDisappearedPkgs.clear();
        if (cleanedPkgs != null) {
            for (String pkg : cleanedPkgs) {
                if (pkg != null) {
                    mDisappearedPkgs.add(pkg);
                }
            }
        }
        if (remains != null) {
            mLastRemains = new ArrayList<ProcessModel>(remains);
        }
        mDisappearStartTime = startTime;
        mDisappearEndTime = endTime;
        mLastFromJunkScan = false;
    }

    /** The processes that remained after the last clean, or null when none was recorded. */
    public synchronized List<ProcessModel> getLastRemains() {
        return mLastRemains == null ? null : new ArrayList<ProcessModel>(mLastRemains);
    }

    public synchronized boolean isLastCleanResultFromJunkScan() {
        return mLastFromJunkScan;
    }
}
