/*
 * Background job that looks up an address for one location entry. It converts the entry to
 * coordinates and asks Location2AddressConverter for an address. Only when that address has detail
 * does it cancel the shared timeout timer and write the address into the entry.
 */
package ks.cm.antivirus.find.friends.db;

import java.util.Timer;

import ks.cm.antivirus.find.friends.Location2AddressConverter;
import ks.cm.antivirus.find.friends.LocationSource;
import ks.cm.antivirus.find.friends.ResolvedAddress;
import ks.cm.antivirus.find.friends.cloud.LocationInfo;

final class AddressFetchTask implements Runnable {
    final FriendData location;
    final LocationSource friendInfo;
    final Timer timeoutTimer;

    AddressFetchTask(FriendData location, LocationSource friendInfo, Timer timer) {
        this.location = location;
        this.friendInfo = friendInfo;
        this.timeoutTimer = timer;
    }

    @Override
    public void run() {
        LocationInfo locInfo = LocationInfo.fromLocationEntry(location);
        ResolvedAddress address = Location2AddressConverter.getAddress2(friendInfo, locInfo.latitude, locInfo.longitude);
        if(address.hasAddressDetail()) {
            // Cancelling first stops a pending timeout from later overwriting the found address;
            // if the timeout already ran, the writes below replace its prompt.
            timeoutTimer.cancel();
            location.setData2(address.buildAddressText());
            location.setData3(address.getDisplayAddress());
            location.refresh();
        }
    }

}
