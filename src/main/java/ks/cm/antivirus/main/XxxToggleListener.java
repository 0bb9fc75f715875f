package ks.cm.antivirus.main;

import android.widget.CompoundButton;

/**
 * Saves the adult URL-clean switch when it is flipped.
 */
class XxxToggleListener implements CompoundButton.OnCheckedChangeListener {
    final AdvUrlCleanSettingActivity activity;

    XxxToggleListener(AdvUrlCleanSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        GlobalPref.getInstance().setXxxUrlCleanEnabled(isChecked);
    }
}
