/*
 * Receives the asynchronously resolved address for a fetched location and posts an
 * AddressResolveTask onto the handler of the owning LocationResolveCallback, so follow-up work
 * runs on that callback's looper thread.
 */
package ks.cm.antivirus.find.friends.impl;

import android.location.Location;

import ks.cm.antivirus.find.friends.Location2AddressConverter.OnAdddressResolvedListener;
import ks.cm.antivirus.find.friends.ResolvedAddress;

class AddressResolveListener implements OnAdddressResolvedListener {

	final LocationResolveCallback resolveCallback;
	final Location location;
	final boolean reportImmediately;

	AddressResolveListener(LocationResolveCallback resolveCallback, Location location, boolean reportImmediately) {
		this.resolveCallback = resolveCallback;
		this.location = location;
		this.reportImmediately = reportImmediately;
	}

	@Override
	public void onAddressResolved(ResolvedAddress address) {
		// A null address posts nothing, so no task runs for that location.
		if (address != null) {
			resolveCallback.handler.post(new AddressResolveTask(this, address));
		}
	}

}
