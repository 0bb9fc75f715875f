/*
 * Singleton IQuery that hands cached-result, all-results and high-risk lookups to CacheManager,
 * and path-to-digest lookups to FileHashCache.getFileHash. The lazy init has no lock, and only the
 * first caller's context is used.
 */
package ks.cm.antivirus.neweng;

import android.content.Context;

import java.util.List;

public class ScanQueryImpl implements ScanInterface.IQuery {
    private static ScanQueryImpl instance;
    private ICacheManagment cacheManager;
    private FileHashCache signatureHelper;

    public static ScanQueryImpl getInstance(Context context) {
        if (instance == null) {
            instance = new ScanQueryImpl(context);
        }
        return instance;
    }

    private ScanQueryImpl(Context context) {
        this.cacheManager = CacheManager.getInstance(context);
        this.signatureHelper = FileHashCache.getInstance();
    }

    @Override // ks.cm.antivirus.neweng.ScanInterface.IQuery
    public IApkResult getResult(String digest) {
        // The argument is passed to getCached unchanged as its key.
        return this.cacheManager.getCached(digest);
    }

    @Override // ks.cm.antivirus.neweng.ScanInterface.IQuery
    public List<IApkResult> getAllResults() {
        return this.cacheManager.getAllResults();
    }

    @Override // ks.cm.antivirus.neweng.ScanInterface.IQuery
    public String getDigestByPath(String filePath) {
        return this.signatureHelper.getFileHash(filePath);
    }

    @Override // ks.cm.antivirus.neweng.ScanInterface.IQuery
    public List<HighRiskInfo> getHighRiskInfos() {
        return this.cacheManager.getHighRiskInfos();
    }
}
