/*
 * Passes the engine's cloud flag to the page handler as message 32 with a boxed Boolean in obj,
 * which ScanPageHandler hands to setCancelled. Time estimates are ignored.
 */
package ks.cm.antivirus.scan;

import ks.cm.antivirus.apkscan.IApkScanTimeCallback;

import android.os.Message;

import ks.cm.antivirus.apkscan.IApkScanTimeCallback;

class ScanTimeCallback extends IApkScanTimeCallback.Stub {
    final ScanPage page;

    ScanTimeCallback(final ScanPage scanPage) {
        page = scanPage;
    }

    @Override
    public void onCloudFlag(final boolean isCloudMode) {
        final Message msg = page.handler.obtainMessage(32, 0, 0,
                Boolean.valueOf(isCloudMode));
        page.handler.sendMessage(msg);
    }

    @Override
    public void onTimeEstimate(final long time) {
    }
}
