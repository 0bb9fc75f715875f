/*
 * Runnable that runs the owning AvlScanner's ensureDb on its own thread.
 */
package com.jaldano.sdk;

class UpdateTask implements Runnable {
	final AvlScanner owner;

	UpdateTask(AvlScanner scanner) {
		owner = scanner;
	}

	@Override
	public void run() {
		owner.ensureDb();
	}
}
