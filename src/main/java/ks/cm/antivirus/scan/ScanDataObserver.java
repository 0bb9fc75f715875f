/*
 * Receives scan-data callbacks through the IScanDataChangedObserver stub and folds them into the
 * activity's pageShareData, but only while scanPagePre exists and has started. Cleared and updated
 * events reload the shared data wholesale, and removals are ignored. An addition passes one APK
 * result through a risk filter before it is added.
 */
package ks.cm.antivirus.scan;

import android.os.RemoteException;
import android.text.TextUtils;

import ks.cm.antivirus.neweng.DataInterface;
import ks.cm.antivirus.neweng.IApkResult;

class ScanDataObserver extends IScanDataChangedObserver.Stub {

    final ScanMainActivity activity;

    ScanDataObserver(final ScanMainActivity scanMainActivity) {
        activity = scanMainActivity;
    }

    @Override
    public void onScanDataCleared(final String moduleId) {
        if (activity.pageShareData != null
                && activity.scanPagePre != null && activity.scanPagePre.started) {
            activity.pageShareData.reload();
        }
    }

    @Override
    public void onScanDataUpdated(final String moduleId) {
        if (activity.pageShareData != null
                && activity.scanPagePre != null && activity.scanPagePre.started) {
            activity.pageShareData.reload();
        }
    }

    @Override
    public void onScanDataRemoved(final String moduleId) {
    }

    @Override
    public void onScanDataAdded(final String moduleId) throws RemoteException {
        IApkResult apkResult;
        // The engine reference is read and queried under syncLock; a null engine ends the call
        // with nothing added.
        synchronized (activity.syncLock) {
            if (activity.scanEngine == null) {
                return;
            }
            apkResult = activity.scanEngine.queryApkResult(moduleId);
        }
        if (apkResult != null && !apkResult.isInstalled()) {
            DataInterface.IVirusData virusData = apkResult.getVirusData();

            // Kept if its virus data is low risk with a non-empty name, or if isSigned is true on
            // its own. For example, null virus data with isSigned true still passes.
            boolean isRisky =
                    (virusData != null && virusData.isLowRisk() && !TextUtils
                            .isEmpty(virusData.getVirusName()))
                            || apkResult.isSigned();
            if (!isRisky) {
                return;
            }

            if (activity.pageShareData != null
                    && activity.scanPagePre != null && activity.scanPagePre.started) {
                activity.pageShareData.addResult(apkResult);
            }
        }
    }
}
