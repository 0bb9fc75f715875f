package com.alterel.scanengin;

import com.alterel.util.IProgressCtrl;

class ScanProgressCtrl2 implements IProgressCtrl {

    final PathScanTask owner;

	ScanProgressCtrl2(PathScanTask scanTask) {
		owner = scanTask;
	}

	@Override
	public boolean isStop() {
		return owner.controller.isStop();
	}
}
