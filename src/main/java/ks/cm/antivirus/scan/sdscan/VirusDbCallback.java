/*
 * Stops the activity's scan when a virus database update finishes; the start of an update needs no
 * action.
 */
package ks.cm.antivirus.scan.sdscan;

import ks.cm.antivirus.update.UpdateUI;

class VirusDbCallback implements UpdateUI.VirusDatabaseCallBack {

    final SDCardScanActivity activity;

    VirusDbCallback(final SDCardScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdateStart() {

    }

    @Override
    public void onUpdateFinish() {
        activity.stopScan();
    }
}
