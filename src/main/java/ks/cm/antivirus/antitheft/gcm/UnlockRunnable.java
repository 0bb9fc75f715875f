/*
 * Main-thread task for a signed 3002 command that calls AntitheftManager.unlock.
 */
package ks.cm.antivirus.antitheft.gcm;

import ks.cm.antivirus.antitheft.ui.AntitheftManager;

class UnlockRunnable implements Runnable {
	final GcmMessageHandler parent;
	
	UnlockRunnable(GcmMessageHandler inner){
		parent = inner;
	}
	
	@Override
	public void run() {
		AntitheftManager.getInstance().unlock();
	}

}
