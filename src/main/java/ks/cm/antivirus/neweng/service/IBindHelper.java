package ks.cm.antivirus.neweng.service;

import android.content.ComponentName;
import android.content.Context;
import android.os.IBinder;

/**
 * Binds a client to the scan service and reports the connection's life to one callback.
 */
public interface IBindHelper {

    /**
     * Events of one binding: connected (with the binder), ready for requests, failed, and
     * disconnected.
     */
    public interface IReadyCallBack {
        public void onConnected(ComponentName name, IBinder service);

        public void onReady();

        public void onFailed();

        public void onDisconnected(ComponentName name);
    }

    public void bind(Context context, IReadyCallBack readyCallBack);

    public void unbind();
}
