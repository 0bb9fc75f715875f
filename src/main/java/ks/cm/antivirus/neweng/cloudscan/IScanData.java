package ks.cm.antivirus.neweng.cloudscan;

/**
 * One apk sent to the cloud query: its path, signature md5, package name and the caller's tag.
 */
public interface IScanData {
    public String getPath();

    public String getSignMd5();

    public String getPackageName();

    /**
     * The object the caller attached, handed back with the answer.
     */
    public Object getTag();
}
