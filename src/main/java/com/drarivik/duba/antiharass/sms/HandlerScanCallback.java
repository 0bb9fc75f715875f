/*
 * Turns each scanner callback into a Message posted to the given Handler, so scan events are
 * handled on the Handler's thread instead of the scan thread. The what codes are the MSG_
 * constants, and arg1, arg2 and obj are filled per method as noted below.
 */
package com.drarivik.duba.antiharass.sms;

import android.os.Handler;
import android.os.Message;

import com.drarivik.duba.antiharass.interfaces.IMsgScanCallback;
import com.drarivik.duba.antiharass.interfaces.MessageRecord;

public class HandlerScanCallback implements IMsgScanCallback {

    public static final int MSG_SCAN_COMPLETE = 1;
    public static final int MSG_SCAN_STARTED = 2;
    public static final int MSG_STATE_CHANGED = 3;
    public static final int MSG_MESSAGE_FOUND = 4;
    public static final int MSG_PROGRESS = 5;

    public Handler handler;

    public HandlerScanCallback(Handler h)
    {
        handler = h;
    }

    @Override
    public void onScanComplete()
    {
        handler.sendEmptyMessage(MSG_SCAN_COMPLETE);
    }

    @Override
    public void onProgress(int totalCount, int scanedCount, int issueCount)
    {
        // arg1 carries the scanned count and arg2 the total; issueCount is not forwarded.
        Message msg = Message.obtain();
        msg.what = MSG_PROGRESS;
        msg.arg1 = scanedCount;
        msg.arg2 = totalCount;
        handler.sendMessage(msg);
    }

    @Override
    public void onMessageFound(MessageRecord itm, int type, int reason)
    {
        // The found record travels in obj, and its type and reason in arg1 and arg2.
        Message msg = Message.obtain();
        msg.what = MSG_MESSAGE_FOUND;
        msg.arg1 = type;
        msg.arg2 = reason;
        msg.obj = itm;
        handler.sendMessage(msg);
    }

    @Override
    public void onScanStateChanged(boolean cancel)
    {
        // The cancel flag is not carried, so receivers get only MSG_STATE_CHANGED.
        handler.sendEmptyMessage(MSG_STATE_CHANGED);
    }
}
