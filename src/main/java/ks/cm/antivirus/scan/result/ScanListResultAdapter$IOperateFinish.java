/*
 * Callbacks for a finished operation, with or without its IApkResult.
 */
package ks.cm.antivirus.scan.result;

import ks.cm.antivirus.neweng.IApkResult;

public interface ScanListResultAdapter$IOperateFinish {
    public void onFinish();
    
    public void onFinishWithResult(IApkResult apkResult);
}
