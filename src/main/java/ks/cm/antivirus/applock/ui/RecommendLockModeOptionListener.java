/*
 * Saves the lock mode chosen in the recommend dialog for the locked package, reports the choice,
 * then asks the lock service to relock all apps. Idle maps to lock-when-idle and screen-off to
 * lock-when-screen-off. Any other option keeps the screen-off default and sends no report.
 */
package ks.cm.antivirus.applock.ui;

import ks.cm.antivirus.applock.app.LockMode;
import ks.cm.antivirus.applock.service.LockServiceClient;
import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.applock.util.AppLockReport;

class RecommendLockModeOptionListener implements AppLockDialogFactory.RecommendLockModeDialog.IOnRecommendLockModeListener {

    final AppLockScreenView view;

    RecommendLockModeOptionListener(AppLockScreenView v) {
        this.view = v;
    }

    @Override
    public void onLockModeSelected(RecommendLockOption option) {
        LockMode lockMode = LockMode.LockWhenScreenOff;

        switch (option) {
        case OPT_LOCK_WHEN_IDLE:
            lockMode = LockMode.LockWhenIdle;
            AppLockReport.reportActivityWithClass(98, 
                    29, view.mPackageName, 
                    view.mComponent != null ? view.mComponent.getClassName() : "", 1);
            break;
        case OPT_LOCK_AFTER_SCREENOFF:
            lockMode = LockMode.LockWhenScreenOff;
            AppLockReport.reportActivityWithApp(99, 
                    29, view.mPackageName, 1);
            break;
        }
        AppLockPrefs.getInstance().setAppLockMode(view.mPackageName, lockMode);
        LockServiceClient.relockAllApps();
    }

}
