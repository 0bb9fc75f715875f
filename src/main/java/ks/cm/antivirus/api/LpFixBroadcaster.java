/*
 * Process-wide singleton that carries fix requests through LocalBroadcastManager. send registers
 * its own receiver if needed and broadcasts the type byte. LpFixReceiver then calls
 * queryFixResult, which runs ProtectionChecker.applyAction for that type. The registered flag
 * makes register and unregister idempotent, and the public methods synchronize on the instance.
 * LocalBroadcastManager delivers on the main thread, so the fix runs there, after send has
 * returned to the binder thread.
 */
package ks.cm.antivirus.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import ks.cm.antivirus.api.loophole.ProtectionChecker;
import ks.cm.antivirus.main.MobileDubaApplication;

public class LpFixBroadcaster {
    final static String ACTION_LPFIX = "ks.cm.antivirus.lpfixreceiver";
    final static String EXTRA_LPH_TYPE = "lph_type";
    static LpFixBroadcaster instance = null;
    private BroadcastReceiver receiver = new LpFixReceiver(this);
    boolean registered = false;

    public static synchronized LpFixBroadcaster getInstance() {
        // Created lazily on first use and guarded by the class lock.
        if (instance == null) {
            instance = new LpFixBroadcaster();
        }
        return instance;
    }
    
    private LpFixBroadcaster() {
    }
    
   public synchronized void register() {
        if (!registered) {
            LocalBroadcastManager localBroadcastManager = getLocalBroadcastManager();
            // With no application context, registration is skipped and registered stays false, so
            // a later call tries again.
            if (localBroadcastManager != null) {
                IntentFilter intentFilter = new IntentFilter(ACTION_LPFIX);
                localBroadcastManager.registerReceiver(receiver, intentFilter);
                registered = true;
            }
        }
    }
    
    public synchronized void send(byte lphType) {
        register();
        LocalBroadcastManager localBroadcastManager = getLocalBroadcastManager();
        if (localBroadcastManager != null) {
            Intent intent = new Intent(ACTION_LPFIX);
            intent.putExtra(EXTRA_LPH_TYPE, lphType);
            localBroadcastManager.sendBroadcast(intent);
        }
    }
    
   public synchronized void unregister() {
        if (registered) {
            LocalBroadcastManager localBroadcastManager = getLocalBroadcastManager();
            if (localBroadcastManager != null) {
                localBroadcastManager.unregisterReceiver(receiver);
                registered = false;
            }
        }
    }
    
    private LocalBroadcastManager getLocalBroadcastManager() {
        Context context = MobileDubaApplication.getInstance().getApplicationContext();
        return context == null ? null : LocalBroadcastManager.getInstance(context);
    }
    
    /**
     * The result of applyAction is returned, but LpFixReceiver ignores it.
     */
    final int queryFixResult(byte lphType) {
        ProtectionChecker checker = new ProtectionChecker();
        return checker.applyAction(lphType);
    }
}
