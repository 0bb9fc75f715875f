/*
 * Closes AppLockMIUIFloatingWIndowEnableGuideActivity on any touch event, including the first down
 * event. Returning true consumes the event, so the view does no further handling of it.
 */
package ks.cm.antivirus.applock.ui;

import android.view.MotionEvent;
import android.view.View;

class FloatingGuideTouchListener implements View.OnTouchListener {
    final AppLockMIUIFloatingWIndowEnableGuideActivity activity;
    
	FloatingGuideTouchListener(AppLockMIUIFloatingWIndowEnableGuideActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		this.activity.finish();
		return true;
	}
}
