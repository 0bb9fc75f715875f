/*
 * Exposes the owning task's controller stop state as an IProgressCtrl; owner.controller must be
 * set before isStop is called.
 */
package com.alterel.scanengin;

import com.alterel.util.IProgressCtrl;

class PathScanProgressCtrl implements IProgressCtrl {

    final PathScanTask owner;

	PathScanProgressCtrl(PathScanTask scanTask) {
		owner = scanTask;
	}

	@Override
	public boolean isStop() {
		return owner.controller.isStop();
	}
}
