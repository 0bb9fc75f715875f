/*
 * Main-thread task posted for a signed 3001 command; it passes the raw msg string to
 * AntitheftManager.lock.
 */
package ks.cm.antivirus.antitheft.gcm;

import ks.cm.antivirus.antitheft.ui.AntitheftManager;

class LockRunnable implements Runnable {
	final GcmMessageHandler parent;
	final String msg;
	
	LockRunnable(GcmMessageHandler inner, final String msgContent){
		parent = inner;
		msg = msgContent;
	}
	
	@Override
	public void run() {
		AntitheftManager.getInstance().lock(msg);
	}

}
