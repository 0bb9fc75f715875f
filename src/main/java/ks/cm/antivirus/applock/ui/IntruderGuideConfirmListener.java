/*
 * Confirm handler for the dialog of AppLockMIUIIntruderSelfieGuideActivity. It dismisses the
 * dialog, sends a report event, sets the activity's awaitingSettingResult flag and schedules the
 * floating-window guide.
 */
package ks.cm.antivirus.applock.ui;

import android.view.View;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;
import ks.cm.antivirus.applock.util.AppLockReport;
import ks.cm.antivirus.applock.util.AppLockUtils;

class IntruderGuideConfirmListener implements View.OnClickListener {
    final CommonShowDialog dialog;
    final AppLockMIUIIntruderSelfieGuideActivity activity;
    
    IntruderGuideConfirmListener(AppLockMIUIIntruderSelfieGuideActivity activity, CommonShowDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        
        AppLockReport.reportNotification(14, 1);
        
        // The flag is set before scheduling, so it is already true by the time the guide is
        // queued.
        this.activity.awaitingSettingResult = true;
        
        AppLockUtils.scheduleFloatingWindowGuide(this.activity);
    }
}
