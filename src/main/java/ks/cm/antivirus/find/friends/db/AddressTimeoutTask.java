/*
 * Fallback for a lookup that finds no address in time: writes the localized no-address string into
 * both data2 and data3, then refreshes the entry.
 */
package ks.cm.antivirus.find.friends.db;

import com.alterel.security_x86.R;

import java.util.TimerTask;

import ks.cm.antivirus.main.MobileDubaApplication;

final class AddressTimeoutTask extends TimerTask {
    final FriendData location;

    AddressTimeoutTask(FriendData location) {
        this.location = location;
    }

    @Override
    public void run() {
        String prompt = MobileDubaApplication.getInstance().
                getString(R.string.intl_findmyfamily_invitation_list_item_accepted_no_address);
        location.setData2(prompt);
        location.setData3(prompt);
        location.refresh();
    }

}
