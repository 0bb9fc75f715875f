/*
 * Progress control that asks the scan controller whether to stop, and never reports stop when no
 * controller was given.
 */
package com.alterel.scanengin;

import com.alterel.util.IProgressCtrl;

class NullSafeProgressCtrl implements IProgressCtrl {
	final RubbishFileScanTask owner;
	final IScanTaskController controller;

	NullSafeProgressCtrl(RubbishFileScanTask owner,
			IScanTaskController controller) {
		this.owner = owner;
		this.controller = controller;
	}

	@Override
	public boolean isStop() {
		return ((null != controller) ? controller.isStop() : false);
	}
}
