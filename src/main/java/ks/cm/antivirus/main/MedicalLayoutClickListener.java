package ks.cm.antivirus.main;

import android.view.View;
import android.widget.ToggleButton;

/**
 * A tap anywhere on the medical row flips its switch; the switch's own listener saves it.
 */
class MedicalLayoutClickListener implements View.OnClickListener {
    final AdvUrlCleanSettingActivity activity;
    final ToggleButton toggle;

    MedicalLayoutClickListener(AdvUrlCleanSettingActivity activity, ToggleButton toggle) {
        this.activity = activity;
        this.toggle = toggle;
    }

    @Override
    public void onClick(View v) {
        toggle.toggle();
    }
}
