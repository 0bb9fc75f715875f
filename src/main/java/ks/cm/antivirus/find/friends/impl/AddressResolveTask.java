package ks.cm.antivirus.find.friends.impl;

import ks.cm.antivirus.find.friends.ResolvedAddress;
import ks.cm.antivirus.find.friends.interfaces.ILocation;

class AddressResolveTask implements Runnable {
    final FetchAddressListener owner;

    final ResolvedAddress info;

    AddressResolveTask(FetchAddressListener owner, ResolvedAddress info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run() {
        ILocation location;
        // Without address detail a location is still built, with empty address and display text.
        if(info.hasAddressDetail()) {
            location = FriendLocation.ofLocation(owner.location, info.buildAddressText(), info.getDisplayAddress());
        } else {
            location = FriendLocation.ofLocation(owner.location, "", "");
        }
        location.updateTargets(owner.fetchTask.callback.targetName, owner.fetchTask.callback.targetIds);
        // Stored before onResult, so fetchTask.locations already holds this location when the
        // callback runs.
        owner.fetchTask.locations[0] = location;

        owner.fetchTask.resolver.callback.onResult(location, owner.config);
    }
}
