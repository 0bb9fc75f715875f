package com.alterel.cleancloud.core.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Watches the connectivity broadcasts between start and stop and tells its observer when the
 * connection type changes. Types: 2 Wi-Fi, 3 mobile, 1 any other connection, 6 none.
 */
public class NetworkChangeNotifierAutoDetect extends BroadcastReceiver {

    public static final int TYPE_OTHER = 1;
    public static final int TYPE_WIFI = 2;
    public static final int TYPE_MOBILE = 3;
    public static final int TYPE_NONE = 6;

    public interface Observer {
        void onNetworkChanged(int oldConnectionType, int connectionType);
    }

    private final Observer observer;
    private final Context context;
    private boolean registered = false;
    private int connectionType;

    public NetworkChangeNotifierAutoDetect(Observer observer, Context context) {
        this.observer = observer;
        this.context = context == null ? null : context.getApplicationContext();
        this.connectionType = getNetworkType();
    }

    public synchronized void start() {
        if (!registered && context != null) {
            connectionType = getNetworkType();
            context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            registered = true;
        }
    }

    public synchronized void stop() {
        if (registered && context != null) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    /** The current connection type. */
    public int getNetworkType() {
        if (context == null) {
            return TYPE_NONE;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return TYPE_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return TYPE_MOBILE;
            default:
                return TYPE_OTHER;
        }
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        int newType = getNetworkType();
        int oldType;
        synchronized (this) {
            oldType = connectionType;
            if (oldType == newType) {
                return;
            }
            connectionType = newType;
        }
        if (observer != null) {
            observer.onNetworkChanged(oldType, newType);
        }
    }
}
