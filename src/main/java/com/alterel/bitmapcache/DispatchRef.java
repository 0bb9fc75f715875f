package com.alterel.bitmapcache;

import android.os.Message;

/**
 * A message waiting in MessageDispatcher: its original what and who receives it.
 */
class DispatchRef {
    final MessageDispatcher owner;
    final int what;
    final Message msg;
    final MessageListener listener;

    DispatchRef(MessageDispatcher owner, int what, Message msg, MessageListener listener) {
        this.owner = owner;
        this.what = what;
        this.msg = msg;
        this.listener = listener;
    }
}
