/*
 * Bridges callers and the junk scan engine through one shared instance. Observers register here,
 * and start launches a scan with the event dispatcher installed as the engine's event interface.
 * setScanItems prunes and stores the rows to clean, and stop hands them to the engine and starts
 * cleaning, so setScanItems must run first or stop passes null. Scan and clean start times are
 * kept for the dispatcher's elapsed-time logs.
 */
package com.alterel.junkcleandata;

import android.util.Log;

import com.alterel.junk.DisplayRow;
import com.alterel.junk.engine.JunkScanEngine;
import com.alterel.util.ProgressLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Used for transmission between scan=>junk scanning events. 
 */
public class Scan2JunkWrapperImpl implements IScan2JunkWrapper {

	public static Scan2JunkWrapperImpl getInstance() {
		return SingletonHolder.INSTANCE;
	}

	final ArrayList<IJunkEventObserver> observers = new ArrayList<IJunkEventObserver>();
	final ProgressLogger logger = new ProgressLogger("SimpleScan2JunkWrapperImpl");

	long scanStartTime = 0;
	long cleanStartTime = 0;
	private List<DisplayRow> pendingItems;

	Scan2JunkWrapperImpl() {
		super();
	}

	private final JunkStandardScan$JunkEventCommandInterface eventCommands = new JunkEventDispatcher(this);
	final JunkScanEngine engine = new JunkScanEngine();
	@Override
	public synchronized void registerObserver(IJunkEventObserver observer) {
		if ((null != observers) && (null != observer) && !observers.contains(observer)) observers.add(observer);

	}

	@Override
	public synchronized void unregisterObserver(IJunkEventObserver observer) {
		if ((null != observers)) observers.remove(observer);
	}

	@Override
	public void start() {
		scanStartTime = System.currentTimeMillis();
		logger.log("startScan - " + scanStartTime);
		if (null == engine) return ;
		for (IJunkEventObserver observer : observers) {
			observer.onScanStart();
		}
		engine.setEventCommandInterface(eventCommands);
		try {
			// If startScan throws, observers still get onScanFinished with the engine's current
			// result tree.
			engine.startScan(4);
		} catch (Exception e) {
			Log.e("Scan2JunkWrapper",
					("start engine failed, " + Log.getStackTraceString(e)));
			for (IJunkEventObserver observer : observers) {
				observer.onScanFinished(engine.getResultTree(true, 1));
			}
		}
	}

	@Override
	public void setScanItems(List<DisplayRow> items) {
		// Filters the caller's list in place and keeps that same list, so the list must support
		// removal. Rows of type 0 or 13 and partially selected rows are dropped, and the rest are
		// unchecked; for example, rows of types 0, partial 5 and full 5 leave one unchecked row.
		Iterator<DisplayRow> iter = items.iterator();
		while(iter.hasNext()) {
			DisplayRow cur = iter.next();
			if ((cur.getType() == 0)
			||  (cur.getType() == 13)) {
				iter.remove();
			} else {
				/* if partially selected, remove it, or simply untick it */
				if (cur.isPartiallySelected())
					iter.remove();
				else
					cur.setChecked(false);
			}
		}
		pendingItems = items;
	}

	@Override
	public void stop() {
		cleanStartTime = System.currentTimeMillis();
		logger.log("---startClean--- " + cleanStartTime);
		if (null == engine) return ;
		engine.setScanResults(pendingItems);
		try {
			engine.startClean();
		} catch (Exception e) {
			// A failed start clears the pending rows and reports onCleanFinished to observers.
			this.notifyCleanAborted();
			e.printStackTrace();
		}
	}

	@Override
	public void setScanning(boolean isScan) {
		logger.log(("stop - " + (System.currentTimeMillis() - scanStartTime) + " ms"));
		if (null != engine) 
			engine.setExecuteMode(isScan);
	}

	private void notifyCleanAborted() {
		if (null != pendingItems) {
			pendingItems.clear();
		}
		for (IJunkEventObserver observer : observers) {
			observer.onCleanFinished();
		}
	}
}
