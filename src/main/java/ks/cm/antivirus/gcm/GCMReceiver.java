package ks.cm.antivirus.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alterel.util.DebugLog;
import com.google.android.gcm.GCMRegistrar;

import ks.cm.antivirus.find.friends.gcm.FindFriendGcmHandler;
import ks.cm.antivirus.gcm.interfaces.IGCMHandler;

/**
 * Takes the system's push broadcasts. A registration keeps the new id in GCMRegistrar (or drops it
 * on unregistration) and tells every handler; a message goes to every handler, each of which picks
 * its own: anti-theft commands ("cmd"), find-friend messages (catalog "find_friend") and pushed
 * notifications ("msg"). The handlers talk to their servers, so they run on a worker thread.
 */
public class GCMReceiver extends BroadcastReceiver {

    private static final String TAG = "GCMReceiver";

    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        final String regId;
        final boolean registered;
        if (ACTION_REGISTRATION.equals(action)) {
            String newRegId = intent.getStringExtra("registration_id");
            if (!TextUtils.isEmpty(newRegId)) {
                GCMRegistrar.setRegistrationId(context, newRegId);
                regId = newRegId;
                registered = true;
            } else if (intent.getStringExtra("unregistered") != null) {
                regId = GCMRegistrar.setRegistrationId(context, "");
                registered = false;
            } else {
                DebugLog.d(TAG, "registration failed: " + intent.getStringExtra("error"));
                return;
            }
        } else if (ACTION_RECEIVE.equals(action)) {
            regId = null;
            registered = false;
        } else {
            return;
        }
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                IGCMHandler[] handlers = {
                        new ks.cm.antivirus.antitheft.gcm.GcmMessageHandler(),
                        new FindFriendGcmHandler(),
                        new ks.cm.antivirus.pushnotification.gcm.GcmMessageHandler() };
                for (IGCMHandler handler : handlers) {
                    try {
                        if (regId == null) {
                            handler.onMessage(appContext, intent);
                        } else if (registered) {
                            handler.onRegistered(appContext, regId);
                        } else {
                            handler.onUnregistered(appContext, regId);
                        }
                    } catch (Exception e) {
                        DebugLog.d(TAG, handler.getClass().getName() + ": " + e);
                    }
                }
            }
        }, "gcm_receiver").start();
    }
}
