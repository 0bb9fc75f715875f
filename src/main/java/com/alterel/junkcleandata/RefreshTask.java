package com.alterel.junkcleandata;

/**
 * Runs on the main thread, where the manager's lists are changed: builds every clean queue from
 * the checked items, then gives back the permit that postRefresh took, which lets the waiting
 * clean tasks read the queues.
 */
class RefreshTask implements Runnable {

	final JunkCleanManager manager;

	RefreshTask(JunkCleanManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		try {
			manager.ensureQueue(JunkCleanManager.FLAG_JUNK_LIST);
			manager.ensureQueue(JunkCleanManager.FLAG_CHILD_LIST);
			manager.ensureQueue(JunkCleanManager.FLAG_GROUP_LIST);
			manager.ensureQueue(JunkCleanManager.FLAG_SYS_ENTRY_LIST);
			manager.ensureQueue(JunkCleanManager.FLAG_PROCESS_LIST);
		} finally {
			manager.lock.release();
		}
	}
}
