/*
 * Handler that sets the settings screen's timing tip text from a message code. Built with the
 * no-argument Handler constructor, it runs on the Looper of the thread that creates it, which must
 * be the UI thread for the text change.
 */
package ks.cm.antivirus.main;

import android.os.Handler;
import android.os.Message;

import com.alterel.security_x86.R;

class SettingTimingHandler extends Handler {

    final SettingMainActivity activity;

    SettingTimingHandler(final SettingMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        // Codes 0 to 3 map to the off, daily, weekly and monthly texts; any other code is ignored.
        switch (msg.what) {
        case 0:
            activity.timingTipText.setText(activity.getResources().
                                           getString(R.string.intl_setting_timing_off));
            break;
        case 1:
            activity.timingTipText.setText(activity.getResources().
                                           getString(R.string.intl_setting_timing_day));
            break;
        case 2:
            activity.timingTipText.setText(activity.getResources().
                                           getString(R.string.intl_setting_timing_week));
            break;
        case 3:
            activity.timingTipText.setText(activity.getResources().
                                           getString(R.string.intl_setting_timing_month));
            break;
        }
    }

}
