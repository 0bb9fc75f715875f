/*
 * Runs one AppInstallInfo refresh, called with false, on its own thread instead of the caller's.
 */
package ks.cm.antivirus.defend;

import ks.cm.antivirus.utils.AppInstallInfo;

class AsyncInitThread extends Thread {
    final DefendServiceImpl service;
    
    AsyncInitThread(DefendServiceImpl service){
        this.service = service;
    }
    
    @Override
    public void run(){
        AppInstallInfo.refresh(false);
    }
    
}
