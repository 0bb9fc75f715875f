/*
 * Builds a FriendLocation on a handler thread once an address lookup finishes, then passes it to
 * the failure callback. The location gets address text only when the result has details, and gets
 * the Wi-Fi data from the callback's shared scan info. It is then stored in the shared holder and
 * handed to onLocationFailed along with the owner's reportImmediately flag.
 */
package ks.cm.antivirus.find.friends.impl;

import ks.cm.antivirus.find.friends.ResolvedAddress;
import ks.cm.antivirus.find.friends.interfaces.ILocation;

class AddressResolveTask implements Runnable {
    final AddressResolveListener owner;

    final ResolvedAddress info;

    AddressResolveTask(AddressResolveListener owner, ResolvedAddress info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run() {
        ILocation location;
        // Without address detail the location keeps its coordinates but gets empty address and
        // display text.
        if(info.hasAddressDetail()) {
            location = FriendLocation.ofLocation(owner.location, info.buildAddressText(), info.getDisplayAddress());
        } else {
            location = FriendLocation.ofLocation(owner.location, "", "");
        }
        location.updateTargets(owner.resolveCallback.wifiScanInfo.connectedSsid, owner.resolveCallback.wifiScanInfo.scannedSsids);
        // Stored before the callback, so the shared holder already holds this location when the
        // callback runs.
        owner.resolveCallback.holder[0] = location;

        // Unlike AddressResolvedTask, this neither stops the finder nor quits a looper.
        owner.resolveCallback.fetchTask.callback.onLocationFailed(location, owner.reportImmediately);
    }
}
