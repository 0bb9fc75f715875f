/*
 * Relabels the call log activity's import button on the thread whose looper it was created with.
 * Message what = 1 carries the number of selected records in arg1, and other codes are ignored.
 */
package ks.cm.antivirus.antiharass.ui;

import android.os.Handler;
import android.os.Message;

import com.alterel.security_x86.R;

/**
 * 最近通话记录List变化处理
 *
 */
class CallLogHandler extends Handler {
    final CallLogActivity activity;

    CallLogHandler(CallLogActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                int count = msg.arg1;
                // A count of 0 shows the none-selected label. Any other value, negative included,
                // is formatted into intl_antiharass_btn_import; for example, arg1 = 3 passes 3 as
                // the string's format argument.
                if (count != 0)
                    this.activity.importButton.setText(this.activity.getString(
                            R.string.intl_antiharass_btn_import, count));
                else
                    this.activity
                            .importButton
                            .setText(this.activity
                                    .getString(R.string.intl_antiharass_btn_import_none_select));
                break;
            default:
                break;
        }
    }
}
