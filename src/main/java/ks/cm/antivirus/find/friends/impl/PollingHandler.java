/*
 * Binds a Handler to the looper passed in and keeps the ServerPollingWorker it serves.
 */
package ks.cm.antivirus.find.friends.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class PollingHandler extends Handler {

    public static final int WHAT_POLL = 1;

    final ServerPollingWorker worker;

    /**
     * Messages sent to this handler run on the thread that owns l.
     */
    public PollingHandler(ServerPollingWorker worker, Looper l) {
        super(l);
        this.worker = worker;
    }

    @Override
    public void handleMessage(Message msg) {
        final int what = msg.what;
    }
}
