package ks.cm.antivirus.defend.sysreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands each system event's action to its SysEventReceiver.
 */
class SysEventBroadcastReceiver extends BroadcastReceiver {
    final SysEventReceiver owner;

    SysEventBroadcastReceiver(SysEventReceiver owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            owner.dispatchAction(intent.getAction());
        }
    }
}
