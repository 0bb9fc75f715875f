/*
 * Totals time the scan task spends suspended. onSuspend adds a known duration directly; an unknown
 * one is timed from uptime until onResumed.
 */
package com.alterel.util;

import android.os.SystemClock;

import com.alterel.scanengin.IScanTaskControllerObserver;

class ElapsedTimeObserver implements IScanTaskControllerObserver {
	private long elapsedMillis = 0;
	private long startTime = 0;

	public ElapsedTimeObserver() {
	}

	@Override
	public void onStopped() {
	}

	@Override
	public void onRunning() {
	}

	@Override
	public void onResumed() {
		// A startTime of 0 means no suspension is open, so a resume without a matching suspend
		// adds nothing; for example, a suspend at 1000 and a resume at 1500 add 500.
		if (startTime > 0) {
			elapsedMillis += SystemClock.uptimeMillis() - startTime;
			startTime = 0;
		}
	}

	@Override
	public void onPaused() {
	}

	// 时长已知时直接累加，否则记录起始时间，待onResume时累加
	@Override
	public void onSuspend(long sleepTime) {
		if (sleepTime > 0) {
			elapsedMillis += sleepTime;
		} else {
			// A sleepTime of zero or less counts as unknown and starts the open-ended timing.
			startTime = SystemClock.uptimeMillis();
		}
	}

	public long getElapsedMillis() {
		return elapsedMillis;
	}
}
