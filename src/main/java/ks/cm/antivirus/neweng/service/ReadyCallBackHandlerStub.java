package ks.cm.antivirus.neweng.service;

import android.os.Handler;

/**
 * Receives the service's ready call and posts it to the connection's handler as message 3.
 */
class ReadyCallBackHandlerStub extends IScanServiceReadyCallBack.Stub {
    private static final int MSG_READY = ServiceBindHelper.EVENT_READY;

    private volatile Handler handler;

    ReadyCallBackHandlerStub(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onServiceReady() {
        Handler target = handler;
        if (target != null) {
            target.sendEmptyMessage(MSG_READY);
        }
    }

    /**
     * Later ready calls are dropped.
     */
    void clearHandler() {
        handler = null;
    }
}
