/*
 * Body of the cleanup thread; it only starts the CacheCleaner singleton with a null argument.
 */
package com.alterel.bitmapcache;

class CleanupTask implements Runnable {
	final MessageDispatcher owner;

	CleanupTask(MessageDispatcher owner) {
		this.owner = owner;
	}

	public void run() {
		CacheCleaner.getInstance().run(null);
	}
}
