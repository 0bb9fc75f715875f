/*
 * Handles a location fetch that ran out of time by stopping the finder, then reporting with reason
 * TimeOut and retry set. Finally it quits the looper that ran this task.
 */
package ks.cm.antivirus.find.friends.impl;

import android.os.Looper;

import ks.cm.antivirus.antitheft.gcm.LocateFailReason;
import ks.cm.antivirus.find.friends.interfaces.ILocation;

class LocationTimeoutTask implements Runnable {

    final LocationFetchTask owner;

    final ILocation[] locations;

    final Looper looper;

    LocationTimeoutTask(final LocationFetchTask owner, final ILocation[] locations,
            final Looper looper) {
        this.owner = owner;
        this.locations = locations;
        this.looper = looper;
    }

    @Override
    public void run() {
        owner.finder.stop();
        // Passes whatever sits in the first slot of the shared array at this moment, which may be
        // null if nothing was stored yet.
        owner.callback.onLocation(locations[0], LocateFailReason.TimeOut, true);
        looper.quit();
    }
}
