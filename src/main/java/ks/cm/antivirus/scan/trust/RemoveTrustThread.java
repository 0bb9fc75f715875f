/*
 * Makes one engine call off the UI thread for a result the user took out of the trust list, asking
 * for the cached result by package name and discarding the return value. scanEngine is copied into
 * a local once, so the null check and the call use the same reference.
 */
package ks.cm.antivirus.scan.trust;

import android.os.RemoteException;

import ks.cm.antivirus.neweng.IApkResult;
import ks.cm.antivirus.neweng.service.IScanEngine;

class RemoveTrustThread extends Thread {
    final ScanTrustActivtiy activity;
    final IApkResult result;

    RemoveTrustThread(ScanTrustActivtiy activity, IApkResult result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        super.run();
        try {
            IScanEngine scanEngine = activity.scanEngine;
            if(scanEngine != null) {
                scanEngine.getCachedApkResult(result.getPackageName());
            }
        } catch (RemoteException e) {
        	e.printStackTrace();
        }
    }
}
