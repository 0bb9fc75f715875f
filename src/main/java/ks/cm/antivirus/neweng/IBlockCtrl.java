package ks.cm.antivirus.neweng;

/**
 * Block Data Query
 */
public interface IBlockCtrl {
    /**
     * Query by package name
     * @param packageName package name
     * */
    public IApkResult getByPackage(String packageName);

    /**
     * @param packageName package name
     * @param ids target detection type id array
     */
    public IApkResult getByPackageAndIds(String packageName, int[] ids);

    public void addResult(ApkResultImpl result);

    /**
     * Query by path
     * @param path path
     */
    public IApkResult getByPath(String path);

    /**
     * @param package_name path
     * @param ids target detection type id array
     */
    public IApkResult getByPathAndIds(String package_name, int[] ids);

    /**
     * Looks up by APK digest. The other getBy methods look up by package, path, label, URL or
     * cloud id.
     */
    public IApkResult getByDigest(String digest);

    public IApkResult getByLabel(String label);

    public IApkResult getByUrl(String url);

    public IApkResult getByCloudId(String cloudId);
}
