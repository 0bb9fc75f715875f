package com.alterel.scanengin.cleantask;

import android.content.pm.PackageManager;

import com.alterel.junkcleandata.JunkCleanManager2;
import com.alterel.scanengin.BaseScanTask;
import com.alterel.scanengin.IScanTaskController;
import com.drarivik.junk.model.JunkItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Cleans the system cache of the packages its data source gives. With option bit 1 and a package
 * manager it first asks the system to free every app cache; when that works the per-package
 * calls are skipped. With option bit 2 the cache folders on the card are deleted too.
 * Messages: 2 with arg1 1 when the whole system cache was freed, 2 with arg1 2 and the item for
 * each cleaned item, and 1 with a Boolean (all app caches freed) at the end.
 */
public class SysCacheCleanTask extends BaseScanTask {

    /** Gives the items to clean one by one; null ends. */
    public interface ICleanDataSrc {
        String getNextPackageName();

        JunkItem getNextJunkItem();
    }

    public static final int OPTION_PACKAGE_MANAGER = 1;
    public static final int OPTION_CARD_CACHE = 2;

    private static final long OBSERVER_TIMEOUT_MS = 10000;

    private final String name;
    private int cleanOptions = OPTION_PACKAGE_MANAGER | OPTION_CARD_CACHE;
    private PackageManager packageManager = null;
    private ICleanDataSrc dataSource = null;
    private JunkCleanManager2 cleanConfig = null;
    private CountDownLatch removeLatch = null;
    private final List<String> deletedPaths = new ArrayList<String>();

    public SysCacheCleanTask() {
        this("syscache");
    }

    public SysCacheCleanTask(String name) {
        this.name = name;
    }

    public int getCleanOptions() {
        return cleanOptions;
    }

    public void setCleanOptions(int options) {
        this.cleanOptions = options;
    }

    public int getScanMask() {
        return cleanOptions;
    }

    public void setScanMask(int mask) {
        this.cleanOptions = mask;
    }

    public void setPackageManager(PackageManager pm) {
        this.packageManager = pm;
    }

    public void setDataSource(ICleanDataSrc src) {
        this.dataSource = src;
    }

    public void setCleanConfig(JunkCleanManager2 config) {
        this.cleanConfig = config;
    }

    public void setStatistics(JunkCleanManager2 config) {
        this.cleanConfig = config;
    }

    @Override
    public String getTaskName() {
        return "SysCacheCleanTask_" + name;
    }

    @Override
    public boolean scan(IScanTaskController controller) {
        boolean allFreed = false;
        try {
            if (packageManager != null && (cleanOptions & OPTION_PACKAGE_MANAGER) != 0) {
                allFreed = freeAllCaches();
                if (allFreed && callback != null) {
                    callback.onMessage(2, 1, 0, null);
                }
            }
            if (dataSource == null) {
                return true;
            }
            JunkItem item;
            while ((item = dataSource.getNextJunkItem()) != null) {
                if (controller != null && controller.isStop()) {
                    return false;
                }
                if ((cleanOptions & OPTION_CARD_CACHE) != 0 && item.getSysCacheOnCardInfo() != null
                        && item.getSysCacheOnCardInfo().paths != null) {
                    for (String path : item.getSysCacheOnCardInfo().paths) {
                        deleteTree(new File(path));
                        notifyPathDeleted(path);
                    }
                }
                if (!allFreed && packageManager != null && (cleanOptions & OPTION_PACKAGE_MANAGER) != 0
                        && item.getPackageName() != null) {
                    deletePackageCache(item.getPackageName());
                }
                if (callback != null) {
                    callback.onMessage(2, 2, 0, item);
                }
            }
            return true;
        } finally {
            if (callback != null) {
                callback.onMessage(1, 0, 0, Boolean.valueOf(allFreed));
            }
        }
    }

    private boolean freeAllCaches() {
        removeLatch = new CountDownLatch(1);
        try {
            packageManager.freeStorageAndNotify(Long.MAX_VALUE, new CacheRemoveObserver(this));
            return removeLatch.await(OBSERVER_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (SecurityException e) {
            return false;
        } catch (UnsupportedOperationException e) {
            return false;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    private void deletePackageCache(String packageName) {
        removeLatch = new CountDownLatch(1);
        try {
            packageManager.deleteApplicationCacheFiles(packageName, new CacheRemoveObserver(this));
            removeLatch.await(OBSERVER_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (SecurityException e) {
            // Without the permission only the card caches are cleaned.
        } catch (UnsupportedOperationException e) {
            // Not offered by this package manager.
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    void notifyRemoveCompleted() {
        CountDownLatch latch = removeLatch;
        if (latch != null) {
            latch.countDown();
        }
    }

    void notifyPathDeleted(String path) {
        synchronized (deletedPaths) {
            deletedPaths.add(path);
        }
    }

    public List<String> getDeletedPaths() {
        synchronized (deletedPaths) {
            return new ArrayList<String>(deletedPaths);
        }
    }
}
