/*
 * Controller for AppLocker's passive mode. It never locks and reacts only when an app is left, by
 * passing that component's package and class to RecommendNotifier.
 */
package ks.cm.antivirus.applock.app;

import android.content.ComponentName;

import ks.cm.antivirus.applock.ui.RecommendNotifier;

public class PassiveAppController implements AppLockAppController {

	@Override
	public void onScreenOff(boolean topApp) {
		
	}

	@Override
	public void onScreenOn(boolean topApp) {
		
	}

	@Override
	public void onEnterApp(ComponentName enterComp, ComponentName fromComp) {

	}

	@Override
	public void onLeaveApp(ComponentName leaveComp, ComponentName enterComp) {
		RecommendNotifier.maybeRecommend(leaveComp.getPackageName(), leaveComp.getClassName());
	}

	@Override
	public void onAppResumed(ComponentName appEntered) {
		
	}

}
