/*
 * Handles GCM callbacks. A new registration id is sent to the push server through PushRegistrar,
 * and unregistration is ignored. A message that carries a "msg" string extra has all its extras
 * passed to PushMessageHandler.
 */
package ks.cm.antivirus.pushnotification.gcm;

import android.content.Context;
import android.content.Intent;

import com.alterel.util.DebugLog;

import ks.cm.antivirus.gcm.interfaces.IGCMHandler;
import ks.cm.antivirus.pushnotification.PushMessageHandler;

public class GcmMessageHandler implements IGCMHandler {

    private static final String TAG = GcmMessageHandler.class.getSimpleName();

    @Override
    public void onRegistered(Context context, String regId) {
        DebugLog.log(TAG, "【GCMHandler.onRegistered()】register regId to push server");
        // The HTTP post runs on the calling thread and can block for up to the 55-second connect
        // and read timeouts.
        PushRegistrar.registerRegId(regId);
    }

    @Override
    public void onUnregistered(Context context, String regId) {
    }

    @Override
    public void onMessage(Context context, Intent intent) {
        String msg = intent.getStringExtra("msg");
        // Intents without a "msg" string extra are dropped.
        if (msg != null) {
            PushMessageHandler.getInstance().handleMessage(intent.getExtras());
        }
    }
}
