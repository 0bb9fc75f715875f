/*
 * Routes data-loading callbacks into AntiharassActivity. The loaded callbacks copy fresh lists
 * from the activity's managers into its blackPhoneList and blockLogList fields. The refresh
 * callbacks ask the activity to redraw one or both lists. Primary always means black numbers and
 * secondary means block logs.
 */
package ks.cm.antivirus.antiharass.ui;

import ks.cm.antivirus.antiharass.interfaces.IDataCallBack;

class DataCallBack implements IDataCallBack {
    final AntiharassActivity activity;

    DataCallBack(AntiharassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefreshAll() {
        this.activity.refreshBlackPhoneList();
        this.activity.refreshBlockLogList();
    }

    @Override
    public void onAllDataLoaded() {
        // Only the fields are replaced; nothing is redrawn until a refresh callback runs.
        this.activity.blackPhoneList = this.activity.blackPhoneManager.getAllBlackNumbers();
        this.activity.blockLogList = this.activity.blockLogManager.getAllBlockLogs();
    }

    @Override
    public void onPrimaryDataLoaded() {
        this.activity.blackPhoneList = this.activity.blackPhoneManager.getAllBlackNumbers();
    }

    @Override
    public void onSecondaryDataLoaded() {
        this.activity.blockLogList = this.activity.blockLogManager.getAllBlockLogs();
    }

    @Override
    public void onPrimaryRefresh() {
        this.activity.refreshBlackPhoneList();
    }

    @Override
    public void onSecondaryRefresh() {
        this.activity.refreshBlockLogList();
    }
}
