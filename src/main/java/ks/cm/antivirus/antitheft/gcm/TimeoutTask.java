/*
 * Runnable that GmsLocationProvider posts as its deadline; when it runs, it ends the run with the
 * best fix so far and reason TimeOut.
 */
package ks.cm.antivirus.antitheft.gcm;

import com.alterel.util.DebugLog;

class TimeoutTask implements Runnable {
    final GmsLocationProvider owner;
    TimeoutTask(GmsLocationProvider owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        DebugLog.debug(GmsLocationProvider.TAG, "Time is up!");
        owner.notifyResult(owner.lastLocation,LocateFailReason.TimeOut);
    }

}
