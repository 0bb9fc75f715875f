/*
 * A mutable record of one scan finding. It holds the finding's ScanType and ScanSubType, both
 * NOT_DEFINED by default, the optional APK engine result, update and system-app flags, and a
 * priority. The fields are public and unchecked, and toString leaves out isUpdate and priority.
 */
package ks.cm.antivirus.scan;

import ks.cm.antivirus.neweng.IApkResult;

public class ScanResultItem {
    public ScanType type = ScanType.NOT_DEFINED;
    public IApkResult apkResult;
    public ScanSubType subType = ScanSubType.NOT_DEFINED;
    public boolean isUpdate = false;
    public boolean isSystemApp = false;
    public int priority = 0;

    public ScanResultItem() {
    }
    
    public ScanResultItem(ScanType type, ScanSubType subType) {
        this.type = type;
        this.subType = subType;
    }
    
    public ScanResultItem(ScanType type, ScanSubType subType, boolean isUpdate) {
        this.type = type;
        this.subType = subType;
        this.isUpdate = isUpdate;
    }
    
    @Override
    public String toString(){
        return "ScanResultItem [type=" + type + ", mApkResult=" + apkResult + ", mSubType=" + subType + ", isSystemApp=" + isSystemApp + "]";
    }
}
