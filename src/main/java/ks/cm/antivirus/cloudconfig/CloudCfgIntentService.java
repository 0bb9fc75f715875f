/*
 * Handles config update intents. IntentService runs onHandleIntent on its worker thread one intent
 * at a time, so update requests never overlap.
 */
package ks.cm.antivirus.cloudconfig;

import android.app.IntentService;
import android.content.Intent;

import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.ProcessType;

public class CloudCfgIntentService extends IntentService {

    public final static String ACTION_UPDATE_CLOUD_CFG = "com.alterel.service.ACTION_UPDATE_CLOUD_CFG";

    public CloudCfgIntentService() {
        super("CloudCfgService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        final String action = intent.getAction();
        // The intent triggers a non-forced fetch followed by a GlobalPref refresh only in the
        // service process; any other process or action is ignored.
        if (ACTION_UPDATE_CLOUD_CFG.equals(action) && ProcessType.isServiceProcess()) {
    		final CloudCfgManager manager = CloudCfgManager.getInstance();
            manager.fetchConfig(false);
            GlobalPref.getInstance().refresh();
            return;
        }
    }
}
