package ks.cm.antivirus.neweng.cloudscan;

public class ScanData implements IScanData {
    private final String path;
    private final String signMd5;
    private final String packageName;
    private final Object tag;

    public ScanData(String path, String signMd5, String packageName) {
        this(path, signMd5, packageName, null);
    }

    public ScanData(String path, String signMd5, String packageName, Object tag) {
        this.path = path;
        this.signMd5 = signMd5;
        this.packageName = packageName;
        this.tag = tag;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public String getSignMd5() {
        return signMd5;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public Object getTag() {
        return tag;
    }
}
