package com.alterel.func.cache;

/**
 * Loads LabelNameUtil's labels off the caller's thread.
 */
class InitLabelThread extends Thread {
	final LabelNameUtil util;

	InitLabelThread(LabelNameUtil util) {
		super("LabelNameUtil:init");
		this.util = util;
	}

	@Override
	public void run() {
		util.loadLabels();
	}
}
