/*
 * Refreshes the trace list's adapter when message 1 arrives, which UrlTraceLoadThread sends after
 * each load; other messages are ignored. The no-argument super binds it to the creating thread's
 * looper.
 */
package ks.cm.antivirus.scan.result;

import android.os.Handler;
import android.os.Message;

class UrlTraceHandler extends Handler {

    final UrlTraceDetailActivity activity;

    UrlTraceHandler(UrlTraceDetailActivity mainActivity) {
        super();
        this.activity = mainActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.traceAdapter.notifyDataSetChanged();
                break;
            default: return;
        }
    }
}
