/*
 * Base for scan tasks; holds the callback subclasses post messages to.
 */
package com.alterel.scanengin;

/**
 * 扫描任务基类
 */

public abstract class BaseScanTask implements IScanTask {
	public IScanTaskCallback callback = null;

	@Override
	public void setCallback(IScanTaskCallback callback) {
		this.callback = callback;
	}
}
