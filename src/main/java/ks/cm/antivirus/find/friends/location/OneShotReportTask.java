/*
 * A network-triggered LocationReportTask that reports once; copy returns null, so no next task
 * follows.
 */
package ks.cm.antivirus.find.friends.location;

public class OneShotReportTask extends LocationReportTask
{
	public OneShotReportTask()
	{
		super();
		this.tag = "OneShotReportTask";
		this.trigger = LocateTrigger.NETWORK;
	}

	@Override
	public ILocationTask copy()
	{
		return null;
	}

   
}
