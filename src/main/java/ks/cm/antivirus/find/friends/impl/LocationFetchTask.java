/*
 * Runnable run on a fresh thread for each location request. It turns that thread into a looper
 * thread, starts the LocationFinder with a callback bound to that looper and posts a timeout task.
 * It then blocks in Looper.loop() until the looper is quit.
 */
package ks.cm.antivirus.find.friends.impl;

import android.os.Handler;
import android.os.Looper;

import ks.cm.antivirus.antitheft.gcm.LocationFinder;
import ks.cm.antivirus.find.friends.FindFriendsUtils;
import ks.cm.antivirus.find.friends.WifiScanInfo;
import ks.cm.antivirus.find.friends.interfaces.IMe;
import ks.cm.antivirus.find.friends.interfaces.ILocation;
import ks.cm.antivirus.main.MobileDubaApplication;

class LocationFetchTask implements Runnable {

	final SelfUser owner; 
	final LocationFinder finder;
	final IMe.LocationCallback callback;
	final boolean forceRetry;

	LocationFetchTask(SelfUser owner, LocationFinder finder, IMe.LocationCallback callback, boolean forceRetry) {
		this.owner = owner;
		this.finder = finder;
		this.callback = callback;
		this.forceRetry = forceRetry;
	}

	@Override
	public void run() {
		// prepare() must come before myLooper() and the Handler, which both need this thread's
		// looper.
		Looper.prepare();
		Looper looper = Looper.myLooper();
		Handler handler = new Handler(looper);
		
		// One-slot array shared by the resolve callback and the timeout task as a mutable holder
		// for the result.
		final ILocation[] holder = { null };
		
		WifiScanInfo wifiScanInfo = FindFriendsUtils.getWifiMarkerInfo();
		finder.start(MobileDubaApplication.getInstance(), 
				new LocationResolveCallback(this, handler, wifiScanInfo, holder, looper),
				7500L,
				50, 
				forceRetry ? 100 : 102,
				looper);
		
		// The same 7500 value given to the finder is used here as a delay in milliseconds on this
		// thread's handler.
		handler.postDelayed(new LocationTimeoutTask(this, holder, looper), 7500L);
		
		Looper.loop();
	}

}
