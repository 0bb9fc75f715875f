package ks.cm.antivirus.scan.result;

import ks.cm.antivirus.antitheft.ui.AntitheftManager;

class AntiTheftRunnable implements Runnable {

	final ScanListResultAdapter adapter;

	AntiTheftRunnable(final ScanListResultAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		// Runnable that passes action code 4 to the AntitheftManager singleton when it runs.
		AntitheftManager.getInstance().handleAction(4);
	}

}
