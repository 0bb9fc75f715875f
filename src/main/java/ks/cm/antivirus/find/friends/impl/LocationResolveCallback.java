/*
 * Receives locations from the LocationFinder and starts an asynchronous address lookup for each
 * non-null one. onLocation hands the lookup result to an AddressResolveListener, while onResult
 * also passes the LocateFailReason on to an AddressListener. Both listeners keep this callback,
 * whose handler and looper belong to the fetch thread.
 */
package ks.cm.antivirus.find.friends.impl;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import ks.cm.antivirus.antitheft.gcm.ILocationProvider;
import ks.cm.antivirus.antitheft.gcm.LocateFailReason;
import ks.cm.antivirus.find.friends.Location2AddressConverter;
import ks.cm.antivirus.find.friends.LocationSource;
import ks.cm.antivirus.find.friends.WifiScanInfo;
import ks.cm.antivirus.find.friends.interfaces.ILocation;

class LocationResolveCallback implements ILocationProvider.ILocationCallback {

	final LocationFetchTask fetchTask;
	final Handler handler;
	final WifiScanInfo wifiScanInfo;
	final ILocation[] holder;
	final Looper looper;

	LocationResolveCallback(LocationFetchTask fetchTask, Handler handler, WifiScanInfo wifiScanInfo, ILocation[] holder, Looper looper) {
		this.fetchTask = fetchTask;
		this.handler = handler;
		this.wifiScanInfo = wifiScanInfo;
		this.holder = holder;
		this.looper = looper;
	}

	@Override
	public void onLocation(Location location, boolean reportImmediately) {
		// A null location starts no lookup, so nothing is reported for it.
		if (location != null) {
			Location2AddressConverter.getAddressAsync(
					LocationSource.NONE, 
					location.getLatitude(), 
					location.getLongitude(), 
					new AddressResolveListener(this, location, reportImmediately));
		}
	}

	@Override
	public void onResult(Location location, LocateFailReason locateResult, boolean reportImmediately) {
		// A null location is dropped here as well, together with its fail reason.
		if (location != null) {
			Location2AddressConverter.getAddressAsync(
					LocationSource.NONE, 
					location.getLatitude(), 
					location.getLongitude(), 
					new AddressListener(this, location, locateResult, reportImmediately));
		}
	}


}
