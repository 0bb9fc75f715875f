/*
 * Static helpers for the block list: one shows a toast, the other puts a call record into the
 * black-number manager.
 */
package ks.cm.antivirus.antiharass.phone;

import android.content.Context;
import android.widget.Toast;

import ks.cm.antivirus.antiharass.interfaces.IBlackPhoneManager;
import ks.cm.antivirus.antiharass.data.CallRecord;

public final class BlockHelper {

    public static void showToast(Context context, String message, boolean shortDuration) {
        Toast.makeText(context,
                message,
                shortDuration ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }
    
    /**
     * Any existing entry for the record is removed before it is added again, so the entry is
     * replaced rather than duplicated. The method always returns true.
     */
    public static boolean blockNumber(IBlackPhoneManager manager, CallRecord callRecord) {
        if (manager.containsBlackNumber(callRecord)) {
            manager.removeBlackNumber(callRecord);
        }
        manager.addBlackNumber(callRecord);
        return true;
    }
}
