package ks.cm.antivirus.main;

import android.widget.CompoundButton;

/**
 * Saves the medical URL-clean switch when it is flipped.
 */
class MedicalToggleListener implements CompoundButton.OnCheckedChangeListener {
    final AdvUrlCleanSettingActivity activity;

    MedicalToggleListener(AdvUrlCleanSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        GlobalPref.getInstance().setMedicalUrlCleanEnabled(isChecked);
    }
}
