package ks.cm.antivirus.gcm.interfaces;

import android.content.Context;
import android.content.Intent;

/**
 * A receiver of GCM events: registration, unregistration and pushed messages.
 */
public interface IGCMHandler {
    void onRegistered(Context context, String regId);

    void onUnregistered(Context context, String regId);

    void onMessage(Context context, Intent intent);
}
