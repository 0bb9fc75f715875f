/*
 * Runnable that stores the given package name as the anti-theft account and then clears the
 * anti-theft config by setting it to null. RemoteDataBinder.addToQueue posts it at the front of
 * the main looper's queue.
 */
package ks.cm.antivirus.remotedata;

import ks.cm.antivirus.antitheft.response.AntiTheftConfig;
import ks.cm.antivirus.antitheft.ui.AntitheftManager;

class AntitheftClearTask implements Runnable {

	final RemoteDataBinder owner;

	final String packageName;

	AntitheftClearTask(RemoteDataBinder owner, String packageName) {
		this.owner = owner;
		this.packageName = packageName;
	}

	@Override
	public void run() {
		AntitheftManager.getInstance().setAccount(packageName);
		AntitheftManager.getInstance().setConfig((AntiTheftConfig) null);
	}

}
