/*
 * Operations on a scan-result cache keyed by package, path or digest: reading and removing
 * results, storing high-risk rules, listing them, and loading, flushing or clearing the cache,
 * with readiness and persistence flags.
 */
package ks.cm.antivirus.neweng;

import java.util.List;

/**
 * 缓存系统接口
 */
public interface ICacheManagment {

    public ApkResultImpl getCached(String packageName);

    public void removeByPackage(String packageName);

    public void putResult(String digest, ApkResultImpl result);

    public void putHighRisk(String digest, HighRiskInfo info);

    public void clearAll();

    public boolean isEmpty();

    public boolean loadFromDisk(boolean ignoreError);

    public boolean setPersistent(boolean persistent);

    public void removeByPath(String path);

    public List<IApkResult> getAllResults();

    public ApkResultImpl getResultByPackage(String packageName);

    public List<HighRiskInfo> getHighRiskInfos();

    public void flush();

    public boolean isReady();
}
