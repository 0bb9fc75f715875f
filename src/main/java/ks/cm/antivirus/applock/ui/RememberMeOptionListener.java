/*
 * Maps the remember-me choice to a per-app lock mode, reports it, saves it for the locked package
 * and then has the lock service relock all apps. Session maps to screen-off, the five-minute
 * option to idle, and disable to lock-on-exit, which sends two reports. An unmatched option keeps
 * the screen-off default with no report.
 */
package ks.cm.antivirus.applock.ui;

import ks.cm.antivirus.applock.app.LockMode;
import ks.cm.antivirus.applock.service.LockServiceClient;
import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.applock.util.AppLockReport;

class RememberMeOptionListener implements AppLockDialogFactory$RememberMeAlertDialog.IOnRememberMeOptionListener {
    final AppLockScreenView view;

    RememberMeOptionListener(AppLockScreenView v) {
        this.view = v;
    }

    @Override
    public void onOptionSelected(RememberMeOption option) {
        // Map option to lock mode
        LockMode lockMode = LockMode.LockWhenScreenOff;
        switch (option) {
        case OPT_SESSION:
            lockMode = LockMode.LockWhenScreenOff;
            AppLockReport.reportActivityWithClass(99, 
                    29, view.mPackageName, 
                    view.mComponent != null ? view.mComponent.getClassName() : "", 1);
            break;

        case OPT_5MIN:
            lockMode = LockMode.LockWhenIdle;
            AppLockReport.reportActivityWithClass(98, 
                    29, view.mPackageName, 
                    view.mComponent != null ? view.mComponent.getClassName() : "", 1);
            break;

        case OPT_DISABLE:
            lockMode = LockMode.LockWhenExitApp;
            AppLockReport.reportActivityWithClass(5, 
                    31, view.mPackageName, 
                    view.mComponent != null ? view.mComponent.getClassName() : "", 1);
            AppLockReport.reportActivityWithClass(100, 
                    29, view.mPackageName, 
                    view.mComponent != null ? view.mComponent.getClassName() : "", 1);
            break;
        }

        // Save the lock mode for this app
        AppLockPrefs.getInstance().setAppLockMode(view.mPackageName, lockMode);
        // Runs after the save, so the relock happens with the new mode already stored.
        LockServiceClient.relockAllApps();
    }

}
