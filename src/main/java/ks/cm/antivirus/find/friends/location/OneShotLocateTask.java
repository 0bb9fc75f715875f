/*
 * A low-power, network-triggered locate that runs once and yields no follow-up task. It acts only
 * when the network is connected and the last fix is more than five minutes old. It reuses a recent
 * last-known location when one qualifies and otherwise requests a new fix.
 */
package ks.cm.antivirus.find.friends.location;

import android.location.Location;

public class OneShotLocateTask extends BaseLocationTask 
{
	public OneShotLocateTask()
	{
		this.taskName = "OneShotLocateTask";
		this.accuracy = LocateAccuracy.LOW_POWER;
		this.trigger = LocateTrigger.NETWORK;
	}

	@Override
	public void run() 
	{
		if (LocationObserverUtils.isNetworkConnected() && LocationObserverUtils.isFixStale())			
		{
			Location last_loc = LocationObserverUtils.getBestLastLocation();
			if (last_loc != null)
			{
				long elapsedSinceLocation = System.currentTimeMillis() - last_loc.getTime();
				// A last-known fix qualifies if its accuracy is above 0 and at most 1000 m and it
				// is no older than 180000 ms; for example, 50 m and 120 s old qualifies, while 200
				// s old leads to requestLocation.
				if ((last_loc.getAccuracy() > 0) & (elapsedSinceLocation <= LocationObserverUtils.LAST_LOCATION_ACCEPT_MS) & (last_loc.getAccuracy() <= 1000))
				{
					if (LocationObserverUtils.DEBUG_LOG) LocationObserverUtils.logDebug(taskName, "latest passive location is usable, just use it provider=" + last_loc.getProvider());
					fallbackToDefaultTask();
					return ;
				}
			}
			if (LocationObserverUtils.DEBUG_LOG) LocationObserverUtils.logDebug(taskName, "network change event: one shot locate task to detect location to report");
			requestLocation();
		}
		else
		{
			if (LocationObserverUtils.DEBUG_LOG) LocationObserverUtils.logDebug(taskName, "network change event: network is NOT available or Time not allowed to report. abort execution");
		}
	}

	@Override
	public ILocationTask copy() {
		LocationObserverUtils.logDebug(taskName, "getNextTask enter");
		return null;
	}
}
