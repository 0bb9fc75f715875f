/*
 * Finishes a successful location fetch on the handler thread. It stops the finder and builds a
 * FriendLocation, with address text when details exist, tagged with the scanned SSIDs. It delivers
 * that location with the stored fail reason and retry flag, reports the raw coordinates to the
 * fetch task's owner, and finally quits the looper.
 */
package ks.cm.antivirus.find.friends.impl;

import ks.cm.antivirus.find.friends.ResolvedAddress;
import ks.cm.antivirus.find.friends.cloud.LocationInfo;
import ks.cm.antivirus.find.friends.interfaces.ILocation;

class AddressResolvedTask implements Runnable {
    final AddressListener owner;

    final ResolvedAddress info;

    AddressResolvedTask(AddressListener owner, ResolvedAddress info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run() {
        // The finder is stopped before any callback runs, so the callbacks below see a halted
        // finder.
        owner.handler.fetchTask.finder.stop();
        ILocation location;
        if(info.hasAddressDetail()) {
            location = FriendLocation.ofLocation(owner.location, info.buildAddressText(), info.getDisplayAddress());
        } else {
            location = FriendLocation.ofLocation(owner.location, "", "");
        }
        location.updateTargets(owner.handler.wifiScanInfo.connectedSsid, owner.handler.wifiScanInfo.scannedSsids);

        owner.handler.fetchTask.callback.onLocation(location, owner.config, owner.forceRetry);
        
        // The report is built from the raw Location rather than the FriendLocation, so it carries
        // no address text.
        owner.handler.fetchTask.owner.reportLocation(LocationInfo.fromLocation(owner.location), owner.forceRetry);

        // Quitting must come last: once the looper quits, nothing else posted to it runs.
        owner.handler.looper.quit();
    }
}
