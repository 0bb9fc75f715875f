/*
 * Shows the lock screen's failure dialog when posted and run.
 */
package ks.cm.antivirus.applock.ui;

class ScreenRunnable implements Runnable {
	final AppLockScreenActivity activity;
	
	ScreenRunnable(AppLockScreenActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.showFailedDialog();
	}
}
