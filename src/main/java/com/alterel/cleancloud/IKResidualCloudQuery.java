/*
 * Contract for leftover-folder lookups by package name or by directory name. Package queries
 * return PkgResidualItem results, either synchronously or through IPkgQueryCallback. Directory
 * queries return ResidualItem arrays or batches through IDirQueryCallback. Directory and package
 * results have separate cache clears, an IPackageChecker supplies package names, and checkDirPath,
 * the data and default paths and getConfig expose settings.
 */
package com.alterel.cleancloud;

import java.util.Collection;

public interface IKResidualCloudQuery {
    int queryUpdateCount(long timeMillis, boolean force, CleanCloudDef.IScanTaskCtrl scanTaskCtrl);
    
    PkgResidualItem queryByPkgName(String pkgName, boolean force, long timeMillis);
    
    CloudPackageInfo queryPackageInfo(int id, String pkgName);
    
    Collection<PkgResidualItem> queryByPkgNames(Collection<String> collection, boolean force, long timeMillis);
    
    ResidualItem[] queryByDirName(String dirName, boolean localOnly, boolean force, String extra);
    
    boolean queryDirAsync(Collection<String> collection, IDirQueryCallback dirQueryCallback, boolean localOnly, boolean force);
    
    boolean queryPkgAsync(Collection<String> collection, IPkgQueryCallback pkgQueryCallback, boolean localOnly, boolean force);
    
    boolean initialize();
    
    boolean setPackageChecker(IPackageChecker packageChecker);
    
    void clearDirCache();
    
    void clearPkgCache();
    
    void cleanUp();
    
    String getDataPath();
    
    String getDefaultPath();
    
    String getVersion();
    
    boolean setLanguage(String language);
    
    boolean checkDirPath(String path);
    
    void release();
    
    ResidualConfig getConfig();

    /** The extra query argument asking for the backup-package records of a package. */
    String getBackupQueryParam();

    /** The extra query argument asking for the remark records of a package. */
    String getRemarkQueryParam();

    /**
     * Directory callback: onDirs passes directory names with a count, and onResult passes
     * ResidualItem batches flagged when complete.
     */
    public interface IDirQueryCallback {
        void onDirs(int queryId, Collection<String> collection, int count);

        void onFinished(int queryId);

        void onResult(int queryId, Collection<ResidualItem> collection, boolean complete);

        boolean isCancelled();
    }

    /**
     * Source of package names, installed through setPackageChecker.
     */
    public interface IPackageChecker {
        Collection<String> getPackageNames();
    }

    public interface IPkgQueryCallback {
        void onFinished(int queryId);

        void onResult(int queryId, Collection<PkgResidualItem> collection, boolean complete);

        boolean isCancelled();
    }
}
