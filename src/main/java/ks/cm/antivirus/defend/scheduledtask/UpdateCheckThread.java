/*
 * Runs one background thread, created and started on the first getInstance call, that wakes every
 * hour or sooner when setForceCheck or setQuickCheck is passed true. On each wake it asks
 * ScheduledTaskManager to tick if enough time has passed since the time recorded by
 * UpdateTimeRecord. Each flag that is set shortens the required gap by an hour.
 */
package ks.cm.antivirus.defend.scheduledtask;

import android.content.Context;

public class UpdateCheckThread extends Thread {
	private static final long CHECK_INTERVAL_MS = 1 * 60 * 60 * 1000L; // 1 hour
	private static final long DAY_MS = 24 * 60 * 60 * 1000L; // one day
	
	private boolean forceCheck = false;
	private boolean quickCheck = false;
	
	private static UpdateCheckThread instance = null;
	
	private UpdateCheckThread(Context context) {
		this.setName("UpdateCheckThread");
	}
	
	public static synchronized UpdateCheckThread getInstance(Context context) {
		if (instance == null) {
			instance = new UpdateCheckThread(context);
			instance.start();
		}
		return instance;
	}
	
	public void setForceCheck(boolean forceCheck) {
		this.forceCheck = forceCheck;
		if (this.forceCheck) {
			synchronized(this) {
				this.notify();
			}
		}
	}
	
	public void setQuickCheck(boolean quickCheck) {
		this.quickCheck = quickCheck;
		if (this.quickCheck) {
			synchronized(this) {
				this.notify();
			}
		}
	}

	@Override
	public void run() {
		while(true) {
			synchronized(this) {
				try {
					//check every 1 hour
					this.wait(CHECK_INTERVAL_MS);
				} catch (InterruptedException e) {
				}
			}
			if (isCheckDue()) {
				runUpdateCheck();
			}
		}
	}
	
	/**
	 * check if update check is due
	 */
	private boolean isCheckDue() {
		// one day plus two hours, shortened by an hour for each pending request
		long update_interval = DAY_MS + 2*60*60*1000;
		// E.g. with only quickCheck set the gap is 25 hours, so a record 25.5 hours old triggers
		// onSchedulerTick; with both flags set the gap is 24 hours.
		if (quickCheck) {
			update_interval -= CHECK_INTERVAL_MS;
		}
		if (forceCheck) {
			update_interval -= CHECK_INTERVAL_MS;
		}
		
		long last_update_time = UpdateTimeRecord.getInstance().getLastScanTime();
		return System.currentTimeMillis() - last_update_time > update_interval;
	}
	
	private synchronized void runUpdateCheck() {
		ScheduledTaskManager.getInstance().onSchedulerTick();
	}
}
