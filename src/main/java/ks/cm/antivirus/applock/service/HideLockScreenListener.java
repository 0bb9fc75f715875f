/*
 * Callback the lock window calls when it finishes hiding with animation. Under the service's
 * hideLockLock, it clears the service's hidingScreen flag and logs that the hide is done. If the
 * window is still showing, it calls scheduleLockScreen for the window's locked component with
 * false, then hides the window without animation.
 */
package ks.cm.antivirus.applock.service;

import ks.cm.antivirus.applock.ui.AppLockWindow;
import ks.cm.antivirus.applock.util.AppLockUtil;

class HideLockScreenListener implements AppLockWindow.OnLeaveLockScreenListener {
    final ShowDefaultLockRunnable owner;

    HideLockScreenListener(ShowDefaultLockRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onLeaveResult(boolean verified) {
		synchronized (this.owner.service.hideLockLock) {
            this.owner.service.hidingScreen = false;
    		
    		AppLockUtil.logMessage("AppLock.LockService", "AppLockMonitor.hideLockScreen done (hideLockScreenWithAnimation)");
    		
    		// The locked component is read from the window before hide(false, null) runs.
    		if (this.owner.service.lockScreenWindow.isShowing()) {
    			this.owner.service.scheduleLockScreen(this.owner.service.lockScreenWindow.getLockedComponent(), false);
    			this.owner.service.lockScreenWindow.hide(false, null);
    		}
		}
    }
}
