/*
 * A network-triggered report task that keeps a chain going. run sends the inherited report and
 * removes its own interval from the shared list. copy then returns another NetworkChangeReportTask
 * for the first remaining interval, until the list is empty.
 */
package ks.cm.antivirus.find.friends.location;

import java.util.ArrayList;

public class NetworkChangeReportTask extends LocationReportTask 
{
	protected ArrayList<Long>detectSequence;
	public NetworkChangeReportTask()
	{
		super();
		this.detectSequence = new ArrayList<Long>();
		this.tag = "NetworkChangeReportTask";	
		this.trigger = LocateTrigger.NETWORK;
	}

	public void setSequence(ArrayList<Long> detectSequence)
	{
		this.detectSequence = detectSequence;
	}

	@Override
	public void run() 
	{
		LocationObserverUtils.logDebug(tag, "execute enter " + getDescription());
		super.run();


		if(detectSequence != null)
		{
			int size = detectSequence.size();
			long existedDetectINtervel = interval;
			// Only the first entry equal to the inherited interval is removed, so each duplicate
			// interval takes one run.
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
		LocationObserverUtils.logDebug(tag, "getNextTask enter");
		NetworkChangeReportTask nextTask = null;

		// The list is passed by reference, not copied. For example, one remaining entry [600000]
		// gives delay 600000 and priority 4 - 1 = 3, and an empty list returns null, which ends
		// the chain.
		if(detectSequence != null && detectSequence.size() > 0)
		{
			nextTask = new NetworkChangeReportTask();
			nextTask.setSequence(detectSequence);
			int firstDetectInterval = detectSequence.get(0).intValue();
			nextTask.setSource(getSource());
			nextTask.setDelay(firstDetectInterval);
			nextTask.setPriority(4 - detectSequence.size());
			LocationObserverUtils.logDebug(this.tag, "getNextTask return task of " + nextTask.getDescription());
		}
		else
		{
			LocationObserverUtils.logDebug(this.tag, "getNextTask empty detect sequences");
		}
		return nextTask; 
	}

}
