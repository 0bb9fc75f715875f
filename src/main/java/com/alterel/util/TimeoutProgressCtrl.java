/*
 * Wraps an optional IScanTaskController with a timeout. begin registers an ElapsedTimeObserver and
 * starts the clock, and isStop reports a stop once running time, minus time spent suspended,
 * passes timeoutMillis. release unregisters the observer and reports whether the timeout fired.
 * begin must come before isStop for the timeout to apply.
 */
package com.alterel.util;

import android.os.SystemClock;

import com.alterel.scanengin.IScanTaskController;

/**
 * 超时控制<p>
 */
public class TimeoutProgressCtrl implements IProgressCtrl {
	/** 进度监视接口 */
	private IScanTaskController controller;
	private boolean stopped = false;
	/** 超时监视时间段(单位: ms) */
	public final long timeoutMillis;
	/** 开始计时的时间(单位: ms) */
	private long lastCheckTime = 0;
	private final int checkInterval;
	/** ScanTaskController返回值 */
	private int pendingId = -1;
	private ElapsedTimeObserver observer = null;
	private int checkCounter = 0;

	public TimeoutProgressCtrl(IScanTaskController controller,
			long timeoutMillis, int checkInterval) {
		this.controller = controller;
		this.timeoutMillis = timeoutMillis;
		this.checkInterval = checkInterval;
	}

	@Override
	public boolean isStop() {
		if (stopped)
			return true;

		// lastCheckTime stays 0 until begin. The counter makes the clock check run only on every
		// (checkInterval + 1)th call, for example every 101st call when checkInterval is 100.
		if (lastCheckTime > 0 && ++checkCounter > checkInterval) {
			checkCounter = 0;

			long elapsedTime = 0;

			if (observer != null)
				elapsedTime = observer.getElapsedMillis();

			// 检测是否超时
			if (SystemClock.uptimeMillis() - lastCheckTime - elapsedTime > timeoutMillis) {
				// For example, begin at 10000, now at 25000, 3000 suspended and a 10000 timeout
				// give 12000, which stops; stopped then stays true for every later call.
				stopped = true;
				return true;
			}
		}

		// Before the timeout, the result is the controller's own stop state, or false when there
		// is no controller.
		return controller == null ? false : controller.isStop();
	}

	/**
	 * 开始计时
	 * @return SystemClock.uptimeMillis()
	 */
	public long begin() {
		if (controller != null) {
			observer = new ElapsedTimeObserver();
			pendingId = controller.addObserver(observer);
		}

		lastCheckTime = SystemClock.uptimeMillis();
		return lastCheckTime;
	}

	/**
	 * 结束计时
	 * @return 是否超时
	 */
	public boolean release() {
		if (controller != null) {
			int id = pendingId;
			// pendingId returns to -1 before removal so the stored id is not reused.
			pendingId = -1;
			controller.removeObserver(id);
		}

		return stopped;
	}
}
