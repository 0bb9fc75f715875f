/*
 * Broadcast receiver tied to one DefendService; every broadcast it receives, whatever its action,
 * calls that service's startSyncTimer.
 */
package ks.cm.antivirus.defend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ServiceStatusReceiver extends BroadcastReceiver{
    final DefendService service;
    
    ServiceStatusReceiver(DefendService service){
        this.service = service;
    }
    
    @Override
    public void onReceive(Context context, Intent intent){
        service.startSyncTimer();
    }
}
