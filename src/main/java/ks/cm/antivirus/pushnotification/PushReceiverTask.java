/*
 * Runnable started by PushMessageReceiver for ACTION_REMOVE: when the intent has a "pushid" extra,
 * it reports that id with code 3 through PushRegistrar.reportTaskbackAsync, and otherwise it does
 * nothing.
 */
package ks.cm.antivirus.pushnotification;

import android.content.Intent;

import ks.cm.antivirus.pushnotification.gcm.PushRegistrar;

class PushReceiverTask implements Runnable {

    final PushMessageReceiver mReceiver;
    final Intent mIntent;

    PushReceiverTask(PushMessageReceiver receiver, Intent intent) {
        mReceiver = receiver;
        mIntent = intent;
    }
    
    @Override
    public void run() {
        if ( mIntent.hasExtra( "pushid" ) ) {
             PushRegistrar.reportTaskbackAsync( mIntent.getStringExtra( "pushid" ), 3 );
        }                
    }

}
