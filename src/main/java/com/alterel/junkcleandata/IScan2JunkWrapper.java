/*
 * Contract for a junk scan wrapper: set the scanning state, start and stop, set the rows to scan,
 * and register or unregister event observers.
 */
package com.alterel.junkcleandata;

import com.alterel.junk.DisplayRow;

import java.util.List;

public interface IScan2JunkWrapper {
	final static int STATE_STOPPED = 0;
	final static int STATE_RUNNING = 1;

	/**
	 * One hour in milliseconds: 60 * 60 * 1000 = 3,600,000.
	 */
	final static long CACHE_EXPIRE_MS = 60 * 60 * 1000;

	public void setScanning(boolean scanning);

	public void start();

	/** Stop scanning action. */
	public void stop();

	public void setScanItems(List<DisplayRow> rows);

	public void registerObserver(IJunkEventObserver observer);

	public void unregisterObserver(IJunkEventObserver observer);
}
