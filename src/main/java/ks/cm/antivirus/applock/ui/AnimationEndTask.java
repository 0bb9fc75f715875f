/*
 * Runs when the exit animation ends: hides the LockPatternAnimator overlay layer first, then runs
 * the caller's end action.
 */
package ks.cm.antivirus.applock.ui;

class AnimationEndTask implements Runnable {
    final Runnable               endAction;
    final LockPatternAnimator    owner;
    
    AnimationEndTask(LockPatternAnimator owner, Runnable endAction) {
        this.owner = owner;
        this.endAction = endAction;
    }

    @Override
    public void run() {
        this.owner.hideAnimationLayer();
        this.endAction.run();
    }
    
}
