/*
 * Routes clicks on the intruder photo settings screen to the activity by view id. The back and
 * counter items first hide the photo hint layout when showHint is set. The others call the
 * matching activity action, and ids not listed are ignored.
 */
package ks.cm.antivirus.applock.ui;

import android.view.View;

import com.alterel.security_x86.R;

/**
 * Event listener for click event happened on AppLockIntruderSelfieSettingActivity
 */
class IntruderSelfieClickListener implements View.OnClickListener {

    final AppLockIntruderSelfieSettingActivity activity;
    
    IntruderSelfieClickListener(AppLockIntruderSelfieSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.custom_title_layout_left:
                // The hint is hidden before finish so it is gone while the screen closes.
                if (activity.showHint) {
                    activity.findViewById(R.id.photo_hint_layout).setVisibility(View.GONE);
                }
                activity.finish();
                break;
            case R.id.setting_intruder_selfie:
                activity.toggleSelfie();
                break;
            case R.id.setting_intruder_selfie_counter:
                if (activity.showHint) {
                    activity.findViewById(R.id.photo_hint_layout).setVisibility(View.GONE);
                }
                activity.showCounterDialog();
                break;
            case R.id.setting_intruder_selfie_email:
                activity.toggleEmailAlert();
                break;
            case R.id.setting_intruder_selfie_change_email:
                activity.prepareAccountList();
                break;
            // This cancel button belongs to the loading dialog and only hides it.
            case R.id.dialog_single_cancel:
                activity.hideLoading();
                break;
        }
    }
}
