/*
 * Passes a download manager's completion on to a remote ILoadExtCallBack, reporting the file path,
 * time, request id and success flag. requestId carries the mode value given to
 * ExtLoadManager.loadExt.
 */
package ks.cm.antivirus.neweng;

import android.os.RemoteException;

import ks.cm.antivirus.ad.section.cloud.bll.MelraLinExtDownManager;
import ks.cm.antivirus.neweng.service.ILoadExtCallBack;

class ExtDownCallback implements MelraLinExtDownManager.IMelraLinExtDownCallback {
    final ILoadExtCallBack callback;
    final ExtLoadManager owner;
    final int requestId;

    ExtDownCallback(ExtLoadManager extLoadManager, ILoadExtCallBack callback, int requestId) {
        this.owner = extLoadManager;
        this.callback = callback;
        this.requestId = requestId;
    }

    @Override // ks.cm.antivirus.ad.section.cloud.bll.MelraLinExtDownManager.IMelraLinExtDownCallback
    public void onDownloadStarted(String appId) {
    }

    @Override // ks.cm.antivirus.ad.section.cloud.bll.MelraLinExtDownManager.IMelraLinExtDownCallback
    public void onDownloadFinished(boolean ok, String appId, String filePath, long mTime) {
        // With a null callback nobody is told. A RemoteException from the remote side is
        // swallowed, so it never reaches the download manager that called this method.
        if (this.callback != null) {
            try {
                this.callback.reportResult(filePath, mTime, this.requestId, ok);
            } catch (RemoteException e) {
            }
        }
    }
}
