/*
 * A high-accuracy GPS locate, triggered by a network change, that drives a chain of follow-up
 * report tasks from a shared list of intervals. run performs the inherited locate and then removes
 * its own interval from the list; copy builds the next NetworkChangeReportTask from the entries
 * that remain.
 */
package ks.cm.antivirus.find.friends.location;

import java.util.ArrayList;

public class NetworkChangeGpsLocateTask extends GpsLocateTask
{
	protected ArrayList<Long> detectSequence;
	public NetworkChangeGpsLocateTask()
	{
		super();
		detectSequence = new ArrayList<Long>();
		this.taskName = "NetworkChangeGPSLocateTask";
		this.accuracy = LocateAccuracy.HIGH_ACCURACY;
		this.trigger = LocateTrigger.NETWORK;
	}

	public void setDetectSequence(ArrayList<Long> sequence)
	{
		this.detectSequence = sequence;
	}
	@Override
	public void run()
	{
		LocationObserverUtils.logDebug(taskName, "execute enter " + getDescription());
		super.run();
		if(detectSequence != null)
		{
			int size = detectSequence.size();
			long existedDetectINtervel = interval;
			// Only the first entry equal to the inherited interval is removed; if no entry
			// matches, the list is unchanged.
			for(int i = 0; i < size; i++)
			{
				long thisDetectInterval = detectSequence.get(i);
				if(thisDetectInterval == existedDetectINtervel)
				{
					detectSequence.remove(i);
					break;
				}
			}
		}
	}
	@Override
	public ILocationTask copy()
	{
		LocationObserverUtils.logDebug(taskName, "getNextTask enter");
		NetworkChangeReportTask nextTask = null;

		// Both tasks hold the same ArrayList, so removals made by the next task also change this
		// one. For example, if run leaves [300000, 600000], the next task gets delay 300000 and
		// priority 4 - 2 = 2; a null or empty list returns null.
		if(detectSequence != null && detectSequence.size() > 0)
		{
			nextTask = new NetworkChangeReportTask();
			nextTask.setSequence(detectSequence);
			int firstDetectInterval = detectSequence.get(0).intValue();
			nextTask.setSource(getSource());
			nextTask.setDelay(firstDetectInterval);
			nextTask.setPriority(4 - detectSequence.size());
			LocationObserverUtils.logDebug(this.taskName, "getNextTask return task of " + nextTask.getDescription());
		}
		else
		{
			LocationObserverUtils.logDebug(this.taskName, "getNextTask empty detect sequences");
		}
		return nextTask; 
	}


}
