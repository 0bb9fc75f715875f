package ks.cm.antivirus.antitheft.gcm;

import com.alterel.util.DebugLog;

/**
 * Ends a {@link SystemLocationProvider} run when its timeout elapses, reporting the best fix so
 * far with reason TimeOut, unless an accurate fix already ended it.
 */
class FinalLocationRunnable implements Runnable {
    final SystemLocationProvider owner;

    FinalLocationRunnable(SystemLocationProvider owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        synchronized (owner) {
            if (owner.finalized) {
                return;
            }
            owner.finalized = true;
            boolean fromLastMajorFix;
            if (owner.bestLocation != null) {
                fromLastMajorFix = owner.bestLocation.getTime() == owner.lastFixTime;
            } else {
                fromLastMajorFix = owner.lastFixTime > -1;
            }
            DebugLog.debug(SystemLocationProvider.TAG, "[timeout] call to onFinalLocation() " + owner.bestLocation);
            owner.callback.onResult(owner.bestLocation, LocateFailReason.TimeOut, fromLastMajorFix);
        }
    }
}
