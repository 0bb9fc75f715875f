package ks.cm.antivirus.scan;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs on the main looper: a refresh request (message 1) tells the registered listener that the
 * shared data changed.
 */
class PageShareDataHandler extends Handler {

    final PageShareData data;

    PageShareDataHandler(PageShareData data, Looper looper) {
        super(looper);
        this.data = data;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            PageShareData$PageDataNotity listener = data.listener;
            if (listener != null) {
                listener.onDataChanged();
            }
        }
    }
}
