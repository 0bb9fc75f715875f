/*
 * Callbacks that AppLocker sends to the per-package controllers in its map; topApp tells whether
 * the package is the current foreground one.
 */
package ks.cm.antivirus.applock.app;

import android.content.ComponentName;

// interface for AppLocker to communicate with app controllers
public interface AppLockAppController {
	public void onScreenOff(boolean topApp);
	public void onScreenOn(boolean topApp);
	public void onEnterApp(ComponentName enterComp, ComponentName fromComp);
	public void onLeaveApp(ComponentName leaveComp, ComponentName enterComp);
	public void onAppResumed(ComponentName appEntered);
}
