/*
 * Forwards screen on/off, user-present and power connect/disconnect broadcasts to an
 * ISysEventCallBack. dispatchAction maps an intent action either to a direct callback call or,
 * when a handler thread exists, to a message code that SysEventHandlerCallback turns back into the
 * call. No event arrives until register has been called.
 */
package ks.cm.antivirus.defend.sysreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;

import ks.cm.antivirus.main.MobileDubaApplication;

/**
 * monitor status of the phone
 * <br/> events are forwarded to the callback directly or through a separate handler thread
 */
public class SysEventReceiver {
    /**
     * These codes must match the cases in SysEventHandlerCallback.handleMessage.
     */
    private static final int MSG_SCREEN_ON = 1;
    private static final int MSG_SCREEN_OFF = 2;
    private static final int MSG_USER_PRESENT = 3;
    private static final int MSG_POWER_CONNECTED = 4;
    private static final int MSG_POWER_DISCONNECTED = 5;

    /**
     * Package-visible so SysEventHandlerCallback can read it; when null, every event is a no-op.
     */
    ISysEventCallBack callback = null;

    private boolean registered = false;
    private HandlerThread handlerThread = null;
    private Handler handler = null;
    private BroadcastReceiver receiver = new SysEventBroadcastReceiver(this);

    /**
     * @param newThread whether to process system event in a separate thread
     * @param callback  the callback to be informed when system events happen
     */
    public SysEventReceiver(boolean newThread, ISysEventCallBack callback) {
        this.callback = callback;

        // handlerThread is always null at this point, so newThread alone decides. True gives a
        // looper thread named after this class and a handler bound to it; false leaves handler
        // null and events run inline.
        if (newThread && (handlerThread == null)) {
            handlerThread = new HandlerThread(SysEventReceiver.class.getSimpleName());
            handlerThread.start();

            handler = new Handler(handlerThread.getLooper(), new SysEventHandlerCallback(this));
        }
    }

    /**
     * The registered flag makes repeat calls do nothing; the one receiver is registered five times
     * against the application context, once per action filter.
     */
    public void register() {
        if (!registered) {
            final Context context = MobileDubaApplication.getInstance().getApplicationContext();
            context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
            context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
            context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
            context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_POWER_CONNECTED));
            context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_POWER_DISCONNECTED));

            registered = true;
        }
    }

    /**
     * Actions other than the five handled ones fall through every branch and are ignored.
     */
    final synchronized void dispatchAction(String action) {
        if (null == callback) {
            return;
        }

        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            if (handler != null) {
                handler.sendEmptyMessage(MSG_SCREEN_ON);
            } else {
                callback.onScreenOn();
            }
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            if (handler != null) {
                handler.sendEmptyMessage(MSG_SCREEN_OFF);
            } else {
                callback.onScreenOff();
            }
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            if (handler != null) {
                handler.sendEmptyMessage(MSG_USER_PRESENT);
            } else {
                callback.onUserPresent();
            }
        } else if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
            if (handler != null) {
                handler.sendEmptyMessage(MSG_POWER_CONNECTED);
            } else {
                callback.onPowerConnected();
            }
        } else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
            if (handler != null) {
                handler.sendEmptyMessage(MSG_POWER_DISCONNECTED);
            } else {
                callback.onPowerDisconnected();
            }
        }
    }
}
