/*
 * Second step of the delayed close: hides the loading indicator, then finishes the activity
 * reached through the outer runnable.
 */
package ks.cm.antivirus.find.friends.ui;

class FinishRunnable implements Runnable {

    final DelayedCloseRunnable outer;
    
    FinishRunnable(DelayedCloseRunnable outer) {
        this.outer = outer;
    }
    
    @Override
    public void run() {
        outer.activity.dismissLoading();
        
        outer.activity.finish();
    }
}
