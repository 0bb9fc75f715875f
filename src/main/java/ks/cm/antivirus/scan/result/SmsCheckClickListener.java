/*
 * Toggles the blocked state of one entry in the shared cheat-SMS list and adjusts the adapter's
 * blocked count. It sends the new count to the adapter's handler as a what=3 message and syncs the
 * row's checkbox.
 */
package ks.cm.antivirus.scan.result;

import android.os.Message;
import android.view.View;
import android.widget.CheckBox;

import com.alterel.security_x86.R;

import ks.cm.antivirus.scan.PageShareData;

class SmsCheckClickListener implements View.OnClickListener {
    final int position;
    final SmsListResultAdapter adapter;

    SmsCheckClickListener(SmsListResultAdapter adapter, int pos) {
        this.adapter = adapter;
        this.position = pos;
    }

    @Override
    public void onClick(View view) {
        Message msg = new Message();
        msg.what = 3;
        PageShareData.getInstance().getCheatSms().get(position).setBlocked(!PageShareData.getInstance().getCheatSms().get(position).isBlocked());
        // The count rises when the entry became blocked and falls when it was unblocked; e.g. with
        // 2 blocked, checking an unblocked entry makes 3.
        adapter.smsCount = (PageShareData.getInstance().getCheatSms().get(position).isBlocked()) ?(adapter.smsCount+1): adapter.smsCount-1;
        // The updated count travels in arg1.
        msg.arg1 = adapter.smsCount;
        adapter.handler.sendMessage(msg);
        ((CheckBox)view.findViewById(R.id.sms_chkb)).setChecked(PageShareData.getInstance().getCheatSms().get(position).isBlocked());
    }
}
