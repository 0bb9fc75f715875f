/*
 * Handles the choice between the two lock modes offered by the recommend dialog. Each choice marks
 * its option's icon and passes the matching RecommendLockOption to the dialog's listener, if one
 * is set. Only the idle-lock choice is also reported. The dialog is closed after every click,
 * including one on an unlisted id.
 */
package ks.cm.antivirus.applock.ui;

import android.view.View;

import com.alterel.security_x86.R;

import ks.cm.antivirus.applock.util.AppLockReport;

class RecommendLockModeListener implements View.OnClickListener {

    final AppLockDialogFactory.RecommendLockModeDialog dialog;
    
    RecommendLockModeListener(AppLockDialogFactory.RecommendLockModeDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.recommend_lock_5min_layout:
                AppLockReport.reportActivityWithClass(
                    5
                    , 33
                    , dialog.packageName
                    , dialog.component != null ? dialog.component.getClassName() : ""
                    , 1
                );
                
                // The icon is updated before the listener is called, so the mark reflects the
                // choice even if no listener is set.
                dialog.updateLockModeIcons(dialog.view, R.id.recommend_lock_5min_layout);
                if(dialog.listener != null) {
                    dialog.listener.onLockModeSelected(RecommendLockOption.OPT_LOCK_WHEN_IDLE);
                }
                break;
            case R.id.recommend_lockscreen_layout:
                dialog.updateLockModeIcons(dialog.view, R.id.recommend_lockscreen_layout);
                if(dialog.listener != null) {
                    dialog.listener.onLockModeSelected(RecommendLockOption.OPT_LOCK_AFTER_SCREENOFF);
                }
                break;
        }
        // Runs after the switch, so any click closes the dialog even if no option matched.
        dialog.dismiss2();
    }
}
