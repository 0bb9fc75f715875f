/*
 * Flushes the owner's three pending queues over and over until all are empty. It then sets the
 * owner's finished flag, which lets the unbind timer start counting down.
 */
package ks.cm.antivirus.watcher;

class ListDrainThread extends Thread {
	
	final ScanEngineHelper owner;

    ListDrainThread(ScanEngineHelper owner) {
        super();
		this.owner = owner;
	}

	@Override
    public void run() {
        while(this.owner.pendingScans.size() > 0
        		|| this.owner.pendingPackages.size() > 0
        		|| this.owner.pendingRemovals.size() > 0){
            this.owner.flushQueues();
        }
        this.owner.finished = true;
    }

}
