/*
 * IntentService that forwards push message bundles to the PushMessageHandler singleton on the
 * service's worker thread. Intents whose action is not ACTION_PUSH_MESSAGE, and intents without a
 * "bundle" extra, are dropped, and the handler's boolean result is not used.
 */
package ks.cm.antivirus.pushnotification;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class PushMessageIntentService extends IntentService {
    
    public static final String ACTION_PUSH_MESSAGE = "com.alterel.service.ACTION_PUSH_MESSAGE";
    private static final String TAG = "PushMessageIntentService";

    public PushMessageIntentService() {
        super("PushMessageIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        
        if (intent == null) {
            return;
        }
        
        final String action = intent.getAction();
        if (!ACTION_PUSH_MESSAGE.equals(action)) {
            return;
        }
        
        Log.i(TAG, "[onHandleIntent] " + "ACTION_PUSH_MESSAGE");
        
        final Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle != null) {
            PushMessageHandler.getInstance().handleMessage(bundle);
        }
    }

}
