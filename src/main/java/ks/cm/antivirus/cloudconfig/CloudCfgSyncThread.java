/*
 * Runs the manager's syncConfig on its own thread and ignores the result.
 */
package ks.cm.antivirus.cloudconfig;

class CloudCfgSyncThread extends Thread{
	final CloudCfgManager manager;
	CloudCfgSyncThread(final CloudCfgManager manager){
		super();
		this.manager = manager;
	}
	@Override
	public void run() {
		if (!manager.syncConfig()) {
		}
	}
}
