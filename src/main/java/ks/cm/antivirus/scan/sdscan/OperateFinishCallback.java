/*
 * Receives completion events from the result list adapter for the activity. Each finished result
 * adds its digest to handledSignMd5s, which ScanReportThread later reads to set resolvetype, and
 * lowers the remaining count shown in the result title.
 */
package ks.cm.antivirus.scan.sdscan;

import com.alterel.security_x86.R;

import ks.cm.antivirus.neweng.IApkResult;
import ks.cm.antivirus.scan.result.ScanListResultAdapter$IOperateFinish;

class OperateFinishCallback implements ScanListResultAdapter$IOperateFinish {

    final SDCardScanActivity activity;

    OperateFinishCallback(final SDCardScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.onOperateFinished();
    }

    @Override
    public void onFinishWithResult(IApkResult result) {
        activity.handledSignMd5s.add(result.getDigest());
        activity.remainingResultCount -= 1;
        if (null != activity.scanTimeText) {
            // A negative count leaves the title unchanged; with 3 remaining, one finished result
            // makes the title end in " (2)".
            if (activity.remainingResultCount >= 0) {
                activity.resultTitleText
                        .setText(activity.getString(R.string.intl_sdscan_result_title) + " (" + activity.remainingResultCount + ")");
            }
        }
    }
}
