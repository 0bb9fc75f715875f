/*
 * Applies selection-mode UI changes to AntiharassActivity on its looper thread. What 1 and 2 both
 * write arg1 into the selected-count text, 3 shows the right title button and 4 hides it, and
 * other codes are ignored.
 */
package ks.cm.antivirus.antiharass.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alterel.security_x86.R;

class SelectCountHandler extends Handler {
    final AntiharassActivity activity;

    SelectCountHandler(AntiharassActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // arg1 is boxed to an Integer and formatted with String.format into the
                // selected-count template.
                this.activity.topBarText.setText(String.format(this.activity.getResources().getString(R.string.intl_antiharass_selected_count), msg.arg1));
                break;
            case 2:
                this.activity.topBarText.setText(String.format(this.activity.getResources().getString(R.string.intl_antiharass_selected_count), msg.arg1));
                break;
            case 3:
                this.activity.rightTitleButton.setVisibility(View.VISIBLE);
                break;
            case 4:
                this.activity.rightTitleButton.setVisibility(View.GONE);
                break;
        }
    }
}
