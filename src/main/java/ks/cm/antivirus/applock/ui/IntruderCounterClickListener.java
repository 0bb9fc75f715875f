/*
 * Handles a choice in the dialog that sets how many tries trigger an intruder photo. It marks the
 * tapped option and reports the choice. Only when the value differs from the stored one does it
 * push the value to the lock service, save it and relabel the tip text. The dialog is dismissed in
 * every case.
 */
package ks.cm.antivirus.applock.ui;

import android.view.View;
import android.widget.TextView;

import com.alterel.security_x86.R;

import ks.cm.antivirus.applock.service.LockServiceClient;
import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.applock.util.AppLockReport;
import ks.cm.antivirus.main.ShowDialog;

/**
 * Click listener for "trying times" of intruder selfie settings
 */
class IntruderCounterClickListener implements View.OnClickListener {

    final AppLockIntruderSelfieSettingActivity activity;
    final View counterView;
    final ShowDialog dialog;
    
    IntruderCounterClickListener(AppLockIntruderSelfieSettingActivity activity, View counterView, ShowDialog dialog) {
        super();
        this.activity = activity;
        this.counterView = counterView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        // The selection mark is updated from the tapped view's id before the value is worked out.
        activity.updateCounterSelection(counterView, v.getId());

        // An id outside the four options leaves the default of 2.
        int val = 2;
        switch (v.getId()) {
            case R.id.intruder_selfie_counter_dialog_item1times_layout:
                val = 1;
                break;
            case R.id.intruder_selfie_counter_dialog_item2times_layout:
                val = 2;
                break;
            case R.id.intruder_selfie_counter_dialog_item3times_layout:
                val = 3;
                break;
            case R.id.intruder_selfie_counter_dialog_item5times_layout:
                val = 5;
                break;
        }
        // The report is sent for every tap, including one that repeats the stored value.
        AppLockReport.reportPhoto(
                8
                , String.valueOf(val)
                , 2
        );
        
        // AppLock: Has the value been changed?
        if (val != AppLockPrefs.getInstance().getLayoutStyle()) {
            // Example: tapping the 5-times layout while 2 is stored sends 5 to the service, saves
            // 5 and relabels the tip; tapping 2 again skips this block.
            LockServiceClient.updateRetryTimesForTakePic(val);
            AppLockPrefs.getInstance().setLayoutStyle(val);
            
            activity.counterTipText = (TextView)activity.findViewById(R.id.setting_intruder_selfie_counter_tip);
            activity.counterTipText.setText(activity.getCounterLabelRes(val));
        }
        dialog.dismiss();
    }
}
