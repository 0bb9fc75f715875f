/*
 * Click handler that closes the dialog, prepares the activity for leaving to grant a permission,
 * and schedules the floating-window guide.
 */
package ks.cm.antivirus.applock.ui;

import android.view.View;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;
import ks.cm.antivirus.applock.util.AppLockUtils;

/**
 * Click listener that dismisses the CommonShowDialog and starts the floating window guide
 */
class IntruderEnableListener implements View.OnClickListener {

    final AppLockIntruderSelfieSettingActivity activity;
    final CommonShowDialog dialog;
    
    IntruderEnableListener(AppLockIntruderSelfieSettingActivity activity, CommonShowDialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The activity is marked exempt and its awaitingPermission flag is raised before the guide
        // is scheduled, so both are already set when the guide is queued.
        activity.markLockExempt();
        activity.awaitingPermission = true;
        AppLockUtils.scheduleFloatingWindowGuide(activity);
    }
}
