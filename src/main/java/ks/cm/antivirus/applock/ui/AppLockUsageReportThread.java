/*
 * Background thread that reports the locked package's activity and how long it lasted. The
 * duration is converted from milliseconds to whole seconds and bucketed: up to 30 s sends 0, up to
 * 60 s sends 1, and anything longer sends whole minutes.
 */
package ks.cm.antivirus.applock.ui;

import ks.cm.antivirus.applock.util.AppLockReport;

class AppLockUsageReportThread extends Thread {

    final AppLockScreenView view;
    final long timeMillis;

    AppLockUsageReportThread(AppLockScreenView view, long timeMillis) {
        this.view = view;
        this.timeMillis = timeMillis;
    }

    @Override
    public void run() {
        super.run();
        long time = timeMillis / 1000;
        AppLockReport.reportActiveState(2, 
                view.mPackageName, 2);
        if (time <= 30) {
            AppLockReport.reportActivityWithApp(0, 
                    45, view.mPackageName, 2);
        } else if (time <= 60) {
            AppLockReport.reportActivityWithApp(1, 
                    45, view.mPackageName, 2);
        
        } else {
            // Longer durations are reported in minutes, capped at 127
            long minute = time / 60;
            // Integer division floors the minutes, so 200 s sends 3 and 61 to 119 s sends 1, the
            // same value as the 31 to 60 s bucket. 9000 s (150 min) sends 127.
            if (minute > 127) {
                AppLockReport.reportActivityWithApp(127, 45, 
                        view.mPackageName, 2);
            } else {
                AppLockReport.reportActivityWithApp((int) minute, 45, 
                        view.mPackageName, 2);
            }
        }
    }
}
