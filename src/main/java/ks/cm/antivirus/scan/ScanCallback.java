/*
 * Applies ScanProgressController events to ScanPage. Each snapshot's ratio becomes a percent on
 * the progress bar. When the whole-number percent changes, SMS and URL scans are stopped from 95
 * on, and from 98 on junk scanning is ended and the APK scan service is resumed or stopped. Pause
 * changes update the page, are reported, and are passed to the activity.
 */
package ks.cm.antivirus.scan;

import com.alterel.common.AppInfoUtil;
import ks.cm.antivirus.report.AntivirusReporter;

class ScanCallback implements IScanProgressCtl.IScanCallback {
    final ScanPage scanPage;

    ScanCallback(ScanPage scanPage) {
        this.scanPage = scanPage;
    }

    @Override
    public void onScanFinished() {
        // ScanProgressController.setScanning calls this when it starts the animation, so it runs
        // at the start of a scan, not at its end.
        scanPage.setNextButton(null);
    }

    @Override
    public void onProgressChanged(ScanSnapshot snapshot) {
        final float ratio = snapshot.ratio;
        scanPage.pbScan.setPercent(ratio * 100);

        // For example, a ratio of 0.957 gives 95. The block below runs only when this integer
        // changes, not on every frame.
        int mode = (int) (ratio * 100);
        if (scanPage.scanMode != mode) {
            scanPage.scanMode = mode;

            // These checks repeat on each new percent from 95 upward, so a stop is retried until
            // the matching cancelled flag is set.
            if(scanPage.scanMode >= 95) {
                if(!scanPage.smsCancelled) {
                    scanPage.stopSmsScan();
                }
                if(!scanPage.urlCancelled) {
                    scanPage.stopUrlScan();
                }
            }

            if(scanPage.scanMode >= 98) {
                if(!scanPage.needsUpdate) {
                    scanPage.junkWrapper.setScanning(false);
                }

                // The service may be absent. Any exception from these calls is printed and
                // ignored, so progress updates keep flowing.
                if(scanPage.activity.getApkScanService() != null) {
                    try {
                        if(!scanPage.smsDone) {
                            scanPage.activity.getApkScanService().resumeScan();
                        }
                        if(!scanPage.urlDone) {
                            scanPage.activity.getApkScanService().stopBackgroundScan();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            scanPage.onProgressSpeed(mode);
        }

        // These two run on every frame, not only when the percent changes.
        scanPage.checkScanStage(snapshot);
        scanPage.setNextButton(snapshot);
    }

    @Override
    public void onScanStateChanged(boolean paused) {
        if (paused) {
            scanPage.showPausedState();
        } else {
            if (scanPage.isScanButtonExpanded()) {
                scanPage.playScanButtonCollapsingAnimation(null);
            }

            // On resume, the junk stage shows lastItem's junk size formatted for display.
            final String sizeText = AppInfoUtil.formatSize(scanPage.lastItem.junkSize);
            scanPage.showJunkStage(sizeText);
        }
        AntivirusReporter.getInstance().reportScanState(paused);

        if (scanPage.activity != null) {
            scanPage.activity.setScanPaused(paused);
        }
        scanPage.func8ScanStateChanged(paused);
    }
}
