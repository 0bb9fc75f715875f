/*
 * Progress control that stops when the scanner's controller does and never stops while that
 * controller is null; the field is read on every call.
 */
package com.alterel.scanengin;

import com.alterel.util.IProgressCtrl;

class StopChecker implements IProgressCtrl {
	final LargeFileScanner context;

	StopChecker(LargeFileScanner context) {
		this.context = context;
	}

	@Override
	public boolean isStop() {
		return (context.controller != null) ? context.controller.isStop()
				: false;
	}
}
