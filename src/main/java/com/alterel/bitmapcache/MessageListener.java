/*
 * Callback that receives a dispatched message with its original what restored.
 */
package com.alterel.bitmapcache;

import android.os.Message;

public abstract interface MessageListener {
    public abstract void onMessage(Message message);
}
