/*
 * Times scan stages in one map. startTimer stores the current uptime under the stage parsed from
 * its name, and stopTimer replaces it with the elapsed milliseconds; for example, a start at 5000
 * and a stop at 7300 leave 2300.
 */
package com.alterel.junkcleandata;

import android.os.SystemClock;

import java.util.HashMap;

public class ScanTimeRecorder {
	protected HashMap<JunkScanType, Long> timers = new HashMap<JunkScanType, Long>();

	public ScanTimeRecorder() {
		super();
	}

	public void startTimer(String what) {
		synchronized (timers) {
			JunkScanType type = null;
			try {
				// Names are upper-cased before lookup; an unknown or null name throws a
				// RuntimeException here, and the call is ignored.
				type = JunkScanType.valueOf(what.toUpperCase());
			} catch (RuntimeException ex) {
				return ;
			}
			timers.put(type, SystemClock.uptimeMillis());
		}
	}

	public void stopTimer(String what) {
		synchronized (timers) {
			JunkScanType type = null;
			try {
				type = JunkScanType.valueOf(what.toUpperCase());
			} catch (RuntimeException ex) {
				return ;
			}
			Long start = timers.get(type);
			if (null != start) {
				long delta = SystemClock.uptimeMillis() - start;
				timers.put(type, delta);
			}
		}
	}
}
