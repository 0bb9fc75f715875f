/*
 * Runnable that passes one captured Intent to the service's location observer when it runs, on
 * whatever thread executes it.
 */
package ks.cm.antivirus.defend;

import android.content.Intent;

class IntentDispatchTask implements Runnable{
    final DefendService service;
    final Intent intent;
    
    IntentDispatchTask(DefendService service, Intent intent){
        this.service = service;
        this.intent = intent;
    }
    
    @Override
    public void run(){
        service.locationObserver.handleIntent(intent);
    }

}
