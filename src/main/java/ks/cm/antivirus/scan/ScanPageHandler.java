/*
 * Routes numbered messages for the scan page to its progress controller, its shared data and its
 * activity; every message, matched or not, ends with super.handleMessage. Message 32 carries a
 * Boolean in obj, as ScanTimeCallback sends it. Message 33 runs the end-of-scan bookkeeping.
 */
package ks.cm.antivirus.scan;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import ks.cm.antivirus.apkscan.IApkScanUICallback;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.report.AntivirusReporter;

class ScanPageHandler extends Handler {
    final ScanPage page;

    ScanPageHandler(final ScanPage scanPage) {
        page = scanPage;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 3:
                // Item arg1 is refreshed only while the page is stopped; otherwise the message has
                // no effect here.
                if (page.isStopped) {
                    page.scanItemList.refreshItem(msg.arg1);
                }
                break;
            case 5:
                page.progressCtl.setLocked(true);
                // The engine has finished the apps: their results are read into the shared data.
                page.activity.pageShareData.reload();
                break;
            case 6:
                page.progressCtl.setFinished(true);
                break;
            case 9:
                // Messages 9, 17 and 22 all just notify the shared data's listeners.
                page.activity.pageShareData.notifyChanged();
                break;
            case 17:
                page.activity.pageShareData.notifyChanged();
                break;
            case 19:
                page.progressCtl.setShowingResult(true);
                break;
            case 21:
                page.progressCtl.setAnimating(true);
                break;
            case 22:
                page.activity.pageShareData.notifyChanged();
                break;
            case 23:
                page.progressCtl.setVisible(true);
                break;
            case 32:
                // obj must be a Boolean; ScanTimeCallback.onCloudFlag is the sender that supplies
                // it.
                boolean isCloudMode = (Boolean) msg.obj;
                page.progressCtl.setCancelled(isCloudMode);
                break;
            case 33:
                // Sets the first-scan flag on the first finished scan and the second-scan flag on
                // the next one; later scans change neither.
                if (!GlobalPref.getInstance().isFirstScanFinished()) {
                    GlobalPref.getInstance().setFirstScanFinished(true);
                } else {
                    if (!GlobalPref.getInstance().isSecondScanFinished()) {
                        GlobalPref.getInstance().setSecondScanFinished(true);
                    }
                }
                // The safe result is reported only when updateStatus returns 3, the same value
                // TitleBarController.refreshStatus treats as safe.
                if (page.activity != null && page.activity.pageShareData != null
                        && 3 == page.activity.pageShareData
                        .updateStatus()) {
                    AntivirusReporter.getInstance().reportSafeResult();
                }
                if (page.activity.getScanEngine() != null) {
                    try {
                        // The UI callback is registered as null. A RemoteException is only
                        // printed, so the remaining steps still run.
                        page.activity.getScanEngine().registerUICallback((IApkScanUICallback) null);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                page.junkWrapper.unregisterObserver(page.junkEventObserver);
                GlobalPref.getInstance().setLastScanTime(System.currentTimeMillis());
                page.activity.setRatingShowing(false);
                page.activity.showCurrentScanPage();
                break;
        }
        super.handleMessage(msg);
    }
}
