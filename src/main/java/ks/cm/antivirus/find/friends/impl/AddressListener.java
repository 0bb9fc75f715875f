/*
 * Receives the result of an address lookup for one location and, when a result arrives, posts an
 * AddressResolvedTask to the callback's handler. The finishing work then runs on that handler's
 * thread with the location, fail reason and retry flag captured here.
 */
package ks.cm.antivirus.find.friends.impl;

import android.location.Location;

import ks.cm.antivirus.antitheft.gcm.LocateFailReason;
import ks.cm.antivirus.find.friends.Location2AddressConverter.OnAdddressResolvedListener;
import ks.cm.antivirus.find.friends.ResolvedAddress;

class AddressListener implements OnAdddressResolvedListener {
    final LocationResolveCallback handler;

    final Location location;

    final LocateFailReason config;

    final boolean forceRetry;

    AddressListener(LocationResolveCallback handler, Location location, LocateFailReason config, boolean forceRetry) {
        this.handler = handler;
        this.location = location;
        this.config = config;
        this.forceRetry = forceRetry;
    }

    @Override
    public void onAddressResolved(final ResolvedAddress addr) {
        // A null result is dropped: nothing is posted, and this listener triggers no callback for
        // that lookup.
        if(addr != null) {
            handler.handler.post(new AddressResolvedTask(this, addr));
        }
    }
}
