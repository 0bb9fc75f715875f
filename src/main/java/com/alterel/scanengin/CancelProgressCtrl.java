/*
 * Progress control that stops exactly when the given scan controller does; the controller must be
 * non-null because isStop calls it directly.
 */
package com.alterel.scanengin;

import com.alterel.util.IProgressCtrl;

class CancelProgressCtrl implements IProgressCtrl {
	final RubbishFileScanTask owner;
	final IScanTaskController controller;

	CancelProgressCtrl(RubbishFileScanTask owner,
			IScanTaskController controller) {
		this.owner = owner;
		this.controller = controller;
	}

	@Override
	public boolean isStop() {
		return controller.isStop();
	}
}
