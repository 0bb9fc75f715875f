/*
 * Virus database update callback. When an update finishes, it passes to the activity whether a
 * database timestamp is now stored (nonzero); the start event is ignored.
 */
package ks.cm.antivirus.main;

import ks.cm.antivirus.update.UpdateUI;

class ScanAdvanceVirusDbCallback implements UpdateUI.VirusDatabaseCallBack {

    final ScanAdvanceSettingActivity activity;

    ScanAdvanceVirusDbCallback(final ScanAdvanceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdateStart() {}

    @Override
    public void onUpdateFinish() {
        long virusDbTime = GlobalPref.getInstance().getVirusDbTime();
        // Zero means the update left no database, so false is passed.
        boolean exist = (virusDbTime != 0L);
        if (exist) {
            ScanAdvanceSettingActivity.access$2000(activity, true);
        } else {
            ScanAdvanceSettingActivity.access$2000(activity, false);
        }
    }
}
