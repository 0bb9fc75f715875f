/*
 * Background recovery for the defend service, started by DefendServiceController.startSelfRepair.
 * It first sends a power-check start intent and stops if the service already answers. Otherwise it
 * retries plain start intents, then polls the IPC link until isPathAllowed returns true. Both
 * normal ways out of run clear the controller's repairing flag so that a later repair can start.
 */
package ks.cm.antivirus.defend;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.os.SystemClock;

import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.utils.PackageUtils;
import com.drarivik.common.log.ErrorLog;

class SelfRepairThread extends Thread{
    final DefendServiceController controller;

    public SelfRepairThread( DefendServiceController controller ) {
        this.controller = controller;
        this.setName("DefendServiceCtrl:SelfRepairThread");
    }

    private void sendPowerCheck(){
        final Context appCtx = MobileDubaApplication.getInstance().getApplicationContext();
        Intent intent = new Intent(appCtx, DefendService.class );
        // Asks the running or newly started service to perform its power check.
        intent.putExtra("extra_service_check_power", true);
        appCtx.startService(intent);
    }
    
    @Override
    public void run(){
        sendPowerCheck();
        if(controller.isServiceConnected() ) {
            controller.repairing = false ;
            return ;
        }
        final Context appCtx = MobileDubaApplication.getInstance().getApplicationContext();
        Intent intent = new Intent( appCtx, DefendService.class);
        ComponentName name = appCtx.startService( intent);
        // startService returns null when the service could not be started; up to 10 more tries 500
        // ms apart wait about 5 seconds in total.
        if ( name == null ) {
            for ( int i = 0 ; i < 10 ; i++) {
                name = appCtx.startService( intent);
                if ( name != null )
                    break;
                SystemClock.sleep(500);
            }
        }
        boolean registerResult = false ;
        // Refreshes the shared proxy, which rebuilds the socket connection if the token check
        // fails.
        controller.remoteService = controller.getRemoteService();
        if(null != controller.remoteService){
            // Polls up to 10 times, 500 ms apart; a RemoteException or a false result counts as
            // not yet registered, and the loop ends early once isPathAllowed returns true.
            for ( int i = 0 ; i < 10 ; i++) {
                if(controller.isServiceConnected()){
                    try {
                        registerResult = controller.remoteService.isPathAllowed( PackageUtils.getAppPackageName());
                    }catch(RemoteException e){                    
                    }
                }else{
                    ErrorLog.getInstance().log("selfRepairThread StartDef checkIPCConnect failed");
                }
                if ( registerResult )
                    break ;
                SystemClock.sleep(500) ;
            } 
        }
        controller.repairing = false ;
    }
 
}
