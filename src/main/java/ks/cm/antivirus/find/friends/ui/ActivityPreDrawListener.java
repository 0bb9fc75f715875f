/*
 * Calls adjustCenterLayout on the activity just before the next frame is drawn, then removes
 * itself from the observer, so each registration runs it once.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.ViewTreeObserver;

class ActivityPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final FindFriendsActivity activity;
    final ViewTreeObserver observer;
    
    ActivityPreDrawListener(FindFriendsActivity activity, ViewTreeObserver observer) {
        this.activity = activity;
        this.observer = observer;
    }
    
    @Override
    public boolean onPreDraw()
    {
        activity.adjustCenterLayout();
        if( observer.isAlive() ) {
            observer.removeOnPreDrawListener(this);        	
        } else {
            // The observer taken before attach was merged into the window's one on attach.
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(this);
        }
        // Returning true lets the pending draw go ahead instead of cancelling it.
        return true;
    }

}
