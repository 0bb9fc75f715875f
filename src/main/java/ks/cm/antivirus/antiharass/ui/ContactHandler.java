/*
 * Relabels ContactActivity's import button when a what = 1 message arrives with the selected count
 * in arg1, on the looper of the thread that created it. ContactActivity creates it in a field
 * initializer and passes it to ContactAdapter.
 */
package ks.cm.antivirus.antiharass.ui;

import android.os.Handler;
import android.os.Message;

import com.alterel.security_x86.R;

class ContactHandler extends Handler {
    final ContactActivity activity;

    ContactHandler(ContactActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                int count = msg.arg1;
                // 0 picks the none-selected label. Any other count, such as arg1 = 2, is passed as
                // the format argument of intl_antiharass_btn_import.
                if (count != 0)
                    this.activity.importButton.setText(this.activity.getString(R.string.intl_antiharass_btn_import, count));
                else
                    this.activity.importButton.setText(this.activity.getString(R.string.intl_antiharass_btn_import_none_select));
                break;
            default:
                break;
        }
    }
}
