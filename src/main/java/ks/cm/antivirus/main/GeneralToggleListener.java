package ks.cm.antivirus.main;

import android.widget.CompoundButton;

/**
 * Saves the general URL-clean switch when it is flipped.
 */
class GeneralToggleListener implements CompoundButton.OnCheckedChangeListener {
    final AdvUrlCleanSettingActivity activity;

    GeneralToggleListener(AdvUrlCleanSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        GlobalPref.getInstance().setIntlSettingFullUrlClean(isChecked);
    }
}
