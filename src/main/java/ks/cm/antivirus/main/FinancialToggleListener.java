package ks.cm.antivirus.main;

import android.widget.CompoundButton;

/**
 * Saves the financial URL-clean switch when it is flipped.
 */
class FinancialToggleListener implements CompoundButton.OnCheckedChangeListener {
    final AdvUrlCleanSettingActivity activity;

    FinancialToggleListener(AdvUrlCleanSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        GlobalPref.getInstance().setFinancialUrlCleanEnabled(isChecked);
    }
}
