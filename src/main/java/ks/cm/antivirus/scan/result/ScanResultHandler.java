/*
 * Routes messages for the adapter on this handler's thread: what 1 starts the transition, what 2
 * shows ad SDK info for the APK result inside an ExtDownloadEvent, and what 3 passes arg1 to
 * adapter.add. Other codes are ignored.
 */
package ks.cm.antivirus.scan.result;

import android.os.Handler;
import android.os.Message;

import ks.cm.antivirus.ExtMangement.ExtDownloadEvent;
import ks.cm.antivirus.neweng.IApkResult;

class ScanResultHandler extends Handler {
  final ScanListResultAdapter adapter;

  ScanResultHandler(final ScanListResultAdapter adapter) {
    super();
    this.adapter = adapter;
  }

  @Override
  public void handleMessage(final Message msg) {

    switch (msg.what) {
      case 1:
        adapter.goToTransition();
        break;
      case 2:
        if (msg.obj != null) {
          IApkResult result = ((ExtDownloadEvent) msg.obj).apkResult;
          if (result != null) {
            adapter.showAdSdkInfo(result.getAdwareResultExt());
          }
        }

        break;
      case 3:
        adapter.add(msg.arg1);
        break;
    }
  }
}
